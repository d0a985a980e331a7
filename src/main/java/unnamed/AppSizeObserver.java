/*
 * Receives a package's size statistics from the system, stores the cache, code and data sizes into
 * a ReadAppSizeTread, and then releases that thread's latch.
 */
package unnamed;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import com.belvatro.safe.data.ReadAppSizeTread;

public class AppSizeObserver extends IPackageStatsObserver.Stub {
    final ReadAppSizeTread tread;

    public AppSizeObserver(ReadAppSizeTread t) {
        tread = t;
    }

    @Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
        ReadAppSizeTread.setCacheSize(tread, pStats.cacheSize);
        ReadAppSizeTread.setCodeSize(tread, pStats.codeSize);
        ReadAppSizeTread.setDataSize(tread, pStats.dataSize);
        // Counted down last, after all three sizes are stored, and whether or not succeeded is
        // true.
        ReadAppSizeTread.getLatch(tread).countDown();
    }
}
