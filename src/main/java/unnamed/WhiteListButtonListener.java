package unnamed;

import android.view.View;

import com.belvatro.safe.optimizer.AutoStart.AutoStartList;

/** The white-list page's button; the white list has nothing to switch. */
public class WhiteListButtonListener implements View.OnClickListener {

	private AutoStartList list;

	public WhiteListButtonListener(AutoStartList list) {
		this.list = list;
	}

	/**
	 * Clicks do nothing here.
	 */
	public void onClick(View v) {
	}
}
