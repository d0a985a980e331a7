package unnamed;

import android.graphics.drawable.Drawable;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The APK screen's icon and time helpers. */
public class DeviceChecker {

	/** Icons are shown as the package gives them. */
	public static Drawable scaleIcon(Drawable icon, int scale) {
		return icon;
	}

	public static String formatTime(long time) {
		// A new formatter per call, so callers on different threads share no formatter; it uses
		// the default zone and locale.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}
}
