/*
 * A click listener that puts "showView" = 0 on the activity's shared Intent, retargets it to
 * SystemInfoActivity and starts it. The extra stays on the shared Intent for any listener that
 * reuses it later.
 */
package unnamed;

import android.view.View;

import com.belvatro.safe.optimizer.MainPageActivity;
import com.belvatro.safe.optimizer.phoneInfo.SystemInfoActivity;

/** Opens the system info page. */
public class OpenSystemInfoListener implements View.OnClickListener {

  private final MainPageActivity activity;

  public OpenSystemInfoListener(MainPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View arg0) {
    MainPageActivity.getSharedIntent(activity).putExtra("showView", 0);
    MainPageActivity.getSharedIntent(activity).setClass(activity, SystemInfoActivity.class);
    activity.startActivity(MainPageActivity.getSharedIntent(activity));
  }
}
