/*
 * Runs one clean step off the UI thread, as the counterpart of the check thread. It marks the item
 * at the current index status 11 and posts 11 for a status refresh. It then cleans according to
 * type, and always posts 12 so the handler advances and starts the next step or shows the result.
 * Types 0 and 3 add back the deducted points; type 1 leaves that to cleanAppCache.
 */
package unnamed;

import com.belvatro.safe.optimizer.R;
import android.os.Looper;

import com.belvatro.safe.optimizer.HeathCheckActivity;

public class HealthCheckScanThread extends Thread {

	final HeathCheckActivity activity;

	public HealthCheckScanThread(HeathCheckActivity healthcheckactivity) {
		activity = healthcheckactivity;
	}

	@Override
	public void run() {
		// Gives this thread a looper, which Android requires before a Handler can be created on
		// it.
		Looper.prepare();
		HealthCheckItem healthcheckitem = (HealthCheckItem) HeathCheckActivity.getCheckList(activity).get(
				HeathCheckActivity.getCurrentIndex(activity));
		healthcheckitem.status = 11;
		HeathCheckActivity.setStatusText(activity, activity.getString(
				R.string.health_status_clean));
		// The step is 100 divided by the item count, so 3 items give 33; it is not set for the
		// first item.
		if (HeathCheckActivity.getCurrentIndex(activity) > 0)
			HeathCheckActivity.setProgressStep(activity, 100 / HeathCheckActivity
					.getCheckList(activity).size());
		HeathCheckActivity.getHandler(activity).sendEmptyMessage(11);
		switch (healthcheckitem.type) {
		case 0:
			// Relies on the process cleaner created during the type 0 check.
			HeathCheckActivity.getProcessCleaner(activity).cleanProcesses();
			HeathCheckActivity.getProcessCleaner(activity).refresh();
			String detail = activity.getString(
					R.string.health_summary_memory)
					+ HeathCheckActivity.getProcessCleaner(activity).getMemoryText();
			detail = detail
					+ "  "
					+ activity.getString(
							R.string.health_summary_release)
					+ HeathCheckActivity.getProcessCleaner(activity).getReleaseText();
			HeathCheckActivity.addScore(activity, healthcheckitem.points);
			healthcheckitem.detail = detail;
			healthcheckitem.status = 12;
			healthcheckitem.summary = activity.getString(
					R.string.health_smmary_cleaned);
			break;

		case 3:
			HeathCheckActivity.countAutoStartApps(activity, false);
			HeathCheckActivity.addScore(activity, healthcheckitem.points);
			healthcheckitem.detail = healthcheckitem.title;
			healthcheckitem.summary = activity.getString(
					R.string.health_smmary_cleaned);
			healthcheckitem.status = 12;
			break;

		case 1:
			HeathCheckActivity.cleanAppCache(activity, healthcheckitem);
			healthcheckitem.status = 12;
			break;
		// Items of any other type keep status 11.
		default:
			break;

		}
		
		HeathCheckActivity.getHandler(activity).sendEmptyMessage(12);
		
	}
	
}
