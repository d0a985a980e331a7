package unnamed;

import android.view.View;
import android.widget.TextView;

import com.belvatro.safe.optimizer.phoneInfo.ScreenCheckTest;

/** Shows the next test colour on each tap; the tap after the last colour closes the test. */
public class ScreenClickListener implements View.OnClickListener {

    private final ScreenCheckTest test;

    public ScreenClickListener(ScreenCheckTest test) {
        this.test = test;
    }

    @Override
    public void onClick(View v) {
        // nextColorIndex moves the index on, so once it reaches the number of colours the next tap
        // closes the test.
        if (ScreenCheckTest.getColorIndex(test) < ScreenCheckTest.getColors(test).length) {
            ((TextView) test.screenView).setText(null);
            test.screenView.setBackgroundResource(
                    ScreenCheckTest.getColors(test)[ScreenCheckTest.nextColorIndex(test)]);
        } else {
            test.finish();
        }
    }
}
