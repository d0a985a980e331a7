/*
 * A thread that calls checkForUpdate with the activity's updateManager and false, but only when
 * the stored update-check day is not today.
 */
package unnamed;

import com.belvatro.safe.optimizer.MainPageActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A daily checkup thread. */
public class DailyCheckThread extends Thread {

  private final MainPageActivity activity;

  public DailyCheckThread(MainPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // The pattern yields one eight-digit string per calendar day in the default time zone. A
    // stored value from any other day, or a null, fails equals and starts a check.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    String currentDate = dateFormat.format(new Date());
    if (!currentDate.equals(AppSettings.getUpdateCheckTime(activity))) {
      // Time for a new daily checkup.
      activity.checkForUpdate(activity.updateManager, false);
    }
  }
}
