package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.moveApp.MoveAppList;

/** The two pages of MoveAppList: 0 phone memory, 1 SD card. */
public class AppPagerAdapter extends android.support.v4.view.PagerAdapter {

	final MoveAppList list;

	public AppPagerAdapter(MoveAppList list, Object unused) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return MoveAppList.getPages(list).size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) MoveAppList.getPages(list).get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return list.getString(position == 0 ? R.string.rom_title : R.string.sd_title);
	}
}
