/*
 * Lists the share targets held by ShareResolverActivity. It reads that list on every call and
 * keeps no copy, so the count and rows follow any change to it. Each row is a resolve_list_item
 * view, reused when the list hands one back, and filled with the target's icon and label from the
 * package manager.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.ShareResolverActivity;

/** One row per app that can take the share: icon and label. */
public class ShareTargetAdapter extends BaseAdapter {

	final ShareResolverActivity activity;

	public ShareTargetAdapter(ShareResolverActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return ShareResolverActivity.getTargets(activity).size();
	}

	@Override
	public ResolveInfo getItem(int position) {
		return ShareResolverActivity.getTargets(activity).get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view is inflated only when no recycled row is offered; a recycled row keeps its layout
		// and only gets a new icon and label.
		if (convertView == null) {
			convertView = ViewInflater.inflate(activity, R.layout.resolve_list_item);
		}
		PackageManager pm = activity.getPackageManager();
		ResolveInfo info = getItem(position);
		((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(info.loadIcon(pm));
		((TextView) convertView.findViewById(R.id.text1)).setText(info.loadLabel(pm));
		return convertView;
	}
}
