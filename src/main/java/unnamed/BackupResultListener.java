package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.optimizer.uninstallApp.SoftwareUninstall;

public class BackupResultListener implements DialogInterface.OnClickListener {

    final SoftwareUninstall activity;

    public BackupResultListener(SoftwareUninstall activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
