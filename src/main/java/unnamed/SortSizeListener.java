/*
 * Reuses SortNameListener's click logic with mode 2, the size row, for the given page.
 */
package unnamed;

import com.belvatro.safe.optimizer.uninstallApp.SoftwareUninstall;

public class SortSizeListener extends SortNameListener {

    public SortSizeListener(SoftwareUninstall activity, int pageTag) {
        super(activity, pageTag, 2);
    }
}
