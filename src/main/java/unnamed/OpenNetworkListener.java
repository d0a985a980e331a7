/*
 * Sends the user from the main page to the platform's data usage settings.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.belvatro.safe.optimizer.MainPageActivity;

/** The app has no traffic monitor: opens the system's data use. */
public class OpenNetworkListener implements View.OnClickListener {

    private final MainPageActivity activity;

    public OpenNetworkListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A device with no activity for ACTION_DATA_USAGE_SETTINGS throws
        // ActivityNotFoundException; it is only logged, so the tap then does nothing.
        try {
            activity.startActivity(new Intent(Settings.ACTION_DATA_USAGE_SETTINGS));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
