package com.talreza.customersearch;

import android.content.DialogInterface;

/**
 * Dismisses the delete confirmation without sending a request.
 */
class DeleteCancelListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;

    DeleteCancelListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
