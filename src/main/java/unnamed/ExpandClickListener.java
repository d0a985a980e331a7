/*
 * Each click flips the menu view between VISIBLE and GONE; with GONE the hidden menu takes no
 * layout space.
 */
package unnamed;

import android.view.View;

import com.belvatro.safe.optimizer.cleanProgress.TaskView;

/** Shows or hides TaskView's title menu view. */
public class ExpandClickListener implements View.OnClickListener {
    private final View menuView;

    /**
     * The TaskView argument is not kept; only the menu view is toggled.
     */
    public ExpandClickListener(TaskView taskView, View menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View v) {
        menuView.setVisibility(menuView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
