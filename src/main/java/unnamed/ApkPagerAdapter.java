package unnamed;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.ApkList.ApkInfoList;

/** The two pages of ApkInfoList: 0 the APKs not installed, 1 those installed. */
public class ApkPagerAdapter extends PagerAdapter {

	public ApkPagerAdapter(ApkInfoList list, Object unused) {
		// The title ids must follow the page order: not installed first, installed second.
		super(list, ApkInfoList.getPageViews(list), new int[] {R.string.apk_install, R.string.apk_installed});
	}
}
