// Stand-in for com.shagi.materialdatepicker.date.DatePickerFragmentDialog of the GitHub library
// "AlmostMaterialDatepicker", which no package registry serves. It keeps only the members the app
// calls: a DialogFragment that shows the platform date picker and hands the chosen date (month
// counted from zero, as in the library) to its OnDateSetListener.
package com.shagi.materialdatepicker.date;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragmentDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerFragmentDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener onDateSetListener;
    private final Calendar selectedDate = Calendar.getInstance();
    private Integer accentColor;
    private long maxDate = -1;

    public static DatePickerFragmentDialog newInstance(OnDateSetListener listener) {
        DatePickerFragmentDialog dialog = new DatePickerFragmentDialog();
        dialog.onDateSetListener = listener;
        return dialog;
    }

    public void setAccentColor(int color) {
        accentColor = color;
    }

    public void setMaxDate(long maxDateMillis) {
        maxDate = maxDateMillis;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final DatePickerDialog dialog = new DatePickerDialog(requireContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                selectedDate.set(year, month, dayOfMonth);
                if (onDateSetListener != null) {
                    onDateSetListener.onDateSet(DatePickerFragmentDialog.this, year, month, dayOfMonth);
                }
            }
        }, selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
        if (maxDate >= 0) {
            dialog.getDatePicker().setMaxDate(maxDate);
        }
        // The accent colour reaches only the two dialog buttons, and only once the dialog is
        // shown; the library's own picker also uses it for its header and the selected day.
        if (accentColor != null) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface shown) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accentColor);
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accentColor);
                }
            });
        }
        return dialog;
    }
}
