/*
 * Click handler for a group checkbox that selects or clears every unscanned item whose status is
 * the broken-package text. It flips a shared group flag on the activity and mirrors it to the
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

public class DamagedSelectListener implements View.OnClickListener {

	final ApkInfoList list;
	final CheckBox checkBox;
	final int mode;
	final ArrayList selected;

	public DamagedSelectListener(ApkInfoList list, CheckBox checkBox, int mode, ArrayList selected) {
		
		this.list = list;
		this.checkBox = checkBox;
		this.mode = mode;
		this.selected = selected;
	}

	@Override
	public void onClick(View v) {
		ApkInfoList.setDuplicateGroupChecked(list, !ApkInfoList.isDuplicateGroupChecked(list));
		checkBox.setChecked(ApkInfoList.isDuplicateGroupChecked(list));
		if(mode == 0) {
			int dupCount = 0;
			for(int i=0; i<ApkInfoList.getUnscannedApps(list).size(); i++) {
				if(((AppItem) ApkInfoList.getUnscannedApps(list).get(i)).status.equals(list.getString(R.string.broken_package))) {
					dupCount ++;
					if(ApkInfoList.isDuplicateGroupChecked(list)) {
						selected.add(((AppItem) ApkInfoList.getUnscannedApps(list).get(i)).index);
					} else {
						selected.remove(((AppItem) ApkInfoList.getUnscannedApps(list).get(i)).index);
					}
				}
			}
			// Checking with no matching item shows a fixed toast and leaves the shared selection
			// unchanged; every other case copies the working list over it.
			if(ApkInfoList.isDuplicateGroupChecked(list) && dupCount == 0) {
				Toast.makeText(list, "\u6ca1\u6709\u7834\u635f\u5305", Toast.LENGTH_SHORT).show();
			} else {
				ApkInfoList.getSelectedUnscanned(list).clear();
				ApkInfoList.getSelectedUnscanned(list).addAll(selected);
			}
			ApkInfoList.refreshListFor(list, 1);
		}
	}

}
