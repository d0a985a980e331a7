/*
 * Reacts to package install and removal broadcasts, and stays silent whenever the package named in
 * the class comment is installed. On a new install it may post a notification suggesting a move to
 * the SD card. That happens when the app sits on internal storage, internal space is short and a
 * card is mounted. Separately, it may open showDialogActivity when the new app has a receiver for
 * BOOT_COMPLETED. On removal it starts a PackageRemovedTask thread. The AppSettings switches gate
 * each path. The PackageManager is cached on the first broadcast and shared by the lookups that
 * follow.
 */
package com.belvatro.safe.optimizer.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.RemoteViews;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.showDialogActivity;

import java.util.List;

import unnamed.PackageFilter;
import unnamed.AppInfo;
import unnamed.PackageRemovedTask;
import unnamed.DeviceStorageInfo;
import unnamed.ViewInflater;
import unnamed.AppSettings;

/**
 * Handles package added and removed broadcasts. Nothing is done while the package
 * "com.belvatro.safe" is installed on the device.
 */
public class PackageActionsReceiver extends BroadcastReceiver {
	/**
	 * Set lazily in onReceive from the broadcast's context, then reused. Both
	 * findReceiverClassName and the application lookup rely on it, so it must be set before either
	 * runs.
	 */
	private PackageManager packageManager;

	/**
	 * Passed as the flags argument of getApplicationInfo; zero asks for no optional data.
	 */
	private final int flags = 0;

	/**
	 * Finds the first receiver for BOOT_COMPLETED that belongs to the given package and returns
	 * its class name, or an empty string when there is none. onReceive treats a non-empty result
	 * as proof that the new app has a boot receiver.
	 */
	private String findReceiverClassName(String paramString) {
		Intent intent = new Intent(Intent.ACTION_BOOT_COMPLETED);
		List list = this.packageManager.queryBroadcastReceivers(intent, 600);
		for (int i = 0; i < list.size(); i++) {
			ResolveInfo resolveInfo = (ResolveInfo) list.get(i);
			if (resolveInfo.activityInfo.packageName.equals(paramString))
				return resolveInfo.activityInfo.name;
		}

		return "";
	}

	private void showInstallNotification(Context paramContext,
			AppInfo paramAppInfo) {
		NotificationManager notificationManager = (NotificationManager) paramContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling and then reposting under the same id 0 keeps at most one such notice showing.
		// A second install replaces the first one.
		notificationManager.cancel(0);
		Notification notification = new Notification();
		notification.icon = R.drawable.active_notify;
		// Tapping the notice dismisses it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// The ticker reads: label, then the app_size text, then the size formatted by
		// ViewInflater.formatSize with 2 as its second argument.
		notification.tickerText = paramAppInfo.label + paramContext.getResources().getString(R.string.app_size) + ViewInflater.formatSize(paramAppInfo.size, 2);
		notification.when = System.currentTimeMillis();
		notification.contentView = new RemoteViews(paramContext.getPackageName(), R.layout.notification_move);
		Intent intent = new Intent();

		// ACTION_APPLICATION_DETAILS_SETTINGS exists from API 9, the level just above FROYO. Older
		// devices reach the Settings details screen by an explicit component, with the package
		// name sent under both extra keys.
		if (Build.VERSION.SDK_INT>Build.VERSION_CODES.FROYO) {
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.fromParts("package", paramAppInfo.packageName, null));
		}else{
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intent.putExtra("com.android.settings.ApplicationPkgName", paramAppInfo.packageName);
			intent.putExtra("pkg", paramAppInfo.packageName);
		}
		// Because request code 0 is reused, FLAG_UPDATE_CURRENT makes the tap open the newest
		// package rather than an earlier one.
		notification.contentIntent = PendingIntent.getActivity(paramContext, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentView.setImageViewResource(R.id.cleanmgr_notify_icon,
				R.drawable.app_manager_bg);
		notification.contentView.setTextViewText(R.id.cleanmgr_notify_title,
				"'" + paramAppInfo.label + "'"
						+ paramContext.getText(R.string.notif_app_move));
		notification.contentView.setTextViewText(R.id.software_size_notif,
				paramContext.getText(R.string.app_size)
						+ ViewInflater.formatSize(paramAppInfo.size, 2));
		notificationManager.notify(0, notification);
	}

	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
		if (this.packageManager == null)
			this.packageManager = paramContext.getPackageManager();
		// While that package is present, every action is ignored, not only installs.
		if (ViewInflater.isAppInstalled(paramContext, "com.belvatro.safe")) {
			return;
		}
		// For a URI such as package:com.example.app this yields com.example.app.
		String packageName = paramIntent.getData().getSchemeSpecificPart();
		// Checked before the action is examined, so both the removal and the add that make up an
		// update are skipped.
		if (paramIntent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) return; // an update, not a new app
		if (Intent.ACTION_PACKAGE_ADDED.equals(paramIntent.getAction())) {
			ApplicationInfo app = null;
			// The move suggestion and the auto-start dialog below are independent, so one install
			// can trigger both.
			if (AppSettings.isMoveNotifi(paramContext)) {
				try {
					app = this.packageManager.getApplicationInfo(packageName, flags);
				} catch (PackageManager.NameNotFoundException e) {
					// On failure app stays null, and the null test below skips the move
					// suggestion.
					e.printStackTrace();
				}
				// A move is offered only when the APK lies under /data/app and internal free space
				// is below 1073741824 bytes (1 GiB); with 800 MB free it passes, with 2 GB it does
				// not. An SD card must also be mounted.
				if ((app != null)
						&& (app.sourceDir != null) 
						&& (app.sourceDir.contains("/data/app"))
						&& (DeviceStorageInfo.getDataAvailableSpace() < 1073741824L)
						&& DeviceStorageInfo.isSdCardMounted()) {
					if (ViewInflater.canMoveToSdCard(app, paramContext)) {
						AppInfo appInfo = new AppInfo(paramContext, packageName);
						showInstallNotification(paramContext, appInfo);
					}
				}
			}
			if (AppSettings.isAutoNotifi(paramContext)
					&& (!PackageFilter.isExcluded(packageName))) {
				// An empty name means no boot receiver was found, which blocks the dialog.
				String className = findReceiverClassName(packageName);
				if (ViewInflater.canManageAutoStart(paramContext)
						&& className.length() > 0) {
					AppInfo appInfo = new AppInfo(paramContext, packageName);
					Intent intent = new Intent(paramContext,
							showDialogActivity.class);
					// Type 1 plus the label, package and receiver class are what
					// showDialogActivity is given about the new app.
					intent.putExtra("type", 1);
					Bundle extras = new Bundle();
					extras.putString("name", appInfo.label);
					extras.putString("packageName", packageName);
					extras.putString("className", className);
					intent.putExtras(extras);
					// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver's
					// context, which has no task of its own.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					paramContext.startActivity(intent);
				}
			}
		}
		else if (Intent.ACTION_PACKAGE_REMOVED.equals(paramIntent.getAction())) {
			if(AppSettings.isVestigeNotifi(paramContext)){
				// Each qualifying removal starts a new thread; nothing runs when the vestige
				// setting is off.
				new PackageRemovedTask(this, paramContext, packageName).start();
			}
		}
		else if(Intent.ACTION_PACKAGE_REPLACED.equals(paramIntent.getAction())){

		}
	}
}
