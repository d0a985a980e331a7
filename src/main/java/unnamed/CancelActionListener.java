package unnamed;

import com.belvatro.safe.optimizer.AutoStart.AutoStartList;

/** Cancel on the auto-start item dialog: closes it. */
public class CancelActionListener extends DismissListener {

	public CancelActionListener(AutoStartList list) {
		// Only dismisses; group states and selections stay as they are.
		super(list);
	}
}
