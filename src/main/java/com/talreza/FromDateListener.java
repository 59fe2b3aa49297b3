/*
 * Opens the from-date picker for the filter popup, capped at today; it starts at today on the
 * first pick after the filter button is pressed and at the last picked from date after that, and
 * FromDateSetListener records the choice.
 */
package com.talreza;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

class FromDateListener implements View.OnClickListener {


    final DayRecharge dayRecharge;
    final TextView fromDateView;

    final TextView toDateView;

    FromDateListener(DayRecharge dayRecharge, TextView fromDate, TextView toDate) {
        this.dayRecharge = dayRecharge;
        this.fromDateView = fromDate;
        this.toDateView = toDate;
    }

    @Override
    public void onClick(View view) {

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);


        // While dateAction is "firstcheck" no from date has been chosen yet, so the stored fields
        // are seeded with today and the updateDate call below gets a valid start.
        if (DayRecharge.dateAction.equals("firstcheck")) {
            this.dayRecharge.fromDay = day;
            this.dayRecharge.fromMonth = month;
            this.dayRecharge.fromYear = year;
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(dayRecharge, R.style.DatePickerDialogTheme, new FromDateSetListener(this), year, month, day);
        datePickerDialog.setTitle("Select date");
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        // updateDate replaces the today values passed to the constructor with the stored from
        // date.
        datePickerDialog.updateDate(dayRecharge.fromYear, dayRecharge.fromMonth, dayRecharge.fromDay);
        datePickerDialog.show();
    }
}
