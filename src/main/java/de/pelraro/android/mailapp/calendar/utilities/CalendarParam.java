/*
 * Key names shared by calendar request parameters and event JSON. EventObject's @SerializedName
 * annotations use these values, so editing a value changes which JSON key Gson reads and writes
 * for that field.
 */
package de.pelraro.android.mailapp.calendar.utilities;

public class CalendarParam {
    public static final String PARAM_CALENDAR_URI = "calendarUri";
    public static final String PARAM_CALENDAR_NEW_URI = "newCalendarUri";
    public static final String PARAM_UID = "uid";
    public static final String PARAM_RECURRENCE_ID = "recurrenceId";
    public static final String PARAM_SUMMARY = "summary";
    public static final String PARAM_DESCRIPTION = "description";
    public static final String PARAM_LOCATION = "location";
    public static final String PARAM_STARTTIMESTAMP = "startTimestamp";
    public static final String PARAM_ENDTIMESTAMP = "endTimestamp";
    public static final String PARAM_ALLDAY = "allDay";
    public static final String PARAM_URL = "url";
    public static final String PARAM_RRUL = "rrule";
    /**
     * These date keys carry formatted date strings and are kept separate from the numeric
     * startTimestamp and endTimestamp keys.
     */
    public static final String PARAM_STARTDATE = "startDate";
    public static final String PARAM_ENDDATE = "endDate";
    public static final String PARAM_ALARMS = "alarms";
    public static final String PARAM_TRANSPARENCY = "transparency";
    /**
     * Month and year keys carry no event field in EventObject; they are parameter names only.
     */
    public static final String PARAM_MONTH = "month";
    public static final String PARAM_YEAR = "year";
}
