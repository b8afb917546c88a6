/*
 * Callback for a picked date, telling whether it is the start date.
 */
package de.pelraro.android.mailapp.interfaces;

import java.util.Calendar;

public interface DateChangeListener {
    void onDateChanged(Calendar pickerDate, boolean isStartDate);
}
