package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Alert dialog made by ActionDialogBuilder. Items are shown in a list as the dialog's view; a click
 * on one runs the items listener, then dismisses the dialog, as a button click does.
 */
public class ActionDialog extends AlertDialog implements AdapterView.OnItemClickListener {
    private ListView itemList;
    private DialogInterface.OnClickListener itemListener;

    public ActionDialog(Context context) {
        super(context);
    }

    void setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        itemListener = listener;
        itemList = new ListView(getContext());
        itemList.setAdapter(new ArrayAdapter<CharSequence>(getContext(),
                android.R.layout.simple_list_item_1, items));
        itemList.setOnItemClickListener(this);
        setView(itemList);
    }

    @Override
    public ListView getListView() {
        // Callers get the list set by setItems in place of AlertDialog's own list.
        return itemList != null ? itemList : super.getListView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemListener != null) {
            // position is passed as which, so the listener receives the index of the item clicked.
            itemListener.onClick(this, position);
        }
        // Dismissed after the listener runs, so the listener sees the dialog still showing.
        dismiss();
    }
}
