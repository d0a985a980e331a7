/*
 * Runs on the main looper, so worker threads can post these codes while every dialog, toast and
 * tool-tile change happens on the UI thread. The update-check and feedback progress dialogs share
 * one holder on the activity: showStatus stores each new dialog, and closeStatus dismisses the
 * stored one if it is still showing. Code 0 only closes that dialog, and codes that are not in the
 * switch are ignored.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.belvatro.safe.optimizer.MainPageActivity;
import com.belvatro.safe.optimizer.R;

import java.util.List;

/**
 * Messages of the main page: 1 the refused signature check, 8 closes the popup menu, 110-140 and
 * 210-240 the Wi-Fi and Bluetooth states, 100-104 the update check and 200-202 the feedback.
 */
public class MainPageHandler extends Handler {

    private final MainPageActivity activity;

    public MainPageHandler(MainPageActivity activity) {
        // Binding to the main looper means the handler can be created on any thread and still
        // deliver on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            closeStatus();
            break;
        case 1:
            Toast.makeText(activity, R.string.not_my_version, Toast.LENGTH_LONG).show();
            // The page closes once the refused check has been reported.
            activity.finish();
            break;
        case 8:
            PopupWindow popup = MainPageActivity.getMenuPopup(activity);
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
            break;
        case 100:
            showStatus(R.string.please_wait);
            break;
        case 101:
            closeStatus();
            Toast.makeText(activity, R.string.error, Toast.LENGTH_LONG).show();
            break;
        case 103:
            closeStatus();
            // arg1 carries the version code to show, and obj carries the list of UpdateInfo to
            // search.
            showNewVersion(msg.arg1, (List) msg.obj);
            break;
        case 104:
            closeStatus();
            Toast.makeText(activity, R.string.soft_update_null, Toast.LENGTH_LONG).show();
            break;
        case 120:
            // Slot 0 holds the Wi-Fi tile; the off icon pairs with state 2 and the on icon with
            // state 1.
            setTool(0, R.drawable.ico_tools_wifi_off, 2);
            MainPageActivity.setWifiSettingsOpened(activity, false);
            break;
        case 140:
            setTool(0, R.drawable.ico_tools_wifi_on, 1);
            MainPageActivity.setWifiSettingsOpened(activity, false);
            break;
        case 210:
            // Slot 8 holds the Bluetooth tile, with the same pairing of off to 2 and on to 1.
            setTool(8, R.drawable.ico_tools_lanya_off, 2);
            MainPageActivity.setBluetoothSwitching(activity, false);
            break;
        case 230:
            setTool(8, R.drawable.ico_tools_lanya_on, 1);
            MainPageActivity.setBluetoothSwitching(activity, false);
            break;
        case 200:
            showStatus(R.string.sending);
            break;
        case 201:
            closeStatus();
            Toast.makeText(activity, R.string.send_success, Toast.LENGTH_LONG).show();
            break;
        case 202:
            closeStatus();
            Toast.makeText(activity, R.string.send_error, Toast.LENGTH_LONG).show();
            break;
        }
    }

    /** A final Wi-Fi or Bluetooth state: the tile shows it and the next tap acts again. */
    private void setTool(int slot, int iconId, int state) {
        // Both arrays are indexed by tile slot; rebuilding the items and notifying the adapter
        // redraws the grid with the new icon.
        MainPageActivity.getToolIconIds(activity)[slot] = iconId;
        MainPageActivity.getToolStates(activity)[slot] = state;
        MainPageActivity.rebuildToolItems(activity);
        MainPageActivity.getToolsAdapter(activity).notifyDataSetChanged();
    }

    private void showStatus(int textId) {
        // Makes a fresh dialog each time and stores it so that closeStatus can find it.
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setMessage(activity.getString(textId));
        dialog.show();
        MainPageActivity.setStatusHolder(activity, dialog);
    }

    private void closeStatus() {
        LoadingDialog dialog = MainPageActivity.getStatusHolder(activity);
        // The holder is null before any status has been shown, and a dialog that is already
        // dismissed is left alone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** The release whose version code came with the message: what is new, and a link to get it. */
    private void showNewVersion(int versionCode, List infos) {
        // Only the first entry whose versionCode equals the message's code gets a dialog; if none
        // matches, nothing is shown.
        for (Object item : infos) {
            final UpdateInfo info = (UpdateInfo) item;
            if (info.versionCode != versionCode) {
                continue;
            }
            // The text puts the version and description between three string resources: new_ver_1,
            // version, new_ver_2, description, new_ver_3.
            String text = activity.getString(R.string.new_ver_1) + info.version
                    + activity.getString(R.string.new_ver_2) + info.description
                    + activity.getString(R.string.new_ver_3);
            DialogInterface.OnClickListener download = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the release URL in whatever app handles ACTION_VIEW for it.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.url)));
                }
            };
            // The cancel button gets a null listener, so it only closes the dialog.
            new ActionDialogBuilder(activity).setTitle(R.string.update_menu).setMessage(text)
                    .setPositiveButton(R.string.update_confirm, download)
                    .setNegativeButton(R.string.cancel, null).create().show();
            return;
        }
    }
}
