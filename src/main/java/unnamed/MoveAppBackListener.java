package unnamed;

import android.view.View;

import com.belvatro.safe.optimizer.moveApp.MoveAppList;

public class MoveAppBackListener implements View.OnClickListener {

	final MoveAppList list;

	public MoveAppBackListener(MoveAppList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		list.finish();
	}
}
