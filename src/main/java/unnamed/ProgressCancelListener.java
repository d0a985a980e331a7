package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.optimizer.uninstallApp.SoftwareUninstall;

/** Cancelling only closes the progress dialog; the backup goes on and still reports. */
public class ProgressCancelListener implements DialogInterface.OnCancelListener {

    final SoftwareUninstall activity;

    public ProgressCancelListener(SoftwareUninstall activity) {
        this.activity = activity;
    }

    /**
     * No state changes here, so the work started before cancel still finishes and reports.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
