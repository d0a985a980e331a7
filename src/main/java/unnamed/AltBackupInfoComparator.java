/*
 * Reverses BackupInfoComparator by passing the arguments swapped, so a backup the parent puts
 * first is put last.
 */
package unnamed;

import com.belvatro.safe.optimizer.uninstallApp.SoftwareUninstall;

/** BackupInfoComparator's orders reversed. */
public class AltBackupInfoComparator extends BackupInfoComparator {

    public AltBackupInfoComparator(SoftwareUninstall activity, int mode) {
        super(activity, mode);
    }

    public int compare(Object a, Object b) {
        return super.compare(b, a);
    }
}
