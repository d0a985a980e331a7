/*
 * Handles a tap on item pos of the main page's settings tiles. Each position from 0 to 9 logs an
 * Analytics event, then switches one system setting or opens its settings screen. Most cases then
 * write the activity's per-position icon and state arrays, and for the ringer also the title
 * array. They call rebuildToolItems and then notifyDataSetChanged so the tile list is redrawn. The
 * arrays are indexed by the same number as the tapped position, so item order and array order must
 * match. In these arrays, state 1 is written for on and state 2 for off, and positions outside 0
 * to 9 do nothing.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.belvatro.safe.optimizer.MainPageActivity;
import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.ToolsWidget.SetLightActivity;

public class SettingsItemClickListener implements AdapterView.OnItemClickListener {

  private final MainPageActivity activity;

  public SettingsItemClickListener(MainPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int pos, long id) {
    switch (pos) {
      case 0:  // WIFI switch
        Analytics.logEvent(activity, "A_WIFI");
        // The opened flag stops repeated taps from opening the Wi-Fi settings again until
        // something else resets it; no icon changes here.
        if (!MainPageActivity.isWifiSettingsOpened(activity)) {
          MainPageActivity.getSettingsChecker(activity).openWifiSettings();
          MainPageActivity.setWifiSettingsOpened(activity, true);
        }
        break;
      case 1:  // GPRS switch
        Analytics.logEvent(activity, "A_GPRS");
        // The current state is read before the change. The icon is then chosen from that old
        // value: data that was off gets the open icon and state 1.
        boolean isGprsEnabled = MainPageActivity.getSettingsChecker(activity).isMobileDataEnabled();
        if (MainPageActivity.getSettingsChecker(activity)
            .setGprsEnabled(!isGprsEnabled)) {
          if (!isGprsEnabled) {
            MainPageActivity.getToolIconIds(activity)[1] = R.drawable.widget_gprs_open;
            MainPageActivity.getToolStates(activity)[1] = 1;
          } else {
            MainPageActivity.getToolIconIds(activity)[1] = R.drawable.widget_gprs_close;
            MainPageActivity.getToolStates(activity)[1] = 2;
          }
          MainPageActivity.rebuildToolItems(activity);
          MainPageActivity.getToolsAdapter(activity).notifyDataSetChanged();
        } else {
          Toast.makeText(activity,
              activity.getString(R.string.widget_big_mobilenet_reflect_fail),
              Toast.LENGTH_LONG).show();
        }
        break;
      case 2:  // ringtones switch
        Analytics.logEvent(activity, "A_Ring");
        // Switches the ringer, then reads it back to refresh the icon and title.
        MainPageActivity.getSettingsChecker(activity).toggleRingMode();
        if (MainPageActivity.getSettingsChecker(activity).isSoundEnabled()) {
          MainPageActivity.getToolIconIds(activity)[2] = R.drawable.widget_ring_open;
          MainPageActivity.getToolTitleIds(activity)[2] = R.string.widget_Ring_open;
          MainPageActivity.getToolStates(activity)[2] = 1;
        } else {
          MainPageActivity.getToolIconIds(activity)[2] = R.drawable.widget_ring_close;
          MainPageActivity.getToolTitleIds(activity)[2] = R.string.widget_Ring_close;
          MainPageActivity.getToolStates(activity)[2] = 2;
        }
        MainPageActivity.rebuildToolItems(activity);
        MainPageActivity.getToolsAdapter(activity).notifyDataSetChanged();
        break;
      case 3:  // light switch
        Analytics.logEvent(activity, "A_Light");

        // NEW_TASK is needed because the start comes from a listener, and the brightness itself is
        // applied by SetLightActivity from the "isauto" and "lightValue" extras.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Brightness steps cycle auto, 10, 80, 160, 255, auto; for example 100 moves to 160, and
        // a level below 10 moves to 10.
        int brightness = MainPageActivity.getSettingsChecker(activity).getBrightness();
        // Auto mode is checked first, so while it is on, any level moves to manual 10. For
        // example, at level 50 with auto off, the second branch sends 80 with icon widget_light_2.
        if (MainPageActivity.getSettingsChecker(activity).isBrightnessAutoEnabled() || brightness < 10) {
          intent.putExtra("isauto", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
          intent.putExtra("lightValue", 10);

          MainPageActivity.getToolIconIds(activity)[3] = R.drawable.widget_light_1;
          MainPageActivity.getToolStates(activity)[3] = 1;
        } else if ((brightness >= 10) && (brightness < 80)) {
          intent.putExtra("isauto", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
          intent.putExtra("lightValue", 80);

          MainPageActivity.getToolIconIds(activity)[3] = R.drawable.widget_light_2;
          MainPageActivity.getToolStates(activity)[3] = 1;
        } else if ((brightness >= 80) && (brightness < 160)) {
          intent.putExtra("isauto", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
          intent.putExtra("lightValue", 160);

          MainPageActivity.getToolIconIds(activity)[3] = R.drawable.widget_light_3;
          MainPageActivity.getToolStates(activity)[3] = 1;
        } else if ((brightness >= 160) && (brightness < 255)) {
          intent.putExtra("isauto", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
          intent.putExtra("lightValue", 255);

          MainPageActivity.getToolIconIds(activity)[3] = R.drawable.widget_light_4;
          MainPageActivity.getToolStates(activity)[3] = 1;
        } else if (brightness == 255) {
          intent.putExtra("isauto", Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
          intent.putExtra("lightValue", 100);

          MainPageActivity.getToolIconIds(activity)[3] = R.drawable.widget_light_0;
          MainPageActivity.getToolStates(activity)[3] = 1;
        }
        intent.setClass(activity, SetLightActivity.class);
        activity.startActivity(intent);
        MainPageActivity.rebuildToolItems(activity);
        MainPageActivity.getToolsAdapter(activity).notifyDataSetChanged();
        break;
      case 4:  // auto rotation switch
        Analytics.logEvent(activity, "A_Rotate");
        // Rotation is switched first and then read back, so the icon shows the resulting state
        // rather than the tapped one.
        MainPageActivity.getSettingsChecker(activity).toggleRotation();
        if (MainPageActivity.getSettingsChecker(activity).isAutoRotate()) {
          MainPageActivity.getToolIconIds(activity)[4] = R.drawable.widget_rotate_open;
          MainPageActivity.getToolStates(activity)[4] = 1;
        } else {
          MainPageActivity.getToolIconIds(activity)[4] = R.drawable.widget_rotate_close;
          MainPageActivity.getToolStates(activity)[4] = 2;
        }
        MainPageActivity.rebuildToolItems(activity);
        MainPageActivity.getToolsAdapter(activity).notifyDataSetChanged();
        break;
      case 5:  // GPS switch
        // As in case 9, the pending-refresh flag is set before leaving for the location settings
        // screen; this case changes no icon itself.
        MainPageActivity.setPendingRefresh(activity, true);
        Analytics.logEvent(activity, "A_GPS");

        intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
        break;
      case 6:  // feedback switch
        Analytics.logEvent(activity, "A_Touch");
        // Writes the inverse of the current haptic setting, so feedback that is on writes 0. The
        // value is then read again to pick the icon, so the tile shows what was actually stored.
        Settings.System.putInt(activity.getContentResolver(),
            Settings.System.HAPTIC_FEEDBACK_ENABLED,
            MainPageActivity.getSettingsChecker(activity).isTouchFeedback() ? 0 : 1);
        if (MainPageActivity.getSettingsChecker(activity).isTouchFeedback()) {
          MainPageActivity.getToolIconIds(activity)[6] = R.drawable.widget_touch_open;
          MainPageActivity.getToolStates(activity)[6] = 1;
        } else {
          MainPageActivity.getToolIconIds(activity)[6] = R.drawable.widget_touch_close;
          MainPageActivity.getToolStates(activity)[6] = 2;
        }
        MainPageActivity.rebuildToolItems(activity);
        MainPageActivity.getToolsAdapter(activity).notifyDataSetChanged();
        break;
      case 7:  // sync switch
        Analytics.logEvent(activity, "A_sync");
        // Master sync is set to the opposite of its current value and then read back for the icon.
        ContentResolver.setMasterSyncAutomatically(
            !MainPageActivity.getSettingsChecker(activity).isAutoSyncEnabled());
        if (MainPageActivity.getSettingsChecker(activity).isAutoSyncEnabled()) {
          MainPageActivity.getToolIconIds(activity)[7] = R.drawable.widget_sync_open;
          MainPageActivity.getToolStates(activity)[7] = 1;
        } else {
          MainPageActivity.getToolIconIds(activity)[7] = R.drawable.widget_sync_close;
          MainPageActivity.getToolStates(activity)[7] = 2;
        }
        MainPageActivity.rebuildToolItems(activity);
        MainPageActivity.getToolsAdapter(activity).notifyDataSetChanged();
        break;
      case 8:  // bluetooth switch
        Analytics.logEvent(activity, "A_blueTooth");
        // The switching flag ignores further taps while a Bluetooth change is in progress. The
        // icon is not updated in this case.
        if (!MainPageActivity.isBluetoothSwitching(activity)) {
          MainPageActivity.setBluetoothSwitching(activity, true);
          MainPageActivity.getSettingsChecker(activity).toggleBluetooth();
        }
        break;
      case 9:  // aeroplane mode switch
        Analytics.logEvent(activity, "A_fly");
        // Apps may not switch airplane mode: its settings open, and the tiles are read again on
        // return.
        MainPageActivity.setPendingRefresh(activity, true);
        activity.startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The icon reflects the airplane state read right after the settings screen is started,
        // before the user can change anything there.
        if (MainPageActivity.getSettingsChecker(activity).isAirplaneModeEnabled()) {
          MainPageActivity.getToolIconIds(activity)[9] = R.drawable.widget_fly_open;
          MainPageActivity.getToolStates(activity)[9] = 1;
        } else {
          MainPageActivity.getToolIconIds(activity)[9] = R.drawable.widget_fly_close;
          MainPageActivity.getToolStates(activity)[9] = 2;
        }
        MainPageActivity.rebuildToolItems(activity);
        MainPageActivity.getToolsAdapter(activity).notifyDataSetChanged();
        break;
    }
  }
}
