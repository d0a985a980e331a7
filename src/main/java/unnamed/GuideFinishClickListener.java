/*
 * Closes the guide with result code 100, first setting to true the AppSettings flag that matches
 * the guide type; types other than 0 and 1 set no flag.
 */
package unnamed;

import android.view.View;

import com.belvatro.safe.optimizer.GuideActivity;

public class GuideFinishClickListener implements View.OnClickListener {

	final GuideActivity activity;

	public GuideFinishClickListener(GuideActivity guideActivity) {
		activity = guideActivity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(100);
		switch (GuideActivity.getGuideType(activity)) {
		default:
			break;

		case 0: // softset
			AppSettings.setGuidDefaultSoftSet(activity, true);
			break;

		case 1: // softclear
			AppSettings.setGuidDefaultSoftClear(activity, true);
			break;
		}
		activity.finish();
	}

}
