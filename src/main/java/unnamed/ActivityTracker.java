package unnamed;

import android.app.Activity;

import java.util.ArrayList;

/** Keeps the list of the app's live activities. */
public class ActivityTracker {

	/**
	 * Only touched under the class lock. Duplicates are kept, and remove drops one occurrence.
	 */
	private static final ArrayList<Activity> activities = new ArrayList<Activity>();

	public static synchronized void add(Activity activity) {
		activities.add(activity);
	}

	public static synchronized void remove(Activity activity) {
		activities.remove(activity);
	}
}
