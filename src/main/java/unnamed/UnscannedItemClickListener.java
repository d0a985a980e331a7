/*
 * Handles taps on ApkInfoList's unscanned list: the item at the tapped position of its unscanned
 * adapter goes to the list's app-options routine.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belvatro.safe.optimizer.ApkList.ApkInfoList;

public class UnscannedItemClickListener implements AdapterView.OnItemClickListener {

	final ApkInfoList list;

	public UnscannedItemClickListener(ApkInfoList list) {
		this.list = list;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ApkInfoList.showAppOptionsFor(list, ApkInfoList.getUnscannedAdapter(list).getItem(position));
	}
}
