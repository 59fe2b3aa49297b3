/*
 * Receives the day chosen in the from-date picker and turns it into the screen's date range. It
 * saves the zero-based date on the activity for the next picker open. It fills both labels in
 * day-month-year form and sets the static reportDate and toDate strings in year-month-day form.
 * Finally it updates the two activity flags that both click listeners read.
 */
package com.talreza;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Stores the picked from date and writes it to both the from and to fields, so a single pick means
 * a one-day range.
 */
class BalanceDateFromSetListener implements DatePickerDialog.OnDateSetListener {
    /**
     * Gives access to the activity and to the two labels that the click listener was built with.
     */
    final BalanceDateFromClickListener clickListener;

    BalanceDateFromSetListener(BalanceDateFromClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // DatePicker months are zero-based. The label uses month + 1, while the stored fromMonth
        // keeps the zero-based value for updateDate.
        month = month + 1;
        clickListener.activity.fromDay = day;
        // Undoes the + 1 above, so fromMonth is zero-based again; for December, picker month 11
        // becomes 12 for the label and 11 is stored.
        clickListener.activity.fromMonth = month - 1;
        clickListener.activity.fromYear = year;

        // Both day and month are zero-padded. For example, 5 March 2024 shows "05-03-2024" and
        // stores "2024-03-05" in reportDate and toDate.
        if (month < 10) {
            // The four branches cover each pairing of a one-digit or two-digit month and day, and
            // only one-digit values get a leading "0".
            if (day < 10) {
                clickListener.fromDateView.setText("0" + day + "-0" + month + "-" + year);
                clickListener.toDateView.setText("0" + day + "-0" + month + "-" + year);
                OutStandingBalance.reportDate = year + "-0" + month + "-0" + day;
                OutStandingBalance.toDate = year + "-0" + month + "-0" + day;
            } else {
                clickListener.fromDateView.setText(day + "-0" + month + "-" + year);
                OutStandingBalance.reportDate = year + "-0" + month + "-" + day;
                clickListener.toDateView.setText(day + "-0" + month + "-" + year);
                OutStandingBalance.toDate = year + "-0" + month + "-" + day;
            }
        } else {
            // Months 10 to 12 need no padding; for example, 7 November 2024 gives "07-11-2024" and
            // "2024-11-07".
            if (day < 10) {
                clickListener.fromDateView.setText("0" + day + "-" + month + "-" + year);
                clickListener.toDateView.setText("0" + day + "-" + month + "-" + year);
                OutStandingBalance.toDate = year + "-" + month + "-0" + day;
                OutStandingBalance.reportDate = year + "-" + month + "-0" + day;
            } else {
                // When both parts have two digits nothing is padded, as in 25 December 2024, which
                // gives "25-12-2024" and "2024-12-25".
                clickListener.fromDateView.setText(day + "-" + month + "-" + year);
                clickListener.toDateView.setText(day + "-" + month + "-" + year);
                OutStandingBalance.reportDate = year + "-" + month + "-" + day;
                OutStandingBalance.toDate = year + "-" + month + "-" + day;
            }
        }

        // Clearing the flag stops the next from-picker open from resetting to today. Setting
        // fromDateState makes the next to-picker start at the from date.
        clickListener.activity.dateSelectedFlag = "";
        clickListener.activity.fromDateState = "firstcheck";
    }
}
