/*
 * Runs when OK is clicked on the contact dialog and checks its two text fields in order. An empty
 * contact shows a toast and stops there. Otherwise the contact is stored through AppSettings. An
 * empty message then shows R.string.comment_empty and leaves the dialog open. With both fields
 * filled, dialog 200 is dismissed and sendFeedback receives both strings.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.safe.optimizer.MainPageActivity;
import com.belvatro.safe.optimizer.R;

/** Clicked OK in the contact dialog. */
public class ContactDialogOkListener implements View.OnClickListener {

  private final MainPageActivity activity;
  private final TextView contactView;
  private final TextView messageView;

  public ContactDialogOkListener(MainPageActivity activity, TextView contactView,
      TextView messageView) {
    this.activity = activity;
    this.contactView = contactView;
    this.messageView = messageView;
  }

  @Override
  public void onClick(View arg0) {
    String contact = contactView.getText().toString();
    String message = messageView.getText().toString();

    if (0 == contact.length()) {
      Toast.makeText(activity, "请留下联系方式", Toast.LENGTH_LONG).show();
    } else {
      // The contact is stored even when the message check below fails.
      AppSettings.setContactAddress(activity, contact);
      if (0 == message.length()) {
        Toast.makeText(activity, R.string.comment_empty, Toast.LENGTH_LONG).show();
      } else {
        activity.dismissDialog(200);
        activity.sendFeedback(contact, message);
      }
    }
  }
}
