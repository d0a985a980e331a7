package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.optimizer.ApkList.ApkInfoList;

public class DismissListener implements DialogInterface.OnClickListener {

	final ApkInfoList list;

	public DismissListener(ApkInfoList list) {
		this.list = list;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
