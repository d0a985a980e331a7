package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.belvatro.safe.optimizer.uninstallApp.SoftwareUninstall;

/** The select-all box of the user page; the other pages' boxes pass their page tag. */
public class SelectAllUserListener implements View.OnClickListener {

    final SoftwareUninstall activity;
    /**
     * 1 user, 2 system, 3 backup, as the constructors and subclasses pass it.
     */
    final int pageTag;

    public SelectAllUserListener(SoftwareUninstall activity) {
        this(activity, 1);
    }

    protected SelectAllUserListener(SoftwareUninstall activity, int pageTag) {
        this.activity = activity;
        this.pageTag = pageTag;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must be the CheckBox itself; its new state is applied to every row.
        SoftwareListAdapter.forPage(activity, pageTag).selectAll(((CheckBox) v).isChecked());
    }
}
