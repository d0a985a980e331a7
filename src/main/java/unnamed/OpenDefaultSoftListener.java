/*
 * A click listener that replaces the activity's shared Intent with a new one aimed at
 * DefaultSoftSettingActivity and starts it. Extras left by earlier listeners are dropped, and
 * listeners that later call setClass reuse this new Intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.optimizer.MainPageActivity;
import com.belvatro.safe.optimizer.defsoft.DefaultSoftSettingActivity;

/** Opens the default software page. */
public class OpenDefaultSoftListener implements View.OnClickListener {

  private final MainPageActivity activity;

  public OpenDefaultSoftListener(MainPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View arg0) {
    MainPageActivity.setSharedIntent(activity,
        new Intent(activity, DefaultSoftSettingActivity.class));
    activity.startActivity(MainPageActivity.getSharedIntent(activity));
  }
}
