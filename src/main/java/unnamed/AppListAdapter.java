package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.moveApp.MoveAppList;

/** Rows of the app lists: for MoveAppList mode 1 is the phone memory page, 2 the SD card page. */
public class AppListAdapter extends BaseAdapter {

	final MoveAppList moveAppList;
	final int mode;

	public AppListAdapter(MoveAppList list, int mode) {
		this.moveAppList = list;
		this.mode = mode;
	}

	private ArrayList getApps() {
		if (moveAppList != null) {
			return mode == 1 ? MoveAppList.getInternalApps(moveAppList) : MoveAppList.getSdApps(moveAppList);
		}
		return null;
	}

	@Override
	public int getCount() {
		return getApps().size();
	}

	@Override
	public AppItem getItem(int position) {
		return (AppItem) getApps().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (moveAppList != null) {
			if (convertView == null) {
				convertView = ViewInflater.inflate(moveAppList, R.layout.move_app_item);
			}
			AppItem item = getItem(position);
			((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(item.icon);
			((TextView) convertView.findViewById(R.id.app_name)).setText(item.label);
			((TextView) convertView.findViewById(R.id.app_size)).setText(DeviceStorageInfo.formatSize(item.size));
		}
		return convertView;
	}
}
