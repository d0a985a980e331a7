/*
 * Handles taps on TaskView's running list: while TaskView reports that it is cleaning, the tap
 * does nothing; otherwise the entry at the tapped position in the running-apps list goes to
 * TaskView's process-choices routine.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belvatro.safe.optimizer.cleanProgress.TaskView;

/** A tap on a running row offers its choices, except while cleaning. */
public class TaskItemClickListener implements AdapterView.OnItemClickListener {
    private final TaskView taskView;

    public TaskItemClickListener(TaskView taskView) {
        this.taskView = taskView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (TaskView.isCleaning(taskView)) {
            return;
        }
        // The position indexes the running-apps list directly, so it matches only a list whose
        // rows come from that same list.
        TaskView.showProcessChoicesOf(taskView, (AppEntry) TaskView.getRunningApps(taskView).get(position));
    }
}
