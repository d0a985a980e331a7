/*
 * Stores the optimizer's settings and bookkeeping values in one preferences XML file under the
 * app's data directory. Every getter and setter calls getPrefs, which builds a new
 * TyuSharedPreferencesImpl over that file and loads it, so each access works on a fresh instance
 * instead of a shared one. Each setter writes one key and commits; each getter returns a fixed
 * default when its key is absent. getVersionName is the one exception: it asks PackageManager for
 * the running app's version name instead of reading the file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.belvatro.safe.share_preference.TyuSharedPreferencesImpl;

import java.io.File;

public class AppSettings {
    public static SharedPreferences getPrefs(Context context) {
        // The path is dataDir/shared_prefs/ followed by the file name
        // com.belvatro.safe.optimizer_preferences.xml. Every method here reads and writes that
        // same file.
        File filePrefs = new File(context.getApplicationInfo().dataDir + "/shared_prefs/"
                        + "com.belvatro.safe.optimizer" + "_preferences" + ".xml");
        // load() is called before the instance is returned, so callers never get an object that
        // has not been asked to read the file.
        SharedPreferences sp = new TyuSharedPreferencesImpl(filePrefs,
                Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE, null);
        ((TyuSharedPreferencesImpl)sp).load();
        return sp;
    }

    public static void setScreenChecked(Context context, boolean checked) {
        Editor edit = getPrefs(context).edit();
        edit.putBoolean("screen_checked_state", checked);
        edit.commit();
    }

    public static boolean isScreenChecked(Context context) {
        return getPrefs(context).getBoolean("screen_checked_state", false);
    }

    public static void setGuidDefaultSoftSet(Context context, boolean checked) {
        Editor edit = getPrefs(context).edit();
        edit.putBoolean("guid_default_soft_set", checked);
        edit.commit();
    }

    public static boolean isGuidDefaultSoftSet(Context context) {
        return getPrefs(context).getBoolean("guid_default_soft_set", false);
    }

    public static void setGuidDefaultSoftClear(Context context, boolean checked) {
        Editor edit = getPrefs(context).edit();
        edit.putBoolean("guid_default_soft_clear", checked);
        edit.commit();
    }

    public static boolean isGuidDefaultSoftClear(Context context) {
        return getPrefs(context).getBoolean("guid_default_soft_clear", false);
    }

    public static void setCheckCancelFlag(Context context, boolean checked) {
        Editor edit = getPrefs(context).edit();
        edit.putBoolean("check_cancel_flag", checked);
        edit.commit();
    }

    public static boolean isCheckCancelFlag(Context context) {
        return getPrefs(context).getBoolean("check_cancel_flag", false);
    }

    public static boolean isUserHabit(Context context) {
        // Defaults to true when the key is absent. No method in this class writes this key.
        return getPrefs(context).getBoolean("user_habit", true);
    }

    public static void recordHealthCheckTime(Context context) {
        Editor edit = getPrefs(context).edit();
        // The key is spelled "heath_check_time", and getHealthCheckTime reads the same spelling.
        // Renaming it in one place only would lose the values already stored.
        edit.putLong("heath_check_time", System.currentTimeMillis());
        edit.commit();
    }

    public static Long getHealthCheckTime(Context context) {
        // Returns 0 when no check time has been recorded; the stored long is boxed into a Long.
        return getPrefs(context).getLong("heath_check_time", 0);
    }

    public static void setHealthCheckScore(Context context, int score) {
        Editor edit = getPrefs(context).edit();
        edit.putInt("heath_check_score", score);
        edit.commit();
    }

    public static void setLastVersionFlag(Context context, boolean hasNewerVersion) {
        Editor edit = getPrefs(context).edit();
        edit.putBoolean("last_version_flag", hasNewerVersion);
        edit.commit();
    }

    public static int getHealthCheckScore(Context context) {
        // Returns -1 when no score has been stored.
        return getPrefs(context).getInt("heath_check_score", -1);
    }

    public static void setAutoNotifi(Context context, boolean isOpen) {
        Editor edit = getPrefs(context).edit();
        edit.putBoolean("AutoNotifi", isOpen);
        edit.commit();
    }

    public static boolean isAutoNotifi(Context context) {
        // This notification flag, like MoveNotifi and VestigeNotifi, defaults to true, so it
        // counts as on until a setter stores false.
        return getPrefs(context).getBoolean("AutoNotifi", true);
    }

    public static void setMoveNotifi(Context context, boolean isOpen) {
        Editor edit = getPrefs(context).edit();
        edit.putBoolean("MoveNotifi", isOpen);
        edit.commit();
    }

    public static boolean isMoveNotifi(Context context) {
        return getPrefs(context).getBoolean("MoveNotifi", true);
    }

    public static void setVestigeNotifi(Context context, boolean isOpen) {
        Editor edit = getPrefs(context).edit();
        edit.putBoolean("VestigeNotifi", isOpen);
        edit.commit();
    }

    public static boolean isVestigeNotifi(Context context) {
        return getPrefs(context).getBoolean("VestigeNotifi", true);
    }

    public static void setUpdateCheckTime(Context context, String time) {
        Editor edit = getPrefs(context).edit();
        edit.putString("UpdateCheckTime", time);
        edit.commit();
    }

    public static String getUpdateCheckTime(Context context) {
        // Times are kept as the strings callers pass in, with no parsing; an empty string is
        // returned when nothing is stored.
        return getPrefs(context).getString("UpdateCheckTime", "");
    }

    public static void setSplashTime(Context context, String time) {
        Editor edit = getPrefs(context).edit();
        edit.putString("SplashTime", time);
        edit.commit();
    }

    public static String getSplashTime(Context context) {
        return getPrefs(context).getString("SplashTime", "");
    }

    public static void setContactAddress(Context context, String address) {
        Editor edit = getPrefs(context).edit();
        edit.putString("ContactAddress", address);
        edit.commit();
    }

    public static String getContactAddress(Context context) {
        return getPrefs(context).getString("ContactAddress", "");
    }

    public static void setVersionCode(Context context, int versionCode) {
        Editor edit = getPrefs(context).edit();
        edit.putInt("VersionCode", versionCode);
        edit.commit();
    }

    public static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            // Looks up this app's own package. If the lookup fails, the stack trace is printed and
            // the method returns null.
            packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = null;
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
        }
        return versionName;
    }

    public static int getVersionCode(Context context) {
        // Unlike getVersionName, this returns the value stored by setVersionCode, or 0 if none was
        // ever saved.
        return getPrefs(context).getInt("VersionCode", 0);
    }
}
