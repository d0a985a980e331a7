package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.belvatro.safe.optimizer.MainPageActivity;
import com.belvatro.safe.optimizer.R;

import java.util.List;

/** Pages of a pager: the main page's tools, score and storage pages. */
public class PagerAdapter extends android.support.v4.view.PagerAdapter {

    private MainPageActivity mainPageActivity;

    public PagerAdapter(MainPageActivity activity, Object unused) {
        this.mainPageActivity = activity;
    }

    private List pages() {
        if (mainPageActivity != null) {
            return MainPageActivity.getPageViews(mainPageActivity);
        }
        return null;
    }

    @Override
    public int getCount() {
        return pages().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = (View) pages().get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mainPageActivity != null) {
            int[] titles = { R.string.Page_text_1, R.string.Page_text_2, R.string.Page_text_3 };
            return mainPageActivity.getString(titles[position]);
        }
        return null;
    }
}
