/*
 * Hands the activity's page views and three title string resources to the PagerAdapter superclass;
 * the constructor's second argument is ignored.
 */
package unnamed;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.uninstallApp.SoftwareUninstall;

/** The three pages of SoftwareUninstall. */
public class SoftwarePagerAdapter extends PagerAdapter {

    public SoftwarePagerAdapter(SoftwareUninstall activity, Object unused) {
        super(activity, SoftwareUninstall.getPageViews(activity), new int[] {R.string.software_title_1,
                R.string.software_title_2, R.string.software_title_3});
    }
}
