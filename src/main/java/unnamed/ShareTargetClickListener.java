/*
 * Forwards a tap in the share list to ShareResolverActivity.shareWith, passing the tapped row's
 * position, the same index the adapter used for that row's target.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belvatro.safe.optimizer.ShareResolverActivity;

/** Passes the share on to the app picked. */
public class ShareTargetClickListener implements AdapterView.OnItemClickListener {

	final ShareResolverActivity activity;

	public ShareTargetClickListener(ShareResolverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ShareResolverActivity.shareWith(activity, position);
	}
}
