package unnamed;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Message;

import com.belvatro.safe.optimizer.cleanProgress.TaskView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Loads TaskView's rows off the UI thread: one AppEntry per running app that has activities,
 * non-system apps stored in taskinfo.db going to the whitelist. The lists reach the activity in
 * message 0 (obj = {whitelist, running}), whose handler adds them on the UI thread.
 */
public class LoadProcessesTask implements Runnable {
    private final TaskView taskView;

    public LoadProcessesTask(TaskView taskView) {
        this.taskView = taskView;
    }

    @Override
    public void run() {
        TaskView.loadProcessMapOf(taskView);
        // The copy runs before loadSystemWhitelistOf, which reads the file from the files folder.
        FileUtils.copyAsset(taskView, "system_progress_whitelist.dat",
                FileUtils.filesDir + "system_progress_whitelist.dat", false);
        TaskView.loadSystemWhitelistOf(taskView);
        HashMap saved = TaskView.getTaskDatabase(taskView).getTaskNames();
        List processes = ((ActivityManager) taskView.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningAppProcesses();
        // getRunningAppProcesses may return null; an empty list is used then.
        ArrayList taskList = processes == null ? new ArrayList() : new ArrayList(processes);
        TaskView.setTaskList(taskView, taskList);
        InstalledAppFinder finder = new InstalledAppFinder(taskView);
        HashSet seen = new HashSet();
        ArrayList whitelist = new ArrayList();
        ArrayList running = new ArrayList();
        for (Object o : taskList) {
            RunningAppProcessInfo p = (RunningAppProcessInfo) o;
            if (p.processName == null) {
                // A null process name is filled from the pid's command line.
                p.processName = ProcFileUtil.getCmdline(p.pid);
            }
            AppEntry entry = new AppEntry(taskView, p);
            entry.loadAppInfo(finder);
            // Skipped: processes without app info, this app itself, and any later process of a
            // package already listed.
            if (entry.getAppInfo() == null || entry.getPackageName().equals(taskView.getPackageName())
                    || !seen.add(entry.getPackageName())) {
                continue;
            }
            entry.ensurePackageInfo();
            // Only apps with activities get a row.
            if (!entry.hasActivities()) {
                continue;
            }
            entry.setSystem((entry.getAppInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0);
            boolean stored = saved.containsKey(entry.getPackageName());
            // Stored user apps go to the whitelist; all others list as running, preselected when
            // stored.
            if (stored && !entry.getSystem()) {
                whitelist.add(entry);
            } else {
                // a stored system app is one the user chose to stop (TaskView.onDestroy)
                entry.setSelected(stored);
                running.add(entry);
            }
        }
        // The worker only builds lists; the handler changes the views on the UI thread.
        Message msg = TaskView.getHandler(taskView).obtainMessage(0, new ArrayList[] {whitelist, running});
        TaskView.getHandler(taskView).sendMessage(msg);
    }
}
