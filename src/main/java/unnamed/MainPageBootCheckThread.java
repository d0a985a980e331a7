/*
 * Off the main thread, passes the app's own signature through two native JniInterface calls; when
 * the result is false, it logs A_PV and posts message 1 to the main page handler.
 */
package unnamed;

import com.belvatro.safe.optimizer.JniInterface;
import com.belvatro.safe.optimizer.MainPageActivity;

public class MainPageBootCheckThread extends Thread {

	final MainPageActivity activity;

	public MainPageBootCheckThread(MainPageActivity mainpageactivity) {
		activity = mainpageactivity;
	}

	@Override
	public void run() {
        if ( !JniInterface.getMyParam13(JniInterface.getMyParam2(new AppInfo(activity, activity.getPackageName()).getSignature())) ) {
        	Analytics.logEvent(activity, "A_PV");
        	MainPageActivity.getHandler(activity).sendEmptyMessage(1);
        }
    }
	

}
