/*
 * Handles TaskView's clean button: when no running apps are left, the tap closes the screen;
 * otherwise it stops every selected app, adds up the bytes each stop reports, refreshes the views
 * and shows the formatted total in a toast.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.cleanProgress.TaskView;

import java.util.ArrayList;

/** The clean button stops the selected apps; once the running list is empty it reads back and closes the screen. */
public class CleanClickListener implements View.OnClickListener {
    private final TaskView taskView;

    public CleanClickListener(TaskView taskView) {
        this.taskView = taskView;
    }

    @Override
    public void onClick(View v) {
        if (TaskView.getRunningApps(taskView).isEmpty()) {
            taskView.finish();
            return;
        }
        // The cleaning flag makes a tap during a clean do nothing.
        if (TaskView.isCleaning(taskView)) {
            return;
        }
        ArrayList selected = TaskView.collectSelectedItems(taskView);
        if (selected.isEmpty()) {
            Toast.makeText(taskView, R.string.nothing_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        TaskView.setCleaning(taskView, true);
        long total = 0;
        for (Object entry : selected) {
            // killApp returns an int and the sum is kept in a long; for example, 1048576 plus
            // 524288 gives 1572864 bytes for the toast.
            total += TaskView.killApp(taskView, (AppEntry) entry);
        }
        TaskView.setCleaning(taskView, false);
        TaskView.refreshViewsOf(taskView);
        Toast.makeText(taskView, taskView.getString(R.string.clear_summery_show1,
                DeviceStorageInfo.formatSize(total)), Toast.LENGTH_SHORT).show();
    }
}
