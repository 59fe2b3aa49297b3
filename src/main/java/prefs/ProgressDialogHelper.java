/*
 * Keeps at most one loading dialog and one message dialog open across the whole app, through a
 * lazily built singleton. Each show method closes the previous dialog of its kind before building
 * a new one, so the helper never loses its reference to a dialog still on screen. The dialogs
 * themselves are Android dialogs, so show and dismiss calls belong on the main thread.
 */
package prefs;

import android.content.Context;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

/**
 * App-wide holder of one progress dialog and one message dialog. show opens the progress dialog;
 * showAlert, with a button text and an OK callback (a callback.OkCallback or a lambda), opens the
 * message dialog. dismiss and dismissAlert close them; each is also closed when a new one of its
 * kind is shown.
 */
public class ProgressDialogHelper {

    private static ProgressDialogHelper instance;

    private LoadingDialog progress;
    private MessageDialog alert;

    /**
     * Synchronized so two threads calling it at once cannot build two helpers.
     */
    public static synchronized ProgressDialogHelper getInstance() {
        if (instance == null) {
            instance = new ProgressDialogHelper();
        }
        return instance;
    }

    public void show(Context context, String title, String message) {
        // Closing first keeps an older dialog from staying on screen with nothing left to close
        // it.
        dismiss();
        progress = new LoadingDialog(context);
        progress.setTitle(title);
        progress.setMessage(message);
        progress.show();
    }

    public void dismiss() {
        if (progress != null) {
            progress.dismiss();
            // Clearing the field makes repeated dismiss calls do nothing.
            progress = null;
        }
    }

    /**
     * onOk may be null; MessageDialog then just closes on the button.
     */
    public void showAlert(Context context, String title, String message, String buttonText, Runnable onOk) {
        // Same reason as in show: the older message dialog is closed before its reference is
        // replaced.
        dismissAlert();
        alert = new MessageDialog(context);
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setButtonText(buttonText);
        alert.setCallback(onOk);
        alert.show();
    }

    public void dismissAlert() {
        if (alert != null) {
            alert.dismiss();
            alert = null;
        }
    }

}
