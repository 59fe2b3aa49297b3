/*
 * Reacts when a row's status switch flips, and asks for confirmation through the adapter's shared
 * dialog builder unless a cancel listener caused the flip. Yes goes to ActivateConfirmListener or
 * DeactivateConfirmListener, which set the adapter's status and userId and call updateStatus. No
 * goes to the matching cancel listener, which sets the "noclicked" flag and puts the switch back.
 * That reset calls this method again, which then only clears the flag, so the reset opens no
 * second prompt.
 */
package com.talreza.customersearch;

import android.app.AlertDialog;
import android.widget.CompoundButton;

import model.Customer;

class StatusChangeListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * The customer and holder are captured at bind time. The cancel listeners read the
         * customer's stored status to decide where to put the switch back.
         */
        final Customer customer;
            final CustomerAdapter.CustomerViewHolder holder;
             final  CustomerAdapter adapter;
             StatusChangeListener(CustomerAdapter adapter, Customer customer, CustomerAdapter.CustomerViewHolder holder) {
                 this.adapter=adapter;
             this.customer = customer;
              this. holder = holder;
        }

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {

                        // The flag is used once: clearing it here makes the next real flip prompt
                        // again. A null flag counts as not set.
                        if(adapter.suppressSwitchEvent != null && adapter.suppressSwitchEvent.equals("noclicked")) {
                            adapter.suppressSwitchEvent = "";
                        }
                        else {
                            // isChecked is true, meaning the switch was turned on, so the prompt
                            // asks to activate.
                            adapter.dialogBuilder.setMessage("Are you Sure You want to Active?").setCancelable(false).setPositiveButton("Yes", new ActivateConfirmListener(this)).setNegativeButton("No", new ActivateCancelListener(this));
                            //Creating dialog box
                            AlertDialog alert = adapter.dialogBuilder.create();
                            //Setting the title manually
                            alert.setTitle("");
                            alert.show();
                        }
                    } else {
                        if(adapter.suppressSwitchEvent != null && adapter.suppressSwitchEvent.equals("noclicked")) {
                            adapter.suppressSwitchEvent = "";
                        }
                        else {
                            // The switch was turned off, so the prompt asks to deactivate, and Yes
                            // sends "InActive" through DeactivateConfirmListener.
                            adapter.dialogBuilder.setMessage("Are you Sure You want to InActive ?").setCancelable(false).setPositiveButton("Yes", new DeactivateConfirmListener(this)).setNegativeButton("No", new DeactivateCancelListener(this));
                            //Creating dialog box
                            AlertDialog alert = adapter.dialogBuilder.create();
                            //Setting the title manually
                            alert.setTitle("");
                            alert.show();
                        }
                    }
                }
            }
