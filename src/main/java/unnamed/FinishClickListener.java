/*
 * Close-button listener that finishes the activity held by the apk list handler.
 */
package unnamed;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final ApkListHandler handler;

	FinishClickListener(ApkListHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		handler.list.finish();
	}

}
