/*
 * Fetches the user app list from SoftwareUninstall's install checker on this thread, then posts it
 * unchanged to the activity's handler as USER_APPS_LOADED.
 */
package unnamed;

import com.belvatro.safe.optimizer.uninstallApp.SoftwareUninstall;

public class LoadUserAppsThread extends Thread {

    final SoftwareUninstall activity;

    public LoadUserAppsThread(SoftwareUninstall activity) {
        this.activity = activity;
    }

    public void run() {
        Object apps = SoftwareUninstall.getInstallChecker(activity).listUserApps();
        SoftwareUninstall.getHandler(activity)
                .obtainMessage(UninstallHandler.USER_APPS_LOADED, apps).sendToTarget();
    }
}
