/*
 * Starts the CacheList screen on top of the main page with an explicit intent that names that
 * class and carries no extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.optimizer.MainPageActivity;
import com.belvatro.safe.optimizer.cleanCache.CacheList;

/** Opens the cache cleaner. */
public class OpenCleanListener implements View.OnClickListener {

    private final MainPageActivity activity;

    public OpenCleanListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, CacheList.class));
    }
}
