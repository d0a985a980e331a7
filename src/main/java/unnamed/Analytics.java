package unnamed;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;

/**
 * Stand-in for the statistics service the app reported to: that backend is not here, so each
 * event and the start-up report are handed to the platform log.
 */
public class Analytics {

	private static final String TAG = "Analytics";

	public static void logEvent(Context context, String key) {
		Log.i(TAG, "event " + key);
	}

	public static void reportStartup(Context context) {
		Log.i(TAG, "startup " + TelephonyIdUtil.getDeviceId(context));
	}

	public static long getInstallTime(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
		} catch (Exception e) {
			// This is 0 when the package info cannot be read, so daysBetween from it counts from
			// the epoch.
			return 0L;
		}
	}

	/**
	 * Whole days, truncated toward zero: 47 hours gives 1 and -25 hours gives -1.
	 */
	public static long daysBetween(long from, long to) {
		return (to - from) / DateUtils.DAY_IN_MILLIS;
	}
}
