/*
 * Opens a date picker for the end of the report range, but only after a from date is shown in the
 * popup. DateToSetListener handles the chosen date.
 */
package com.talreza;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

class DateToClickListener implements View.OnClickListener {
    final DayCollectionActivity activity;
    final TextView fromDateView;
    final TextView toDateView;

    DateToClickListener(DayCollectionActivity activity, TextView fromDateView, TextView toDateView) {
        this.activity = activity;
        this.fromDateView = fromDateView;
        this.toDateView = toDateView;
    }

    @Override
    public void onClick(View v) {
        String fromDateText = fromDateView.getText().toString();
        // An empty from-date text blocks the picker with a toast. The popup's clear button leaves
        // the field in this state.
        if (fromDateText.length() == 0) {
            Toast.makeText(activity, "Select From Date !", Toast.LENGTH_SHORT).show();
            return;
        }
        Calendar cal = Calendar.getInstance();
        int year = cal.get(1);
        int month = cal.get(2);
        int day = cal.get(5);
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, R.style.DatePickerDialogTheme, new DateToSetListener(this), year, month, day);
        datePickerDialog.setTitle("Select date");
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        // fromDateFlag is "firstcheck" from popup opening, and again after each from pick, until a
        // to date is picked. While it holds, the picker starts on the from date; after a to pick
        // it reopens on the last to date.
        if (activity.fromDateFlag.equals("firstcheck")) {
            datePickerDialog.updateDate(activity.fromYear, activity.fromMonth, activity.fromDay);
        } else {
            datePickerDialog.updateDate(activity.toYear, activity.toMonth, activity.toDay);
        }
        datePickerDialog.show();
    }
}
