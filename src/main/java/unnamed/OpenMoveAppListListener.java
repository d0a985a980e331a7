/*
 * A click listener that retargets the activity's shared Intent to MoveAppList and starts it. Any
 * extras already on the Intent, such as "showView", are kept.
 */
package unnamed;

import android.view.View;

import com.belvatro.safe.optimizer.MainPageActivity;
import com.belvatro.safe.optimizer.moveApp.MoveAppList;

/** Opens the move app list page. */
public class OpenMoveAppListListener implements View.OnClickListener {

  private final MainPageActivity activity;

  public OpenMoveAppListListener(MainPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View arg0) {
    MainPageActivity.getSharedIntent(activity).setClass(activity, MoveAppList.class);
    activity.startActivity(MainPageActivity.getSharedIntent(activity));
  }
}
