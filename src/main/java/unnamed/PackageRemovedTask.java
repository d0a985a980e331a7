/*
 * Runs on its own thread after a package is removed and looks for the data and obb folders it left
 * on external storage. It stops when the package is installed again or storage is not mounted.
 * Otherwise it collects the path of each folder that exists and, when at least one does, starts
 * showDialogActivity with type 2, the package name and those paths.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.belvatro.safe.optimizer.receiver.PackageActionsReceiver;
import com.belvatro.safe.optimizer.showDialogActivity;

import java.io.File;
import java.util.ArrayList;

/** After an uninstall: finds the folders the package left on the SD card and offers to delete them. */
public class PackageRemovedTask extends Thread {

	private PackageActionsReceiver receiver;
	private Context context;
	private String packageName;

	public PackageRemovedTask(PackageActionsReceiver receiver, Context context, String packageName) {
		this.receiver = receiver;
		this.context = context;
		this.packageName = packageName;
	}

	@Override
	public void run() {
		// Both checks run before any file access, so a package that is back by the time this runs
		// never produces a dialog.
		if (ViewInflater.isAppInstalled(context, packageName) || !DeviceStorageInfo.isSdCardMounted()) {
			return;
		}
		File root = Environment.getExternalStorageDirectory();
		String[] folders = { "Android/data/", "Android/obb/" };
		ArrayList found = new ArrayList();
		for (int i = 0; i < folders.length; i++) {
			// For package com.example.app this tests <root>/Android/data/com.example.app and then
			// <root>/Android/obb/com.example.app.
			File folder = new File(root, folders[i] + packageName);
			if (folder.exists()) {
				found.add(folder.getPath());
			}
		}
		if (found.isEmpty()) {
			return;
		}
		Intent intent = new Intent(context, showDialogActivity.class);
		intent.putExtra("type", 2);
		intent.putExtra("packageName", packageName);
		intent.putExtra("paths", (String[]) found.toArray(new String[found.size()]));
		// The context may not be an activity, and starting an activity from outside one requires
		// FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
