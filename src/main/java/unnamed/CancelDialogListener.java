package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.optimizer.cleanProgress.TaskView;

/** Cancel on TaskView's dialogs: closes the dialog and changes nothing. */
public class CancelDialogListener implements DialogInterface.OnClickListener {

    public CancelDialogListener(TaskView taskView) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
