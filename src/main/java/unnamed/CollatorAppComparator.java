/*
 * Compares two AppInfo objects: mode 1 by APK modification time, mode 2 by dataSize, any other
 * mode by appName with the given collator; each in ascending order.
 */
package unnamed;

import com.belvatro.safe.optimizer.uninstallApp.SoftwareUninstall;

import java.text.Collator;
import java.util.Comparator;

/** Apps by mode: 0 name (with the collator), 1 date, 2 size; smallest first. */
public class CollatorAppComparator implements Comparator {

    final SoftwareUninstall activity;
    final int mode;
    final Collator collator;

    public CollatorAppComparator(SoftwareUninstall activity, int mode, Collator collator) {
        this.activity = activity;
        this.mode = mode;
        this.collator = collator;
    }

    public int compare(Object a, Object b) {
        AppInfo first = (AppInfo) a;
        AppInfo second = (AppInfo) b;
        if (mode == 1)
            return Long.compare(first.lastModified, second.lastModified);
        // Mode 2 reads dataSize, not the APK size field.
        if (mode == 2)
            return Long.compare(first.dataSize, second.dataSize);
        return collator.compare(first.appName, second.appName);
    }
}
