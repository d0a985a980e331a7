/*
 * A thread whose run passes the activity to Analytics.reportStartup, so the report runs off the
 * thread that starts it.
 */
package unnamed;

import com.belvatro.safe.optimizer.MainPageActivity;

/** A background task thread. */
public class BackgroundTaskThread extends Thread {

  private final MainPageActivity activity;

  public BackgroundTaskThread(MainPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    Analytics.reportStartup(activity);
  }
}
