/*
 * A click listener that posts empty message 8 to the activity's handler after 100 ms, then shows
 * dialog id 200. ContactDialogOkListener and DismissDialogListener dismiss that same dialog.
 */
package unnamed;

import android.view.View;

import com.belvatro.safe.optimizer.MainPageActivity;

/** Opens the contact dialog. */
public class ShowDialogListener implements View.OnClickListener {

  private final MainPageActivity activity;

  public ShowDialogListener(MainPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View arg0) {
    MainPageActivity.getHandler(activity).sendEmptyMessageDelayed(
        8, 100L);
    activity.showDialog(200);
  }
}
