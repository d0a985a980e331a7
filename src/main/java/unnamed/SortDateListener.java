/*
 * Reuses SortNameListener's click logic with mode 1, the date row, for the given page.
 */
package unnamed;

import com.belvatro.safe.optimizer.uninstallApp.SoftwareUninstall;

public class SortDateListener extends SortNameListener {

    public SortDateListener(SoftwareUninstall activity, int pageTag) {
        super(activity, pageTag, 1);
    }
}
