package prefs;

import android.content.Context;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

/**
 * App-wide holder of one progress dialog and one message dialog. The show names with three
 * arguments open the progress dialog; those with a button text and an OK callback (a
 * callback.OkCallback or a lambda) open the message dialog. Each dismiss name closes the dialog it
 * is named for; both are also closed when a new one of their kind is shown.
 */
public class ProgressDialogHelper {

    private static ProgressDialogHelper instance;

    private LoadingDialog progress;
    private MessageDialog alert;

    public static synchronized ProgressDialogHelper getInstance() {
        if (instance == null) {
            instance = new ProgressDialogHelper();
        }
        return instance;
    }

    public void show(Context context, String title, String message) {
        dismiss();
        progress = new LoadingDialog(context);
        progress.setTitle(title);
        progress.setMessage(message);
        progress.show();
    }

    public void showProgress(Context context, String title, String message) {
        show(context, title, message);
    }

    public void showDialog(Context context, String title, String message) {
        show(context, title, message);
    }

    public void dismiss() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    public void hide() {
        dismiss();
    }

    public void hideProgress() {
        dismiss();
    }

    public void dismissProgress() {
        dismiss();
    }

    public void dismissDialog() {
        dismiss();
    }

    public void hideDialog() {
        dismiss();
    }

    public void close() {
        dismiss();
    }

    public void showAlert(Context context, String title, String message, String buttonText, Runnable onOk) {
        dismissAlert();
        alert = new MessageDialog(context);
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setButtonText(buttonText);
        alert.setCallback(onOk);
        alert.show();
    }

    public void show(Context context, String title, String message, String buttonText, Runnable onOk) {
        showAlert(context, title, message, buttonText, onOk);
    }

    public void showDialog(Context context, String title, String message, String buttonText, Runnable onOk) {
        showAlert(context, title, message, buttonText, onOk);
    }

    public void showMessage(Context context, String title, String message, String buttonText, Runnable onOk) {
        showAlert(context, title, message, buttonText, onOk);
    }

    public void showMessageDialog(Context context, String title, String message, String buttonText, Runnable onOk) {
        showAlert(context, title, message, buttonText, onOk);
    }

    public void showSuccess(Context context, String title, String message, String buttonText, Runnable onOk) {
        showAlert(context, title, message, buttonText, onOk);
    }

    public void dismissAlert() {
        if (alert != null) {
            alert.dismiss();
            alert = null;
        }
    }

    public void hideAlert() {
        dismissAlert();
    }

    public void dismissMessage() {
        dismissAlert();
    }

    public void hideMessage() {
        dismissAlert();
    }

    public void hideMessageDialog() {
        dismissAlert();
    }

    public void dismissSuccess() {
        dismissAlert();
    }
}
