package summaryCard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's one-button message dialog: title, message and a button that closes the dialog and
 * runs the callback given to any of the callback setters (a listeners.DialogCallback or a
 * lambda). The setter names that mean the same thing all set the same part.
 */
public class MessageDialog {

    private final AlertDialog dialog;
    private Runnable callback;

    public MessageDialog(Context context) {
        dialog = new AlertDialog.Builder(context).create();
        setButtonText("OK");
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setDialogTitle(String title) {
        setTitle(title);
    }

    public void setHeading(String title) {
        setTitle(title);
    }

    public void setMessage(CharSequence message) {
        dialog.setMessage(message);
    }

    public void setMessageText(String message) {
        setMessage(message);
    }

    public void setContentText(String message) {
        setMessage(message);
    }

    public void setBody(String message) {
        setMessage(message);
    }

    public void setDialogMessage(String message) {
        setMessage(message);
    }

    public void setButtonText(String text) {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (callback != null) {
                    callback.run();
                }
            }
        });
    }

    public void setPositiveText(String text) {
        setButtonText(text);
    }

    public void setPositiveButton(String text) {
        setButtonText(text);
    }

    public void setPositiveButtonText(String text) {
        setButtonText(text);
    }

    public void setConfirmText(String text) {
        setButtonText(text);
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    public void setButtonCallback(Runnable callback) {
        setCallback(callback);
    }

    public void setButtonListener(Runnable callback) {
        setCallback(callback);
    }

    public void setConfirmClickListener(Runnable callback) {
        setCallback(callback);
    }

    public void setConfirmListener(Runnable callback) {
        setCallback(callback);
    }

    public void setDialogCallback(Runnable callback) {
        setCallback(callback);
    }

    public void setListener(Runnable callback) {
        setCallback(callback);
    }

    public void setOnButtonClick(Runnable callback) {
        setCallback(callback);
    }

    public void setOnButtonClickListener(Runnable callback) {
        setCallback(callback);
    }

    public void setOnOkClickListener(Runnable callback) {
        setCallback(callback);
    }

    public void setOnOkListener(Runnable callback) {
        setCallback(callback);
    }

    public void setOnPositiveClick(Runnable callback) {
        setCallback(callback);
    }

    public void setOnPositiveClickListener(Runnable callback) {
        setCallback(callback);
    }

    public void setOnPositiveListener(Runnable callback) {
        setCallback(callback);
    }

    public void setPositiveCallback(Runnable callback) {
        setCallback(callback);
    }

    public void setPositiveClickListener(Runnable callback) {
        setCallback(callback);
    }

    public void setPositiveListener(Runnable callback) {
        setCallback(callback);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void show() {
        dialog.show();
    }

    public void showDialog() {
        show();
    }

    public void display() {
        show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void dismissDialog() {
        dismiss();
    }

    public void close() {
        dismiss();
    }
}
