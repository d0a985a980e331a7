/*
 * Click handler for a group checkbox that selects or clears every installed item whose status is
 * the installed text. It flips a shared flag on the activity and mirrors it to the checkbox. In
 * mode 1 it rebuilds the activity's installed selection from the working list passed in, then
 * refreshes list 2. Other modes only flip the flag.
 */
package unnamed;

import com.belvatro.safe.optimizer.R;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.belvatro.safe.optimizer.ApkList.ApkInfoList;

import java.util.ArrayList;

public class DuplicateSelectListener implements View.OnClickListener {

	final ApkInfoList list;
	final CheckBox checkBox;
	final int mode;
	final ArrayList selected;

	public DuplicateSelectListener(ApkInfoList list, CheckBox checkBox, int mode, ArrayList selected) {
		
		this.list = list;
		this.checkBox = checkBox;
		this.mode = mode;
		this.selected = selected;
	}

	@Override
	public void onClick(View v) {
		ApkInfoList.setInstalledAllChecked(list, !ApkInfoList.isInstalledAllChecked(list));
		checkBox.setChecked(ApkInfoList.isInstalledAllChecked(list));
		if(mode == 1) {
			int dupCount = 0;
			for(int i=0; i<ApkInfoList.getInstalledApps(list).size(); i++) {
				if(((AppItem) ApkInfoList.getInstalledApps(list).get(i)).status.equals(list.getString(R.string.installed))) {
					dupCount ++;
					if(ApkInfoList.isInstalledAllChecked(list)) {
						selected.add(((AppItem) ApkInfoList.getInstalledApps(list).get(i)).index);
					} else {
						selected.remove(((AppItem) ApkInfoList.getInstalledApps(list).get(i)).index);
					}
				}
			}
			// Checking with no matching item shows a fixed toast and leaves the shared selection
			// unchanged; every other case copies the working list over it.
			if(ApkInfoList.isInstalledAllChecked(list) && dupCount == 0) {
				Toast.makeText(list, "\u6ca1\u6709\u91cd\u590d\u5305", Toast.LENGTH_SHORT).show();
			} else {
				ApkInfoList.getSelectedInstalled(list).clear();
				ApkInfoList.getSelectedInstalled(list).addAll(selected);
			}
			ApkInfoList.refreshListFor(list, 2);
		}
	}

}
