/*
 * Turns each user toggle of a row's status switch into a Yes/No confirmation. Checking asks about
 * activation and unchecking about deactivation; Yes goes to the matching confirm listener and No
 * to the matching cancel listener, which restores the switch. Both branches first check and clear
 * switchGuard.
 */
package com.talreza.customersearch;

import android.app.AlertDialog;
import android.widget.CompoundButton;

import model.Customer;

class StatusCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CustomerListAdapter adapter;
    final Customer customer;
    final CustomerListAdapter.CustomerViewHolder holder;

    StatusCheckedListener(CustomerListAdapter adapter, Customer customer, CustomerListAdapter.CustomerViewHolder holder) {
        this.adapter = adapter;
        this.customer = customer;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A change caused by reverting the switch after "No" must not open the dialog again
        if (isChecked) {
            if (adapter.switchGuard != null && adapter.switchGuard.equals("noclicked")) {
                adapter.switchGuard = "";
                return;
            }
            // setCancelable(false) keeps back presses and outside taps from closing the dialog, so
            // it ends only through Yes or through No.
            adapter.dialogBuilder.setMessage("Are you Sure You want to Active?").setCancelable(false).setPositiveButton("Yes",
                new ListActivateConfirmListener(this)).setNegativeButton("No", new ActiveCancelListener(this));
        } else {
            if (adapter.switchGuard != null && adapter.switchGuard.equals("noclicked")) {
                adapter.switchGuard = "";
                return;
            }
            adapter.dialogBuilder.setMessage("Are you Sure You want to InActive ?").setCancelable(false).setPositiveButton("Yes",
                new ListDeactivateConfirmListener(this)).setNegativeButton("No", new InactiveCancelListener(this));
        }
        // The builder is the adapter's shared one from the latest bind, reconfigured here for this
        // row.
        AlertDialog alert = adapter.dialogBuilder.create();
        alert.setTitle("");
        alert.show();
    }
}
