/*
 * Handles taps on the from-date field of the outstanding balance screen by opening a themed date
 * picker that reports to BalanceDateFromSetListener. The from-date fields and the dateSelectedFlag
 * it reads live on the shared activity, so this listener and the set listener together decide
 * which day the picker starts on.
 */
package com.talreza;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Opens a date picker for the from date, capped at today. On the first open after the popup
 * appears it starts from today; afterwards it starts from the last picked from date.
 */
class BalanceDateFromClickListener implements View.OnClickListener {
    final OutStandingBalance activity;
    final TextView fromDateView;
    final TextView toDateView;

    BalanceDateFromClickListener(OutStandingBalance activity, TextView fromDateView, TextView toDateView) {
        this.activity = activity;
        this.fromDateView = fromDateView;
        this.toDateView = toDateView;
    }

    @Override
    public void onClick(View v) {
        // Today's date is the constructor's initial date and, on the first open, the stored from
        // date.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // The stored from fields are overwritten with today only while dateSelectedFlag holds
        // "firstcheck"; BalanceDateFromSetListener clears the flag, so later opens keep the user's
        // choice.
        if (activity.dateSelectedFlag.equals("firstcheck")) {
            activity.fromDay = day;
            activity.fromMonth = month;
            activity.fromYear = year;
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, R.style.DatePickerDialogTheme, new BalanceDateFromSetListener(this), year, month, day);
        datePickerDialog.setTitle("Select date");
        // setMaxDate takes epoch milliseconds, so the current instant blocks any later day.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        // This overrides the initial date given to the constructor with the stored from date,
        // whose month is zero-based as DatePicker expects.
        datePickerDialog.updateDate(activity.fromYear, activity.fromMonth, activity.fromDay);
        datePickerDialog.show();
    }
}
