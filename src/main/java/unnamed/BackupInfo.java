package unnamed;

import android.graphics.drawable.Drawable;

/** One backup APK file in the backup folder. */
public class BackupInfo {

    public String filePath;
    /** The selection key; the file path, unique per backup. */
    public String packageKey;
    public String packageName;
    /**
     * Read by BackupInfoComparator in name mode.
     */
    public String label;
    public String versionName;
    public Drawable icon;
    public long size;
    /**
     * Read by BackupInfoComparator in date mode.
     */
    public long lastModified;
}
