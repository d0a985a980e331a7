/*
 * Item click listener that looks up the clicked row in the installed-apps adapter by position and
 * opens that app's options on the activity.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belvatro.safe.optimizer.ApkList.ApkInfoList;

public class ItemClickListener implements AdapterView.OnItemClickListener {
	
	final ApkInfoList list;

	public ItemClickListener(ApkInfoList list) {
		this.list = list;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		AppItem app = ApkInfoList.getInstalledAdapter(list).getItem(position);
		ApkInfoList.showAppOptionsFor(list, app);
	}
}
