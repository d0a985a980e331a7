/*
 * Handles the delete button of one APK tab. A click checks that the tab has a selection, shows a
 * wait dialog, records the tab and a zero deleted count in the ApkInfoList, then starts a thread
 * that runs this same object. The thread deletes each selected file, removes its item from the
 * tab's list and from the selection, counts it, stamps the update time and posts message 8 to the
 * list's handler.
 */
package unnamed;

import com.belvatro.safe.optimizer.R;
import android.view.View;
import android.widget.Toast;

import com.belvatro.safe.optimizer.ApkList.ApkInfoList;

import java.util.ArrayList;

/** Deletes the selected APK files of tab 1 (not installed) or tab 2 (installed) on a worker. */
public class DeleteClickListener implements View.OnClickListener, Runnable {

	final ApkInfoList list;
	final int tab;

	public DeleteClickListener(ApkInfoList list) {
		this(list, 1);
	}

	DeleteClickListener(ApkInfoList list, int tab) {
		this.list = list;
		this.tab = tab;
	}

	/**
	 * Tab 1 reads the unscanned selection; any other tab value reads the installed one.
	 */
	private ArrayList getSelected() {
		return tab == 1 ? ApkInfoList.getSelectedUnscanned(list) : ApkInfoList.getSelectedInstalled(list);
	}

	@Override
	public void onClick(View v) {
		if (getSelected().size() == 0) {
			Toast.makeText(list, R.string.apk_sel_null, Toast.LENGTH_SHORT).show();
			return;
		}
		ApkInfoList.showProgressFor(list, list.getString(R.string.please_wait));
		ApkInfoList.setDeleteTab(list, tab);
		ApkInfoList.setDeletedCount(list, 0);
		new Thread(this).start();
	}

	public void run() {
		ArrayList apps = tab == 1 ? ApkInfoList.getUnscannedApps(list) : ApkInfoList.getInstalledApps(list);
		ArrayList selected = getSelected();
		// The loop walks a copy because matching items are removed from apps inside it; removing
		// from the list being indexed would skip the element after each removal.
		ArrayList copy = new ArrayList(apps);
		for (int i = 0; i < copy.size(); i++) {
			AppItem app = (AppItem) copy.get(i);
			if (selected.contains(app.index)) {
				FileUtils.deleteRegularFile(app.filePath);
				apps.remove(app);
				selected.remove(app.index);
				ApkInfoList.incrementDeletedCount(list);
			}
		}
		ApkInfoList.setLastUpdateTime(list, System.currentTimeMillis());
		ApkInfoList.getMessageHandler(list).sendEmptyMessage(8);
	}
}
