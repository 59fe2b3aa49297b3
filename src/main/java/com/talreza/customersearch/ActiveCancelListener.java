/*
 * Handles "No" on the activate dialog: it closes the dialog and sets the switch back to the
 * customer's stored status, marking switchGuard first so the change this fires is skipped once.
 */
package com.talreza.customersearch;

import android.content.DialogInterface;

class ActiveCancelListener implements DialogInterface.OnClickListener {
    final StatusCheckedListener parent;

    ActiveCancelListener(StatusCheckedListener parent) {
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
