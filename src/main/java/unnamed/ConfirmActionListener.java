/*
 * Handles the auto-start item dialog: choosing its first item (which 0) switches the single group
 * to the other state through ChangeStateThread, with a progress message that matches the
 * direction.
 */
package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.AutoStart.AutoStartList;

import java.util.ArrayList;

/** The item dialog's only choice: switch this app to the other state. */
public class ConfirmActionListener implements DialogInterface.OnClickListener {

	private AutoStartList list;
	private ComponentGroup group;

	public ConfirmActionListener(AutoStartList list, ComponentGroup group) {
		this.list = list;
		this.group = group;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			ArrayList groups = new ArrayList();
			groups.add(group);
			int currentState = group.getState();
			// The group is dropped from both selections so that no checkbox selection still holds
			// a group whose state is about to change.
			list.selectedEnabled.remove(group);
			list.selectedDisabled.remove(group);
			ChangeStateThread.startChange(list, groups, currentState,
					currentState == 1 ? R.string.autostart_forbiding : R.string.autostart_starting);
		}
	}
}
