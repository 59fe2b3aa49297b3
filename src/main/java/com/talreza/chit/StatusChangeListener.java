/*
 * Handles a tap in the auto-payment picker by asking for confirmation. It reconfigures the
 * activity's shared dialog builder with a Yes button bound to the tapped index and a No button
 * that cancels, then creates and shows that dialog.
 */
package com.talreza.chit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

class StatusChangeListener implements DialogInterface.OnClickListener {

    final ChitSeperateActivity activity;
    final ArrayAdapter adapter;

    StatusChangeListener(ChitSeperateActivity activity, ArrayAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.alertBuilder.setMessage("Are you Sure You want to Change Status ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new ConfirmChangeListener(this, which))
                .setNegativeButton("No", new CancelChangeListener(this));

        AlertDialog alertDialog = activity.alertBuilder.create();
        //Setting the title manually
        alertDialog.setTitle("");
        alertDialog.show();
    }
}
