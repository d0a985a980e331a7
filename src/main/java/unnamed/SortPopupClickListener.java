/*
 * Hands each click, with the clicked view, to the activity's sort-popup routine; the listener
 * keeps no state besides the activity.
 */
package unnamed;

import android.view.View;

import com.belvatro.safe.optimizer.uninstallApp.SoftwareUninstall;

public class SortPopupClickListener implements View.OnClickListener {

    final SoftwareUninstall activity;

    public SortPopupClickListener(SoftwareUninstall activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SoftwareUninstall.runShowSortPopup(activity, v);
    }
}
