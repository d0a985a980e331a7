/*
 * Backs a ViewPager with a fixed list of already built page views and a parallel array of string
 * resource ids used as tab titles. Nothing is inflated here: instantiateItem adds the stored view
 * to the container and destroyItem removes it, so the same view object comes back each time the
 * pager returns to that position. Each public constructor chooses the pages and titles for its
 * screen.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belvatro.safe.optimizer.MainPageActivity;
import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.cleanProgress.TaskView;

import java.util.List;

/**
 * Pages of a screen's ViewPager, with their titles. TaskView: page 0 the whitelist, page 1 the
 * running apps. MainPageActivity: the tools, score and storage pages.
 */
public class PagerAdapter extends android.support.v4.view.PagerAdapter {
    private final Context context;
    private final List pages;
    private final int[] titles;

    /**
     * pages and titles are read at the same position, so titles needs at least as many entries as
     * pages; a position past the array makes getPageTitle throw.
     */
    protected PagerAdapter(Context context, List pages, int[] titles) {
        this.context = context;
        this.pages = pages;
        this.titles = titles;
    }

    /**
     * The second argument is never read, here or in the MainPageActivity constructor.
     */
    public PagerAdapter(TaskView taskView, Object unused) {
        this(taskView, TaskView.getPages(taskView), new int[] {R.string.white_list, R.string.now_task});
    }

    public PagerAdapter(MainPageActivity activity, Object unused) {
        this(activity, MainPageActivity.getPageViews(activity),
                new int[] {R.string.Page_text_1, R.string.Page_text_2, R.string.Page_text_3});
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page view itself is the key handed back to the pager, which isViewFromObject then
        // compares by identity.
        View page = (View) pages.get(position);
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
        return context.getString(titles[position]);
    }
}
