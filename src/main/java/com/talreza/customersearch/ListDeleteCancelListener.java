/*
 * Negative-button handler of the delete dialog. Cancelling only closes the dialog and leaves the
 * adapter's customerId and list untouched.
 */
package com.talreza.customersearch;

import android.content.DialogInterface;

/**
 * Dismisses the delete confirmation without sending a request.
 */
class ListDeleteCancelListener implements DialogInterface.OnClickListener {
    final ListDeleteClickListener parent;

    ListDeleteCancelListener(ListDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
