/*
 * A click builds and shows a Yes/No dialog on the adapter's builder. Yes goes to
 * ListDeleteConfirmListener and No to ListDeleteCancelListener, and each holds this listener to
 * reach the adapter and the row.
 */
package com.talreza.customersearch;

import android.app.AlertDialog;
import android.view.View;

import model.Customer;

/**
 * Asks for confirmation before deleting one customer, using the adapter's shared dialog builder.
 */
class ListDeleteClickListener implements View.OnClickListener {
    final CustomerListAdapter adapter;
    final Customer customer;

    ListDeleteClickListener(CustomerListAdapter adapter, Customer customer) {
        this.adapter = adapter;
        this.customer = customer;
    }

    @Override
    public void onClick(View v) {
        // The builder is reused, so its message and buttons are overwritten on each click.
        adapter.dialogBuilder.setMessage("Are you Sure You want to Delete?").setCancelable(false).setPositiveButton("Yes",
            new ListDeleteConfirmListener(this)).setNegativeButton("No", new ListDeleteCancelListener(this));
        AlertDialog alert = adapter.dialogBuilder.create();
        // Setting an empty title on the created dialog hides any title the shared builder may
        // carry.
        alert.setTitle("");
        alert.show();
    }
}
