/*
 * Per-row delete button handler created in onBindViewHolder with that row's Customer. A click sets
 * up the adapter's shared dialog builder as a Yes/No delete prompt, and both buttons get this
 * listener so they can reach the customer and the adapter.
 */
package com.talreza.customersearch;

import android.app.AlertDialog;
import android.view.View;

import model.Customer;

class DeleteClickListener implements View.OnClickListener {
        final Customer customer;
        final CustomerAdapter adapter;
        DeleteClickListener(CustomerAdapter adapter, final Customer customer) {
            this.adapter=adapter;
            this.customer = customer;
        }

        @Override
            public void onClick(View v) {
                // The builder is shared, so its message and both buttons are set again on every
                // click before create() is called.
                adapter.dialogBuilder.setMessage("Are you Sure You want to Delete?").setCancelable(false).setPositiveButton("Yes", new DeleteConfirmListener(this)).setNegativeButton("No", new DeleteCancelListener(this));
                //Creating dialog box
                AlertDialog alert = adapter.dialogBuilder.create();
                //Setting the title manually
                alert.setTitle("");
                alert.show();
            }
        }
