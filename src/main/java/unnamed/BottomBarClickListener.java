package unnamed;

import android.view.View;

import com.belvatro.safe.optimizer.ApkList.ApkInfoList;

public class BottomBarClickListener implements View.OnClickListener {

	final ApkInfoList apkInfoList;

	public BottomBarClickListener(ApkInfoList apkInfoList) {
		this.apkInfoList = apkInfoList;
	}

	@Override
	public void onClick(View v) {
		if (apkInfoList != null) {
			ApkInfoList.showPopupFor(apkInfoList, v);
		}
	}
}
