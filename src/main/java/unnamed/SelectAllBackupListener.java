/*
 * The select-all box of the backup page, which SoftwareListAdapter.forPage treats as page 3.
 */
package unnamed;

import com.belvatro.safe.optimizer.uninstallApp.SoftwareUninstall;

public class SelectAllBackupListener extends SelectAllUserListener {

    public SelectAllBackupListener(SoftwareUninstall activity) {
        super(activity, 3);
    }
}
