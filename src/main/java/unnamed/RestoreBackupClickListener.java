/*
 * Restores the chosen backups. With nothing selected it shows a toast and stops. Otherwise it
 * flags the backup page for refresh and starts an install for each backup whose package key is in
 * the selection.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.uninstallApp.SoftwareUninstall;

import java.util.ArrayList;

/** Hands each selected backup to the installer; onResume lists the apps then installed. */
public class RestoreBackupClickListener implements View.OnClickListener {

    final SoftwareUninstall activity;

    public RestoreBackupClickListener(SoftwareUninstall activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList selected = SoftwareUninstall.getSelectedBackupPackages(activity);
        if (selected.isEmpty()) {
            Toast.makeText(activity, R.string.nothing_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        // The flag is raised before any install is launched, so it is already set whenever the
        // activity comes back to the front.
        SoftwareUninstall.setNeedsRefreshBackup(activity, true);
        ArrayList backups = SoftwareUninstall.getBackupApps(activity);
        // The loop runs over all backups rather than the selection, so a selected key with no
        // matching backup is skipped.
        for (int i = 0; i < backups.size(); i++) {
            BackupInfo backup = (BackupInfo) backups.get(i);
            if (selected.contains(backup.packageKey))
                SoftwareUninstall.runInstallBackupApk(activity, backup);
        }
    }
}
