package unnamed;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.moveApp.MoveAppList;

/** The two pages of MoveAppList: 0 phone memory, 1 SD card. */
public class AppPagerAdapter extends PagerAdapter {

	public AppPagerAdapter(MoveAppList list, Object unused) {
		// The title ids must follow the page order: phone memory first, SD card second.
		super(list, MoveAppList.getPages(list), new int[] {R.string.rom_title, R.string.sd_title});
	}
}
