package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.uninstallApp.SoftwareUninstall;

/** The three pages of SoftwareUninstall. */
public class SoftwarePagerAdapter extends android.support.v4.view.PagerAdapter {

    private static final int[] TITLES = {R.string.software_title_1, R.string.software_title_2,
            R.string.software_title_3};

    final SoftwareUninstall activity;

    public SoftwarePagerAdapter(SoftwareUninstall activity, Object unused) {
        this.activity = activity;
    }

    public int getCount() {
        return SoftwareUninstall.getPageViews(activity).size();
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        View page = (View) SoftwareUninstall.getPageViews(activity).get(position);
        container.addView(page);
        return page;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public CharSequence getPageTitle(int position) {
        return activity.getString(TITLES[position]);
    }
}
