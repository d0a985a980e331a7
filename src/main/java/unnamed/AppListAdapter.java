package unnamed;

import com.belvatro.safe.optimizer.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.optimizer.ApkList.ApkInfoList;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {

	final Context context;
	final ApkInfoList apkInfoList;
	final int mode;

	/** mode 1: the APKs not installed, 2: those whose version is installed. */
	public AppListAdapter(Context context, ApkInfoList apkInfoList, int mode) {
		this.context = context;
		this.apkInfoList = apkInfoList;
		this.mode = mode;
	}

	private ArrayList getItems() {
		if (apkInfoList != null) {
			return mode == 1 ? ApkInfoList.getShownUnscanned(apkInfoList) : ApkInfoList.getShownInstalled(apkInfoList);
		}
		return new ArrayList();
	}

	@Override
	public int getCount() {
		return getItems().size();
	}

	@Override
	public AppItem getItem(int position) {
		return (AppItem) getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (apkInfoList != null) {
			View row = convertView != null ? convertView : DeviceChecker.inflateLayout(context, R.layout.apk_package_list_item);
			final AppItem app = getItem(position);
			final ArrayList selected = mode == 1 ? ApkInfoList.getSelectedUnscanned(apkInfoList)
					: ApkInfoList.getSelectedInstalled(apkInfoList);
			((ImageView) row.findViewById(R.id.app_icon)).setImageDrawable(app.icon);
			((TextView) row.findViewById(R.id.app_name)).setText(app.label);
			((TextView) row.findViewById(R.id.app_version)).setText(app.versionName);
			((TextView) row.findViewById(R.id.app_size)).setText(DeviceChecker.formatSize(app.size));
			((TextView) row.findViewById(R.id.desc)).setText(app.status);
			CheckBox check = (CheckBox) row.findViewById(R.id.checkbox);
			check.setChecked(selected.contains(app.index));
			check.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (!selected.remove(app.index)) {
						selected.add(app.index);
					}
					ApkInfoList.refreshListFor(apkInfoList, mode);
				}
			});
			return row;
		}
		return convertView;
	}
}
