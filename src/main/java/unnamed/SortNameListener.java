package unnamed;

import android.view.View;

import com.belvatro.safe.optimizer.uninstallApp.SoftwareUninstall;

/**
 * A sort popup row. mode is the row: 0 name, 1 date, 2 size. Each click on a row reverses the
 * order it gave last time; the flags are the activity's checked arrays.
 */
public class SortNameListener implements View.OnClickListener {

    final SoftwareUninstall activity;
    final int pageTag;
    final int mode;

    public SortNameListener(SoftwareUninstall activity, int pageTag) {
        this(activity, pageTag, 0);
    }

    protected SortNameListener(SoftwareUninstall activity, int pageTag, int mode) {
        this.activity = activity;
        this.pageTag = pageTag;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        boolean[] checked;
        if (pageTag == 3)
            checked = SoftwareUninstall.getCheckedBackup(activity);
        else if (pageTag == 2)
            checked = SoftwareUninstall.getCheckedSystem(activity);
        else
            checked = SoftwareUninstall.getCheckedUser(activity);
        // The flag is per page and indexed by mode 0 to 2. False sorts with runSortList and true
        // with runSortListAlt. The flip below makes the next click take the other one.
        if (!checked[mode])
            SoftwareUninstall.runSortList(activity, pageTag, mode);
        else
            SoftwareUninstall.runSortListAlt(activity, pageTag, mode);
        checked[mode] = !checked[mode];
        // Only pages 1 and 2 remember the mode. The backup page keeps only its flags.
        if (pageTag == 1)
            SoftwareUninstall.setSortModeUser(activity, mode);
        else if (pageTag == 2)
            SoftwareUninstall.setSortModeSystem(activity, mode);
        // Redraws the page's rows with the new order, then closes the popup.
        SoftwareListAdapter.forPage(activity, pageTag).notifyDataSetChanged();
        SoftwareUninstall.getSortPopup(activity).dismiss();
    }
}
