/*
 * Builds AppInfo records for installed applications whose APK lies outside /system/, and checks
 * whether a package is installed. Both go through the PackageManager taken from the constructor's
 * context. Each record's data size comes from DeviceStorageInfo.getAppDataSize, which blocks until
 * its worker finishes. So listUserApps waits for one size query per listed app, one after another.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InstalledAppLoader {

	private PackageManager packageManager = null;
	private Context context;

	public InstalledAppLoader(Context context) {
		this.packageManager = context.getPackageManager();
		this.context = context;
	}

	public ArrayList listUserApps() {
		ArrayList list = new ArrayList();
		List<ApplicationInfo> applications = packageManager.getInstalledApplications(0);
		for (int i = 0; i < applications.size(); i++) {
			// The test is only on the APK path prefix, not on the system flag, so updated system
			// apps whose APK sits under /data are listed.
			if (!applications.get(i).sourceDir.startsWith("/system/")) {
				String packageName = applications.get(i).packageName;
				PackageInfo packageInfo = null;
				AppInfo app = new AppInfo();
				try {
					packageInfo = packageManager.getPackageInfo(packageName, 0);
				} catch (PackageManager.NameNotFoundException e) {
					// Gone since the listing: it is left out.
					e.printStackTrace();
					continue;
				}

				app.appName = applications.get(i).loadLabel(packageManager).toString();
				app.packageName = packageInfo.packageName;
				app.versionCode = packageInfo.versionCode;
				app.versionName = packageInfo.versionName;
				app.icon = applications.get(i).loadIcon(packageManager);
				app.sourceDir = applications.get(i).sourceDir;
				File file = new File(applications.get(i).sourceDir);
				app.lastModified = file.lastModified();

				app.dataSize = DeviceStorageInfo.getAppDataSize(context, packageInfo.packageName);
				list.add(app);
			}
		}
		return list;
	}

	public boolean isPackageInstalled(String packageName) {
		try {
			packageManager.getPackageInfo(packageName, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
