package unnamed;

import android.support.v4.view.ViewPager;

import com.belvatro.safe.optimizer.ApkList.ApkInfoList;

public class PageChangeListener implements ViewPager.OnPageChangeListener {

	final ApkInfoList apkInfoList;

	public PageChangeListener(ApkInfoList apkInfoList) {
		this.apkInfoList = apkInfoList;
	}

	@Override
	public void onPageSelected(int position) {
		if (apkInfoList != null) {
			// 7 dismisses the group popup; the refresh sets select-all and the bottom bar for the tab
			ApkInfoList.getMessageHandler(apkInfoList).sendEmptyMessage(7);
			ApkInfoList.refreshListFor(apkInfoList, position + 1);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
