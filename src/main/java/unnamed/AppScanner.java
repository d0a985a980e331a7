package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.belvatro.safe.optimizer.AutoStart.AutoStartList;

import java.util.HashMap;
import java.util.List;

/** Finds the user apps that start at boot: one ComponentGroup of boot receivers per package. */
public class AppScanner {

	private AutoStartList list;

	public AppScanner(AutoStartList list) {
		this.list = list;
	}

	public HashMap scan() {
		return scan(list, null);
	}

	/**
	 * Key: package name. A group is forbidden (state 2) when all of its receivers are disabled.
	 * With packageName set, only that package is looked at.
	 */
	public static HashMap scan(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		HashMap groups = new HashMap();
		// Boot receivers of every package are queried even when one package is asked for, and they
		// are filtered one by one below.
		List receivers = pm.queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED), 600);
		for (int i = 0; i < receivers.size(); i++) {
			ActivityInfo info = ((ResolveInfo) receivers.get(i)).activityInfo;
			ApplicationInfo app = info.applicationInfo;
			// An unknown package name gives an empty map.
			if (packageName != null && !packageName.equals(info.packageName)) {
				continue;
			}
			// Skips system apps unless they were updated. An updated system app counts as a user
			// app.
			if ((app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0
					&& (app.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
				continue;
			}
			ComponentGroup group = (ComponentGroup) groups.get(info.packageName);
			if (group == null) {
				group = new ComponentGroup();
				group.setPackageName(info.packageName);
				group.setName(info.packageName);
				// Starts forbidden. The first receiver found not disabled lifts it to 1, and
				// nothing sets it back.
				group.setState(2);
				groups.put(info.packageName, group);
			}
			group.addComponentName(info.name);
			if (pm.getComponentEnabledSetting(new ComponentName(info.packageName,
					info.name)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
				group.setState(1);
			}
		}
		return groups;
	}
}
