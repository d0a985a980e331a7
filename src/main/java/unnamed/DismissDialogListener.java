/*
 * A click listener that dismisses dialog id 200 on the activity, the same id that
 * ContactDialogOkListener dismisses before sending feedback.
 */
package unnamed;

import android.view.View;

import com.belvatro.safe.optimizer.MainPageActivity;

/** Closes a dialog. */
public class DismissDialogListener implements View.OnClickListener {

  private final MainPageActivity activity;

  public DismissDialogListener(MainPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View arg0) {
    activity.dismissDialog(200);
  }
}
