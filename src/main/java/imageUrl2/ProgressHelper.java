/*
 * Adds nothing to LoadingDialog: the constructor only passes the context on, so it behaves exactly
 * like a LoadingDialog.
 */
package imageUrl2;

import android.content.Context;

import summaryCard.LoadingDialog;

/**
 * Progress dialog kept by the parent screen; it is the app's LoadingDialog.
 */
public class ProgressHelper extends LoadingDialog {

    public ProgressHelper(Context context) {
        super(context);
    }
}
