/*
 * Handles the No button of the delete prompt that DeleteClickListener shows. It only closes the
 * dialog, so no request is sent and the list stays unchanged.
 */
package com.talreza.customersearch;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
                final DeleteClickListener owner;
    DeleteCancelListener(DeleteClickListener ownr) {
        this.owner = ownr;
    }
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    //  Action for 'NO' Button
                    dialog.cancel();
                }
            }
