package unnamed;

import android.view.View;

import com.belvatro.safe.optimizer.SetupActivity;

/** A tap on a settings row flips its setting. */
public class SetupItemClickListener implements View.OnClickListener {

	final SetupActivity activity;
	/**
	 * Row index fixed at creation; toggleSetting decides which setting it means.
	 */
	final int index;

	public SetupItemClickListener(SetupActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		SetupActivity.toggleSetting(activity, index);
	}
}
