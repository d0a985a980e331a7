package unnamed;

import android.os.Handler;

import com.belvatro.safe.optimizer.uninstallApp.SoftwareUninstall;

import java.util.ArrayList;

/** Backs each package up in turn (ApkBackup reports each one), then reports the batch done. */
public class BackupThread extends Thread {

    final SoftwareUninstall activity;
    final ArrayList packages;

    public BackupThread(SoftwareUninstall activity, ArrayList packages) {
        this.activity = activity;
        this.packages = packages;
    }

    public void run() {
        // The handler is fetched once, so every report goes to the same one.
        Handler handler = SoftwareUninstall.getHandler(activity);
        for (int i = 0; i < packages.size(); i++)
            ApkBackup.startBackup(activity, (String) packages.get(i), handler);
        // Sent after the last package, or straight away for an empty list.
        handler.sendEmptyMessage(UninstallHandler.BATCH_DONE);
    }
}
