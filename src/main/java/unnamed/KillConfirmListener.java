/*
 * Acts on the item tapped in the choice dialog for one AppEntry. 0 goes through TaskView's
 * confirmation step rather than stopping the process directly, 1 whitelists the entry and redraws
 * the rows at once, and any other value does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.optimizer.cleanProgress.TaskView;

/** The row's choices (array kill_progress_list): 0 stop the process after a confirmation, 1 whitelist it. */
public class KillConfirmListener implements DialogInterface.OnClickListener {
    private final TaskView taskView;
    private final AppEntry entry;

    public KillConfirmListener(TaskView taskView, AppEntry entry) {
        this.taskView = taskView;
        this.entry = entry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            TaskView.showKillConfirm(taskView, entry);
        } else if (which == 1) {
            TaskView.addToWhitelistOf(taskView, entry);
            // Redraws so the whitelist change shows without a reload.
            TaskView.refreshViewsOf(taskView);
        }
    }
}
