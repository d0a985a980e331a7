/*
 * Fills in ViewPager's page change interface for the main page with three empty callbacks, so
 * scrolling, selection and scroll-state changes trigger nothing; the stored activity reference is
 * never read.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.belvatro.safe.optimizer.MainPageActivity;

/** Page changes of the main pager; nothing follows them. */
public class MainPagePageChangeListener implements ViewPager.OnPageChangeListener {

    private final MainPageActivity activity;

    public MainPagePageChangeListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
