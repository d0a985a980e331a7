/*
 * A click listener that posts empty message 8 to the activity's handler with a 100 ms delay, then
 * calls shareApp on the activity.
 */
package unnamed;

import android.view.View;

import com.belvatro.safe.optimizer.MainPageActivity;

/** Share an app. */
public class MainPageActionListener implements View.OnClickListener {

  private final MainPageActivity activity;

  public MainPageActionListener(MainPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View arg0) {
    MainPageActivity.getHandler(activity).sendEmptyMessageDelayed(
        8, 100L);
    activity.shareApp();
  }
}
