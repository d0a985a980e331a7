/*
 * Sets the unscanned tab's selection to all or none from the box's new state: it clears the
 * selection, adds each unscanned app's index if the box is checked, then redraws tab 1.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.belvatro.safe.optimizer.ApkList.ApkInfoList;

import java.util.ArrayList;

public class SelectAllUnscannedListener implements View.OnClickListener {

	final ApkInfoList list;

	public SelectAllUnscannedListener(ApkInfoList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		ArrayList apps = ApkInfoList.getUnscannedApps(list);
		ArrayList selected = ApkInfoList.getSelectedUnscanned(list);
		selected.clear();
		if (((CheckBox) v).isChecked()) {
			for (int i = 0; i < apps.size(); i++) {
				selected.add(((AppItem) apps.get(i)).index);
			}
		}
		ApkInfoList.refreshListFor(list, 1);
	}
}
