/*
 * Clears the disabled-page selection, refills it with all disabled apps when the checkbox is now
 * checked, and then redraws the list.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.belvatro.safe.optimizer.AutoStart.AutoStartList;

/** Selects every app of the page, or none. */
public class DisabledSelectAllListener implements View.OnClickListener {

	private AutoStartList list;

	public DisabledSelectAllListener(AutoStartList list) {
		this.list = list;
	}

	public void onClick(View v) {
		// Clearing first means that checking the box again never adds the apps twice.
		list.selectedDisabled.clear();
		if (((CheckBox) v).isChecked()) {
			list.selectedDisabled.addAll(list.disabledApps);
		}
		list.updateViews();
	}
}
