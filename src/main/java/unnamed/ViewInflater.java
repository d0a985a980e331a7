package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;

import com.belvatro.safe.systemservice.TyuServiceHelper;

/** View, size and package helpers shared by the screens. */
public class ViewInflater {

	public static View inflate(Context context, int layoutId) {
		// With a null parent, the root's layout params in the layout file are not applied.
		return LayoutInflater.from(context).inflate(layoutId, null);
	}

	public static int toPixels(Context context, float dp) {
		// Converts dp to pixels, rounded to nearest. E.g. 3 dp at density 1.5 gives 4.5 + 0.5,
		// which is 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
	}

	/** The size with its unit; decimals is always 2, which DeviceStorageInfo.formatSize keeps. */
	public static String formatSize(long size, int decimals) {
		return DeviceStorageInfo.formatSize(size);
	}

	/** A user app on internal storage whose manifest lets it live on external storage. */
	public static boolean canMoveToSdCard(ApplicationInfo app, Context context) {
		// System apps and apps already on external storage are excluded.
		if ((app.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_EXTERNAL_STORAGE)) != 0) {
			return false;
		}
		try {
			int location = context.getPackageManager().getPackageInfo(app.packageName, 0).installLocation;
			// 0 is auto and 2 is preferExternal. 1, internal only, gives false, as does a failed
			// lookup.
			return location == 0 || location == 2;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean canMoveApps(Context context) {
		// Emulated external storage is part of internal storage, so moving there gains no room.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && DeviceStorageInfo.isSdCardMounted()
				&& !Environment.isExternalStorageEmulated();
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		return new InstalledAppLoader(context).isPackageInstalled(packageName);
	}

	/** True when the privileged service that switches other apps' components is reachable. */
	public static boolean canManageAutoStart(Context context) {
		return TyuServiceHelper.getSystemService(context) != null;
	}

	public static CacheScanner getCacheScanner(Context context) {
		return new CacheScanner(context);
	}
}
