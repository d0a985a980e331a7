/*
 * Compares two BackupInfo objects for sorting: mode 1 by file modification time, any other mode by
 * label under a collator for the Chinese locale; both in ascending order.
 */
package unnamed;

import com.belvatro.safe.optimizer.uninstallApp.SoftwareUninstall;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/** Backups by mode: 0 name (Chinese collation, as for apps), 1 date; oldest first. */
public class BackupInfoComparator implements Comparator {

    final SoftwareUninstall activity;
    final int mode;
    final Collator collator = Collator.getInstance(Locale.CHINA);

    public BackupInfoComparator(SoftwareUninstall activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public int compare(Object a, Object b) {
        BackupInfo first = (BackupInfo) a;
        BackupInfo second = (BackupInfo) b;
        // Long.compare avoids the overflow that subtracting two millisecond times could cause.
        if (mode == 1)
            return Long.compare(first.lastModified, second.lastModified);
        return collator.compare(first.label, second.label);
    }
}
