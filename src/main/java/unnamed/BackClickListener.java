package unnamed;

import android.view.View;

import com.belvatro.safe.optimizer.ApkList.ApkInfoList;

public class BackClickListener implements View.OnClickListener {

	final ApkInfoList apkInfoList;

	public BackClickListener(ApkInfoList apkInfoList) {
		this.apkInfoList = apkInfoList;
	}

	@Override
	public void onClick(View v) {
		if (apkInfoList != null) {
			apkInfoList.finish();
		}
	}
}
