package unnamed;

import com.belvatro.safe.optimizer.ApkList.ApkInfoList;

/** The button of the installed tab: deletes the selected APK files there. */
public class InstallBClickListener extends DeleteClickListener {

	public InstallBClickListener(ApkInfoList list) {
		super(list, 2);
	}
}
