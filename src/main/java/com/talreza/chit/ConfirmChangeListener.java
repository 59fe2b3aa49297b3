/*
 * Applies a picked auto-payment option once the user confirms: it reads the option text at the
 * stored position from the picker's adapter, shows it in the activity's field, stores it as
 * autoPaymentStatus, then sends it with updateAutoPaymentStatus.
 */
package com.talreza.chit;

import android.content.DialogInterface;

class ConfirmChangeListener implements DialogInterface.OnClickListener {

    final StatusChangeListener statusChangeListener;
    final int position;

    ConfirmChangeListener(StatusChangeListener statusChangeListener, int position) {
        this.statusChangeListener = statusChangeListener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        statusChangeListener.activity.serviceTypeField.setText((String) statusChangeListener.adapter.getItem(position));
        // Stored before the request because updateAutoPaymentStatus reads autoPaymentStatus.
        statusChangeListener.activity.autoPaymentStatus = (String) statusChangeListener.adapter.getItem(position);
        statusChangeListener.activity.updateAutoPaymentStatus();

    }
}
