package unnamed;

import android.support.v4.view.ViewPager;

import com.belvatro.safe.optimizer.moveApp.MoveAppList;

/** Page changes of the list screens; MoveAppList keeps no page state. */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

	final MoveAppList moveAppList;

	public PageChangeListener(MoveAppList list) {
		this.moveAppList = list;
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
