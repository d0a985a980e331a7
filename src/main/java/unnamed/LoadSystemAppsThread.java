/*
 * Scans one fixed backup folder for .apk files on a worker thread. Each file gets a BackupInfo
 * holding its path, size, time, file-name label and a default icon. When the package manager can
 * parse the archive, its package name, version, label and icon replace those defaults. The
 * collected list goes to the SoftwareUninstall handler as BACKUPS_LOADED.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.uninstallApp.SoftwareUninstall;

import java.io.File;
import java.util.ArrayList;

/** Lists the backup APKs in the folder ApkBackup writes to. */
public class LoadSystemAppsThread extends Thread {

    final SoftwareUninstall activity;

    public LoadSystemAppsThread(SoftwareUninstall activity) {
        this.activity = activity;
    }

    public void run() {
        ArrayList backups = new ArrayList();
        PackageManager pm = activity.getPackageManager();
        // A missing or unreadable folder gives null, which the loop condition treats as no files,
        // so an empty list is still posted.
        File[] files = new File("/sdcard/com.belvatro.safe.optimizer/apkbackup/").listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            File file = files[i];
            // Skips subfolders and any name without a case-insensitive .apk suffix.
            if (!file.isFile() || !file.getName().toLowerCase().endsWith(".apk"))
                continue;
            BackupInfo backup = new BackupInfo();
            backup.filePath = file.getPath();
            // The path doubles as the key, so two backups of the same package stay separate
            // entries.
            backup.packageKey = backup.filePath;
            backup.size = file.length();
            backup.lastModified = file.lastModified();
            backup.label = file.getName();
            backup.icon = activity.getResources().getDrawable(R.drawable.default_app);
            PackageInfo info = pm.getPackageArchiveInfo(backup.filePath, 0);
            // When an archive can't be parsed, the result is null and the backup is still listed
            // under its file name with the default icon.
            if (info != null) {
                // The archive's resources are read from these paths.
                info.applicationInfo.sourceDir = backup.filePath;
                info.applicationInfo.publicSourceDir = backup.filePath;
                backup.packageName = info.packageName;
                backup.versionName = info.versionName;
                backup.label = info.applicationInfo.loadLabel(pm).toString();
                backup.icon = info.applicationInfo.loadIcon(pm);
            }
            backups.add(backup);
        }
        // The list goes to the activity through its handler rather than being touched from this
        // thread.
        SoftwareUninstall.getHandler(activity)
                .obtainMessage(UninstallHandler.BACKUPS_LOADED, backups).sendToTarget();
    }
}
