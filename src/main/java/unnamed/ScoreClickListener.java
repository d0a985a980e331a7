/*
 * Starts HeathCheckActivity from the main page when the score button is tapped, using an explicit
 * intent with no extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.optimizer.HeathCheckActivity;
import com.belvatro.safe.optimizer.MainPageActivity;

/** The score button: runs the health check. */
public class ScoreClickListener implements View.OnClickListener {

    private final MainPageActivity activity;

    public ScoreClickListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, HeathCheckActivity.class));
    }
}
