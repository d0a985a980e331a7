/*
 * Shows, for each kind of default app, which package handles it now, and lets the user change it.
 * The kind index 0 to 8 is shared by KIND_NAMES, rows, defaults and kindIntent. onCreate builds
 * one row per kind and gives each row's listener the activity and its kind; onResume calls
 * refresh, which resolves every default again into defaults. A tap reaches onKindClicked, which
 * either opens the kind at once or first starts GuideActivity, storing the kind in pendingKind so
 * onActivityResult can open it when the guide returns 100.
 */
package com.belvatro.safe.optimizer.defsoft;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.optimizer.GuideActivity;
import com.belvatro.safe.optimizer.R;

import unnamed.ActivityTracker;
import unnamed.AppSettings;
import unnamed.DefaultSoftItemClickListener;
import unnamed.ViewInflater;

/**
 * One row per kind of default app with the app that opens it now. A tap on a kind with a default
 * opens that app's details screen, where the default is cleared; one without starts the kind's
 * intent, so the system lets the user pick. The first time of each, the guide shows before.
 */
public class DefaultSoftSettingActivity extends Activity {

	/**
	 * The array order fixes each kind's number; kindIntent's cases and findDefault's kind 0 rule
	 * depend on it, so a new kind needs both a name here and a case there.
	 */
	private static final int[] KIND_NAMES = {R.string.default_input, R.string.default_launcher,
			R.string.default_explorer, R.string.default_music, R.string.default_movie, R.string.default_call,
			R.string.default_sms, R.string.default_download, R.string.default_image};

	/**
	 * Filled once in onCreate and updated in place by refresh.
	 */
	private View[] rows = new View[KIND_NAMES.length];
	/**
	 * Null means the kind has no default; written by refresh, read by openKind and onKindClicked.
	 */
	private String[] defaults = new String[KIND_NAMES.length];
	/**
	 * -1 means no kind waits on the guide; set before the guide starts and reset after any result.
	 */
	private int pendingKind = -1;

	/** The intent each kind answers; the input method (0) is no activity and has none. */
	private static Intent kindIntent(int kind) {
		switch (kind) {
		case 1:
			return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		case 2:
			// An http URL with no host is enough to resolve the browser.
			return new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
		case 3:
			// Only used to resolve a handler or to let the user pick one; resolving does not open
			// the file.
			return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/default.mp3"), "audio/mpeg");
		case 4:
			return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/default.mp4"), "video/mp4");
		case 5:
			return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"));
		case 6:
			return new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		case 7:
			return new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
		case 8:
			return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/default.jpg"), "image/jpeg");
		default:
			return null;
		}
	}

	/** The package of the kind's default app, or null when the system would ask. */
	private String findDefault(int kind) {
		if (kind == 0) {
			// Kind 0 is read from the secure setting, which holds a flattened component; a null or
			// unparsable value gives no default.
			String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
			ComponentName component = id == null ? null : ComponentName.unflattenFromString(id);
			return component == null ? null : component.getPackageName();
		}
		ResolveInfo info = getPackageManager().resolveActivity(kindIntent(kind), PackageManager.MATCH_DEFAULT_ONLY);
		// With several matches and no default, resolveActivity returns the system chooser in
		// package android, which counts here as no default.
		if (info == null || "android".equals(info.activityInfo.packageName)) {
			return null;
		}
		return info.activityInfo.packageName;
	}

	private void refresh() {
		PackageManager pm = getPackageManager();
		for (int kind = 0; kind < rows.length; kind++) {
			// Redone on every resume, since the user may have changed a default in the settings
			// screens opened from here.
			defaults[kind] = findDefault(kind);
			ImageView icon = (ImageView) rows[kind].findViewById(R.id.default_icon);
			TextView name = (TextView) rows[kind].findViewById(R.id.second_title);
			if (defaults[kind] == null) {
				icon.setImageDrawable(null);
				name.setText(R.string.default_none);
				continue;
			}
			try {
				ApplicationInfo app = pm.getApplicationInfo(defaults[kind], 0);
				icon.setImageDrawable(app.loadIcon(pm));
				name.setText(app.loadLabel(pm));
			} catch (PackageManager.NameNotFoundException e) {
				icon.setImageDrawable(null);
				name.setText(defaults[kind]);
			}
		}
	}

	private void openKind(int kind) {
		Intent intent;
		// With a default, its app's details screen; without, the kind's own intent. Kind 0 never
		// arrives here from onKindClicked, for which kindIntent would give null.
		if (defaults[kind] != null) {
			intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.fromParts("package", defaults[kind], null));
		} else {
			intent = kindIntent(kind);
		}
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static and given the activity, so a row's listener can reach the private fields and
	 * openKind.
	 */
	public static void onKindClicked(DefaultSoftSettingActivity activity, int kind) {
		if (kind == 0) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showInputMethodPicker();
			return;
		}
		boolean hasDefault = activity.defaults[kind] != null;
		// The clear guide and the set guide are tracked by separate flags, so seeing one does not
		// skip the other.
		boolean guideSeen = hasDefault ? AppSettings.isGuidDefaultSoftClear(activity)
				: AppSettings.isGuidDefaultSoftSet(activity);
		if (guideSeen) {
			activity.openKind(kind);
			return;
		}
		activity.pendingKind = kind;
		Intent guide = new Intent(activity, GuideActivity.class);
		// 1 asks for the clear guide, 0 for the set guide, matching hasDefault.
		guide.putExtra("type", hasDefault ? 1 : 0);
		// The request code is not checked in onActivityResult, so any result clears pendingKind.
		activity.startActivityForResult(guide, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The guide's button gives 100; backing out of it does nothing.
		if (resultCode == 100 && pendingKind >= 0) {
			// pendingKind is checked first, so a result with no stored kind opens nothing.
			openKind(pendingKind);
		}
		// Reset on every result so an old kind cannot open after a later one.
		pendingKind = -1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityTracker.add(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.default_soft_setting);
		((TextView) findViewById(R.id.title_text)).setText(R.string.defaultSoft_set);

		LinearLayout content = (LinearLayout) findViewById(R.id.content);
		// Rows are only built here; their icons and app names are filled in by refresh from
		// onResume.
		for (int kind = 0; kind < rows.length; kind++) {
			rows[kind] = ViewInflater.inflate(this, R.layout.default_soft_setting_item);
			((TextView) rows[kind].findViewById(R.id.title)).setText(KIND_NAMES[kind]);
			rows[kind].setOnClickListener(new DefaultSoftItemClickListener(this, kind));
			content.addView(rows[kind]);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}
}
