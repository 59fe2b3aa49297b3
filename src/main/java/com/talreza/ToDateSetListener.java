/*
 * Records a picked to date in DayRecharge as zero-based fields and as the yyyy-MM-dd todate value,
 * and shows it as dd-MM-yyyy in the to-date view.
 */
package com.talreza;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class ToDateSetListener implements DatePickerDialog.OnDateSetListener {
    final ToDateListener toListener;

    ToDateSetListener(ToDateListener toListener) {
        this.toListener = toListener;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // month becomes one-based for the text; toMonth gets the zero-based value taken between
        // the two increments.
        month = month + 1;
        toListener.dayRecharge.toDay = dayOfMonth;
        toListener.dayRecharge.toMonth = --month;
        month = month + 1;
        toListener.dayRecharge.toYear = year;

        // Zero-pads day and month to two digits: month index 10 and day 3 show 03-11-year and
        // store year-11-03.
        if (month < 10) {
            if (dayOfMonth >= 10) {
                toListener.toDateView.setText((dayOfMonth + "-0" + month + "-" + year));
                toListener.dayRecharge.toDateValue = year + "-0" + month + "-" + dayOfMonth;
            } else {
                toListener.toDateView.setText("0" + dayOfMonth + "-0" + month + "-" + year);
                toListener.dayRecharge.toDateValue = year + "-0" + month + "-0" + dayOfMonth;
            }
        } else {
            if (dayOfMonth >= 10) {
                toListener.toDateView.setText((dayOfMonth + "-" + month + "-" + year));
                toListener.dayRecharge.toDateValue = year + "-" + month + "-" + dayOfMonth;
            } else {
                toListener.toDateView.setText("0" + dayOfMonth + "-" + month + "-" + year);
                toListener.dayRecharge.toDateValue = year + "-" + month + "-0" + dayOfMonth;
            }
        }
        // Clearing the flag makes the next to-picker reopen at this date rather than at the from
        // date.
        DayRecharge.toDateAction = "";
    }
}
