/*
 * Stores a picked from date in DayRecharge, both as zero-based picker fields and as a yyyy-MM-dd
 * request value, and shows it as dd-MM-yyyy in both date views. Picking a from date therefore also
 * sets the to date to the same day.
 */
package com.talreza;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class FromDateSetListener implements DatePickerDialog.OnDateSetListener {


    final FromDateListener fromListener;

    FromDateSetListener(FromDateListener fromListener) {
        this.fromListener = fromListener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The month arrives zero-based; the increment, pre-decrement and increment leave fromMonth
        // zero-based and monthOfYear one-based for the text below.
        monthOfYear = monthOfYear + 1;
        fromListener.dayRecharge.fromDay = dayOfMonth;
        fromListener.dayRecharge.fromMonth = --monthOfYear;
        monthOfYear = monthOfYear + 1;
        fromListener.dayRecharge.fromYear = year;

        // The four branches zero-pad day and month to two digits; for example day 5 at month index
        // 2 shows 05-03-year and stores year-03-05.
        if (monthOfYear < 10) {
            if (dayOfMonth >= 10) {
                fromListener.fromDateView.setText(dayOfMonth + "-0" + monthOfYear + "-" + year);
                fromListener.toDateView.setText(dayOfMonth + "-0" + monthOfYear + "-" + year);
                fromListener.dayRecharge.fromDateValue = year + "-0" + monthOfYear + "-" + dayOfMonth;
                fromListener.dayRecharge.toDateValue = year + "-0" + monthOfYear + "-" + dayOfMonth;

            } else {
                fromListener.fromDateView.setText("0" + dayOfMonth + "-0" + monthOfYear + "-" + year);
                fromListener.dayRecharge.fromDateValue = year + "-0" + monthOfYear + "-0" + dayOfMonth;
                fromListener.dayRecharge.toDateValue = year + "-0" + monthOfYear + "-0" + dayOfMonth;
                fromListener.toDateView.setText("0" + dayOfMonth + "-0" + monthOfYear + "-" + year);
            }
        } else {
            if (dayOfMonth < 10) {
                fromListener.fromDateView.setText("0" + dayOfMonth + "-" + monthOfYear + "-" + year);
                fromListener.dayRecharge.fromDateValue = year + "-" + monthOfYear + "-0" + dayOfMonth;
                fromListener.dayRecharge.toDateValue = year + "-" + monthOfYear + "-0" + dayOfMonth;
                fromListener.toDateView.setText("0" + dayOfMonth + "-" + monthOfYear + "-" + year);
            } else {
                fromListener.fromDateView.setText(dayOfMonth + "-" + monthOfYear + "-" + year);
                fromListener.dayRecharge.fromDateValue = year + "-" + monthOfYear + "-" + dayOfMonth;
                fromListener.dayRecharge.toDateValue = year + "-" + monthOfYear + "-" + dayOfMonth;
                fromListener.toDateView.setText(dayOfMonth + "-" + monthOfYear + "-" + year);

            }
        }

        // Clearing dateAction makes the next from-picker open at this date; setting toDateAction
        // makes the next to-picker open here too.
        DayRecharge.dateAction = "";
        DayRecharge.toDateAction = "firstcheck";
    }
}
