/*
 * Registers with ActivityTracker on create and leaves it on destroy, reads the guide type once,
 * shows the matching picture and hands itself to the listener on the know button; getGuideType
 * exposes the type to other classes.
 */
package com.belvatro.safe.optimizer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import unnamed.ActivityTracker;
import unnamed.GuideFinishClickListener;

/** Shows how to set (type 0) or clear (type 1) a default app; the type comes in the "type" extra. */
public class GuideActivity extends Activity {

	private int guideType;

	public static int getGuideType(GuideActivity activity) {
		return activity.guideType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityTracker.add(this);
		super.onCreate(savedInstanceState);
		// A missing extra gives 0; any value but 1 shows the set picture.
		guideType = getIntent().getIntExtra("type", 0);
		setContentView(R.layout.guid);
		((ImageView) findViewById(R.id.guid_view)).setImageResource(
				guideType == 1 ? R.drawable.guid_defset_clear : R.drawable.guid_defset_set);
		findViewById(R.id.know).setOnClickListener(new GuideFinishClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}
}
