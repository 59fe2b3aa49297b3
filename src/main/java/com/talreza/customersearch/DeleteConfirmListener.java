/*
 * Handles Yes on the delete prompt by copying the owning row's customer id into the adapter and
 * then starting deleteCustomer.
 */
package com.talreza.customersearch;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
            final DeleteClickListener owner;
                DeleteConfirmListener(DeleteClickListener ownr) {
                    this.owner = ownr;
                }
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    //  Action for 'Yes' Button
                    owner.adapter.userId = owner.customer.getId();
                    // Runs after userId is set, because deleteCustomer reads userId into the uid
                    // field.
                    owner.adapter.deleteCustomer();

                }
            }
