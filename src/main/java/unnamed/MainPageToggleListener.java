package unnamed;

import android.view.View;

import com.belvatro.safe.optimizer.MainPageActivity;

/** Submits app info from the main page. */
public class MainPageToggleListener implements View.OnClickListener {

  private final MainPageActivity activity;

  public MainPageToggleListener(MainPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View arg0) {
    // Passing true marks a user request, unlike the daily check, which passes false.
    MainPageActivity.getHandler(activity).sendEmptyMessageDelayed(
        8, 100L);
    activity.submitAppInfo(activity.updateManager, true);
  }
}
