/*
 * Click handler for a group checkbox that selects or clears every unscanned item whose status is
 * the older-version text. It flips a shared upgrade flag on the activity and mirrors it to the
 * checkbox. In mode 0 it rebuilds the activity's unscanned selection from the working list passed
 * in, then refreshes list 1. Other modes only flip the flag.
 */
package unnamed;

import com.belvatro.safe.optimizer.R;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.belvatro.safe.optimizer.ApkList.ApkInfoList;

import java.util.ArrayList;

public class OldVersionSelectListener implements View.OnClickListener {

	final ApkInfoList list;
	final CheckBox checkBox;
	final int mode;
	final ArrayList selected;

	public OldVersionSelectListener(ApkInfoList list, CheckBox checkBox, int mode, ArrayList selected) {
		
		this.list = list;
		this.checkBox = checkBox;
		this.mode = mode;
		this.selected = selected;
	}

	@Override
	public void onClick(View v) {
		ApkInfoList.setUpgradeGroupChecked(list, !ApkInfoList.isUpgradeGroupChecked(list));
		checkBox.setChecked(ApkInfoList.isUpgradeGroupChecked(list));
		if(mode == 0) {
			int oldCount = 0;
			for(int i=0; i<ApkInfoList.getUnscannedApps(list).size(); i++) {
				if(((AppItem) ApkInfoList.getUnscannedApps(list).get(i)).status.equals(list.getString(R.string.older_version))) {
					oldCount ++;
					if(ApkInfoList.isUpgradeGroupChecked(list)) {
						selected.add(((AppItem) ApkInfoList.getUnscannedApps(list).get(i)).index);
					} else {
						selected.remove(((AppItem) ApkInfoList.getUnscannedApps(list).get(i)).index);
					}
				}
			}
			// Checking with no matching item shows a fixed toast and leaves the shared selection
			// unchanged; every other case copies the working list over it.
			if(ApkInfoList.isUpgradeGroupChecked(list) && oldCount == 0) {
				Toast.makeText(list, "\u6ca1\u6709\u65e7\u7248\u5305", Toast.LENGTH_SHORT).show();
			} else {
				ApkInfoList.getSelectedUnscanned(list).clear();
				ApkInfoList.getSelectedUnscanned(list).addAll(selected);
			}
			ApkInfoList.refreshListFor(list, 1);
		}
	}

}
