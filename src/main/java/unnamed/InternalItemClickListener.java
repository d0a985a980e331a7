package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belvatro.safe.optimizer.moveApp.MoveAppList;

/** A tap on the phone memory page opens that app's details screen. */
public class InternalItemClickListener implements AdapterView.OnItemClickListener {

	final MoveAppList list;

	public InternalItemClickListener(MoveAppList list) {
		this.list = list;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Position indexes the internal list directly, so the adapter must show that list in the
		// same order.
		MoveAppList.openAppDetailsFor(list, ((AppItem) MoveAppList.getInternalApps(list).get(position)).packageName);
	}
}
