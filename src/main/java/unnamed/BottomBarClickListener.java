package unnamed;

import android.view.View;

import com.belvatro.safe.optimizer.uninstallApp.SoftwareUninstall;

public class BottomBarClickListener implements View.OnClickListener {

    final SoftwareUninstall softwareUninstall;

    public BottomBarClickListener(SoftwareUninstall softwareUninstall) {
        this.softwareUninstall = softwareUninstall;
    }

    @Override
    public void onClick(View v) {
        if (softwareUninstall != null) {
            // The bar only takes the click, so that it does not reach the page below.
        }
    }
}
