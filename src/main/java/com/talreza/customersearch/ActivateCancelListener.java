/*
 * Handles the No button of the activate prompt that StatusChangeListener shows. It closes the
 * dialog and puts the row's switch back to match the customer's stored status.
 */
package com.talreza.customersearch;

import android.content.DialogInterface;

class ActivateCancelListener implements DialogInterface.OnClickListener {
                final StatusChangeListener owner;
                ActivateCancelListener(StatusChangeListener ownr) {
                    this.owner = ownr;
                }
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    //  Action for 'NO' Button
                    dialog.cancel();
                    // Skip the dialog that the switch reset below would trigger
                    owner.adapter.suppressSwitchEvent = "noclicked";
                    // Only the exact string "Active" turns the switch back on. Any other status,
                    // such as "InActive", leaves it off.
                    if (owner.customer.getStatus().equals("Active")) {
                        owner.holder.statusSwitch.setChecked(true);
                    } else {
                        owner.holder.statusSwitch.setChecked(false);

                    }
                }
            }
