/*
 * Confirms leaving a running check. Clearing the checking flag stops the check thread and the
 * handler from chaining further steps; then the activity finishes and the cancel flag is stored as
 * true.
 */
package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.optimizer.HeathCheckActivity;

public class HealthCheckExitDialogListener implements android.content.DialogInterface.OnClickListener {

	final HeathCheckActivity activity;

	public HealthCheckExitDialogListener(HeathCheckActivity healthcheckactivity) {
		activity = healthcheckactivity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		Analytics.logEvent(activity, "A_OKCC");
		HeathCheckActivity.setChecking(activity, false);
		activity.finish();
		AppSettings.setCheckCancelFlag(activity, true);
	}
	
}
