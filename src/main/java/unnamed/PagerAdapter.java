package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.cleanProgress.TaskView;

/** Pages of a screen's ViewPager. TaskView: page 0 the whitelist, page 1 the running apps. */
public class PagerAdapter extends android.support.v4.view.PagerAdapter {
    private final TaskView taskView;

    public PagerAdapter(TaskView taskView, Object unused) {
        this.taskView = taskView;
    }

    @Override
    public int getCount() {
        if (taskView != null) {
            return TaskView.getPages(taskView).size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (taskView != null) {
            View page = (View) TaskView.getPages(taskView).get(position);
            container.addView(page);
            return page;
        }
        return null;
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
        return null;
    }
}
