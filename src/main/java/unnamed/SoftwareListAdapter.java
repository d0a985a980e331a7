/*
 * Adapts one of three page lists held by SoftwareUninstall to a ListView and keeps a matching
 * selection of string keys for it. The page tag picks, in every accessor, which of the activity's
 * lists, selections, select-all boxes and adapters is used, and any tag other than 1 or 2 falls to
 * the backup set. Rows are read from the activity's list on each call, so the adapter keeps no
 * copy of its own. selectAll and toggle change the selection and then call refresh, which redraws
 * the page.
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
import com.belvatro.safe.optimizer.uninstallApp.SoftwareUninstall;

import java.util.ArrayList;
import java.util.Date;

/**
 * Rows of one page of SoftwareUninstall: tag 1 user apps, 2 the same apps for backing up, 3 the
 * backups. Selections hold packageName for apps and packageKey for backups.
 */
public class SoftwareListAdapter extends BaseAdapter {

    final Context context;
    final SoftwareUninstall activity;
    final int pageTag;

    public SoftwareListAdapter(Context context, SoftwareUninstall activity, int pageTag) {
        this.context = context;
        this.activity = activity;
        this.pageTag = pageTag;
    }

    /**
     * Returns the activity's own adapter for the page rather than a new one, so callers notify the
     * instance the ListView actually uses.
     */
    public static SoftwareListAdapter forPage(SoftwareUninstall activity, int pageTag) {
        if (pageTag == 1)
            return SoftwareUninstall.getUserAdapter(activity);
        if (pageTag == 2)
            return SoftwareUninstall.getSystemAdapter(activity);
        return SoftwareUninstall.getBackupAdapter(activity);
    }

    public ArrayList getList() {
        if (pageTag == 1)
            return SoftwareUninstall.getUserApps(activity);
        if (pageTag == 2)
            return SoftwareUninstall.getSystemApps(activity);
        return SoftwareUninstall.getBackupApps(activity);
    }

    public ArrayList getSelection() {
        if (pageTag == 1)
            return SoftwareUninstall.getSelectedUserPackages(activity);
        if (pageTag == 2)
            return SoftwareUninstall.getSelectedSystemPackages(activity);
        return SoftwareUninstall.getSelectedBackupPackages(activity);
    }

    public CheckBox getSelectAllBox() {
        if (pageTag == 1)
            return SoftwareUninstall.getSelectAllUserBox(activity);
        if (pageTag == 2)
            return SoftwareUninstall.getSelectAllSystemBox(activity);
        return SoftwareUninstall.getSelectAllBackupBox(activity);
    }

    /**
     * Backups are keyed by packageKey and everything else by packageName; an item of neither type
     * fails the AppInfo cast with ClassCastException.
     */
    public static String keyOf(Object item) {
        if (item instanceof BackupInfo)
            return ((BackupInfo) item).packageKey;
        return ((AppInfo) item).packageName;
    }

    /** Puts every row's key into the selection, or clears it. */
    public void selectAll(boolean checked) {
        ArrayList selection = getSelection();
        // Clearing first keeps each key in the selection at most once, even when select-all is
        // checked twice in a row.
        selection.clear();
        if (checked) {
            ArrayList list = getList();
            for (int i = 0; i < list.size(); i++)
                selection.add(keyOf(list.get(i)));
        }
        refresh();
    }

    /** Adds or removes one row's key; select-all follows whether every row is selected. */
    public void toggle(int position) {
        ArrayList selection = getSelection();
        String key = keyOf(getItem(position));
        // ArrayList.remove returns false when the key was absent, so one call both detects and
        // undoes a selection; e.g. with 3 rows and 2 selected, toggling the third adds its key,
        // the size 3 equals the count 3, and select-all becomes checked.
        if (!selection.remove(key))
            selection.add(key);
        getSelectAllBox().setChecked(selection.size() == getCount());
        refresh();
    }

    /** Button labels and rows after a change of the list or the selection. */
    public void refresh() {
        // The backup page hands its whole refresh to the activity; the other two pages update the
        // button labels and then redraw their own rows.
        if (pageTag == 3) {
            SoftwareUninstall.runRefreshBackupList(activity);
        } else {
            SoftwareUninstall.runUpdateButtons(activity);
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return getList().size();
    }

    public Object getItem(int position) {
        return getList().get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row is reused as it is; every field below is overwritten, the checkbox
        // included, so nothing from its previous item stays visible.
        if (row == null)
            row = ViewInflater.inflate(context, R.layout.uninstall_app_item);
        Object item = getItem(position);
        ImageView icon = (ImageView) row.findViewById(R.id.app_icon);
        TextView name = (TextView) row.findViewById(R.id.app_name);
        TextView version = (TextView) row.findViewById(R.id.app_version);
        TextView size = (TextView) row.findViewById(R.id.app_size);
        if (item instanceof BackupInfo) {
            BackupInfo backup = (BackupInfo) item;
            icon.setImageDrawable(backup.icon);
            name.setText(backup.label);
            version.setText(backup.versionName);
            // Backup rows show the formatted size, two spaces, and lastModified rendered with the
            // activity's date format.
            size.setText(DeviceStorageInfo.formatSize(backup.size) + "  "
                    + SoftwareUninstall.getDateFormat(activity).format(new Date(backup.lastModified)));
        } else {
            AppInfo app = (AppInfo) item;
            icon.setImageDrawable(app.icon);
            name.setText(app.appName);
            version.setText(app.versionName);
            size.setText(DeviceStorageInfo.formatSize(app.dataSize));
        }
        ((CheckBox) row.findViewById(R.id.checkbox)).setChecked(getSelection().contains(keyOf(item)));
        return row;
    }
}
