/*
 * Deletes from disk every backup whose packageKey is selected and removes it from the backup list,
 * then clears the selection, unchecks select-all and refreshes the page; with nothing selected it
 * only shows a toast.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.uninstallApp.SoftwareUninstall;

import java.util.ArrayList;

/** Deletes the selected backup files and drops them from the backup page. */
public class DeleteBackupClickListener implements View.OnClickListener {

    final SoftwareUninstall activity;

    public DeleteBackupClickListener(SoftwareUninstall activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList selected = SoftwareUninstall.getSelectedBackupPackages(activity);
        if (selected.isEmpty()) {
            Toast.makeText(activity, R.string.nothing_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList backups = SoftwareUninstall.getBackupApps(activity);
        // Walks backwards so that removing index i never shifts an entry not yet visited: with [A,
        // B, C] and A and B selected, i=2 keeps C, i=1 drops B and i=0 drops A, leaving [C].
        for (int i = backups.size() - 1; i >= 0; i--) {
            BackupInfo backup = (BackupInfo) backups.get(i);
            if (selected.contains(backup.packageKey)) {
                FileUtils.deleteRegularFile(backup.filePath);
                backups.remove(i);
            }
        }
        selected.clear();
        SoftwareUninstall.getSelectAllBackupBox(activity).setChecked(false);
        SoftwareUninstall.runRefreshBackupList(activity);
    }
}
