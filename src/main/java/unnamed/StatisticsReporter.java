package unnamed;

import android.content.Context;

/** Page views, reported as events through Analytics. */
public class StatisticsReporter {

	public static void reportPage(Context context, String key) {
		Analytics.logEvent(context, key);
	}
}
