/*
 * Handles "No" on the deactivate dialog by closing it and resetting the switch from the customer's
 * stored status, marking switchGuard before setChecked so StatusCheckedListener skips the
 * resulting change once.
 */
package com.talreza.customersearch;

import android.content.DialogInterface;

class InactiveCancelListener implements DialogInterface.OnClickListener {
    final StatusCheckedListener parent;

    InactiveCancelListener(StatusCheckedListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        parent.adapter.switchGuard = "noclicked";
        if (parent.customer.getStatus().equals("Active")) {
            parent.holder.statusSwitch.setChecked(true);
        } else {
            parent.holder.statusSwitch.setChecked(false);
        }
    }
}
