/*
 * Handles taps on the to-date field by opening a themed date picker that reports to
 * BalanceDateToSetListener. It opens only once the from label has text, and it reads fromDateState
 * on the shared activity to choose between the stored from date and the stored to date as the
 * starting day.
 */
package com.talreza;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

/**
 * Opens the to-date picker, capped at today, only after a from date has been entered.
 */
class BalanceDateToClickListener implements View.OnClickListener {
    final OutStandingBalance activity;
    final TextView fromDateView;
    final TextView toDateView;

    BalanceDateToClickListener(OutStandingBalance activity, TextView fromDateView, TextView toDateView) {
        this.activity = activity;
        this.fromDateView = fromDateView;
        this.toDateView = toDateView;
    }

    @Override
    public void onClick(View v) {
        // Refuses to open until the from field has text, because the picker's start date comes
        // from the from date.
        if (fromDateView.getText().toString().length() == 0) {
            // The Toast is the only feedback, and no picker is created on this path.
            Toast.makeText(activity, "Select From Date !", Toast.LENGTH_SHORT).show();
            return;
        }

        // Today's date is only the constructor's initial date; updateDate below always replaces it
        // with a stored date.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, R.style.DatePickerDialogTheme, new BalanceDateToSetListener(this), year, month, day);
        datePickerDialog.setTitle("Select date");
        // Same today cap as the from picker.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());

        // Until a to date is picked, the picker opens on the from date; after that it reopens on
        // the last picked to date.
        if (activity.fromDateState.equals("firstcheck")) {
            datePickerDialog.updateDate(activity.fromYear, activity.fromMonth, activity.fromDay);
        } else {
            // The to fields are written by BalanceDateToSetListener in the same call that clears
            // fromDateState.
            datePickerDialog.updateDate(activity.toYear, activity.toMonth, activity.toDay);
        }

        datePickerDialog.show();
    }
}
