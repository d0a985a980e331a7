/*
 * Reports each selected page index to TaskView and shows TaskView's bottom button group only on
 * page 1, hiding it with GONE on the others so it takes no space; scroll callbacks are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.belvatro.safe.optimizer.cleanProgress.TaskView;

/** Tracks TaskView's page; the bottom buttons show only on the running page (1). */
public class TaskPageChangeListener implements ViewPager.OnPageChangeListener {
    private final TaskView taskView;

    public TaskPageChangeListener(TaskView taskView) {
        this.taskView = taskView;
    }

    @Override
    public void onPageSelected(int position) {
        TaskView.setCurrentPage(taskView, position);
        TaskView.getBottomButtonGroup(taskView).setVisibility(position == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
