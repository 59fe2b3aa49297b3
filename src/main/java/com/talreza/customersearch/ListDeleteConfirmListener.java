/*
 * Positive-button handler of the delete dialog. It writes the customer id into the shared adapter
 * field just before calling deleteCustomer, which takes no arguments.
 */
package com.talreza.customersearch;

import android.content.DialogInterface;

/**
 * Copies the row's uid into the adapter before the request, because deleteCustomer reads it from
 * there.
 */
class ListDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ListDeleteClickListener parent;

    ListDeleteConfirmListener(ListDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        parent.adapter.customerId = parent.customer.getId();
        parent.adapter.deleteCustomer();
    }
}
