/*
 * Builds rows for TaskView's two app lists and acts as the click listener for every row's
 * checkbox. Mode 2 reads the whitelist and any other mode reads the running apps; both are fetched
 * from TaskView on each call. A click reads the row's entry from the box's tag, changes TaskView's
 * data, and then asks TaskView to refresh its views.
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
import com.belvatro.safe.optimizer.cleanProgress.TaskView;

import java.util.ArrayList;

/**
 * Rows of TaskView's lists: mode 1 the running apps (the box selects a row), mode 2 the whitelist
 * (the box moves a row back to the running list).
 */
public class TaskListAdapter extends BaseAdapter implements View.OnClickListener {
    private final Context context;
    private final TaskView taskView;
    private final int mode;

    public TaskListAdapter(Context context, TaskView taskView, int mode) {
        this.context = context;
        this.taskView = taskView;
        this.mode = mode;
    }

    /**
     * Re-read on every call, so the count and the rows always follow TaskView's current lists.
     */
    private ArrayList items() {
        return mode == 2 ? TaskView.getWhitelist(taskView) : TaskView.getRunningApps(taskView);
    }

    @Override
    public int getCount() {
        return items().size();
    }

    @Override
    public Object getItem(int position) {
        return items().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : ViewInflater.inflate(context, R.layout.tasklist_item);
        AppEntry entry = (AppEntry) items().get(position);
        ((ImageView) row.findViewById(R.id.app_icon)).setImageDrawable(
                entry.getAppInfo().loadIcon(TaskView.getPackageManagerOf(taskView)));
        ((TextView) row.findViewById(R.id.name)).setText(entry.getLabel());
        // Memory comes from TaskView's process map keyed by package name, and a package without an
        // entry shows an empty field; the value is multiplied by 1024L as a long, so e.g. 3000000
        // becomes 3072000000 with no int overflow.
        ProcessInfo info = (ProcessInfo) TaskView.getProcessMap(taskView).get(entry.getPackageName());
        ((TextView) row.findViewById(R.id.task_memory)).setText(
                info == null ? "" : DeviceStorageInfo.formatSize(info.memory * 1024L));
        CheckBox box = (CheckBox) row.findViewById(R.id.checkbox);
        box.setChecked(entry.getSelected());
        // The entry rides on the box's tag because rows are recycled; onClick reads the entry back
        // from the tag instead of relying on a position.
        box.setTag(entry);
        box.setOnClickListener(this);
        return row;
    }

    @Override
    public void onClick(View v) {
        AppEntry entry = (AppEntry) v.getTag();
        // On the whitelist a click removes the entry whatever the box shows, while on the running
        // list the box's new checked state becomes the entry's selection.
        if (mode == 2) {
            TaskView.removeFromWhitelistOf(taskView, entry);
        } else {
            entry.setSelected(((CheckBox) v).isChecked());
        }
        TaskView.refreshViewsOf(taskView);
    }
}
