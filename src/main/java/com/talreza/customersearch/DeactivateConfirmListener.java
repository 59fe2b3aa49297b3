/*
 * Handles the Yes button of the deactivate prompt by storing "InActive" and the row's customer id
 * in the adapter, then calling updateStatus.
 */
package com.talreza.customersearch;

import android.content.DialogInterface;

class DeactivateConfirmListener implements DialogInterface.OnClickListener {
                final StatusChangeListener owner;
                DeactivateConfirmListener(StatusChangeListener ownr) {
                    this.owner = ownr;
                }
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    //  Action for 'Yes' Button
                    owner.adapter.status = "InActive";
                    // userId must be set before updateStatus runs, because updateStatus sends it
                    // as the uid field.
                    owner.adapter.userId = owner.customer.getId();
                    owner.adapter.updateStatus();
                }
            }
