/*
 * A click listener that posts empty message 8 to the activity's handler after 100 ms, then shows
 * dialog id 100. Dialog 100 is a different dialog from the id 200 used by the contact listeners.
 */
package unnamed;

import android.view.View;

import com.belvatro.safe.optimizer.MainPageActivity;

/** Opens another dialog on the main page. */
public class ShowSecondDialogListener implements View.OnClickListener {

  private final MainPageActivity activity;

  public ShowSecondDialogListener(MainPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View arg0) {
    MainPageActivity.getHandler(activity).sendEmptyMessageDelayed(
        8, 100L);
    activity.showDialog(100);
  }
}
