package unnamed;

import com.belvatro.safe.optimizer.cleanProgress.TaskView;

/** Cancel on TaskView's dialogs: closes the dialog and changes nothing. */
public class CancelDialogListener extends DismissListener {

    public CancelDialogListener(TaskView taskView) {
        // Adds nothing to DismissListener except the narrower activity type.
        super(taskView);
    }
}
