/*
 * Serves the rows for three kinds of list page: the constructor that ran decides the source, and
 * each call to getCount, getItem and getView reads the owning screen's current lists again instead
 * of holding a copy. APK and auto-start rows have a checkbox that toggles membership in the
 * screen's selection list and then asks the screen to refresh; the whitelist page hides that
 * checkbox. Move-app rows show only icon, name and size.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.ApkList.ApkInfoList;
import com.belvatro.safe.optimizer.AutoStart.AutoStartList;
import com.belvatro.safe.optimizer.moveApp.MoveAppList;

import java.util.ArrayList;

/** The app rows of a list page. */
public class AppListAdapter extends BaseAdapter {

	Context context;
	ApkInfoList apkInfoList;
	/** ApkInfoList: 1 the APKs not installed, 2 those installed; MoveAppList: 1 phone memory, 2 SD card. */
	int mode;
	MoveAppList moveAppList;
	private AutoStartList autoStartList;
	/** 0: enabledApps, 1: disabledApps, 2: whiteApps (no selection). */
	private int autoStartMode;

	public AppListAdapter(Context context, ApkInfoList apkInfoList, int mode) {
		this.context = context;
		this.apkInfoList = apkInfoList;
		this.mode = mode;
	}

	public AppListAdapter(Context context, AutoStartList list, int mode) {
		this.autoStartList = list;
		this.autoStartMode = mode;
	}

	public AppListAdapter(MoveAppList list, int mode) {
		this.moveAppList = list;
		this.mode = mode;
	}

	/**
	 * Picks the current backing list on each call; mode 1 selects the first page's list and any
	 * other mode the second. With neither source set the adapter is empty.
	 */
	private ArrayList getItems() {
		if (moveAppList != null) {
			return mode == 1 ? MoveAppList.getInternalApps(moveAppList) : MoveAppList.getSdApps(moveAppList);
		}
		if (apkInfoList != null) {
			return mode == 1 ? ApkInfoList.getShownUnscanned(apkInfoList) : ApkInfoList.getShownInstalled(apkInfoList);
		}
		return new ArrayList();
	}

	/**
	 * Any mode other than 0 or 1 falls through to whiteApps.
	 */
	private ArrayList getAutoStartApps() {
		return autoStartMode == 0 ? autoStartList.enabledApps
				: autoStartMode == 1 ? autoStartList.disabledApps : autoStartList.whiteApps;
	}

	@Override
	public int getCount() {
		// The auto-start source is checked first; when it is set, getItems is never consulted.
		if (autoStartList != null) {
			return getAutoStartApps().size();
		}
		return getItems().size();
	}

	/** The auto-start rows are ComponentGroups, which callers read from the list's own lists. */
	@Override
	public AppItem getItem(int position) {
		if (autoStartList != null) {
			return null;
		}
		return (AppItem) getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (autoStartList != null) {
			return getAutoStartView(position, convertView);
		}
		if (moveAppList != null) {
			if (convertView == null) {
				convertView = ViewInflater.inflate(moveAppList, R.layout.move_app_item);
			}
			AppItem item = getItem(position);
			((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(item.icon);
			((TextView) convertView.findViewById(R.id.app_name)).setText(item.label);
			((TextView) convertView.findViewById(R.id.app_size)).setText(DeviceStorageInfo.formatSize(item.size));
			return convertView;
		}
		if (apkInfoList != null) {
			// Reuses the recycled row when the list supplies one, inflating the APK layout only
			// for new rows.
			View row = convertView != null ? convertView : ViewInflater.inflate(context, R.layout.apk_package_list_item);
			final AppItem app = getItem(position);
			final ArrayList selected = mode == 1 ? ApkInfoList.getSelectedUnscanned(apkInfoList)
					: ApkInfoList.getSelectedInstalled(apkInfoList);
			((ImageView) row.findViewById(R.id.app_icon)).setImageDrawable(app.icon);
			((TextView) row.findViewById(R.id.app_name)).setText(app.label);
			((TextView) row.findViewById(R.id.app_version)).setText(app.versionName);
			((TextView) row.findViewById(R.id.app_size)).setText(DeviceStorageInfo.formatSize(app.size));
			((TextView) row.findViewById(R.id.desc)).setText(app.status);
			CheckBox check = (CheckBox) row.findViewById(R.id.checkbox);
			// Selection is kept by the app's index string rather than by the row position.
			check.setChecked(selected.contains(app.index));
			check.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Toggles the selection: remove returns false when the index was not selected,
					// and only then is it added. For example, an unselected index is added on the
					// first click and removed on the second.
					if (!selected.remove(app.index)) {
						selected.add(app.index);
					}
					// Refreshes the page for this mode so the list shows the new selection.
					ApkInfoList.refreshListFor(apkInfoList, mode);
				}
			});
			return row;
		}
		return convertView;
	}

	private View getAutoStartView(int position, View convertView) {
		View view = convertView != null ? convertView : ViewInflater.inflate(autoStartList, R.layout.boot_speed_item);
		final ComponentGroup group = (ComponentGroup) getAutoStartApps().get(position);
		((ImageView) view.findViewById(R.id.app_icon)).setImageDrawable(group.getIcon());
		((TextView) view.findViewById(R.id.app_name)).setText(group.getLabel());
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		if (autoStartMode == 2) {
			checkBox.setVisibility(View.GONE);
			return view;
		}
		// The enabled and forbidden pages keep separate selections, which hold the ComponentGroup
		// objects themselves.
		final ArrayList selected = autoStartMode == 0 ? autoStartList.selectedEnabled : autoStartList.selectedDisabled;
		checkBox.setChecked(selected.contains(group));
		checkBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The checkbox has already flipped when onClick runs, so its new state decides
				// between add and remove.
				if (((CheckBox) v).isChecked()) {
					selected.add(group);
				} else {
					selected.remove(group);
				}
				autoStartList.updateViews();
			}
		});
		return view;
	}
}
