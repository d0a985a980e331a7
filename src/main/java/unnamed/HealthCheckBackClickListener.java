/*
 * Back control of the health check screen: while a check is running it opens dialog 0 instead of
 * leaving, otherwise it finishes the activity at once.
 */
package unnamed;

import android.view.View;

import com.belvatro.safe.optimizer.HeathCheckActivity;

public class HealthCheckBackClickListener implements android.view.View.OnClickListener {

	final HeathCheckActivity activity;

	public HealthCheckBackClickListener(HeathCheckActivity healthcheckactivity) {
		activity = healthcheckactivity;
	}

	@Override
	public void onClick(View view) {
       if (HeathCheckActivity.isChecking(activity))
            activity.showDialog(0);
       else
            activity.finish();
	}
	
}
