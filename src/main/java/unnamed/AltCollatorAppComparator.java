/*
 * Reverses CollatorAppComparator by passing the two items swapped, so the parent's result for (b,
 * a) becomes this comparator's result for (a, b) and the largest or latest comes first.
 */
package unnamed;

import com.belvatro.safe.optimizer.uninstallApp.SoftwareUninstall;

import java.text.Collator;

/** CollatorAppComparator's orders reversed. */
public class AltCollatorAppComparator extends CollatorAppComparator {

    public AltCollatorAppComparator(SoftwareUninstall activity, int mode, Collator collator) {
        super(activity, mode, collator);
    }

    public int compare(Object a, Object b) {
        return super.compare(b, a);
    }
}
