/*
 * Receives the day chosen in the to-date picker. It saves the zero-based date on the activity so
 * the next to-picker open can restore it. It sets the to label in day-month-year form and the
 * static toDate in year-month-day form, and leaves the from label and reportDate untouched.
 */
package com.talreza;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Stores the picked to date for the next open and writes the zero-padded label and toDate. No
 * check keeps it on or after the from date.
 */
class BalanceDateToSetListener implements DatePickerDialog.OnDateSetListener {
    final BalanceDateToClickListener clickListener;

    BalanceDateToSetListener(BalanceDateToClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // Convert to a 1-based month for display; toMonth keeps the zero-based value that
        // updateDate expects.
        month = month + 1;
        clickListener.activity.toDay = day;
        clickListener.activity.toMonth = month - 1;
        clickListener.activity.toYear = year;

        if (month < 10) {
            // These branches test day >= 10, the reverse of the from listener's day < 10, but pad
            // the same way; for example, 3 August 2024 gives "03-08-2024" and "2024-08-03".
            if (day >= 10) {
                clickListener.toDateView.setText(day + "-0" + month + "-" + year);
                OutStandingBalance.toDate = year + "-0" + month + "-" + day;
            } else {
                clickListener.toDateView.setText("0" + day + "-0" + month + "-" + year);
                OutStandingBalance.toDate = year + "-0" + month + "-0" + day;
            }
        } else {
            if (day >= 10) {
                clickListener.toDateView.setText(day + "-" + month + "-" + year);
                OutStandingBalance.toDate = year + "-" + month + "-" + day;
            } else {
                clickListener.toDateView.setText("0" + day + "-" + month + "-" + year);
                OutStandingBalance.toDate = year + "-" + month + "-0" + day;
            }
        }

        // Clearing fromDateState makes the next to-picker open on this to date instead of the from
        // date.
        clickListener.activity.fromDateState = "";
    }
}
