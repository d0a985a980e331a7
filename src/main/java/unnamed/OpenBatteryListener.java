/*
 * Sends the user from the main page to the platform's battery usage screen.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.belvatro.safe.optimizer.MainPageActivity;

/** The app has no battery screen: opens the system's battery use. */
public class OpenBatteryListener implements View.OnClickListener {

    private final MainPageActivity activity;

    public OpenBatteryListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A device with no activity for ACTION_POWER_USAGE_SUMMARY throws
        // ActivityNotFoundException; it is only logged, so the tap then does nothing.
        try {
            activity.startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
