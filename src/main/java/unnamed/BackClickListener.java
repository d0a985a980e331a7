package unnamed;

import android.view.View;

import com.belvatro.safe.optimizer.AutoStart.AutoStartList;

/** The title bar's back area closes the screen. */
public class BackClickListener implements View.OnClickListener {

	private AutoStartList autoStartList;

	public BackClickListener(AutoStartList list) {
		this.autoStartList = list;
	}

	public void onClick(View v) {
		if (autoStartList != null) {
			autoStartList.finish();
		}
	}
}
