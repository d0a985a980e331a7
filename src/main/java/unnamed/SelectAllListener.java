/*
 * Copies the select-all box's state onto every running row, then redraws TaskView.
 */
package unnamed;

import android.view.View;

import com.belvatro.safe.optimizer.cleanProgress.TaskView;

/** The select-all box selects or clears every running row. */
public class SelectAllListener implements View.OnClickListener {
    private final TaskView taskView;

    public SelectAllListener(TaskView taskView) {
        this.taskView = taskView;
    }

    @Override
    public void onClick(View v) {
        // The state is read from TaskView's own box, not from the clicked view, and whitelist rows
        // stay as they are.
        boolean checked = TaskView.getSelectAllCheckBox(taskView).isChecked();
        for (Object entry : TaskView.getRunningApps(taskView)) {
            ((AppEntry) entry).setSelected(checked);
        }
        TaskView.refreshViewsOf(taskView);
    }
}
