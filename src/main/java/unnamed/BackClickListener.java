package unnamed;

import android.app.Activity;
import android.view.View;

/** The title bar's back area closes the screen. */
public class BackClickListener implements View.OnClickListener {

	final Activity activity;

	public BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// This only finishes, so any result must be set before this click.
		activity.finish();
	}
}
