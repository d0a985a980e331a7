/*
 * Starts an install for every selected APK on the not-installed tab, in list order. When nothing
 * is selected it shows a toast and stops.
 */
package unnamed;

import com.belvatro.safe.optimizer.R;
import android.view.View;
import android.widget.Toast;

import com.belvatro.safe.optimizer.ApkList.ApkInfoList;

import java.util.ArrayList;

public class InstallClickListener implements View.OnClickListener {

	final ApkInfoList list;

	public InstallClickListener(ApkInfoList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		ArrayList selected = ApkInfoList.getSelectedUnscanned(list);
		if (selected.size() == 0) {
			Toast.makeText(list, R.string.apk_sel_null, Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList apps = ApkInfoList.getUnscannedApps(list);
		for (int i = 0; i < apps.size(); i++) {
			AppItem app = (AppItem) apps.get(i);
			// The selection holds app.index values, so membership is tested by that field rather
			// than by list position.
			if (selected.contains(app.index)) {
				ApkInfoList.installFor(list, app);
			}
		}
	}
}
