/*
 * A click listener that retargets the activity's shared Intent to SoftwareUninstall and starts it.
 * Extras left by earlier listeners, such as "showView", are carried along.
 */
package unnamed;

import android.view.View;

import com.belvatro.safe.optimizer.MainPageActivity;
import com.belvatro.safe.optimizer.uninstallApp.SoftwareUninstall;

/** Opens the Uninstall page. */
public class OpenUninstallListener implements View.OnClickListener {

  private final MainPageActivity activity;

  public OpenUninstallListener(MainPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View arg0) {
    MainPageActivity.getSharedIntent(activity).setClass(activity, SoftwareUninstall.class);
    activity.startActivity(MainPageActivity.getSharedIntent(activity));
  }
}
