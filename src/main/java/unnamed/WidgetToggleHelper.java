/*
 * Wraps the device switches behind the tools page and the widget: Wi-Fi, Bluetooth, GPS, airplane
 * mode, mobile data, brightness, sync, ringer, rotation and touch feedback. Readers catch failures
 * and return false or a default, so callers always get a value. The toggles read the current state
 * and write its opposite. Mobile data uses TelephonyManager from API 26 on, and reflection on
 * ConnectivityManager before that.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** Reads and changes the device switches shown on the tools page and the home-screen widget. */
public class WidgetToggleHelper {

    private final Context context;

    public WidgetToggleHelper(Context context) {
        // The application context is kept so the helper holds no activity; because of that,
        // starting an activity from it needs FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
    }

    private WifiManager wifi() {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    private AudioManager audio() {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    private ContentResolver resolver() {
        return context.getContentResolver();
    }

    /**
     * Any exception from the settings provider yields def, the same value used when the setting is
     * absent.
     */
    private int getSystemInt(String name, int def) {
        try {
            return Settings.System.getInt(resolver(), name, def);
        } catch (Exception e) {
            return def;
        }
    }

    public boolean isWifiEnabled() {
        try {
            return wifi().isWifiEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    public void toggleWifi() {
        try {
            // A failed state read returns false, so a failure there leads to an attempt to enable
            // Wi-Fi.
            wifi().setWifiEnabled(!isWifiEnabled());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openWifiSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public boolean isBluetoothEnabled() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // A null default adapter means the device has no Bluetooth, which reads as off.
            return adapter != null && adapter.isEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    /** Switches Bluetooth on when it is off and off when it is on; the state broadcast follows. */
    public void toggleBluetooth() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null)
                return;
            if (adapter.isEnabled())
                adapter.disable();
            else
                adapter.enable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isGpsEnabled() {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isAirplaneModeEnabled() {
        try {
            // From API 17 the airplane setting lives in Settings.Global; older releases keep it in
            // Settings.System.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                return Settings.Global.getInt(resolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
            return getSystemInt(Settings.System.AIRPLANE_MODE_ON, 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isMobileDataEnabled() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The reflective call returns an Object that is unboxed to boolean; catching Throwable
            // covers a missing method, access errors and reflection failures alike.
            return (Boolean) ConnectivityManager.class.getMethod("getMobileDataEnabled").invoke(cm);
        } catch (Throwable e) {
            return false;
        }
    }

    /** Returns true only when the switch was made; apps may be refused it. */
    public boolean setGprsEnabled(boolean enabled) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(enabled);
            } else {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                ConnectivityManager.class.getMethod("setMobileDataEnabled", boolean.class).invoke(cm, enabled);
            }
            // Reached only when the call threw nothing, so false covers a refused or missing
            // method as well.
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public boolean isBrightnessAutoEnabled() {
        // The default is manual, so a missing value reads as not automatic.
        return getSystemInt(Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
                == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    /** 0-255; 102 where the device holds no value. */
    public int getBrightness() {
        // 102 is used both when the setting is absent and when reading it throws.
        return getSystemInt(Settings.System.SCREEN_BRIGHTNESS, 102);
    }

    public boolean isAutoSyncEnabled() {
        try {
            return ContentResolver.getMasterSyncAutomatically();
        } catch (Exception e) {
            return false;
        }
    }

    /** True while the ringer is in normal mode (not silent or vibrate). */
    public boolean isSoundEnabled() {
        try {
            return audio().getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        } catch (Exception e) {
            return false;
        }
    }

    /** Normal goes to silent, anything else to normal; returns true when the ringer is now on. */
    public boolean toggleRingMode() {
        // A failed ringer read counts as not normal, so the ringer is set to normal.
        boolean ringOn = !isSoundEnabled();
        audio().setRingerMode(ringOn ? AudioManager.RINGER_MODE_NORMAL : AudioManager.RINGER_MODE_SILENT);
        return ringOn;
    }

    public boolean isAutoRotate() {
        return getSystemInt(Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /** Returns the new state. */
    public boolean toggleRotation() {
        boolean on = !isAutoRotate();
        // Writes 1 for on and 0 for off, the same values isAutoRotate compares against.
        Settings.System.putInt(resolver(), Settings.System.ACCELEROMETER_ROTATION, on ? 1 : 0);
        return on;
    }

    public boolean isTouchFeedback() {
        // A missing value or a read failure counts as off.
        return getSystemInt(Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) == 1;
    }
}
