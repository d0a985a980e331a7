/*
 * Acts on an APK row's option: for an installed app, the app is recorded as pending, the list is
 * marked awaiting uninstall, and the system uninstall screen opens for its package; otherwise the
 * list installs the APK.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.belvatro.safe.optimizer.ApkList.ApkInfoList;

public class AppOptionsListener implements DialogInterface.OnClickListener {

	final ApkInfoList list;
	final AppItem app;

	public AppOptionsListener(ApkInfoList list, AppItem app) {
		this.list = list;
		this.app = app;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (app.installed) {
			ApkInfoList.setPendingApp(list, app);
			ApkInfoList.setAwaitingUninstall(list, true);
			list.startActivity(new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", app.packageName, null)));
		} else {
			ApkInfoList.installFor(list, app);
		}
	}
}
