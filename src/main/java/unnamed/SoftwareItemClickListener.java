/*
 * SoftwareUninstall creates one instance per page, each with that page's tag. A tap flips the
 * check on the tapped row through the adapter that forPage returns for the tag, and the list
 * position is passed on unchanged as the row index.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belvatro.safe.optimizer.uninstallApp.SoftwareUninstall;

/** A row click on a SoftwareUninstall page ticks or unticks that row. */
public class SoftwareItemClickListener implements AdapterView.OnItemClickListener {

    final SoftwareUninstall activity;
    final int pageTag;

    public SoftwareItemClickListener(SoftwareUninstall activity, int pageTag) {
        this.activity = activity;
        this.pageTag = pageTag;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        SoftwareListAdapter.forPage(activity, pageTag).toggle(position);
    }
}
