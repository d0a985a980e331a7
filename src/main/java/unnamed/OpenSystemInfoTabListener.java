/*
 * A click listener that puts "showView" = 1 on the activity's shared Intent, retargets it to
 * SystemInfoActivity and starts it. The value overwrites any earlier "showView" and stays for
 * later reuse.
 */
package unnamed;

import android.view.View;

import com.belvatro.safe.optimizer.MainPageActivity;
import com.belvatro.safe.optimizer.phoneInfo.SystemInfoActivity;

/** Opens the system info page on its second view. */
public class OpenSystemInfoTabListener implements View.OnClickListener {

  private final MainPageActivity activity;

  public OpenSystemInfoTabListener(MainPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View arg0) {
    MainPageActivity.getSharedIntent(activity).putExtra("showView", 1);
    MainPageActivity.getSharedIntent(activity).setClass(activity, SystemInfoActivity.class);
    activity.startActivity(MainPageActivity.getSharedIntent(activity));
  }
}
