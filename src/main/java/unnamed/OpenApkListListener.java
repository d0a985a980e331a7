/*
 * A click listener that points the activity's shared Intent at ApkInfoList and starts it. Because
 * the Intent is reused, any extras put on it earlier, such as "showView", go along too.
 */
package unnamed;

import android.view.View;

import com.belvatro.safe.optimizer.ApkList.ApkInfoList;
import com.belvatro.safe.optimizer.MainPageActivity;

/** Opens the APK list page. */
public class OpenApkListListener implements View.OnClickListener {

  private final MainPageActivity activity;

  public OpenApkListListener(MainPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View arg0) {
    MainPageActivity.getSharedIntent(activity).setClass(activity, ApkInfoList.class);
    activity.startActivity(MainPageActivity.getSharedIntent(activity));
  }
}
