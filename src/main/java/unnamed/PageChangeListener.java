package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;

import com.belvatro.safe.optimizer.ApkList.ApkInfoList;
import com.belvatro.safe.optimizer.AutoStart.AutoStartList;
import com.belvatro.safe.optimizer.moveApp.MoveAppList;
import com.belvatro.safe.optimizer.uninstallApp.SoftwareUninstall;

/**
 * Reacts to the newly selected tab; at most one field is set, by the constructor used, and the
 * others leave both null.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

	ApkInfoList apkInfoList;
	SoftwareUninstall softwareUninstall;

	/** The auto-start and move-app pages keep no per-page state, so a page change needs nothing there. */
	public PageChangeListener(AutoStartList list) {
	}

	public PageChangeListener(MoveAppList list) {
	}

	public PageChangeListener(ApkInfoList apkInfoList) {
		this.apkInfoList = apkInfoList;
	}

	public PageChangeListener(SoftwareUninstall softwareUninstall) {
		this.softwareUninstall = softwareUninstall;
	}

	@Override
	public void onPageSelected(int position) {
		if (apkInfoList != null) {
			// 7 dismisses the group popup; the refresh sets select-all and the bottom bar for the tab
			ApkInfoList.getMessageHandler(apkInfoList).sendEmptyMessage(7);
			// refreshListFor counts tabs from 1, so position 0 is tab 1.
			ApkInfoList.refreshListFor(apkInfoList, position + 1);
		}
		if (softwareUninstall != null) {
			// A sort popup left open would belong to the page just left.
			PopupWindow popup = SoftwareUninstall.getSortPopup(softwareUninstall);
			if (popup != null && popup.isShowing())
				popup.dismiss();
			// The bar shows only while the page shown has rows.
			boolean hasRows = SoftwareListAdapter.forPage(softwareUninstall, position + 1).getCount() > 0;
			SoftwareUninstall.getBottomBar(softwareUninstall).setVisibility(hasRows ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
