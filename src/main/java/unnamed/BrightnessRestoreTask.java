package unnamed;

import com.belvatro.safe.optimizer.ToolsWidget.SetLightActivity;

/** Closes SetLightActivity once it has applied the brightness. */
public class BrightnessRestoreTask implements Runnable {

    private final SetLightActivity activity;

    public BrightnessRestoreTask(SetLightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The brightness must already be applied when this runs, since it only closes the screen.
        activity.finish();
    }
}
