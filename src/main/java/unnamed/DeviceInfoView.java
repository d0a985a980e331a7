/*
 * Shows each device row as "label: value" on the SystemInfoActivity. The constructor registers a
 * receiver for the battery-changed broadcast and then calls refresh, which reads every non-battery
 * row through show and read. The battery rows are written only by showBattery, when that broadcast
 * arrives. release has to be called to unregister the receiver, which stays registered with the
 * activity until then.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.phoneInfo.SystemInfoActivity;

/** Fills the device info rows: phone, screen, links, sensors and battery. */
public class DeviceInfoView {

    private final SystemInfoActivity activity;

    /**
     * Rewrites all seven battery rows from each battery intent it receives.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showBattery(intent);
        }
    };

    public DeviceInfoView(SystemInfoActivity activity) {
        this.activity = activity;
        // Pair this with release; the activity keeps the registration until unregisterReceiver is
        // called.
        activity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        refresh();
    }

    /** Reads every row again; the battery rows follow the battery broadcast. */
    public void refresh() {
        show(R.id.phone_model, R.string.phone_model_text);
        show(R.id.system_version, R.string.system_version_text);
        show(R.id.phone_number, R.string.phone_number_text);
        show(R.id.screen_pixel, R.string.pixel_text);
        show(R.id.screen_density, R.string.density_text);
        show(R.id.screen_mutitouch, R.string.mutitouch_text);
        show(R.id.screen_light, R.string.screen_light_text);
        show(R.id.wifi_state, R.string.wifi_state_text);
        show(R.id.wifi_mac, R.string.wifi_mac_text);
        show(R.id.wifi_speed, R.string.wifi_speed_text);
        show(R.id.bluetooth_name, R.string.bluetooth_name_text);
        show(R.id.bluetooth_mac, R.string.bluetooth_mac_text);
        show(R.id.gps, R.string.gps_text);
        show(R.id.mobile, R.string.mobile_text);
        show(R.id.sync_state, R.string.sync_state_text);
        show(R.id.accelerometer, R.string.accelerometer_text);
        show(R.id.gyroscoper, R.string.gyroscoper_text);
        show(R.id.light, R.string.light_text);
        show(R.id.orientation, R.string.orientation_text);
        show(R.id.pressure, R.string.pressure_text);
        show(R.id.troximity, R.string.troximity_text);
        show(R.id.temperature, R.string.temperature_text);
    }

    /**
     * Call before the activity goes away; a second call makes unregisterReceiver throw
     * IllegalArgumentException because the receiver is no longer registered.
     */
    public void release() {
        activity.unregisterReceiver(batteryReceiver);
    }

    /** Each row is read on its own, so a refused permission or a missing service blanks only it. */
    private void show(int id, int label) {
        // Any exception from read, such as a SecurityException for the phone number, or a
        // NullPointerException when getDefaultAdapter returns null on a device without Bluetooth,
        // leaves the value null.
        String value;
        try {
            value = read(id);
        } catch (Exception e) {
            value = null;
        }
        setRow(id, label, value);
    }

    /**
     * A null value prints as nothing after the colon, so the row reads "label: " rather than
     * "label: null".
     */
    private void setRow(int id, int label, String value) {
        ((TextView) activity.findViewById(id)).setText(
                activity.getString(label) + ": " + (value == null ? "" : value));
    }

    /**
     * Maps a row's view id to its current value string, and ids not in the switch give null. The
     * sensor rows come from SensorChecker; the others come from Build, the display metrics, the
     * system settings and system services.
     */
    private String read(int id) throws Exception {
        SensorChecker sensors = SensorChecker.getInstance(activity.getApplicationContext());
        Context app = activity.getApplicationContext();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        switch (id) {
        case R.id.phone_model:
            return Build.MODEL;
        case R.id.system_version:
            return Build.VERSION.RELEASE;
        case R.id.phone_number:
            return ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        case R.id.screen_pixel:
            // For example, a 1080 by 1920 display gives "1080x1920".
            return dm.widthPixels + "x" + dm.heightPixels;
        case R.id.screen_density:
            return dm.densityDpi + " dpi";
        case R.id.screen_mutitouch:
            return text(activity.getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH) ? R.string.surport : R.string.unsurport);
        case R.id.screen_light:
            // In automatic brightness mode the row shows the auto text; otherwise it shows the
            // stored brightness number.
            ContentResolver resolver = activity.getContentResolver();
            if (Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                return text(R.string.auto);
            }
            // This getInt has no default, so a missing setting throws SettingNotFoundException,
            // which show turns into an empty value.
            return String.valueOf(Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        case R.id.wifi_state:
            return onOff(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
        case R.id.wifi_mac:
            return ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        case R.id.wifi_speed:
            return ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getLinkSpeed()
                    + " Mbps";
        case R.id.bluetooth_name:
            return BluetoothAdapter.getDefaultAdapter().getName();
        case R.id.bluetooth_mac:
            return BluetoothAdapter.getDefaultAdapter().getAddress();
        case R.id.gps:
            return onOff(((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                    .isProviderEnabled(LocationManager.GPS_PROVIDER));
        case R.id.mobile:
            // getNetworkInfo can return null when there is no mobile network type; that case
            // counts as unconnected.
            NetworkInfo mobile = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            return text(mobile != null && mobile.isConnected() ? R.string.connected : R.string.unconnected);
        case R.id.sync_state:
            return onOff(ContentResolver.getMasterSyncAutomatically());
        case R.id.accelerometer:
            return yesNo(sensors.hasAccelerometer());
        case R.id.gyroscoper:
            return yesNo(sensors.hasGyroscope());
        case R.id.light:
            return yesNo(sensors.hasLightSensor());
        case R.id.orientation:
            return yesNo(sensors.hasOrientationSensor());
        case R.id.pressure:
            return yesNo(sensors.hasPressureSensor());
        case R.id.troximity:
            return yesNo(sensors.hasProximitySensor());
        case R.id.temperature:
            return yesNo(sensors.hasTemperatureSensor());
        }
        return null;
    }

    private void showBattery(Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // The level becomes a percentage: level 45 with scale 50 gives 45*100/50 = 90%. Integer
        // division truncates, and a scale of zero or less falls back to the raw level.
        setRow(R.id.battery_level, R.string.battery_level_text, (scale > 0 ? level * 100 / scale : level) + "%");
        setRow(R.id.battery_voltage, R.string.battery_voltage_text,
                intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) + " mV");
        // EXTRA_TEMPERATURE is in tenths of a degree, so 312 shows as 31.2 °C.
        setRow(R.id.battery_temperature, R.string.battery_temperature_text,
                intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f + " °C");
        // A missing technology extra gives null, which shows as an empty value.
        setRow(R.id.battery_type, R.string.battery_type_text,
                intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));
        // The status, health and plugged codes index the string arrays directly, so each array's
        // order must follow the BatteryManager constant values.
        setRow(R.id.battery_status, R.string.battery_status_text,
                pick(R.array.battery_status_list, intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                        BatteryManager.BATTERY_STATUS_UNKNOWN)));
        setRow(R.id.battery_health, R.string.battery_health_text,
                pick(R.array.battery_health_list, intent.getIntExtra(BatteryManager.EXTRA_HEALTH,
                        BatteryManager.BATTERY_HEALTH_UNKNOWN)));
        setRow(R.id.battery_plugged, R.string.battery_plugged_text,
                pick(R.array.battery_plugged_list, intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)));
    }

    /** The array's item for a BatteryManager code, or null for a code it does not name. */
    private String pick(int arrayId, int code) {
        String[] items = activity.getResources().getStringArray(arrayId);
        // A code outside the array, e.g. 7 with a 7-item array, gives null and an empty row value.
        return code >= 0 && code < items.length ? items[code] : null;
    }

    private String text(int id) {
        return activity.getString(id);
    }

    private String onOff(boolean on) {
        return text(on ? R.string.on : R.string.off);
    }

    private String yesNo(boolean yes) {
        return text(yes ? R.string.have_yes : R.string.have_no);
    }
}
