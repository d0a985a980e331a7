/*
 * Receives messages from the check and clean threads and drives the sequence. Messages 1 and 11
 * copy the status text and progress into the views. Message 2 ends a check step and 12 ends a
 * clean step; each advances the index, updates the score and either starts the next thread or
 * shows the result. Message 21 finishes fixing one selected item.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belvatro.safe.optimizer.HeathCheckActivity;

public class HealthCheckHandler extends Handler {

	final HeathCheckActivity activity;
	
	public HealthCheckHandler(HeathCheckActivity healthcheckactivity)
    {
        activity = healthcheckactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        // No message is handled once the current thread is interrupted.
        if(!Thread.currentThread().isInterrupted()) {
        	switch (message.what) {
			case 1:
			case 11:
				HeathCheckActivity.getStatusView(activity).setText(HeathCheckActivity.getStatusText(activity));
				HeathCheckActivity.getProgressBar(activity).setProgress(HeathCheckActivity.getProgress(activity));
				break;

			case 12:
				// Re-enables the action button that was disabled when cleaning started.
				HeathCheckActivity.getActionButton(activity).setEnabled(true);
				HeathCheckActivity.advanceIndex(activity);
				HeathCheckActivity.updateScore(activity);
				if(HeathCheckActivity.getCurrentIndex(activity) < HeathCheckActivity.getCheckList(activity).size())
					HeathCheckActivity.startCleanThread(activity);
				else {
					HeathCheckActivity.showResult(activity);
					HeathCheckActivity.getProgressLayout(activity).setVisibility(View.GONE);
			        HeathCheckActivity.getResultLayout(activity).setVisibility(View.VISIBLE);
			        HeathCheckActivity.getStatusView(activity).setVisibility(View.VISIBLE);
			        HeathCheckActivity.updateResultTitle(activity);
				}
				HeathCheckActivity.refreshItemLists(activity);
				break;

			case 2:
				HeathCheckActivity.advanceIndex(activity);
				HeathCheckActivity.updateScore(activity);
				// The next check thread starts only while still checking; after a cancel the chain
				// stops here.
				if(HeathCheckActivity.getCurrentIndex(activity) < HeathCheckActivity.getCheckList(activity).size()) {
					if(HeathCheckActivity.isChecking(activity))
						HeathCheckActivity.startCheckThread(activity);
				} else {
					// Checking is set false before the result is shown, and the cancel flag is
					// cleared only on a completed run; the check time is recorded either way.
					if(HeathCheckActivity.isChecking(activity)) {
						HeathCheckActivity.setChecking(activity, false);
						HeathCheckActivity.showResult(activity);
						HeathCheckActivity.getProgressLayout(activity).setVisibility(View.GONE);
				        HeathCheckActivity.getResultLayout(activity).setVisibility(View.VISIBLE);
				        HeathCheckActivity.getStatusView(activity).setVisibility(View.VISIBLE);
				        HeathCheckActivity.updateResultTitle(activity);
						AppSettings.setCheckCancelFlag(activity, false);
					}
					AppSettings.recordHealthCheckTime(activity);
					HeathCheckActivity.refreshItemLists(activity);
				}
				break;

			case 21:
				if(HeathCheckActivity.getProgressDialog(activity) != null )
					HeathCheckActivity.getProgressDialog(activity).dismiss();
				HealthCheckItem item = HeathCheckActivity.getSelectedItem(activity);
				View view = HeathCheckActivity.getSelectedItemView(activity);
				// Moves the selected item from the risk list into the check list as status 12, and
				// hides the risk layout once that list is empty.
				HeathCheckActivity.getRiskItems(activity).remove(item);
				item.status = 12;
				HeathCheckActivity.getCheckList(activity).add(item);
				if(HeathCheckActivity.getRiskItems(activity).size() <= 0)
					HeathCheckActivity.getRiskLayout(activity).setVisibility(View.GONE);
				view.setVisibility(View.GONE);
				HeathCheckActivity.setCurrentIndex(activity, 0);
				HeathCheckActivity.advanceIndex(activity);
				HeathCheckActivity.updateScore(activity);
				HeathCheckActivity.showResult(activity);
				break;
			default:
				break;

			}
        }
        super.handleMessage(message);
    }
	
}
