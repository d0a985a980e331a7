/*
 * Click listener that opens dialog 0 while a check is running and does nothing once checking has
 * stopped.
 */
package unnamed;

import android.view.View;

import com.belvatro.safe.optimizer.HeathCheckActivity;

public class HealthCheckShowDialogListener implements android.view.View.OnClickListener {

	final HeathCheckActivity activity;

	public HealthCheckShowDialogListener(HeathCheckActivity healthcheckactivity) {
		activity = healthcheckactivity;
	}

	@Override
	public void onClick(View view) {
       if (HeathCheckActivity.isChecking(activity))
            activity.showDialog(0);
	}
	
}
