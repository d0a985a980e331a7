package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.optimizer.AutoStart.AutoStartList;

/** The item dialog needs nothing done when it closes. */
public class DialogDismissListener implements DialogInterface.OnDismissListener {

	private AutoStartList list;

	public DialogDismissListener(AutoStartList list) {
		this.list = list;
	}

	/**
	 * Closing the item dialog changes no page state.
	 */
	public void onDismiss(DialogInterface dialog) {
	}
}
