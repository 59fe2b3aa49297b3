/*
 * Receives the from date picked in the filter popup, stores it on the activity, and writes it both
 * to the screen and to the static request fields. Picking a from date also sets the to date to the
 * same day, so a new range starts as a single day.
 */
package com.talreza;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateFromSetListener implements DatePickerDialog.OnDateSetListener {
    final DateFromClickListener clickListener;

    DateFromSetListener(DateFromClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
        // The picker gives a zero-based month, as Calendar does. i1 becomes the 1-based month used
        // in the text, and i1 - 1 restores the zero-based value kept for reopening the picker.
        i1++;
        this.clickListener.activity.fromDay = i2;
        this.clickListener.activity.fromMonth = i1 - 1;
        this.clickListener.activity.fromYear = i;
        // A month or day below 10 gets a leading zero. Day 5 at month index 2 shows as 05-03-year
        // and is sent as year-03-05, with the display in dd-MM-yyyy and the request value in
        // yyyy-MM-dd.
        if (i1 < 10) {
            if (i2 < 10) {
                this.clickListener.fromDateView.setText("0" + i2 + "-" + "0" + i1 + "-" + i);
                this.clickListener.toDateView.setText("0" + i2 + "-" + "0" + i1 + "-" + i);
                DayCollectionActivity.currentDate = i + "-" + "0" + i1 + "-" + "0" + i2;
                DayCollectionActivity.toDateParam = i + "-" + "0" + i1 + "-" + "0" + i2;
            } else {
                this.clickListener.fromDateView.setText(i2 + "-" + "0" + i1 + "-" + i);
                DayCollectionActivity.currentDate = i + "-" + "0" + i1 + "-" + i2;
                this.clickListener.toDateView.setText(i2 + "-" + "0" + i1 + "-" + i);
                DayCollectionActivity.toDateParam = i + "-" + "0" + i1 + "-" + i2;
            }
        } else if (i2 < 10) {
            this.clickListener.fromDateView.setText("0" + i2 + "-" + i1 + "-" + i);
            this.clickListener.toDateView.setText("0" + i2 + "-" + i1 + "-" + i);
            DayCollectionActivity.toDateParam = i + "-" + i1 + "-" + "0" + i2;
            DayCollectionActivity.currentDate = i + "-" + i1 + "-" + "0" + i2;
        } else {
            this.clickListener.fromDateView.setText(i2 + "-" + i1 + "-" + i);
            this.clickListener.toDateView.setText(i2 + "-" + i1 + "-" + i);
            DayCollectionActivity.currentDate = i + "-" + i1 + "-" + i2;
            DayCollectionActivity.toDateParam = i + "-" + i1 + "-" + i2;
        }
        // Clearing toDateFlag keeps later from pickers on this date instead of today. Setting
        // fromDateFlag makes the to picker open on this date.
        this.clickListener.activity.toDateFlag = "";
        this.clickListener.activity.fromDateFlag = "firstcheck";
    }
}
