/*
 * Positive-button handler for the deactivation dialog opened by StatusCheckedListener. It
 * overwrites the adapter's shared fields on each confirm, so the last confirmed row decides what
 * updateStatus works on.
 */
package com.talreza.customersearch;

import android.content.DialogInterface;

/**
 * Confirms deactivation; status "InActive" and the row uid go to adapter fields read by
 * updateStatus.
 */
class ListDeactivateConfirmListener implements DialogInterface.OnClickListener {
    final StatusCheckedListener parent;

    ListDeactivateConfirmListener(StatusCheckedListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        parent.adapter.status = "InActive";
        parent.adapter.customerId = parent.customer.getId();
        parent.adapter.updateStatus();
    }
}
