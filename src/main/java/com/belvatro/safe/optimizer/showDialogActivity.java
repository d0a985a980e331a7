/*
 * Builds one dialog in onCreate from the intent's type and extras, with this activity as both
 * button listener and dismiss listener. Either button saves the checkbox choice; only the positive
 * one acts, forbidding boot start through AppScanner and ComponentGroup, or deleting the listed
 * paths. Any dismissal finishes the activity, so nothing stays open behind the dialog; a type
 * other than 1 or 2 finishes it without a dialog.
 */
package com.belvatro.safe.optimizer;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.ActionDialogBuilder;
import unnamed.AppScanner;
import unnamed.AppSettings;
import unnamed.ComponentGroup;
import unnamed.FileUtils;
import unnamed.ViewInflater;

/**
 * A prompt over whatever is on screen. type 1: a new app starts at boot (extras name, packageName,
 * className); forbid it? type 2: a removed app left files (extras packageName, paths); delete them?
 */
public class showDialogActivity extends Activity implements DialogInterface.OnClickListener,
		DialogInterface.OnDismissListener {

	private int type;
	private CheckBox noPrompt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives 0, which falls to the branch that finishes at once.
		type = getIntent().getIntExtra("type", 0);
		String packageName = getIntent().getStringExtra("packageName");
		View view = ViewInflater.inflate(this, R.layout.prompt);
		noPrompt = (CheckBox) view.findViewById(R.id.prompt_checkbox);
		TextView text = (TextView) view.findViewById(R.id.prompt_text);
		ActionDialogBuilder builder = new ActionDialogBuilder(this);
		if (type == 1) {
			text.setText(getString(R.string.isautostartapp, getIntent().getStringExtra("name")) + "\n"
					+ getString(R.string.forbid_auto_notice));
			builder.setPositiveButton(R.string.forbid_app_auto, this);
		} else if (type == 2) {
			text.setText(getString(R.string.remove_apk_vestigefile_check, packageName));
			builder.setPositiveButton(R.string.delete, this);
		} else {
			finish();
			// Return so no dialog is built for an unknown type.
			return;
		}
		builder.setTitle(R.string.app_name);
		builder.setView(view);
		builder.setNegativeButton(android.R.string.cancel, this);
		// Finishes the activity after a button, back or an outside touch closes the dialog.
		builder.setOnDismissListener(this);
		builder.create().show();
	}

	public void onClick(DialogInterface dialog, int which) {
		// Saved for either button, before the positive check, so the choice holds even on cancel;
		// any type but 1 here is 2.
		if (noPrompt.isChecked()) {
			if (type == 1) {
				AppSettings.setAutoNotifi(this, false);
			} else {
				AppSettings.setVestigeNotifi(this, false);
			}
		}
		// The negative button only saves the checkbox.
		if (which != DialogInterface.BUTTON_POSITIVE) {
			return;
		}
		if (type == 1) {
			String packageName = getIntent().getStringExtra("packageName");
			// scan returns a map keyed by package name; a package with no group gives null and the
			// fail message.
			ComponentGroup group = (ComponentGroup) AppScanner.scan(this, packageName).get(packageName);
			// Success only when a group was found and toggleComponents returned true.
			boolean success = group != null && group.toggleComponents(1, this);
			Toast.makeText(this, success ? R.string.autostart_success : R.string.autostart_fail,
					Toast.LENGTH_SHORT).show();
		} else {
			String[] paths = getIntent().getStringArrayExtra("paths");
			// Each path is deleted in turn; the results are not checked.
			for (int i = 0; i < paths.length; i++) {
				FileUtils.deletePath(paths[i]);
			}
		}
	}

	public void onDismiss(DialogInterface dialog) {
		finish();
	}
}
