/*
 * Closes the change-status confirmation when No is pressed by cancelling the dialog, so the
 * auto-payment status and the server are left untouched.
 */
package com.talreza.chit;

import android.content.DialogInterface;

class CancelChangeListener implements DialogInterface.OnClickListener {

    final StatusChangeListener statusChangeListener;

    CancelChangeListener(StatusChangeListener statusChangeListener) {
        this.statusChangeListener = statusChangeListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
