/*
 * Shows a date picker that starts at a day, month and year string array passed to setData, or at
 * today when there is none, and formats the picked date as "dd.MM.yyyy". A pick overwrites both
 * the formatted string and the stored array, so reopening the dialog starts at the last pick. The
 * DateSetListener gets no arguments and reads the result through getFormattedDate.
 */
package de.pelraro.android.mailapp.addressbook;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AddressbookDatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    public interface DateSetListener {
        void onDateSet();
    }

    private String formattedDate;
    private String[] mDateValues;
    private DateSetListener listener;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int day;
        int month;
        int year;
        // Expects day, month and year as numeric strings in that order. A null array or fewer than
        // three parts falls back to today, and an empty day or month is taken as 1.
        if (mDateValues != null && mDateValues.length >= 3) {
            if(mDateValues[0].length() >= 1) {
                if(mDateValues[0].charAt(0) == '0') {
                    mDateValues[0].replace("0", "");
                }
            } else mDateValues[0] = "1";
            if(mDateValues[1].length() >= 1) {
                if(mDateValues[1].charAt(0) == '0') {
                    mDateValues[1].replace("0", "");
                }
            } else mDateValues[1] = "1";

            day = Integer.parseInt(mDateValues[0]);
            // The picker counts months from zero, so a stored "03" gives 3 - 1 = 2.
            month = Integer.parseInt(mDateValues[1])-1;
            year = Integer.parseInt(mDateValues[2]);
        } else {
            // Current Date
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }
        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set (Calendar.DAY_OF_MONTH, day);
        calendar.set (Calendar.MONTH, month);
        calendar.set (Calendar.YEAR, year);
        formattedDate = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN).format(calendar.getTime());
        // Day 5 with month index 2 formats as "05.03." plus the four-digit year, and splitting on
        // the dot returns the three parts that onCreateDialog parses next time.
        mDateValues = formattedDate.split("\\.");

        if (listener != null) {
            listener.onDateSet();
        }
    }

    public void setDateSetListener(DateSetListener listener) {
        this.listener = listener;
    }

    public void setData(String[] dateValues) {
        this.mDateValues = dateValues;
    }

    public String getFormattedDate() {
        return formattedDate;
    }

    public static String getToday() {
        return new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN).format(Calendar.getInstance().getTime());
    }
}
