/*
 * A click listener that posts empty message 8 to the activity's handler after 100 ms. It then
 * calls checkForUpdate with the activity's updateManager and true, where DailyCheckThread passes
 * false.
 */
package unnamed;

import android.view.View;

import com.belvatro.safe.optimizer.MainPageActivity;

/** The main page menu's update item: checks for an update. */
public class MainPageToggleListener implements View.OnClickListener {

  private final MainPageActivity activity;

  public MainPageToggleListener(MainPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View arg0) {
    MainPageActivity.getHandler(activity).sendEmptyMessageDelayed(
        8, 100L);
    activity.checkForUpdate(activity.updateManager, true);
  }
}
