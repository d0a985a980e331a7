/*
 * Orders app items by label using the given collator, then by status, then by version code,
 * treating null text as empty.
 */
package unnamed;

import com.belvatro.safe.optimizer.ApkList.ApkInfoList;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;

public class AppComparator implements Comparator
{
	final ApkInfoList list;
	final Collator collator;

	public AppComparator(ApkInfoList list, Collator collator)
	{
		this.list = list;
		this.collator = collator;
	}

	public int compareItems(AppItem lhs, AppItem rhs)
	{
		int result = 0;
		// Labels differ unless both are the same reference or are equal; for example, lhs null
		// against rhs "Maps" compares "" with "Maps" and sorts lhs first.
		if (lhs.label != rhs.label && (lhs.label == null || !lhs.label.equals(rhs.label)))
		{
			CollationKey k1 = this.collator.getCollationKey(lhs.label == null ? "" : lhs.label);
			CollationKey k2 = this.collator.getCollationKey(rhs.label == null ? "" : rhs.label);
			result = this.collator.compare(k1.getSourceString(), k2.getSourceString());
		}
		else if(lhs.status != rhs.status && (lhs.status == null || !lhs.status.equals(rhs.status))) {
			result = (lhs.status == null ? "" : lhs.status).compareTo(rhs.status == null ? "" : rhs.status);
		} else {
			// Equal label and status fall back to version codes, so 3 against 5 gives -2 and the
			// older build sorts first.
			result = lhs.versionCode - rhs.versionCode;
		}
		return result;
	}

	public int compare(Object lhs, Object rhs)
	{
		return compareItems((AppItem)lhs, (AppItem)rhs);
	}
}
