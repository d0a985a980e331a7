/*
 * Takes one snapshot of the installed applications when constructed, then finds an application by
 * its process name with a linear search.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Iterator;
import java.util.List;

public class InstalledAppFinder {
    private List apps;

    public InstalledAppFinder(Context ctx) {
        PackageManager pm = ctx.getApplicationContext().getPackageManager();
        apps = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
    }

    /**
     * Returns the first match in list order, or null for a null name or when nothing matches. Apps
     * installed after construction are not seen.
     */
    public ApplicationInfo findByProcessName(String processName) {
        if (processName == null) {
            return null;
        }
        Iterator i = apps.iterator();
        while (i.hasNext()) {
            ApplicationInfo ai = (ApplicationInfo) i.next();
            if (processName.equals(ai.processName)) {
                return ai;
            }
        }
        return null;
    }
}
