/*
 * Backs up the second page's selection: an empty selection shows a toast and stops; otherwise
 * batch mode is set, the counter is reset, a progress dialog opens and a BackupThread starts.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.uninstallApp.SoftwareUninstall;

import java.util.ArrayList;

/** The "backup" button of the second page: backs the selected apps up on a worker thread. */
public class UninstallSystemClickListener implements View.OnClickListener {

    final SoftwareUninstall activity;

    public UninstallSystemClickListener(SoftwareUninstall activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList selected = SoftwareUninstall.getSelectedSystemPackages(activity);
        if (selected.isEmpty()) {
            Toast.makeText(activity, R.string.nothing_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        SoftwareUninstall.setBatchMode(activity, true);
        // Reset before the thread starts, so the BATCH_DONE handler reports only this batch's
        // successes.
        SoftwareUninstall.setBackedUpCount(activity, 0);
        SoftwareUninstall.runShowProgress(activity, activity.getString(R.string.backup) + "...");
        // The thread gets a copy, so clearing the selection when the batch ends leaves its list
        // untouched.
        new BackupThread(activity, new ArrayList(selected)).start();
    }
}
