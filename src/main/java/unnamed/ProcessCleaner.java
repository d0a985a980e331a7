package unnamed;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

import java.util.HashMap;
import java.util.List;

/**
 * Memory figures and a one-step clean, chosen as TaskView preselects: non-system apps not on the
 * whitelist, and system apps the user has marked (both kept in TaskDatabaseHelper's table).
 * Protected packages (PackageUtils) are left alone.
 */
public class ProcessCleaner {
    private final Context context;
    private final ActivityManager activityManager;
    private long totalMemory;
    private long availableMemory;
    /**
     * Kept in KB, as memoryOf returns it.
     */
    private long releasableKb;

    public ProcessCleaner(Context context) {
        this.context = context;
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** Reads total and available memory and the memory of the processes cleanProcesses would stop. */
    public void refresh() {
        totalMemory = DeviceStorageInfo.getTotalMemory();
        availableMemory = DeviceStorageInfo.getAvailableMemory(context);
        long sum = 0;
        // Keys are processes, so two processes of one package are both counted.
        for (Object p : cleanableProcesses().keySet()) {
            sum += memoryOf(((RunningAppProcessInfo) p).pid);
        }
        releasableKb = sum;
    }

    public void cleanProcesses() {
        // A package with several processes appears once per process among these values.
        for (Object packageName : cleanableProcesses().values()) {
            activityManager.killBackgroundProcesses((String) packageName);
        }
    }

    /** Used and total memory, e.g. "600M/1.9G". */
    public String getMemoryText() {
        // Both figures come from refresh; before its first call they are 0.
        return DeviceStorageInfo.formatSize(totalMemory - availableMemory) + "/"
                + DeviceStorageInfo.formatSize(totalMemory);
    }

    /** Memory that cleanProcesses would release. */
    public String getReleaseText() {
        // formatSize takes bytes here: 2048 KB is passed as 2097152.
        return DeviceStorageInfo.formatSize(releasableKb * 1024L);
    }

    /** Memory used by the processes cleanProcesses would stop, in MB. */
    public int getUsedMemoryMb() {
        // Integer division: 1535 KB gives 1 MB.
        return (int) (releasableKb / 1024L);
    }

    /** Running process → its package, for each process that a clean stops. */
    private HashMap cleanableProcesses() {
        HashMap result = new HashMap();
        List processes = activityManager.getRunningAppProcesses();
        // Without a process list nothing is counted or stopped.
        if (processes == null) {
            return result;
        }
        HashMap marked = new TaskDatabaseHelper(context).getTaskNames();
        InstalledAppFinder finder = new InstalledAppFinder(context);
        for (Object o : processes) {
            RunningAppProcessInfo p = (RunningAppProcessInfo) o;
            ApplicationInfo app = finder.findByProcessName(p.processName);
            // Processes that map to no installed app are skipped.
            if (app == null || PackageUtils.isProtectedPackage(context, app.packageName)) {
                continue;
            }
            boolean system = (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            // Marked means whitelisted for user apps but chosen for system apps, so the flags must
            // match: user apps not marked, system apps marked.
            if (system == marked.containsKey(app.packageName)) {
                result.put(p, app.packageName);
            }
        }
        return result;
    }

    /** Memory of one process in KB, summed as TaskView does; 0 when it cannot be read. */
    private int memoryOf(int pid) {
        try {
            // Any failure counts as 0 KB, so one process cannot stop the sum.
            Debug.MemoryInfo info = activityManager.getProcessMemoryInfo(new int[] {pid})[0];
            // e.g. 1000 + 2000 + 500 + 1500 = 5000 KB.
            return info.dalvikPrivateDirty + info.dalvikPss + info.nativePrivateDirty + info.nativePss;
        } catch (Exception e) {
            return 0;
        }
    }
}
