/*
 * Collects dialog settings by applying each one straight to a single ActionDialog made in the
 * constructor, so the builder keeps no separate settings state, and create hands back that same
 * instance. Text resource ids are turned into strings through the dialog's own context.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Builds an ActionDialog the way AlertDialog.Builder builds an AlertDialog; each setter returns the
 * builder. Resource ids are read when set.
 */
public class ActionDialogBuilder {
    /**
     * Created once per builder; every setter changes it directly, so setters called after create
     * still change the dialog that was returned.
     */
    private final ActionDialog dialog;

    public ActionDialogBuilder(Context context) {
        dialog = new ActionDialog(context);
    }

    public ActionDialogBuilder setTitle(int titleId) {
        return setTitle(dialog.getContext().getText(titleId));
    }

    public ActionDialogBuilder setTitle(CharSequence title) {
        dialog.setTitle(title);
        return this;
    }

    public ActionDialogBuilder setIcon(int iconId) {
        dialog.setIcon(iconId);
        return this;
    }

    public ActionDialogBuilder setView(View view) {
        dialog.setView(view);
        return this;
    }

    public ActionDialogBuilder setMessage(CharSequence message) {
        dialog.setMessage(message);
        return this;
    }

    public ActionDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setButton(DialogInterface.BUTTON_POSITIVE, textId, listener);
    }

    public ActionDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setButton(DialogInterface.BUTTON_NEGATIVE, textId, listener);
    }

    /**
     * Positive and negative buttons differ only in the DialogInterface slot passed here; the label
     * is resolved from its id before the dialog receives it.
     */
    private ActionDialogBuilder setButton(int which, int textId, DialogInterface.OnClickListener listener) {
        dialog.setButton(which, dialog.getContext().getText(textId), listener);
        return this;
    }

    public ActionDialogBuilder setItems(int arrayId, DialogInterface.OnClickListener listener) {
        dialog.setItems(dialog.getContext().getResources().getTextArray(arrayId), listener);
        return this;
    }

    public ActionDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    /**
     * Returns the same object on each call rather than building a new dialog.
     */
    public ActionDialog create() {
        return dialog;
    }
}
