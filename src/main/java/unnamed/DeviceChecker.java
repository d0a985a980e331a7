package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The APK and move-app screens' names for the shared helpers, and their own two. */
public class DeviceChecker {

	public static View inflateView(Context context, int layoutId) {
		return ViewInflater.inflate(context, layoutId);
	}

	public static View inflateLayout(Context context, int layoutId) {
		return ViewInflater.inflate(context, layoutId);
	}

	public static int dpToPx(Context context, float dp) {
		return ViewInflater.toPixels(context, dp);
	}

	public static String formatSize(long size) {
		return DeviceStorageInfo.formatSize(size);
	}

	public static boolean canMoveToSd(ApplicationInfo app, Context context) {
		return ViewInflater.canMoveToSdCard(app, context);
	}

	public static boolean supportsAppMove(Context context) {
		return ViewInflater.canMoveApps(context);
	}

	/** Icons are shown as the package gives them. */
	public static Drawable scaleIcon(Drawable icon, int scale) {
		return icon;
	}

	public static String formatTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}
}
