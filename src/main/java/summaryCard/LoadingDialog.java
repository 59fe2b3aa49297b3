package summaryCard;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The "Please wait" dialog shown while a request runs: title, message and a spinner. The setter
 * names that mean the same thing all set the same part.
 */
public class LoadingDialog {

    private final AlertDialog dialog;

    public LoadingDialog(Context context) {
        ProgressBar spinner = new ProgressBar(context);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        spinner.setPadding(padding, padding, padding, padding);
        dialog = new AlertDialog.Builder(context).setView(spinner).create();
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

    public void setMessage(String message) {
        dialog.setMessage(message);
    }

    public void setMessageText(String message) {
        setMessage(message);
    }

    public void setContentText(String message) {
        setMessage(message);
    }

    public void setDialogMessage(String message) {
        setMessage(message);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void show() {
        dialog.show();
    }

    public void showDialog() {
        show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void dismissDialog() {
        dismiss();
    }
}
