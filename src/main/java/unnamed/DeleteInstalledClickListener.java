package unnamed;

import com.belvatro.safe.optimizer.ApkList.ApkInfoList;

/** The button of the installed tab: deletes the selected APK files there. */
public class DeleteInstalledClickListener extends DeleteClickListener {

	public DeleteInstalledClickListener(ApkInfoList list) {
		// Tab 2 picks the installed list and its selection.
		super(list, 2);
	}
}
