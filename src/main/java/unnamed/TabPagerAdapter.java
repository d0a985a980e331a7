package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.AutoStart.AutoStartList;

/** The three auto-start pages: white list, on, forbidden. */
public class TabPagerAdapter extends android.support.v4.view.PagerAdapter {

	private static final int[] TITLES = { R.string.auto_titleText_1, R.string.auto_titleText_2,
			R.string.auto_titleText_3 };

	private AutoStartList list;

	public TabPagerAdapter(AutoStartList list, Object unused) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.pageViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) list.pageViews.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return list.getString(TITLES[position]);
	}
}
