/*
 * Wraps an AlertDialog whose content view is a spinner with padding; every setter and show or
 * dismiss just forwards to that dialog, which is built once in the constructor and reused.
 */
package summaryCard;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The "Please wait" dialog shown while a request runs: title, message and a spinner.
 */
public class LoadingDialog {

    private final AlertDialog dialog;

    public LoadingDialog(Context context) {
        ProgressBar spinner = new ProgressBar(context);
        // 16 dp turned into pixels for this screen: at density 2.0 that is 32 pixels on each side.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        spinner.setPadding(padding, padding, padding, padding);
        dialog = new AlertDialog.Builder(context).setView(spinner).create();
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    public void setMessage(String message) {
        dialog.setMessage(message);
    }

    public void setCancelable(boolean cancelable) {
        // With false, back presses and outside touches do not close the dialog.
        dialog.setCancelable(cancelable);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

}
