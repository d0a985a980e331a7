/*
 * Sorts AppEntry rows by label with the Collator passed in, so the order follows that collator's
 * locale rules rather than raw character codes.
 */
package unnamed;

import com.belvatro.safe.optimizer.cleanProgress.TaskView;

import java.text.Collator;
import java.util.Comparator;

/** Orders AppEntry rows by label with the given collator. */
public class ChineseNameComparator implements Comparator {
    private final Collator collator;

    public ChineseNameComparator(TaskView taskView, Collator collator) {
        this.collator = collator;
    }

    @Override
    public int compare(Object l, Object r) {
        return collator.compare(((AppEntry) l).getLabel(), ((AppEntry) r).getLabel());
    }
}
