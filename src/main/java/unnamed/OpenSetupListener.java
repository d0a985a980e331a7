/*
 * A click listener that posts empty message 8 to the activity's handler after 100 ms, then starts
 * SetupActivity. It uses a fresh Intent, so the shared Intent's extras are not involved.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.optimizer.MainPageActivity;
import com.belvatro.safe.optimizer.SetupActivity;

/** Opens the setup page. */
public class OpenSetupListener implements View.OnClickListener {

  private final MainPageActivity activity;

  public OpenSetupListener(MainPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View arg0) {
    MainPageActivity.getHandler(activity).sendEmptyMessageDelayed(
        8, 100L);
    Intent intent = new Intent(activity, SetupActivity.class);
    activity.startActivity(intent);
  }
}
