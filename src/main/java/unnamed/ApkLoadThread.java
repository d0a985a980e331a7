/*
 * Runs the activity's reload on a separate thread so it does not block the caller.
 */
package unnamed;

import com.belvatro.safe.optimizer.ApkList.ApkInfoList;

public class ApkLoadThread extends Thread {
	
	final ApkInfoList list;

	public ApkLoadThread(ApkInfoList list) {
		this.list = list;
	}

	public void run() {
		ApkInfoList.reloadFor(list);
	}
}
