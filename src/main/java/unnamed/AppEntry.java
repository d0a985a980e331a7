/*
 * Wraps a running process entry and lazily resolves its ApplicationInfo, PackageInfo and label, so
 * that lists of running apps can be sorted and filtered. loadAppInfo must be called with an
 * InstalledAppFinder before getPackageName, getLabel or compareTo, because those read appInfo
 * directly. ensurePackageInfo does nothing until appInfo is set, and hasActivities can only return
 * true after both calls. The selection and system flags are plain state that callers set.
 */
package unnamed;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

public class AppEntry implements Comparable {
    private ApplicationInfo appInfo = null;
    private PackageInfo packageInfo = null;
    private RunningAppProcessInfo processInfo = null;
    public int sortOrder;
private PackageManager packageManager;
private String label = null;
private boolean system;
private boolean selected;
    public AppEntry(Context ctx, RunningAppProcessInfo proc) {
        processInfo = proc;
        packageManager = ctx.getApplicationContext().getPackageManager();
    }

    /**
     * GET_ACTIVITIES is requested so that the activities array gets filled in. An unknown package
     * name is swallowed, and null is returned.
     */
    public PackageInfo loadPackageInfo(PackageManager pm, String packageName) {
        PackageInfo pi = null;
        try {
            pi =
                    pm.getPackageInfo(packageName,
                            PackageManager.GET_ACTIVITIES);
        } catch (NameNotFoundException e) {}
        return pi;
    }

    public void loadAppInfo(InstalledAppFinder finder) {
        // Resolved only once; if the finder returns null, appInfo stays null and a later call
        // tries again.
        if (appInfo == null) {
            appInfo = finder.findByProcessName(processInfo.processName);
        }
    }

    public void setSelected(boolean s) {
        selected = s;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSystem(boolean s) {
        system = s;
    }

    public boolean getSystem() {
        return system;
    }

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    /**
     * Orders com.belvatro.safe after everything else, then non-system entries before system ones,
     * then entries by label. Any argument that is not an AppEntry compares as -1.
     */
    @Override
    public int compareTo(Object another) {
        if (another instanceof AppEntry && another != null) {
            if (getPackageName().equals("com.belvatro.safe")) {
                return 1;
            } else if (((AppEntry) another).getPackageName().equals("com.belvatro.safe")) {
                return -1;
            } else {
                // Entries with the same system flag are ordered by String.compareTo on their
                // labels, which is case-sensitive. When the flags differ, a system entry returns
                // 1, so non-system entries sort first; for example, system versus non-system gives
                // 1 and the reverse gives -1.
                if (system == ((AppEntry) another).system) {
                    return getLabel().compareTo(((AppEntry) another).getLabel());
                } else {
                    return system ? 1 : -1;
                }
            }
        }
        return -1;
    }

    public void ensurePackageInfo() {
        if (packageInfo == null && appInfo != null) {
            packageInfo = loadPackageInfo(packageManager, appInfo.packageName);
        }
    }

    /**
     * True only when the process, the app info and the loaded package info are all present and at
     * least one activity is declared.
     */
    public boolean hasActivities() {
        if (processInfo != null && appInfo != null) {
            if (packageInfo == null) {
                return false;
            }
            if (packageInfo.activities == null) {
                return false;
            }
            if (packageInfo.activities.length > 0) {
                return true;
            }
        }
        return false;
    }

    public String getPackageName() {
        return appInfo.packageName;
    }

    public String getLabel() {
        if (label == null) {
            // The label is loaded through PackageManager on the first call and cached for every
            // later call.
            label = appInfo.loadLabel(packageManager).toString();
        }
        return label;
    }
}
