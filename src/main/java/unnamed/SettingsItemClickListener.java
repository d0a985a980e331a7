package unnamed;

import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.belvatro.safe.optimizer.MainPageActivity;
import com.belvatro.safe.optimizer.ToolsWidget.SetLightActivity;

/**
 * Handles taps on the tools grid, where pos is the tool slot; icon and state arrays share that
 * index.
 */
public class SettingsItemClickListener implements AdapterView.OnItemClickListener {

  private final MainPageActivity activity;

  public SettingsItemClickListener(MainPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int pos, long id) {
    switch (pos) {
      case 0:  // WIFI switch
        Analytics.recordEvent(activity, "A_WIFI");
        // The flag stops repeated taps from opening the WiFi settings again until something clears
        // it.
        if (!MainPageActivity.isStorageReady(activity)) {
          MainPageActivity.getSettingsChecker(activity).openWifiSettings();
          MainPageActivity.setStorageReady(activity, true);
        }
        break;
      case 1:  // GPRS switch
        Analytics.recordEvent(activity, "A_GPRS");
        // Reads the state before toggling so the icon follows the new value only when the switch
        // succeeds.
        boolean isGprsEnabled = MainPageActivity.getSettingsChecker(activity).isMobileDataEnabled();
        if (MainPageActivity.getSettingsChecker(activity)
            .setGprsEnabled(!isGprsEnabled)) {
          if (!isGprsEnabled) {
            MainPageActivity.getToolIconIds(activity)[1] = 2130837732;
            MainPageActivity.getToolStates(activity)[1] = 1;
          } else {
            MainPageActivity.getToolIconIds(activity)[1] = 2130837731;
            MainPageActivity.getToolStates(activity)[1] = 2;
          }
          MainPageActivity.rebuildToolItems(activity);
          MainPageActivity.getToolsAdapter(activity).notifyDataSetChanged();
        } else {
          Toast.makeText(activity,
              activity.getString(2131296720),
              Toast.LENGTH_LONG).show();
        }
        break;
      case 2:  // ringtones switch
        Analytics.recordEvent(activity, "A_Ring");
        // Switches the ringer, then reads it back to refresh the icon and title.
        MainPageActivity.getSettingsChecker(activity).toggleRingMode();
        if (MainPageActivity.getSettingsChecker(activity).isSoundEnabled()) {
          MainPageActivity.getToolIconIds(activity)[2] = 2130837743;
          MainPageActivity.getToolTitleIds(activity)[2] = 2131296711;
          MainPageActivity.getToolStates(activity)[2] = 1;
        } else {
          MainPageActivity.getToolIconIds(activity)[2] = 2130837742;
          MainPageActivity.getToolTitleIds(activity)[2] = 2131296712;
          MainPageActivity.getToolStates(activity)[2] = 2;
        }
        MainPageActivity.rebuildToolItems(activity);
        MainPageActivity.getToolsAdapter(activity).notifyDataSetChanged();
        break;
      case 3:  // light switch
        Analytics.recordEvent(activity, "A_Light");

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Brightness steps cycle auto, 10, 80, 160, 255, auto; for example 100 moves to 160, and
        // a level below 10 moves to 10.
        int brightness = MainPageActivity.getSettingsChecker(activity).getBrightness();
        if (MainPageActivity.getSettingsChecker(activity).isBrightnessAutoEnabled() || brightness < 10) {
          intent.putExtra("isauto", 0);
          intent.putExtra("lightValue", 10);

          MainPageActivity.getToolIconIds(activity)[3] = 2130837736;
          MainPageActivity.getToolStates(activity)[3] = 1;
        } else if ((brightness >= 10) && (brightness < 80)) {
          intent.putExtra("isauto", 0);
          intent.putExtra("lightValue", 80);

          MainPageActivity.getToolIconIds(activity)[3] = 2130837737;
          MainPageActivity.getToolStates(activity)[3] = 1;
        } else if ((brightness >= 80) && (brightness < 160)) {
          intent.putExtra("isauto", 0);
          intent.putExtra("lightValue", 160);

          MainPageActivity.getToolIconIds(activity)[3] = 2130837738;
          MainPageActivity.getToolStates(activity)[3] = 1;
        } else if ((brightness >= 160) && (brightness < 255)) {
          intent.putExtra("isauto", 0);
          intent.putExtra("lightValue", 255);

          MainPageActivity.getToolIconIds(activity)[3] = 2130837739;
          MainPageActivity.getToolStates(activity)[3] = 1;
        } else if (brightness == 255) {
          intent.putExtra("isauto", 1);
          intent.putExtra("lightValue", 100);

          MainPageActivity.getToolIconIds(activity)[3] = 2130837735;
          MainPageActivity.getToolStates(activity)[3] = 1;
        }
        intent.setClass(activity, SetLightActivity.class);
        activity.startActivity(intent);
        // The list is refreshed right after launch, so it reflects the icon chosen above, not the
        // final setting.
        MainPageActivity.rebuildToolItems(activity);
        MainPageActivity.getToolsAdapter(activity).notifyDataSetChanged();
        break;
      case 4:  // auto rotation switch
        Analytics.recordEvent(activity, "A_Rotate");
        MainPageActivity.getSettingsChecker(activity).toggleRotation();
        if (MainPageActivity.getSettingsChecker(activity).isAutoRotate()) {
          MainPageActivity.getToolIconIds(activity)[4] = 2130837745;
          MainPageActivity.getToolStates(activity)[4] = 1;
        } else {
          MainPageActivity.getToolIconIds(activity)[4] = 2130837744;
          MainPageActivity.getToolStates(activity)[4] = 2;
        }
        MainPageActivity.rebuildToolItems(activity);
        MainPageActivity.getToolsAdapter(activity).notifyDataSetChanged();
        break;
      case 5:  // GPS switch
        // Marks the tools for refresh, since the GPS state can only change in system settings.
        MainPageActivity.setPendingRefresh(activity, true);
        Analytics.recordEvent(activity, "A_GPS");

        intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
        activity.startActivity(intent);
        break;
      case 6:  // feedback switch
        Analytics.recordEvent(activity, "A_Touch");
        Settings.System.putInt(activity.getContentResolver(),
            Settings.System.HAPTIC_FEEDBACK_ENABLED,
            MainPageActivity.getSettingsChecker(activity).isTouchFeedback() ? 0 : 1);
        if (MainPageActivity.getSettingsChecker(activity).isTouchFeedback()) {
          MainPageActivity.getToolIconIds(activity)[6] = 2130837750;
          MainPageActivity.getToolStates(activity)[6] = 1;
        } else {
          MainPageActivity.getToolIconIds(activity)[6] = 2130837749;
          MainPageActivity.getToolStates(activity)[6] = 2;
        }
        MainPageActivity.rebuildToolItems(activity);
        MainPageActivity.getToolsAdapter(activity).notifyDataSetChanged();
        break;
      case 7:  // sync switch
        Analytics.recordEvent(activity, "A_sync");
        ContentResolver.setMasterSyncAutomatically(
            !MainPageActivity.getSettingsChecker(activity).isAutoSyncEnabled());
        if (MainPageActivity.getSettingsChecker(activity).isAutoSyncEnabled()) {
          MainPageActivity.getToolIconIds(activity)[7] = 2130837747;
          MainPageActivity.getToolStates(activity)[7] = 1;
        } else {
          MainPageActivity.getToolIconIds(activity)[7] = 2130837746;
          MainPageActivity.getToolStates(activity)[7] = 2;
        }
        MainPageActivity.rebuildToolItems(activity);
        MainPageActivity.getToolsAdapter(activity).notifyDataSetChanged();
        break;
      case 8:  // bluetooth switch
        Analytics.recordEvent(activity, "A_blueTooth");
        // The flag stops repeated taps from starting Bluetooth again while the first request runs.
        if (!MainPageActivity.isScanRunning(activity)) {
          MainPageActivity.setScanRunning(activity, true);
          MainPageActivity.getSettingsChecker(activity).enableBluetooth();
        }
        break;
      case 9:  // aeroplane mode switch
        Analytics.recordEvent(activity, "A_fly");
        // Apps may not switch airplane mode: its settings open, and the tiles are read again on
        // return.
        MainPageActivity.setPendingRefresh(activity, true);
        activity.startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        if (MainPageActivity.getSettingsChecker(activity).isAirplaneModeEnabled()) {
          MainPageActivity.getToolIconIds(activity)[9] = 2130837730;
          MainPageActivity.getToolStates(activity)[9] = 1;
        } else {
          MainPageActivity.getToolIconIds(activity)[9] = 2130837729;
          MainPageActivity.getToolStates(activity)[9] = 2;
        }
        MainPageActivity.rebuildToolItems(activity);
        MainPageActivity.getToolsAdapter(activity).notifyDataSetChanged();
        break;
    }
  }
}
