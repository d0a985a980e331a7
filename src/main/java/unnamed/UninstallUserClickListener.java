/*
 * Uninstalls the first page's selection: an empty selection shows a toast; otherwise the user list
 * is flagged for refresh and one uninstall request per selected package is started.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.uninstallApp.SoftwareUninstall;

import java.util.ArrayList;

/** Starts the system uninstall prompt for each selected app; onResume drops the ones gone. */
public class UninstallUserClickListener implements View.OnClickListener {

    final SoftwareUninstall activity;

    public UninstallUserClickListener(SoftwareUninstall activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList selected = SoftwareUninstall.getSelectedUserPackages(activity);
        if (selected.isEmpty()) {
            Toast.makeText(activity, R.string.nothing_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before the prompts start, so the list is checked again when the activity comes back.
        SoftwareUninstall.setNeedsRefreshUser(activity, true);
        // Requests go out in selection order, one for each package name in the list.
        for (int i = 0; i < selected.size(); i++)
            SoftwareUninstall.runUninstallPackage(activity, (String) selected.get(i));
    }
}
