/*
 * Opens the to-date picker, capped at today, once the from-date view shows a date; otherwise it
 * only shows a toast. The picker starts at the from date while toDateAction is "firstcheck" and at
 * the last picked to date after that, and ToDateSetListener records the choice.
 */
package com.talreza;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

class ToDateListener implements View.OnClickListener {


    final DayRecharge dayRecharge;

    final TextView fromDateView, toDateView;

    ToDateListener(DayRecharge dayRecharge, TextView fromDate, TextView toDate) {
        this.dayRecharge = dayRecharge;
        this.fromDateView = fromDate;
        this.toDateView = toDate;
    }

    @Override
    public void onClick(View view) {

        // An empty from-date view, as after Clear, blocks the picker.
        if (fromDateView.getText().toString().length() == 0) {

            Toast.makeText(dayRecharge, "Select From Date !", Toast.LENGTH_SHORT).show();
        } else {
            Calendar c = Calendar.getInstance();

            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);


            DatePickerDialog datePickerDialog = new DatePickerDialog(dayRecharge, R.style.DatePickerDialogTheme, new ToDateSetListener(this), year, month, day);
            datePickerDialog.setTitle("Select date");


            // updateDate replaces the today values given to the constructor with the chosen start
            // date.
            if (DayRecharge.toDateAction.equals("firstcheck")) {
                datePickerDialog.updateDate(dayRecharge.fromYear, dayRecharge.fromMonth, dayRecharge.fromDay);
            } else {
                datePickerDialog.updateDate(dayRecharge.toYear, dayRecharge.toMonth, dayRecharge.toDay);
            }

            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
            datePickerDialog.show();
        }
    }
}
