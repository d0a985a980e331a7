/*
 * The select-all box of the system page, which SoftwareListAdapter.forPage treats as page 2.
 */
package unnamed;

import com.belvatro.safe.optimizer.uninstallApp.SoftwareUninstall;

public class SelectAllSystemListener extends SelectAllUserListener {

    public SelectAllSystemListener(SoftwareUninstall activity) {
        super(activity, 2);
    }
}
