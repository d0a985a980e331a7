/*
 * Dialog button listener with an empty body; pressing it changes no check state, so a running
 * check continues.
 */
package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.optimizer.HeathCheckActivity;

public class HealthCheckNoOpDialogListener implements android.content.DialogInterface.OnClickListener {

	final HeathCheckActivity activity;

	public HealthCheckNoOpDialogListener(HeathCheckActivity healthcheckactivity) {
		activity = healthcheckactivity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// no op
	}
}
