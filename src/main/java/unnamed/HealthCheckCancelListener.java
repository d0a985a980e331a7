/*
 * Cancel callback for a health check dialog; its body is empty, so cancelling changes neither the
 * checking flag nor the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.optimizer.HeathCheckActivity;

public class HealthCheckCancelListener implements android.content.DialogInterface.OnCancelListener {

	final HeathCheckActivity activity;

	public HealthCheckCancelListener(HeathCheckActivity healthcheckactivity) {
		activity = healthcheckactivity;
	}

	@Override
	public void onCancel(DialogInterface dialoginterface) {
	}
	
}
