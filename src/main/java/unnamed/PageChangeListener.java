package unnamed;

import android.support.v4.view.ViewPager;

import com.belvatro.safe.optimizer.AutoStart.AutoStartList;

/** The auto-start pages keep no per-page state, so a page change needs nothing. */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

	private AutoStartList autoStartList;

	public PageChangeListener(AutoStartList list) {
		this.autoStartList = list;
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
	}

	public void onPageScrollStateChanged(int state) {
	}
}
