/*
 * On OK, stops the TaskView app this listener was made for, refreshes the views, and shows a toast
 * with the stopped app's label and the bytes freed.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.cleanProgress.TaskView;

/** OK on the stop confirmation: stops the app, drops its row and tells the memory released. */
public class ConfirmDialogListener implements DialogInterface.OnClickListener {
    private final TaskView taskView;
    private final AppEntry entry;

    public ConfirmDialogListener(TaskView taskView, AppEntry entry) {
        this.taskView = taskView;
        this.entry = entry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int bytes = TaskView.killApp(taskView, entry);
        // The views are refreshed before the toast, whatever the byte count.
        TaskView.refreshViewsOf(taskView);
        // A stop that reports zero or fewer bytes refreshes the views but shows no toast.
        if (bytes > 0) {
            Toast.makeText(taskView, taskView.getString(R.string.clear_summery_show2,
                    TaskView.getStoppedAppLabel(taskView), DeviceStorageInfo.formatSize(bytes)),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
