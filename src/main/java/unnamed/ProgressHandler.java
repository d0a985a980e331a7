/*
 * Each constructor binds the handler to the main looper, so messages posted from any worker thread
 * update views on the UI thread. An instance serves either the SD card speed test or TaskView,
 * whichever its constructor received. For the speed test it reads progress and speeds from the
 * message's Bundle, whatever its what code. For TaskView, message 0 fills the screen's lists,
 * preselects rows, redraws, and hides both loading indicators.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.cleanProgress.TaskView;
import com.belvatro.safe.optimizer.phoneInfo.SDCardWriteReadTest;

import java.util.ArrayList;

/**
 * Shows on the UI thread what a worker thread reports. TaskView: message 0 = rows loaded (obj
 * {whitelist, running} from LoadProcessesTask).
 */
public class ProgressHandler extends Handler {

    /**
     * Each constructor sets only one of these two fields, and handleMessage picks its branch by
     * whichever is non-null.
     */
    private SDCardWriteReadTest sdCardWriteReadTest;
    private TaskView taskView;

    public ProgressHandler(SDCardWriteReadTest test) {
        super(Looper.getMainLooper());
        sdCardWriteReadTest = test;
    }

    public ProgressHandler(TaskView taskView) {
        super(Looper.getMainLooper());
        this.taskView = taskView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (sdCardWriteReadTest != null) {
            SDCardWriteReadTest t = sdCardWriteReadTest;
            // The read phase sends one shared Bundle, so act on the keys that are present.
            Bundle data = msg.getData();
            // The progress value is a percentage, set on the bar and shown as text; for example,
            // 40 gives "40%".
            if (data.containsKey("progress")) {
                int progress = data.getInt("progress");
                SDCardWriteReadTest.getProgressBar(t).setProgress(progress);
                SDCardWriteReadTest.getProgressText(t).setText(progress + "%");
            }
            // A write speed means the write phase has finished, so the status line switches to the
            // read message.
            if (data.containsKey("Sdcard_WriteSpeed")) {
                SDCardWriteReadTest.getWriteSpeedText(t).setText(
                        t.getString(R.string.write_speed, data.getDouble("Sdcard_WriteSpeed")));
                SDCardWriteReadTest.getStatusText(t).setText(R.string.read_text);
            }
            // A read speed ends the test: the speed panel is hidden, the result panel is shown,
            // and the status reads done.
            if (data.containsKey("Sdcard_ReadSpeed")) {
                SDCardWriteReadTest.getReadSpeedText(t).setText(
                        t.getString(R.string.read_speed, data.getDouble("Sdcard_ReadSpeed")));
                SDCardWriteReadTest.getSpeedLayout(t).setVisibility(View.GONE);
                SDCardWriteReadTest.getResultLayout(t).setVisibility(View.VISIBLE);
                SDCardWriteReadTest.getStatusText(t).setText(R.string.done);
            }
        }
        // obj is a two-element array, with index 0 holding the whitelist rows and index 1 the
        // running rows.
        if (taskView != null && msg.what == 0) {
            ArrayList[] lists = (ArrayList[]) msg.obj;
            // Rows are appended to whatever the lists already hold; nothing is cleared first.
            TaskView.getWhitelist(taskView).addAll(lists[0]);
            TaskView.getRunningApps(taskView).addAll(lists[1]);
            // Rows are selected before the views are refreshed, so the first draw already shows
            // the preselection.
            TaskView.selectAllNonWhitelistedOf(taskView);
            TaskView.refreshViewsOf(taskView);
            TaskView.getWhitelistPage(taskView).findViewById(R.id.loading).setVisibility(View.GONE);
            TaskView.getRunningPage(taskView).findViewById(R.id.loading).setVisibility(View.GONE);
            // The bottom buttons appear only if page 1, the running list, is the one on screen.
            if (TaskView.getViewPager(taskView).getCurrentItem() == 1) {
                TaskView.getBottomButtonGroup(taskView).setVisibility(View.VISIBLE);
            }
        }
    }
}
