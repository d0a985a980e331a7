/*
 * A click listener that passes the activity to the static MainPageActivity.openMenuPopup; the
 * clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.belvatro.safe.optimizer.MainPageActivity;

/** Opens a menu on the main page. */
public class MainPageMenuListener implements View.OnClickListener {

  private final MainPageActivity activity;

  public MainPageMenuListener(MainPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    MainPageActivity.openMenuPopup(activity);
  }
}
