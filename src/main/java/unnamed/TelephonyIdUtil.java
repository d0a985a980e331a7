/*
 * Returns an identifier for the device: the telephony device id when it is non-empty, otherwise
 * Settings.Secure.ANDROID_ID.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 获取电话信息
 */
public class TelephonyIdUtil {
	public static String TAG = "TelephoneInfoUtil";

    public static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // If this call throws, for example a SecurityException when the phone-state permission
            // is missing, the fallback below is skipped and null is returned.
            deviceId = telephonyManager.getDeviceId();
            if (deviceId == null || deviceId.length() <= 0) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }
}
