/*
 * Builds one row per notice setting, each with a title, a summary and a checkbox that mirrors the
 * stored value, and registers with ActivityTracker while alive. A row tap goes to
 * SetupItemClickListener, which is given the row's index. toggleSetting flips the stored value and
 * then updates that checkbox, so the stored setting is what the box follows.
 */
package com.belvatro.safe.optimizer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ActivityTracker;
import unnamed.AppSettings;
import unnamed.SetupItemClickListener;
import unnamed.ViewInflater;

/**
 * The notice settings that PackageActionsReceiver reads: 0 auto-start prompt after install, 1 move
 * notice after install, 2 leftover notice after uninstall.
 */
public class SetupActivity extends Activity {

	/**
	 * TITLES, SUMMARIES and checkBoxes line up by index 0-2, the same indices isSettingOn and
	 * toggleSetting switch on.
	 */
	private static final int[] TITLES = {R.string.setup_title_1, R.string.setup_title_2, R.string.setup_title_3};
	private static final int[] SUMMARIES = {R.string.setup_summary_1, R.string.setup_summary_2, R.string.setup_summary_3};

	private CheckBox[] checkBoxes = new CheckBox[3];

	/**
	 * Any index other than 0 or 1 maps to the third setting.
	 */
	private static boolean isSettingOn(Context context, int index) {
		switch (index) {
		case 0:
			return AppSettings.isAutoNotifi(context);
		case 1:
			return AppSettings.isMoveNotifi(context);
		default:
			return AppSettings.isVestigeNotifi(context);
		}
	}

	public static void toggleSetting(SetupActivity activity, int index) {
		// Reads the stored value and writes its opposite, then mirrors it in the box; e.g.
		// auto-start off becomes on and box 0 is checked. The index must be 0-2, as the box array
		// has three slots.
		boolean on = !isSettingOn(activity, index);
		switch (index) {
		case 0:
			AppSettings.setAutoNotifi(activity, on);
			break;
		case 1:
			AppSettings.setMoveNotifi(activity, on);
			break;
		default:
			AppSettings.setVestigeNotifi(activity, on);
			break;
		}
		activity.checkBoxes[index].setChecked(on);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityTracker.add(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_layout);
		((TextView) findViewById(R.id.title_text)).setText(R.string.function_setting);

		LinearLayout content = (LinearLayout) findViewById(R.id.content);
		for (int i = 0; i < TITLES.length; i++) {
			View row = ViewInflater.inflate(this, R.layout.setup_item);
			((TextView) row.findViewById(R.id.title)).setText(TITLES[i]);
			((TextView) row.findViewById(R.id.summary)).setText(SUMMARIES[i]);
			checkBoxes[i] = (CheckBox) row.findViewById(R.id.checkbox);
			checkBoxes[i].setChecked(isSettingOn(this, i));
			row.setOnClickListener(new SetupItemClickListener(this, i));
			content.addView(row);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}
}
