/*
 * Forwards a tap to DefaultSoftSettingActivity.onKindClicked with the kind fixed when the listener
 * was made, so one class serves the row of every kind.
 */
package unnamed;

import android.view.View;

import com.belvatro.safe.optimizer.defsoft.DefaultSoftSettingActivity;

/** A tap on one kind of default app. */
public class DefaultSoftItemClickListener implements View.OnClickListener {

	final DefaultSoftSettingActivity activity;
	final int kind;

	public DefaultSoftItemClickListener(DefaultSoftSettingActivity activity, int kind) {
		this.activity = activity;
		this.kind = kind;
	}

	@Override
	public void onClick(View v) {
		DefaultSoftSettingActivity.onKindClicked(activity, kind);
	}
}
