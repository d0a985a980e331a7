package unnamed;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.AutoStart.AutoStartList;

/** The three auto-start pages: white list, on, forbidden. */
public class TabPagerAdapter extends PagerAdapter {

	/**
	 * Titles go in page order: white list, on, forbidden.
	 */
	public TabPagerAdapter(AutoStartList list, Object unused) {
		super(list, list.pageViews, new int[] {R.string.auto_titleText_1, R.string.auto_titleText_2,
				R.string.auto_titleText_3});
	}
}
