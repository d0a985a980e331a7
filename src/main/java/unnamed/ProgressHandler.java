package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.cleanProgress.TaskView;

import java.util.ArrayList;

/** TaskView: message 0 = rows loaded (obj {whitelist, running} from LoadProcessesTask). */
public class ProgressHandler extends Handler {
    private final TaskView taskView;

    public ProgressHandler(TaskView taskView) {
        super(Looper.getMainLooper());
        this.taskView = taskView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (taskView != null) {
            if (msg.what != 0) {
                return;
            }
            ArrayList[] lists = (ArrayList[]) msg.obj;
            TaskView.getWhitelist(taskView).addAll(lists[0]);
            TaskView.getRunningApps(taskView).addAll(lists[1]);
            TaskView.selectAllNonWhitelistedOf(taskView);
            TaskView.refreshViewsOf(taskView);
            TaskView.getWhitelistPage(taskView).findViewById(R.id.loading).setVisibility(View.GONE);
            TaskView.getRunningPage(taskView).findViewById(R.id.loading).setVisibility(View.GONE);
            if (TaskView.getViewPager(taskView).getCurrentItem() == 1) {
                TaskView.getRunningExtraView(taskView).setVisibility(View.VISIBLE);
            }
        }
    }
}
