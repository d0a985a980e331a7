/*
 * Sorts auto-start ComponentGroups by label with the supplied Collator, so the order follows that
 * collator's locale rules rather than raw character codes.
 */
package unnamed;

import com.belvatro.safe.optimizer.AutoStart.AutoStartList;

import java.text.Collator;
import java.util.Comparator;

/** Orders the auto-start groups by label. */
public class AppItemComparator implements Comparator {

	private AutoStartList list;
	private Collator collator;

	public AppItemComparator(AutoStartList list, Collator collator) {
		this.list = list;
		this.collator = collator;
	}

	public int compare(Object a, Object b) {
		return collator.compare(((ComponentGroup) a).getLabel(), ((ComponentGroup) b).getLabel());
	}
}
