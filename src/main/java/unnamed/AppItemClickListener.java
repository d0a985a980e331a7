package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belvatro.safe.optimizer.AutoStart.AutoStartList;

/** A row of the enabled (mode 0) or forbidden (mode 1) page offers its change. */
public class AppItemClickListener implements AdapterView.OnItemClickListener {

	private AutoStartList list;
	private int mode;

	public AppItemClickListener(AutoStartList list, int mode) {
		this.list = list;
		this.mode = mode;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position indexes the page's own list, so mode must match the list that this page's
		// adapter shows.
		ComponentGroup group = (ComponentGroup) (mode == 0 ? list.enabledApps : list.disabledApps).get(position);
		// Taps while a change runs are ignored.
		if (!list.busy) {
			list.showItemDialog(group);
		}
	}
}
