/*
 * Sets the installed tab's selection to all or none from the box's new state: it clears the
 * selection, adds each installed app's index if the box is checked, then redraws tab 2.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.belvatro.safe.optimizer.ApkList.ApkInfoList;

import java.util.ArrayList;

public class SelectAllInstalledListener implements View.OnClickListener {

	final ApkInfoList list;

	public SelectAllInstalledListener(ApkInfoList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		ArrayList apps = ApkInfoList.getInstalledApps(list);
		ArrayList selected = ApkInfoList.getSelectedInstalled(list);
		selected.clear();
		if (((CheckBox) v).isChecked()) {
			for (int i = 0; i < apps.size(); i++) {
				selected.add(((AppItem) apps.get(i)).index);
			}
		}
		ApkInfoList.refreshListFor(list, 2);
	}
}
