/*
 * Copies the incoming intent without its component, asks the package manager which activities take
 * it, drops this app's own and lists the rest. A tapped entry receives a copy addressed to that
 * activity and the screen closes. The adapter and click listener are given the activity;
 * getTargets and shareWith are open to them.
 */
package com.belvatro.safe.optimizer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityTracker;
import unnamed.ShareTargetAdapter;
import unnamed.ShareTargetClickListener;

/** The app's own share chooser: lists the other apps that take the intent it got and passes it on. */
public class ShareResolverActivity extends Activity {

	private Intent shareIntent;
	private ArrayList<ResolveInfo> targets = new ArrayList<ResolveInfo>();

	public static ArrayList<ResolveInfo> getTargets(ShareResolverActivity activity) {
		return activity.targets;
	}

	public static void shareWith(ShareResolverActivity activity, int position) {
		ActivityInfo target = activity.targets.get(position).activityInfo;
		// Each share gets a fresh copy, so shareIntent itself keeps no component.
		Intent intent = new Intent(activity.shareIntent);
		intent.setComponent(new ComponentName(target.packageName, target.name));
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityTracker.add(this);
		super.onCreate(savedInstanceState);
		shareIntent = new Intent(getIntent());
		// With no component the query matches by action, type and data instead of resolving to one
		// named activity.
		shareIntent.setComponent(null);
		// MATCH_DEFAULT_ONLY keeps only activities that accept the default category, as implicit
		// starts need.
		List<ResolveInfo> found = getPackageManager().queryIntentActivities(shareIntent,
				PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo info : found) {
			// This app's own activities are left out so the chooser cannot pick itself.
			if (!getPackageName().equals(info.activityInfo.packageName)) {
				targets.add(info);
			}
		}
		// With no target left, a short toast is shown and the screen closes before any list is
		// built.
		if (targets.isEmpty()) {
			Toast.makeText(this, R.string.not_support_action, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		ListView list = new ListView(this);
		list.setAdapter(new ShareTargetAdapter(this));
		list.setOnItemClickListener(new ShareTargetClickListener(this));
		setContentView(list);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}
}
