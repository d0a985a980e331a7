/*
 * Swaps the score button's image between its pressed and normal drawables as a finger goes down
 * and up. The touched view must be an ImageView, or the cast throws.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.belvatro.safe.optimizer.MainPageActivity;
import com.belvatro.safe.optimizer.R;

/** Shows the score button pressed while it is touched; the click itself goes on to its listener. */
public class ScoreTouchListener implements View.OnTouchListener {

    private final MainPageActivity activity;

    public ScoreTouchListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // ACTION_CANCEL also restores the normal image, so a gesture taken over by a parent does
        // not leave the button drawn as pressed.
        if (action == MotionEvent.ACTION_DOWN) {
            ((ImageView) view).setImageResource(R.drawable.main_but_click_down);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            ((ImageView) view).setImageResource(R.drawable.main_but_click_on);
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
