package unnamed;

import com.belvatro.safe.optimizer.cleanProgress.TaskView;

/** Closes TaskView from the title's back control. */
public class BackClickListener2 extends BackClickListener {

    public BackClickListener2(TaskView taskView) {
        super(taskView);
    }
}
