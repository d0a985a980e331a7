/*
 * Asks PackageManager, through reflection on freeStorageAndNotify, to free storage on the data
 * partition, requesting one byte less than the partition's total size.
 */
package unnamed;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 调用ROM中的应用缓存清理接口.
 */
public class StorageCleaner {
    public static long getTotalDataSpace() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // Total size is block size times block count; for example, 4096-byte blocks times
        // 1,000,000 blocks gives 4,096,000,000 bytes.
        return blockSize * totalBlocks;
    }

    public static void requestFreeStorage(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            Method method =
                    pm.getClass().getMethod("freeStorageAndNotify", new Class[] {Long.TYPE, IPackageDataObserver.class});
            long totalSize = getTotalDataSpace();
            method.invoke(pm, new Object[] {Long.valueOf(totalSize - 1), new RemoveObserver()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
