package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/** A dialog button that only closes the dialog. */
public class DismissListener implements DialogInterface.OnClickListener {

	/**
	 * The context is accepted but not kept; the listener needs only the dialog.
	 */
	public DismissListener(Context context) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
