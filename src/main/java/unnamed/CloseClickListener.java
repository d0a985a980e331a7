package unnamed;

import android.app.Activity;

/** Closes the screen it is set on. */
public class CloseClickListener extends BackClickListener {

    public CloseClickListener(Activity activity) {
        super(activity);
    }
}
