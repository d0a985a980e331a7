package unnamed;

import android.view.View;

import com.belvatro.safe.optimizer.ApkList.ApkInfoList;
import com.belvatro.safe.optimizer.uninstallApp.SoftwareUninstall;

/**
 * One listener for two screens. The constructor used sets exactly one of the two fields.
 */
public class BottomBarClickListener implements View.OnClickListener {

	ApkInfoList apkInfoList;
	SoftwareUninstall softwareUninstall;

	public BottomBarClickListener(ApkInfoList apkInfoList) {
		this.apkInfoList = apkInfoList;
	}

	public BottomBarClickListener(SoftwareUninstall softwareUninstall) {
		this.softwareUninstall = softwareUninstall;
	}

	/** On the uninstall screen the bar only takes the click, so that it does not reach the page below. */
	@Override
	public void onClick(View v) {
		if (apkInfoList != null) {
			ApkInfoList.showPopupFor(apkInfoList, v);
		}
	}
}
