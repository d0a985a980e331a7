/*
 * Main-thread dispatcher for the apk list screen: background work posts message codes here, and
 * each code updates the views or lists of the held activity. Code 1 replaces the pages with an
 * alert whose button finishes the activity. Codes 4 and 5 refresh list 0, and 6 copies the status
 * text into both page titles. Code 7 dismisses the popup, and 8 ends a delete with a refresh and a
 * summary toast. Messages that arrive after the activity is destroyed are dropped.
 */
package unnamed;

import com.belvatro.safe.optimizer.R;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.safe.optimizer.ApkList.ApkInfoList;

public class ApkListHandler extends Handler {

	final ApkInfoList list;

	public ApkListHandler(ApkInfoList list) {
		this.list = list;
	}

	public void handleMessage(Message msg) {
		// Checked first so that no view is touched on an activity destroyed while the message was
		// queued.
		if (ApkInfoList.isDestroyed(list))
			return;

		switch (msg.what) {
		case 1:
			ApkInfoList.getViewPager(list).setVisibility(View.GONE);
			((LinearLayout) list.findViewById(R.id.gnsdk_has_alert_403)).setVisibility(View.VISIBLE);
			((TextView) list.findViewById(R.id.gnsdk_403_alert_title)).setText(R.string.gnsdk_403_alert1);
			View authorizeView = list.findViewById(R.id.gnsdk_authorize_revoid_view);
			authorizeView.setVisibility(View.VISIBLE);
			authorizeView.findViewById(R.id.gnsdk_authorize_revoid_duibi).setVisibility(View.GONE);
			authorizeView.findViewById(R.id.gnsdk_authorize_revoid_content).setVisibility(View.GONE);
			ApkInfoList.getTabStrip(list).setVisibility(View.GONE);
			Button btn = (Button) authorizeView.findViewById(R.id.gnsdk_authorize_revoid_btn);
			btn.setText(R.string.gnsdk_close_alert);
			btn.setOnClickListener(new FinishClickListener(this));
			break;

		case 4:
			ApkInfoList.getPageUnscanned(list).findViewById(R.id.gsdk_list_loading).setVisibility(View.GONE);
			ApkInfoList.getPageInstalled(list).findViewById(R.id.gsdk_list_loading).setVisibility(View.GONE);
			ApkInfoList.refreshListFor(list, 0);
			break;

		case 6:
			ApkInfoList.getFirstPageTitle(list).setText(ApkInfoList.getStatusText(list));
			ApkInfoList.getSecondPageTitle(list).setText(ApkInfoList.getStatusText(list));
			break;

		case 5:
			ApkInfoList.refreshListFor(list, 0);
			break;

		case 7:
			try {
				// Any exception from dismissing is swallowed, so this message cannot crash the
				// handler.
				ApkInfoList.getPopupWindow(list).dismiss();
			} catch (Exception e) {
			}
			break;

		case 8:
			if(ApkInfoList.getProgressDialog(list) != null)
				ApkInfoList.getProgressDialog(list).dismiss();
			// Only delete tabs 1 and 2 trigger a refresh; any other value skips it but still shows
			// the toast.
			if (ApkInfoList.getDeleteTab(list) == 1)
				ApkInfoList.refreshListFor(list, 1);
			else if (ApkInfoList.getDeleteTab(list) == 2)
				ApkInfoList.refreshListFor(list, 2);
			String hint = list.getString(R.string.apklist_toast_scaned_finished);
			// replace substitutes every X and every Y in the template, so a deleted count of 3
			// turns each X into 3.
			hint = hint.replace("X", ApkInfoList.getDeletedCount(list) + "");
			String date = DeviceChecker.formatTime(ApkInfoList.getLastUpdateTime(list));
			hint = hint.replace("Y", date);
			Toast.makeText(list, hint, Toast.LENGTH_SHORT).show();
			break;

		default:
			// nothing to do
			break;
		}
	}

}
