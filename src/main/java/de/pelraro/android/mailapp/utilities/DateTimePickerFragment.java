/*
 * Shows either a date or a time picker dialog for a Calendar handed in through setData, writes the
 * picked fields into that same Calendar object and reports it, with the start flag, to the
 * listener. setData must run before the dialog is created. On recreation, the calendar, mode and
 * flag come back from saved state. The listener is not saved, so it stays null and later picks are
 * not reported.
 */
package de.pelraro.android.mailapp.utilities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.TimePicker;

import de.pelraro.android.mailapp.interfaces.DateChangeListener;

import java.util.Calendar;

public class DateTimePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener{

  private Calendar calendar;
  private PickAction whatToPick;
  private boolean mIsEventStartdate;
  private DateChangeListener mDateChangeListener;

  private static final String KEY_CALENDAR = "calendar";
  private static final String KEY_PICK_ACTION = "pickAction";
  private static final String KEY_IS_EVENT_START = "isEventStart";

  public enum PickAction {
    TIME,
    DATE
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Saved state is read only when setData has not supplied a calendar on this instance.
    if (calendar == null && savedInstanceState != null) {
      calendar = (Calendar) savedInstanceState.getSerializable(KEY_CALENDAR);
      whatToPick = (PickAction) savedInstanceState.getSerializable(KEY_PICK_ACTION);
      mIsEventStartdate = savedInstanceState.getBoolean(KEY_IS_EVENT_START);
    }
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    int minute = calendar.get(Calendar.MINUTE);

    // Any mode other than DATE, including null, gets the time picker, which follows the device's
    // 12 or 24 hour setting.
    if(whatToPick == PickAction.DATE)
      return new DatePickerDialog(getActivity(), this, year, month, day);
    else
      return new TimePickerDialog(getActivity(), this,hour, minute, DateFormat.is24HourFormat(getActivity()));
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable(KEY_CALENDAR, calendar);
    outState.putSerializable(KEY_PICK_ACTION, whatToPick);
    outState.putBoolean(KEY_IS_EVENT_START, mIsEventStartdate);
  }

  @Override
  public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
    // i, i1 and i2 are year, month and day. Months are 0-based here as in Calendar, so March
    // arrives as 2 and is stored unchanged. Hour, minute and the other fields are kept.
    calendar.set(Calendar.DAY_OF_MONTH,i2);
    calendar.set(Calendar.MONTH,i1);
    calendar.set(Calendar.YEAR,i);
    if (mDateChangeListener != null)
      mDateChangeListener.onDateChanged(calendar, mIsEventStartdate);
  }

  @Override
  public void onTimeSet(TimePicker timePicker, int hour, int minute) {
    // Only hour and minute change; the date part set earlier stays.
    calendar.set(Calendar.HOUR_OF_DAY,hour);
    calendar.set(Calendar.MINUTE, minute);
    if (mDateChangeListener != null)
      mDateChangeListener.onDateChanged(calendar, mIsEventStartdate);
  }

  public void setData(Calendar calendar, boolean isEventStart, DateChangeListener dateChangeListener, PickAction what) {
    this.calendar = calendar;
    this.mIsEventStartdate = isEventStart;
    this.mDateChangeListener = dateChangeListener;
    this.whatToPick = what;
  }


}
