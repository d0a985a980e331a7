package unnamed;

import com.belvatro.safe.optimizer.uninstallApp.SoftwareUninstall;

/** OK on the backup result: closes the dialog. */
public class BackupResultListener extends DismissListener {

    /**
     * Adds nothing to DismissListener except the narrower activity type.
     */
    public BackupResultListener(SoftwareUninstall activity) {
        super(activity);
    }
}
