/*
 * Receives results from worker threads on the handler's looper and applies them to
 * SoftwareUninstall's lists, sorts, counts and controls. Loaded user apps also fill the second
 * page's list, and both pages are sorted with their saved modes before redrawing. Per-package
 * backup messages raise a counter that the batch-done message reports, after which the batch state
 * and the second page's selection are reset and a reload starts.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belvatro.safe.optimizer.uninstallApp.SoftwareUninstall;

import java.util.ArrayList;

public class UninstallHandler extends Handler {

    /** obj: the user apps (LoadUserAppsThread). */
    public static final int USER_APPS_LOADED = 1;
    /** obj: the backups (LoadSystemAppsThread). */
    public static final int BACKUPS_LOADED = 2;
    /** Sent by ApkBackup for each package backed up; 11, a failure, is not counted. */
    public static final int BACKUP_DONE = 10;
    /** Sent by BackupThread after the last package. */
    public static final int BATCH_DONE = 12;

    final SoftwareUninstall activity;

    public UninstallHandler(SoftwareUninstall activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // Messages arriving after the activity is destroyed are dropped, so late worker results
        // change no views.
        if (SoftwareUninstall.wasDestroyed(activity))
            return;

        switch (msg.what) {
        case USER_APPS_LOADED:
            ArrayList apps = (ArrayList) msg.obj;
            SoftwareUninstall.setUserApps(activity, apps);
            // The back-up page lists the same AppInfo instances, so removals in onResume hit both.
            ArrayList systemApps = SoftwareUninstall.getSystemApps(activity);
            systemApps.clear();
            systemApps.addAll(apps);
            // Both pages are sorted with their stored modes before the lists are redrawn, so the
            // rows appear already in order.
            SoftwareUninstall.runSortList(activity, 1, SoftwareUninstall.getSortModeUser(activity));
            SoftwareUninstall.runSortList(activity, 2, SoftwareUninstall.getSortModeSystem(activity));
            SoftwareUninstall.runRefreshUserAndSystemLists(activity);
            // The bottom bar is only ever shown here, never hidden, when at least one app loaded.
            if (apps.size() > 0)
                SoftwareUninstall.getBottomBar(activity).setVisibility(View.VISIBLE);
            break;

        case BACKUPS_LOADED:
            ArrayList backups = SoftwareUninstall.getBackupApps(activity);
            // Filled in place, so the list object the activity holds stays the same one.
            backups.clear();
            backups.addAll((ArrayList) msg.obj);
            SoftwareUninstall.runRefreshBackupList(activity);
            break;

        case BACKUP_DONE:
            SoftwareUninstall.incrementBackedUpCount(activity);
            break;

        case BATCH_DONE:
            LoadingDialog dialog = SoftwareUninstall.getProgressDialog(activity);
            // The dialog may be absent or already closed, so it is dismissed only while it is
            // showing.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            SoftwareUninstall.setBatchMode(activity, false);
            // The count passed is the one BACKUP_DONE raised during this batch, since the button
            // reset it to 0 before the thread started.
            SoftwareUninstall.runShowBackupResult(activity, SoftwareUninstall.getBackedUpCount(activity));
            SoftwareUninstall.getSelectedSystemPackages(activity).clear();
            SoftwareUninstall.getSelectAllSystemBox(activity).setChecked(false);
            SoftwareUninstall.runUpdateButtons(activity);
            SoftwareUninstall.getSystemAdapter(activity).notifyDataSetChanged();
            // Runs last, after the second page's selection and buttons are reset.
            SoftwareUninstall.runLoadSystemApps(activity);
            break;
        }
    }
}
