/*
 * Wraps an AlertDialog with one positive button. The button's listener reads the callback field at
 * click time, so setCallback may come before or after setButtonText, and a later setCallback
 * replaces the earlier one.
 */
package summaryCard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's one-button message dialog: title, message and a button that closes the dialog and
 * runs the callback given to setCallback (a listeners.DialogCallback or a lambda).
 */
public class MessageDialog {

    private final AlertDialog dialog;
    /**
     * Null until setCallback is called; the button then only closes the dialog.
     */
    private Runnable callback;

    public MessageDialog(Context context) {
        dialog = new AlertDialog.Builder(context).create();
        // Gives the dialog a button even when setButtonText is never called.
        setButtonText("OK");
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    public void setMessage(CharSequence message) {
        dialog.setMessage(message);
    }

    public void setButtonText(String text) {
        // Calling this again replaces the positive button's text and listener.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // A null callback is skipped, so the button then only closes the dialog.
                if (callback != null) {
                    callback.run();
                }
            }
        });
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

}
