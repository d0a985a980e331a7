package unnamed;

import android.view.View;

import com.belvatro.safe.optimizer.cleanProgress.TaskView;

/** Closes TaskView from the title's back control. */
public class BackClickListener2 implements View.OnClickListener {
    private final TaskView taskView;

    public BackClickListener2(TaskView taskView) {
        this.taskView = taskView;
    }

    @Override
    public void onClick(View v) {
        taskView.finish();
    }
}
