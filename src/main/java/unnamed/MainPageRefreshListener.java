package unnamed;

import android.view.View;

import com.belvatro.safe.optimizer.MainPageActivity;

/** Title icon: back to the score page, and the score ring turns again. */
public class MainPageRefreshListener implements View.OnClickListener {

    private final MainPageActivity activity;

    public MainPageRefreshListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Page 1 is the score page, between tools (0) and storage (2), so the ring it spins is in
        // view.
        MainPageActivity.getMainPager(activity).setCurrentItem(1);
        MainPageActivity.rotateScoreImage(activity, MainPageActivity.getScoreImage(activity), 1800, 2500);
    }
}
