/*
 * Positive-button handler for the activation dialog opened by StatusCheckedListener. It overwrites
 * the adapter's shared status and customer id on each confirm, then calls updateStatus with no
 * arguments.
 */
package com.talreza.customersearch;

import android.content.DialogInterface;

/**
 * Confirms activation; status and uid are stored on the adapter first, since updateStatus reads
 * them there.
 */
class ListActivateConfirmListener implements DialogInterface.OnClickListener {
    final StatusCheckedListener parent;

    ListActivateConfirmListener(StatusCheckedListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        parent.adapter.status = "Active";
        parent.adapter.customerId = parent.customer.getId();
        parent.adapter.updateStatus();
    }
}
