package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.optimizer.AutoStart.AutoStartList;

public class CancelActionListener implements DialogInterface.OnClickListener {

	private AutoStartList list;

	public CancelActionListener(AutoStartList list) {
		this.list = list;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
