package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.belvatro.safe.optimizer.cleanProgress.TaskView;

/** Tracks TaskView's page; the bottom buttons show only on the running page (1). */
public class PageChangeListener2 implements ViewPager.OnPageChangeListener {
    private final TaskView taskView;

    public PageChangeListener2(TaskView taskView) {
        this.taskView = taskView;
    }

    @Override
    public void onPageSelected(int i) {
        TaskView.setCurrentPage(taskView, i);
        TaskView.getRunningExtraView(taskView).setVisibility(i == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
