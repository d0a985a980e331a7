/*
 * Starts the TaskView screen on top of the main page with an explicit intent that names that class
 * and carries no extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.optimizer.MainPageActivity;
import com.belvatro.safe.optimizer.cleanProgress.TaskView;

/** Opens the process cleaner, which frees memory. */
public class OpenMemoryListener implements View.OnClickListener {

    private final MainPageActivity activity;

    public OpenMemoryListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, TaskView.class));
    }
}
