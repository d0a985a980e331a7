package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/** Spinner progress dialog with a message; setMessage works before and after show(). */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        // Indeterminate: a spinner with no progress value.
        setIndeterminate(true);
    }
}
