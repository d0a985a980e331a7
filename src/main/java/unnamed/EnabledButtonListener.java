/*
 * Ignores the click while the AutoStartList is busy and shows a toast when nothing on the enabled
 * page is selected. Otherwise it hands a copy of the selection to ChangeStateThread with mode 1
 * and the "forbidding" progress text.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.AutoStart.AutoStartList;

import java.util.ArrayList;

/** Switches every selected app of the page. */
public class EnabledButtonListener implements View.OnClickListener {

	private AutoStartList list;

	public EnabledButtonListener(AutoStartList list) {
		this.list = list;
	}

	public void onClick(View v) {
		if (list.busy) {
			return;
		}
		if (list.selectedEnabled.isEmpty()) {
			Toast.makeText(list, R.string.autostart_noapp, Toast.LENGTH_SHORT).show();
			return;
		}
		// The selection is copied before it is cleared, so the worker keeps its groups while the
		// page's selection resets.
		ArrayList groups = new ArrayList(list.selectedEnabled);
		list.selectedEnabled.clear();
		ChangeStateThread.startChange(list, groups, 1, R.string.autostart_forbiding);
	}
}
