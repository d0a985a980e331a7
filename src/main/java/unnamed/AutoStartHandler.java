/*
 * Delivers the AutoStartList's background results on the handler's thread and ignores every
 * message once the list is destroyed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.AutoStart.AutoStartList;

/** 0: the apps are loaded; 1: a change failed; 2: the changes are done. */
public class AutoStartHandler extends Handler {

	private AutoStartList list;

	public AutoStartHandler(AutoStartList list) {
		this.list = list;
	}

	@Override
	public void handleMessage(Message msg) {
		if (list.destroyed) {
			return;
		}
		// A failure only shows a toast, leaving the progress dialog up and busy set.
		if (msg.what == 1) {
			Toast.makeText(list, R.string.autostart_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		if (list.progressDialog != null && list.progressDialog.isShowing()) {
			list.progressDialog.dismiss();
		}
		if (msg.what == 2) {
			list.busy = false;
		}
		// Codes 0 and 2, and any other code, end here by refreshing the pages.
		list.updateViews();
	}
}
