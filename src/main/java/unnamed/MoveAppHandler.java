/*
 * Turns a worker's loaded app lists into the two visible pages of MoveAppList. On message 0 it
 * closes the loading dialog if it is up, copies the phone and SD lists into MoveAppList's own
 * lists, tells both adapters to redraw, then switches each page between its list and its empty
 * view.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.moveApp.MoveAppList;

/** Message 0: the worker's lists (obj = {phone, SD}) are loaded; show them. */
public class MoveAppHandler extends Handler {

	final MoveAppList list;

	public MoveAppHandler(MoveAppList list) {
		this.list = list;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 0) {
			return;
		}
		LoadingDialog dialog = MoveAppList.getProgressDialog(list);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// obj must be a two-element array, with index 0 holding the phone apps and index 1 the SD
		// apps; any other shape throws here.
		ArrayList[] loaded = (ArrayList[]) msg.obj;
		ArrayList internalApps = MoveAppList.getInternalApps(list);
		ArrayList sdApps = MoveAppList.getSdApps(list);
		// The existing list objects are emptied and refilled rather than replaced, so the adapters
		// notified below see the new rows.
		internalApps.clear();
		internalApps.addAll(loaded[0]);
		sdApps.clear();
		sdApps.addAll(loaded[1]);
		MoveAppList.getInternalAdapter(list).notifyDataSetChanged();
		MoveAppList.getSdAdapter(list).notifyDataSetChanged();
		showPage(MoveAppList.getInternalPage(list), internalApps.isEmpty());
		showPage(MoveAppList.getSdPage(list), sdApps.isEmpty());
	}

	/**
	 * Exactly one of the two views is visible: an empty list shows R.id.empty_view and hides
	 * R.id.app_list, and a non-empty one does the reverse.
	 */
	private void showPage(RelativeLayout page, boolean empty) {
		page.findViewById(R.id.empty_view).setVisibility(empty ? View.VISIBLE : View.GONE);
		page.findViewById(R.id.app_list).setVisibility(empty ? View.GONE : View.VISIBLE);
	}
}
