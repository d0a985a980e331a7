/*
 * Action button after a check. If risk items remain, it moves them into the emptied check list,
 * resets index and progress, swaps the result layout for the progress layout and starts the clean
 * thread; otherwise it finishes the activity.
 */
package unnamed;

import com.belvatro.safe.optimizer.R;
import android.view.View;

import com.belvatro.safe.optimizer.HeathCheckActivity;

public class HealthCheckCleanClickListener implements android.view.View.OnClickListener {

	final HeathCheckActivity activity;

	public HealthCheckCleanClickListener(HeathCheckActivity healthcheckactivity) {
		activity = healthcheckactivity;
	}

	@Override
	public void onClick(View view) {
		if (HeathCheckActivity.getRiskItems(activity).size() > 0) {
			Analytics.logEvent(activity, "A_OKCD");
			// The button stays disabled until the handler's message 12 re-enables it, so it cannot
			// be pressed again while a clean is running.
			HeathCheckActivity.getActionButton(activity).setEnabled(false);
			java.util.Iterator iterator = null;
			HeathCheckActivity.getActionButton(activity)
					.setText(R.string.health_status_clean);
			// These for loops do their work in the update clause: this one hides each risk item
			// view, and the next copies each risk item.
			for (iterator = HeathCheckActivity.getRiskItemViews(activity).iterator(); iterator
					.hasNext(); ((View) iterator.next())
					.setVisibility(View.GONE))
				;
			HeathCheckActivity.getCheckList(activity).clear();
			for (iterator = HeathCheckActivity.getRiskItems(activity).iterator(); iterator
					.hasNext(); HeathCheckActivity.getCheckList(activity).add((HealthCheckItem) iterator.next()))
				;
			// The risk list is cleared only after copying, because the check list now holds the
			// same items.
			HeathCheckActivity.getRiskItems(activity).clear();
			HeathCheckActivity.setCurrentIndex(activity, 0);
			HeathCheckActivity.getRiskLayout(activity).setVisibility(View.GONE);
	        HeathCheckActivity.getProgressLayout(activity).setVisibility(View.VISIBLE);
	        HeathCheckActivity.setProgress(activity, 0);
	        HeathCheckActivity.getResultLayout(activity).setVisibility(View.GONE);
	        HeathCheckActivity.getStatusView(activity).setVisibility(View.VISIBLE);
	        HeathCheckActivity.startCleanThread(activity);
		} else {
			activity.finish();
		}
	}
	
}
