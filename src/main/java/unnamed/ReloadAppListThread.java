package unnamed;

import com.belvatro.safe.optimizer.moveApp.MoveAppList;

/** The same load, run again on resume while the progress dialog shows. */
public class ReloadAppListThread extends LoadAppListThread {

	/**
	 * Nothing differs from LoadAppListThread; only the name marks the resume path.
	 */
	public ReloadAppListThread(MoveAppList list) {
		super(list);
	}
}
