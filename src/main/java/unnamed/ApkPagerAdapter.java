package unnamed;

import com.belvatro.safe.optimizer.R;
import android.view.View;
import android.view.ViewGroup;

import com.belvatro.safe.optimizer.ApkList.ApkInfoList;

public class ApkPagerAdapter extends android.support.v4.view.PagerAdapter {

	final ApkInfoList list;

	public ApkPagerAdapter(ApkInfoList list, Object unused) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return ApkInfoList.getPageViews(list).size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) ApkInfoList.getPageViews(list).get(position);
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
		return list.getString(position == 0 ? R.string.apk_install : R.string.apk_installed);
	}
}
