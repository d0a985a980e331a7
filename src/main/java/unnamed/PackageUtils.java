/*
 * Decides whether a package must be left running: the caller's own package, the core "android"
 * package, the package of the home activity the system resolves, or the package of the default
 * input method. packageName must not be null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

/** Packages that must not be restarted: this app, the system, the current home screen and keyboard. */
public class PackageUtils {

    public static boolean isProtectedPackage(Context context, String packageName) {
        if (packageName.equals(context.getPackageName()) || packageName.equals("android")) {
            return true;
        }
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcher = context.getPackageManager().resolveActivity(home, 0);
        if (launcher != null && launcher.activityInfo != null
                && packageName.equals(launcher.activityInfo.packageName)) {
            return true;
        }
        // DEFAULT_INPUT_METHOD holds a component id such as "com.example.ime/.ImeService", so
        // matching the package plus "/" as a prefix excludes any package whose name merely starts
        // with this one; a null setting gives false.
        String ime = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        return ime != null && ime.startsWith(packageName + "/");
    }
}
