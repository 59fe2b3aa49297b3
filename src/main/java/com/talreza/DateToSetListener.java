/*
 * Stores the picked end date on the activity, shows it as dd-MM-yyyy, and sets the static
 * toDateParam in yyyy-MM-dd for the next load. The start date and currentDate are left unchanged.
 */
package com.talreza;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateToSetListener implements DatePickerDialog.OnDateSetListener {
    final DateToClickListener clickListener;

    DateToSetListener(DateToClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
        // Same month handling as the from listener: i1 is 1-based for the text, and toMonth keeps
        // the zero-based value the picker expects.
        i1++;
        this.clickListener.activity.toDay = i2;
        this.clickListener.activity.toMonth = i1 - 1;
        this.clickListener.activity.toYear = i;
        if (i1 < 10) {
            if (i2 < 10) {
                this.clickListener.toDateView.setText("0" + i2 + "-" + "0" + i1 + "-" + i);
                DayCollectionActivity.toDateParam = i + "-" + "0" + i1 + "-" + "0" + i2;
            } else {
                this.clickListener.toDateView.setText(i2 + "-" + "0" + i1 + "-" + i);
                DayCollectionActivity.toDateParam = i + "-" + "0" + i1 + "-" + i2;
            }
        } else if (i2 < 10) {
            this.clickListener.toDateView.setText("0" + i2 + "-" + i1 + "-" + i);
            DayCollectionActivity.toDateParam = i + "-" + i1 + "-" + "0" + i2;
        } else {
            this.clickListener.toDateView.setText(i2 + "-" + i1 + "-" + i);
            DayCollectionActivity.toDateParam = i + "-" + i1 + "-" + i2;
        }
        // Clearing fromDateFlag makes the next to picker reopen on this date instead of the from
        // date.
        this.clickListener.activity.fromDateFlag = "";
    }
}
