/*
 * Background pass that reconciles both app lists against the activity's pending-install map, keyed
 * by package name. Items whose version code matches the pending entry move to the installed list.
 * The others move to the unscanned list, with an older-version status when their code is lower.
 * Message 5 then asks the handler to refresh, and the map is cleared.
 */
package unnamed;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.ApkList.ApkInfoList;

import java.util.ArrayList;
import java.util.HashMap;

public class DuplicateScanThread extends Thread {

	final ApkInfoList list;
	
	public DuplicateScanThread(ApkInfoList list) {
		this.list = list;
	}

	public void run()
	{
		// Iterates over a snapshot because the loop removes and re-adds items in the live lists.
		ArrayList allApps = new ArrayList();
		allApps.addAll(ApkInfoList.getUnscannedApps(list));
		allApps.addAll(ApkInfoList.getInstalledApps(list));

		HashMap hasDuplicate = new HashMap();

		for (int i = 0; i < allApps.size(); i++)
		{
			AppItem currItem = (AppItem)allApps.get(i);
			if (ApkInfoList.getPendingInstalls(list).containsKey(currItem.packageName))
			{
				ApkInfoList.getUnscannedApps(list).remove(currItem);
				ApkInfoList.getInstalledApps(list).remove(currItem);
				if ((currItem.versionCode == ((AppItem)ApkInfoList.getPendingInstalls(list).get(currItem.packageName)).versionCode))
				{
					currItem.installed = true;
					// Per package, the first matching item keeps an empty status and later ones
					// are tagged installed; for example, pending v10 with items v10, v10 and v8
					// gives "", the installed text, and older version.
					if (hasDuplicate.containsKey(currItem.packageName))
						currItem.status = list.getString(R.string.installed);
					else
					{
						hasDuplicate.put(currItem.packageName, currItem.packageName);
						currItem.status = "";
					}
					ApkInfoList.getUnscannedApps(list).remove(currItem);
					ApkInfoList.getSelectedUnscanned(list).remove(currItem.index);
					ApkInfoList.getInstalledApps(list).add(currItem);
				}
				else
				{
					currItem.installed = false;
					if (currItem.versionCode < ((AppItem)ApkInfoList.getPendingInstalls(list).get(currItem.packageName)).versionCode)
						currItem.status = list.getString(R.string.older_version);
					else
						currItem.status = "";
					ApkInfoList.getUnscannedApps(list).add(currItem);
					ApkInfoList.getInstalledApps(list).remove(currItem);
					ApkInfoList.getSelectedInstalled(list).remove(currItem.index);
				}
			}
		}

        ApkInfoList.getMessageHandler(list).sendEmptyMessage(5);
		ApkInfoList.getPendingInstalls(list).clear();
	}
}
