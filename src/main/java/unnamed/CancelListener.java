/*
 * Dialog cancel listener for the apk list screen; its callback does nothing, so cancelling has no
 * further effect here.
 */
package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.optimizer.ApkList.ApkInfoList;

public class CancelListener implements DialogInterface.OnCancelListener {
	
	final ApkInfoList list;

	public CancelListener(ApkInfoList list) {
		this.list = list;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

}
