/*
 * Reads one package's details from the PackageManager, including its first signing signature, and
 * the size and modification time of its APK file; a failed lookup leaves the object partly or
 * wholly at default values.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.File;

/** An installed package as the app shows it; all fields stay empty when it is not installed. */
public class AppInfo {

	public String appName;
	public String label;
	public String packageName;
	public String versionName;
	public String sourceDir;
	public int versionCode;
	public Drawable icon;
	public long lastModified;
	public long dataSize;
	public long size;
	private String signature;

	public AppInfo() {
	}

	public AppInfo(Context context, String pkg) {
		try {
			PackageManager pm = context.getPackageManager();
			// GET_SIGNATURES is needed for info.signatures to be filled in below.
			PackageInfo info = pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
			packageName = info.packageName;
			versionCode = info.versionCode;
			versionName = info.versionName;
			sourceDir = info.applicationInfo.sourceDir;
			appName = info.applicationInfo.loadLabel(pm).toString();
			label = appName;
			icon = info.applicationInfo.loadIcon(pm);
			// lastModified and size describe the APK file itself, not the app's data.
			if (sourceDir != null) {
				lastModified = new File(sourceDir).lastModified();
				size = new File(sourceDir).length();
			}
			// Only the first signature is kept; with none, getSignature returns null.
			if (info.signatures != null && info.signatures.length > 0) {
				signature = info.signatures[0].toCharsString();
			}
		} catch (Exception e) {
			// not installed
		}
	}

	public String getSignature() {
		return signature;
	}
}
