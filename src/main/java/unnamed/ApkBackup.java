/*
 * Copies an installed package's APK into a backup folder on external storage and reports the
 * outcome through a Handler. The constructor prepares that folder and records whether it can be
 * used. backupPackage finds the APK, copies it, and sends exactly one message: its what field is
 * UninstallHandler.BACKUP_DONE on success and 11 on any failure. startBackup creates an instance,
 * attaches the handler and runs the whole backup on the caller's thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * 备份应用.
 */

public class ApkBackup {
    Context context;
    public boolean dirReady = false;

    /**
     * Must be set before backupPackage runs, because that method sends its result through it
     * without checking.
     */
    public Handler handler = null;

    public ApkBackup(Context c) {
        context = c;

        File folder = new File("/sdcard/com.belvatro.safe.optimizer/apkbackup/");
        if (!folder.exists()) {
            // dirReady takes the result of mkdirs, so if the folder cannot be created, every
            // backup from this instance reports 11.
            dirReady = folder.mkdirs();
        } else {
            dirReady = true;
        }
    }

    public static void startBackup(Context ctx, String packageName, Handler h) {
        ApkBackup instance = new ApkBackup(ctx);
        instance.handler = h;
        instance.backupPackage(packageName);
    }

    private String findApkPath(String packageName) {
        String ret = null;
        // Tries packageName.apk first, then packageName-1.apk through packageName-9.apk, and
        // returns the first one that exists. For example, if only pkg-2.apk is present, the path
        // built when i is 2 is returned; if none of the ten exists, the result is null.
        for (int i = 0; i < 10; i++) // 如果包名.apk存在
        {
            String path = null;
            if (i == 0)
                path = "/data/app/" + packageName + ".apk";
            else
                path = "/data/app/" + packageName + "-" + i + ".apk";
            File f = new File(path);
            if (f.exists()) {
                ret = f.toString();
                break;
            }
        }
        return ret;
    }

    public void backupPackage(String packageName) {
        String path = findApkPath(packageName);
        // Falls back to the code path of a package context; if that throws, path stays null and
        // the backup reports 11.
        if (path == null) // 从packageName找不到apk路径
        {
            try {
                Context ctx = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
                path = ctx.getPackageCodePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Message msg = handler.obtainMessage();
        if (path != null && dirReady) {
            try {
                String toPath = "/sdcard/com.belvatro.safe.optimizer/apkbackup/" + packageName + ".apk";

                FileUtils.copyFileByPath(path, toPath);
                // Success is judged by the destination file existing after the copy, so a file
                // already sitting at toPath also counts as done.
                if (new File(toPath).exists()) {
                    msg.what = UninstallHandler.BACKUP_DONE;
                } else {
                    msg.what = 11;
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.what = 11;
            }
        } else {
            msg.what = 11;
        }
        handler.sendMessage(msg);
    }
}
