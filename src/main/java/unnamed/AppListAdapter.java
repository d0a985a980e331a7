package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.AutoStart.AutoStartList;

import java.util.ArrayList;

/** The app rows of a list page. */
public class AppListAdapter extends BaseAdapter {

	private AutoStartList autoStartList;
	/** 0: enabledApps, 1: disabledApps, 2: whiteApps (no selection). */
	private int autoStartMode;

	public AppListAdapter(Context context, AutoStartList list, int mode) {
		this.autoStartList = list;
		this.autoStartMode = mode;
	}

	private ArrayList getAutoStartApps() {
		return autoStartMode == 0 ? autoStartList.enabledApps
				: autoStartMode == 1 ? autoStartList.disabledApps : autoStartList.whiteApps;
	}

	public int getCount() {
		if (autoStartList != null) {
			return getAutoStartApps().size();
		}
		return 0;
	}

	/** The auto-start rows are ComponentGroups, which callers read from the list's own lists. */
	public AppItem getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (autoStartList != null) {
			return getAutoStartView(position, convertView);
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
		final ArrayList selected = autoStartMode == 0 ? autoStartList.selectedEnabled : autoStartList.selectedDisabled;
		checkBox.setChecked(selected.contains(group));
		checkBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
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
