package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.optimizer.MainPageActivity;

/** Does nothing when a dialog button is clicked. */
public class AboutDialogOkListener implements DialogInterface.OnClickListener {

  /**
   * Kept although never read, so all dialog listeners take the same constructor.
   */
  private final MainPageActivity activity;

  public AboutDialogOkListener(MainPageActivity activity) {
    this.activity = activity;
  }

  /**
   * Doing nothing still closes the dialog, because AlertDialog buttons dismiss the dialog by
   * themselves.
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // nothing
  }
}
