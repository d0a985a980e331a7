package unnamed;

import com.belvatro.safe.optimizer.AutoStart.AutoStartList;

import java.util.ArrayList;

/** Switches each group away from its current state (1: on, 2: forbidden), then reports 2. */
public class ChangeStateThread extends Thread {

	private AutoStartList list;
	private ArrayList groups;
	/**
	 * The state the groups are leaving, read once for all of them.
	 */
	private int currentState;

	public ChangeStateThread(AutoStartList list, ArrayList groups, int currentState) {
		this.list = list;
		this.groups = groups;
		this.currentState = currentState;
	}

	/**
	 * Marks the list busy and shows the message, then changes the groups on the UI thread, since
	 * changeItemState edits the lists that the pages' adapters show.
	 */
	public static void startChange(AutoStartList list, ArrayList groups, int currentState, int messageId) {
		list.busy = true;
		list.showLoadingDialog(list.getString(messageId));
		// Posted, not started, so run happens on the handler's thread after this returns and the
		// dialog shows first.
		list.hand.post(new ChangeStateThread(list, groups, currentState));
	}

	@Override
	public void run() {
		for (int i = 0; i < groups.size(); i++) {
			list.changeItemState((ComponentGroup) groups.get(i), currentState);
		}
		// Message 2 clears busy and closes the dialog once every group is changed.
		list.hand.sendEmptyMessage(2);
	}
}
