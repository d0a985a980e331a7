/*
 * Runs off the UI thread to fill each scanned group's label and icon from the PackageManager, then
 * files the group into the whitelist, enabled or forbidden list of the AutoStartList. When every
 * group is done it sends message 0 to the list's handler, which refreshes the pages.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.belvatro.safe.optimizer.AutoStart.AutoStartList;

import java.util.HashMap;
import java.util.Iterator;

/** Gives the scanned groups their labels and icons and sorts them onto the three pages. */
public class AppLoadThread extends Thread {

	private AutoStartList list;
	private HashMap groups;

	public AppLoadThread(AutoStartList list, HashMap groups) {
		this.list = list;
		this.groups = groups;
	}

	@Override
	public void run() {
		PackageManager pm = list.getPackageManager();
		for (Iterator iterator = groups.values().iterator(); iterator.hasNext();) {
			ComponentGroup group = (ComponentGroup) iterator.next();
			try {
				ApplicationInfo app = pm.getApplicationInfo(group.getPackageName(), 0);
				group.setLabel(app.loadLabel(pm).toString());
				group.setIcon(app.loadIcon(pm));
			} catch (PackageManager.NameNotFoundException e) {
				// A package that cannot be found keeps its package name as label, and no icon is
				// set.
				group.setLabel(group.getPackageName());
			}
			synchronized (list) {
				if (PackageFilter.isExcluded(group.getPackageName())) {
					list.whiteApps.add(group);
				} else if (group.getState() == 1) {
					list.enabledApps.add(group);
				} else {
					list.disabledApps.add(group);
				}
			}
		}
		list.hand.sendEmptyMessage(0);
	}
}
