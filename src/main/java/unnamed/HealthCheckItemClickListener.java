/*
 * Opens the handling screen for a reported item and records it as being fixed. It sets the fixing
 * flag, adds the item's points back to the score, leaves the item as the only check list entry,
 * removes it from its list, hides its view, and hides that list's layout once the list is empty.
 * Types 0, 1 and 3 are taken from the risk list; types 2, 4 and 5 are taken from the notice list.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.optimizer.ApkList.ApkInfoList;
import com.belvatro.safe.optimizer.AutoStart.AutoStartList;
import com.belvatro.safe.optimizer.HeathCheckActivity;
import com.belvatro.safe.optimizer.cleanCache.CacheList;
import com.belvatro.safe.optimizer.cleanProgress.TaskView;
import com.belvatro.safe.optimizer.moveApp.MoveAppList;
import com.belvatro.safe.optimizer.vestigeClean.VestigeFileList;

public class HealthCheckItemClickListener implements android.view.View.OnClickListener {

	final HeathCheckActivity activity;
	final HealthCheckItem item;
	final View itemView;

	public HealthCheckItemClickListener(HeathCheckActivity healthcheckactivity,
			HealthCheckItem healthcheckitem, View view) {
		activity = healthcheckactivity;
		item = healthcheckitem;
		itemView = view;
	}

	@Override
	public void onClick(View view) {
		// The check list is cleared on every click, so even an unknown type leaves it empty.
		HeathCheckActivity.getCheckList(activity).clear();
		Intent intent;
		switch (item.type) {
		// Type 0 (memory) opens the task screen before the bookkeeping; the other types open their
		// screen afterwards.
		case 0:
			HeathCheckActivity.setFixing(activity, true);
			intent = new Intent();
			intent.setClassName(activity, TaskView.class.getName());
			activity.startActivity(intent);
			HeathCheckActivity.getCheckList(activity).clear();
			HeathCheckActivity.setFixing(activity, true);
			// Restores the points the check deducted; for types 2, 4 and 5 the check stored 0
			// points, so the score does not change.
			HeathCheckActivity.addScore(activity, item.points);
			HeathCheckActivity.getCheckList(activity).add(item);
			HeathCheckActivity.getRiskItems(activity).remove(item);
			itemView.setVisibility(View.GONE);
			// Once the last risk item is removed, its whole section is hidden.
			if (HeathCheckActivity.getRiskItems(activity).size() <= 0)
				HeathCheckActivity.getRiskLayout(activity).setVisibility(
						View.GONE);
			break;

		// Type 1 (app cache sizes) opens the cache list.
		case 1:
			HeathCheckActivity.setFixing(activity, true);
			HeathCheckActivity.getCheckList(activity).clear();
			HeathCheckActivity.setFixing(activity, true);
			HeathCheckActivity.addScore(activity, item.points);
			HeathCheckActivity.getCheckList(activity).add(item);
			HeathCheckActivity.getRiskItems(activity).remove(item);
			itemView.setVisibility(View.GONE);
			if (HeathCheckActivity.getRiskItems(activity).size() <= 0)
				HeathCheckActivity.getRiskLayout(activity).setVisibility(
						View.GONE);
			intent = new Intent();
			intent.setClass(activity, CacheList.class);
			activity.startActivity(intent);
			break;

		// Type 3 (auto-start apps) opens the auto-start list.
		case 3:
			HeathCheckActivity.setFixing(activity, true);
			HeathCheckActivity.getCheckList(activity).clear();
			HeathCheckActivity.setFixing(activity, true);
			HeathCheckActivity.addScore(activity, item.points);
			HeathCheckActivity.getCheckList(activity).add(item);
			HeathCheckActivity.getRiskItems(activity).remove(item);
			itemView.setVisibility(View.GONE);
			if (HeathCheckActivity.getRiskItems(activity).size() <= 0)
				HeathCheckActivity.getRiskLayout(activity).setVisibility(
						View.GONE);
			intent = new Intent();
			intent.setClass(activity, AutoStartList.class);
			activity.startActivity(intent);
			break;

		// Type 4 (movable apps) opens the move-app list.
		case 4:
			HeathCheckActivity.setFixing(activity, true);
			HeathCheckActivity.getCheckList(activity).clear();
			HeathCheckActivity.setFixing(activity, true);
			HeathCheckActivity.addScore(activity, item.points);
			HeathCheckActivity.getCheckList(activity).add(item);
			HeathCheckActivity.getNoticeItems(activity).remove(item);
			itemView.setVisibility(View.GONE);
			if (HeathCheckActivity.getNoticeItems(activity).size() <= 0)
				HeathCheckActivity.getNoticeLayout(activity).setVisibility(
						View.GONE);
			intent = new Intent(activity,
					MoveAppList.class);
			activity.startActivity(intent);
			break;

		// Type 5 (APK files on external storage) opens the APK list.
		case 5:
			HeathCheckActivity.setFixing(activity, true);
			HeathCheckActivity.getCheckList(activity).clear();
			HeathCheckActivity.setFixing(activity, true);
			HeathCheckActivity.addScore(activity, item.points);
			HeathCheckActivity.getCheckList(activity).add(item);
			HeathCheckActivity.getNoticeItems(activity).remove(item);
			itemView.setVisibility(View.GONE);
			if (HeathCheckActivity.getNoticeItems(activity).size() <= 0)
				HeathCheckActivity.getNoticeLayout(activity).setVisibility(
						View.GONE);
			intent = new Intent(activity,
					ApkInfoList.class);
			activity.startActivity(intent);
			break;

		// Type 2 (cache scan result) opens the vestige file list.
		case 2:
			HeathCheckActivity.setFixing(activity, true);
			HeathCheckActivity.getCheckList(activity).clear();
			HeathCheckActivity.setFixing(activity, true);
			HeathCheckActivity.addScore(activity, item.points);
			HeathCheckActivity.getCheckList(activity).add(item);
			HeathCheckActivity.getNoticeItems(activity).remove(item);
			itemView.setVisibility(View.GONE);
			if (HeathCheckActivity.getNoticeItems(activity).size() <= 0)
				HeathCheckActivity.getNoticeLayout(activity).setVisibility(
						View.GONE);
			intent = new Intent(activity,
					VestigeFileList.class);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}
	
}
