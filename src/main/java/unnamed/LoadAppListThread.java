package unnamed;

import com.belvatro.safe.optimizer.moveApp.MoveAppList;

/** Loads MoveAppList's apps off the UI thread; the load posts message 0 when done. */
public class LoadAppListThread extends Thread {

	final MoveAppList list;

	public LoadAppListThread(MoveAppList list) {
		this.list = list;
	}

	@Override
	public void run() {
		// The whole reload runs on this worker, not the UI thread.
		MoveAppList.reloadAppList(list);
	}
}
