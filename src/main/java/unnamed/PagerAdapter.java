package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.belvatro.safe.optimizer.MainPageActivity;
import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.cleanProgress.TaskView;

/**
 * Pages of a screen's ViewPager. TaskView: page 0 the whitelist, page 1 the running apps.
 * MainPageActivity: the tools, score and storage pages.
 */
public class PagerAdapter extends android.support.v4.view.PagerAdapter {
    private TaskView taskView;
    private MainPageActivity mainPageActivity;

    public PagerAdapter(TaskView taskView, Object unused) {
        this.taskView = taskView;
    }

    public PagerAdapter(MainPageActivity activity, Object unused) {
        this.mainPageActivity = activity;
    }

    @Override
    public int getCount() {
        if (taskView != null) {
            return TaskView.getPages(taskView).size();
        }
        if (mainPageActivity != null) {
            return MainPageActivity.getPageViews(mainPageActivity).size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = null;
        if (taskView != null) {
            page = (View) TaskView.getPages(taskView).get(position);
        }
        if (mainPageActivity != null) {
            page = (View) MainPageActivity.getPageViews(mainPageActivity).get(position);
        }
        if (page != null) {
            container.addView(page);
        }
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
        if (taskView != null) {
            return taskView.getString(position == 0 ? R.string.white_list : R.string.now_task);
        }
        if (mainPageActivity != null) {
            int[] titles = { R.string.Page_text_1, R.string.Page_text_2, R.string.Page_text_3 };
            return mainPageActivity.getString(titles[position]);
        }
        return null;
    }
}
