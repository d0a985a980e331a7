/*
 * Feeds the main page's tools grid from the activity's tool-item list, read afresh on each call,
 * so a change shows after notifyDataSetChanged. Each tile shows its item's icon and title, with
 * the title color chosen by the item's state.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.optimizer.MainPageActivity;
import com.belvatro.safe.optimizer.R;

/** The tiles of the main page's tools grid, from the activity's tool items. */
public class ToolsAdapter extends BaseAdapter {

    private final MainPageActivity activity;
    private final Context context;

    public ToolsAdapter(MainPageActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        return MainPageActivity.getToolItems(activity).size();
    }

    @Override
    public Object getItem(int position) {
        return MainPageActivity.getToolItems(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled tile is reused, and its icon, text and color are all overwritten, so nothing
        // from its previous item remains.
        View view = convertView != null ? convertView
                : ViewInflater.inflate(context, R.layout.tools_widget_page_item);
        ToolItem item = (ToolItem) getItem(position);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(item.getIconId());
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(item.getTitle());
        // State 1 takes the checked color and any other state the unchecked one.
        title.setTextColor(context.getResources().getColor(item.getState() == 1
                ? R.color.widget_big_txt_checked : R.color.widget_big_txt_unchecked));
        return view;
    }
}
