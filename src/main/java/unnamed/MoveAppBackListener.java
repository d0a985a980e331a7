package unnamed;

import com.belvatro.safe.optimizer.moveApp.MoveAppList;

/** Closes MoveAppList from the title's back control. */
public class MoveAppBackListener extends BackClickListener {

	/**
	 * All the closing is done by BackClickListener for this list.
	 */
	public MoveAppBackListener(MoveAppList list) {
		super(list);
	}
}
