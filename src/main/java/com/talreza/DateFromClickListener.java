/*
 * Opens a date picker for the start of the report range when the from-date field is tapped.
 * DateFromSetListener handles the chosen date through this object's activity and both date views.
 */
package com.talreza;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

class DateFromClickListener implements View.OnClickListener {
    final DayCollectionActivity activity;
    final TextView fromDateView;
    final TextView toDateView;

    DateFromClickListener(DayCollectionActivity activity, TextView fromDateView, TextView toDateView) {
        this.activity = activity;
        this.fromDateView = fromDateView;
        this.toDateView = toDateView;
    }

    @Override
    public void onClick(View v) {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(1);
        int month = cal.get(2);
        int day = cal.get(5);
        // toDateFlag is "firstcheck" only between opening the filter popup and the first from
        // pick. So the first picker starts on today, and later ones reopen on the last picked from
        // date; setMaxDate blocks any future date.
        if (activity.toDateFlag.equals("firstcheck")) {
            activity.fromDay = day;
            activity.fromMonth = month;
            activity.fromYear = year;
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, R.style.DatePickerDialogTheme, new DateFromSetListener(this), year, month, day);
        datePickerDialog.setTitle("Select date");
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.updateDate(activity.fromYear, activity.fromMonth, activity.fromDay);
        datePickerDialog.show();
    }
}
