/*
 * Runs one step of the health check off the UI thread. It reads the item at the activity's current
 * index and marks it status 1. It then measures according to the item type and writes status,
 * points, summary and detail back into the item: status 2 when nothing is found, and 3 when
 * something is found or, for types 3 and 4, when permission is missing. Types 0, 1 and 3 deduct
 * points from the activity's score when they find something. UI work goes through the activity's
 * handler: message 1 refreshes text and progress, and message 2, sent only while still checking,
 * lets the handler advance to the next item.
 */
package unnamed;

import com.belvatro.safe.optimizer.R;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.belvatro.safe.optimizer.HeathCheckActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HealthCheckCheckThread extends Thread {

	final HeathCheckActivity activity;

	public HealthCheckCheckThread(HeathCheckActivity healthcheckactivity) {
	    activity = healthcheckactivity;
	}

	@Override
	public void run() {
		// Each thread handles one item; the handler advances the index before it starts the next
		// check thread.
		HealthCheckItem healthcheckitem = (HealthCheckItem) HeathCheckActivity.getCheckList(activity).get(
				HeathCheckActivity.getCurrentIndex(activity));
		activity.currentItem = healthcheckitem;
		healthcheckitem.status = 1;
		HeathCheckActivity.setStatusText(activity,
				healthcheckitem.title);
		// The status text is only stored on the activity here; message 1 makes the handler copy it
		// into the views on its own thread.
		HeathCheckActivity.getHandler(activity).sendEmptyMessage(1);
		switch (healthcheckitem.type) {
		case 0:
			if (HeathCheckActivity.isChecking(activity)) {
				HeathCheckActivity.setProgressStep(activity, 10);
				// The process cleaner is created once and kept on the activity, so the type 0
				// clean step can reuse it.
				if (HeathCheckActivity.getProcessCleaner(activity) == null)
					HeathCheckActivity.setProcessCleaner(activity,
							new ProcessCleaner(activity));
				HeathCheckActivity.getProcessCleaner(activity).refresh();
				String detail = activity.getString(
						R.string.health_summary_memory)
						+ HeathCheckActivity.getProcessCleaner(activity).getMemoryText();
				detail = detail
						+ "  "
						+ activity.getString(
								R.string.health_summary_release)
						+ HeathCheckActivity.getProcessCleaner(activity)
								.getReleaseText();
				// used memory as a percentage of the total memory in MB
				int usedPercent = HeathCheckActivity.getProcessCleaner(activity).getUsedMemoryMb() * 100
						/ (int) (DeviceStorageInfo.getTotalMemory()
						/ 1024L / 1024L);
				// Example: 1500 MB used of 3000 MB gives 50, which is capped to 30 points; integer
				// division yields 0 below 1%, and that counts as no issue.
				if (usedPercent > 0) {
					usedPercent = Math.min(usedPercent, 30);
					HeathCheckActivity.deductScore(activity, usedPercent);
					healthcheckitem.points = usedPercent;
					healthcheckitem.status = 3;
					healthcheckitem.summary = activity.getString(
							R.string.health_summary_serious);
				} else {
					healthcheckitem.status = 2;
				}
				healthcheckitem.detail = detail;
			}
			break;

		case 3:
			if (HeathCheckActivity.isChecking(activity))
				if (!ViewInflater.canManageAutoStart(activity)) {
					healthcheckitem.flag = 3;
					healthcheckitem.status = 3;
				} else {
					int autoStartCount = HeathCheckActivity.countAutoStartApps(
							activity, true);
					if (autoStartCount > 0) {
						// One point per auto-start app, at most 20, so 25 apps cost 20 points.
						int points = Math.min(autoStartCount, 20);
						HeathCheckActivity.deductScore(activity, points);
						healthcheckitem.summary = activity.getString(
								R.string.health_summary_risk);
						healthcheckitem.points = points;
						healthcheckitem.status = 3;
						healthcheckitem.detail = String
								.format(activity.getResources()
										.getString(
												R.string.health_esupicious),
										new Object[] { Integer
												.valueOf(autoStartCount) });
					} else {
						healthcheckitem.status = 2;
						healthcheckitem.detail = activity.getString(
								R.string.health_esupicious_risknothing);
					}
				}
			break;

		case 4:
			if (HeathCheckActivity.isChecking(activity))
				if (!ViewInflater.canMoveApps(activity)) {
					healthcheckitem.flag = 3;
					healthcheckitem.status = 3;
				} else {
					int movableCount = HeathCheckActivity.countMovableApps(activity);
					if (movableCount > 0) {
						healthcheckitem.summary = activity.getString(
								R.string.health_summary_risk);
						healthcheckitem.points = 0;
						healthcheckitem.status = 3;
						healthcheckitem.detail = String
								.format(activity.getResources()
										.getString(R.string.health_third_party),
										new Object[] { Integer.valueOf(movableCount) });
					} else {
						healthcheckitem.status = 2;
						healthcheckitem.detail = activity.getString(
								R.string.health_third_party_thirdnothing);
					}
				}
			break;

		case 1:
			if (HeathCheckActivity.isChecking(activity)) {
				PackageInfo packageinfo = null;
				long totalCacheSize = 0;
				PackageManager packagemanager = activity
						.getPackageManager();
				List list = packagemanager
						.getInstalledApplications(0);
				int startProgress = HeathCheckActivity.getProgress(activity);
				// Only apps with a launch intent are sized, and an exception for one app skips
				// that app while the loop goes on.
				for (int index = 0; index < list.size(); index++)
					try {
						if (((ApplicationInfo) list.get(index)).packageName != null
								&& activity
										.getPackageManager()
										.getLaunchIntentForPackage(
												((ApplicationInfo) list.get(index)).packageName) != null) {
							// This step adds at most 20 to progress: with 100 apps, index 50 and a
							// start of 30, it gives 50 * 2 / 10 + 30 = 40.
							HeathCheckActivity.setProgress(activity,
									((index * 100 / list.size()) * 2) / 10 + startProgress);
							HeathCheckActivity
									.setStatusText(activity,
											activity.getString(
													R.string.health_summary_cleanning)
													+ ((ApplicationInfo) list
															.get(index))
															.loadLabel(
																	packagemanager)
															.toString());
							HeathCheckActivity.getHandler(activity).sendEmptyMessage(
									1);
							packageinfo = packagemanager
									.getPackageInfo(
											((ApplicationInfo) list
														.get(index)).packageName,
											0);
							long cacheSize = DeviceStorageInfo.getAppCacheSize(
									activity,
									packageinfo.packageName);
							if (cacheSize > 0L)
								totalCacheSize = totalCacheSize + cacheSize;
						}
					} catch (Exception ignored) {
					}

				if (totalCacheSize > 0) {
					int points = 2;
					// The thresholds are 0x1400000 = 20·2^20, 0xa00000 = 10·2^20, 0x300000 =
					// 3·2^20, 0x100000 = 2^20 and 0x7d000 = 512000. A total of 4·2^20 costs 10
					// points, and any positive total costs at least 2.
					if (totalCacheSize > 0x1400000)
						points = 15;
					else if (totalCacheSize > 0xa00000)
						points = 13;
					else if (totalCacheSize > 0x300000)
						points = 10;
					else if (totalCacheSize > 0x100000)
						points = 7;
					else if (totalCacheSize > 0x7d000)
						points = 5;
					HeathCheckActivity.deductScore(activity, points);
					healthcheckitem.points = points;
					healthcheckitem.status = 3;
					healthcheckitem.detail = activity.getString(
							R.string.health_ignore_app_cache)
							+ FileSizeFormatter.formatSize(totalCacheSize);
					healthcheckitem.summary = activity.getString(
							R.string.health_summary_serious);
				} else {
					healthcheckitem.status = 2;
					healthcheckitem.detail = activity.getString(
							R.string.health_ignore_app_cache_normal);
				}
			}
			break;

		case 5:
			if (HeathCheckActivity.isChecking(activity)) {
				ArrayList apkFiles = new ArrayList();
				// Scans the external storage for APK files; missing files add no size.
				FileTreeScanner.scan(activity, apkFiles,
						Environment.getExternalStorageDirectory().getPath(), FileTreeScanner.TYPE_APK);
				double totalSize = 0.0D;
				for (Iterator iterator = apkFiles.iterator(); iterator
						.hasNext();) {
					ScannedFile scannedfile = (ScannedFile) iterator
							.next();
					File file = new File(scannedfile.path);
					if (file.exists())
						totalSize += file.length();
				}

				// APK files are only a notice, so progress stays 0.
				if (apkFiles.size() > 0) {
					healthcheckitem.summary = activity.getString(
							R.string.health_summary_notice);
					healthcheckitem.points = 0;
					healthcheckitem.status = 3;
					// The count in the text includes scanned entries whose file no longer exists,
					// while the size counts only files that exist.
					healthcheckitem.detail = String
							.format(activity.getResources()
									.getString(R.string.vestige_size),
									new Object[] { Integer.valueOf(apkFiles
											.size()) })
							+ FileSizeFormatter.formatSize(totalSize);
				} else {
					healthcheckitem.status = 2;
					healthcheckitem.detail = activity.getString(
							R.string.vestige_nofile);
				}
			}
			break;
		case 2:
			if (HeathCheckActivity.isChecking(activity)) {
				HeathCheckActivity.setCacheList(activity,
						ViewInflater.getCacheScanner(activity).scan(2));
				// The total is reset to 0 before summing, so a repeated check does not add onto an
				// earlier result.
				HeathCheckActivity.setCacheTotalSize(
								activity,
						Long.valueOf(0L));
				try {
					for (int index = 0; index < HeathCheckActivity.getCacheList(activity).size(); index++) {
						CacheEntry entry = (CacheEntry) HeathCheckActivity
								.getCacheList(activity).get(index);
						HeathCheckActivity
								.setCacheTotalSize(
										activity,
										Long.valueOf ( HeathCheckActivity
												.getCacheTotalSize(activity)
												.longValue()
												+ entry.size.longValue()));
					}

					// A non-empty list with a zero total is treated like an empty one: both report
					// status 2 with the cache_loss text.
					if (HeathCheckActivity.getCacheList(activity).size() > 0) {
						if (HeathCheckActivity
								.getCacheTotalSize(activity)
								.longValue() > 0L) {
							healthcheckitem.points = 0;
							healthcheckitem.status = 3;
							healthcheckitem.detail = String.format(activity
									.getResources().getString(
											R.string.cache_size),
									new Object[] { Integer
											.valueOf(HeathCheckActivity.getCacheList(
													activity)
													.size()) })
									+ FileSizeFormatter
											.formatSize(HeathCheckActivity.getCacheTotalSize(
													activity)
													.longValue());
							healthcheckitem.summary = activity.getString(
									R.string.health_summary_serious);
						} else {
							healthcheckitem.status = 2;
							healthcheckitem.detail = activity.getString(R.string.cache_loss);
						}
					} else {
						healthcheckitem.status = 2;
						healthcheckitem.detail = activity.getString(
								R.string.cache_loss);
					}
				} catch (Exception exception) {
					// Any exception while summing falls back to the same no-issue result.
					healthcheckitem.status = 2;
					healthcheckitem.detail = activity.getString(
							R.string.cache_loss);
				}
			}

			break;

		default:
			break;
		}

		// After a cancel, message 2 is not sent, so no further check thread is started.
		if (HeathCheckActivity.isChecking(activity))
		HeathCheckActivity.getHandler(activity).sendEmptyMessage(2);
	}
	
}
