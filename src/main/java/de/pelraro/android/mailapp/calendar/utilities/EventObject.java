/*
 * Holds one calendar event as exchanged through Gson, with JSON keys taken from CalendarParam, and
 * as a Serializable object. Start and end are kept as seconds since the epoch, and the date
 * helpers multiply by 1000 and read them through a Calendar in the device's default time zone and
 * locale. The all-day and transparency flags are stored as 1/0 ints for the JSON side and exposed
 * as booleans. Two events are equal when their uid and recurrence id match.
 */
package de.pelraro.android.mailapp.calendar.utilities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class EventObject implements Serializable {

    private static final long serialVersionUID = -1L;
    @SerializedName(CalendarParam.PARAM_CALENDAR_URI)
    private String mCalendar_uri;
    @SerializedName(CalendarParam.PARAM_UID)
    private String mUid = "";
    @SerializedName(CalendarParam.PARAM_RECURRENCE_ID)
    private String mRecurrence_id = "";
    @SerializedName(CalendarParam.PARAM_SUMMARY)
    private String mSummary = "";
    @SerializedName(CalendarParam.PARAM_DESCRIPTION)
    private String mDescription = "";
    @SerializedName(CalendarParam.PARAM_STARTTIMESTAMP)
    private long mStartTimeStamp;
    @SerializedName(CalendarParam.PARAM_ENDTIMESTAMP)
    private long mEndTimeStamp;
    @SerializedName(CalendarParam.PARAM_ALLDAY)
    private int mAllDay;
    @SerializedName(CalendarParam.PARAM_LOCATION)
    private String mLocation = "";
    @SerializedName("comment")
    private String mComment = "";
    @SerializedName(CalendarParam.PARAM_URL)
    private String mUrl = "";
    @SerializedName(CalendarParam.PARAM_ALARMS)
    private List<EventAlarm> mAlarms = new ArrayList<>();
    @SerializedName(CalendarParam.PARAM_RRUL)
    private String mRrul;
    @SerializedName(CalendarParam.PARAM_TRANSPARENCY)
    private int mTransparency;
    @SerializedName(CalendarParam.PARAM_STARTDATE)
    private String startTimeStr;
    @SerializedName(CalendarParam.PARAM_ENDDATE)
    private String endTimeStr;

    public String getCalendar_uri() {
        return mCalendar_uri;
    }

    public void setCalendar_uri(String calendar_uri) {
        mCalendar_uri = calendar_uri;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public String getRecurrence_id() {
        return mRecurrence_id;
    }

    public void setRecurrence_id(String recurrence_id) {
        mRecurrence_id = recurrence_id;
    }

    public String getSummary() {
        return mSummary;
    }

    public void setSummary(String summary) {
        mSummary = summary;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public long getStartTimeStampSeconds() {
        return mStartTimeStamp;
    }

    public void setStartTimeStampSeconds(long startTimestamp) {
        mStartTimeStamp = startTimestamp;
    }

    public long getEndTimeStampSeconds() {
        return mEndTimeStamp;
    }

    public void setEndTimeStampSeconds(long endTimestamp) {
        mEndTimeStamp = endTimestamp;
    }

    public boolean getAllDay() {
        // Any value other than exactly 1, including the default 0, reads as false.
        return mAllDay == 1;
    }

    public void setAllDay(boolean allDay) {
        mAllDay = allDay ? 1 : 0;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public List<EventAlarm> getAlarms() {
        return mAlarms;
    }

    public void setAlarms(List<EventAlarm> alarms) {
        mAlarms = alarms;
    }

    public String getRrul() {
        return mRrul;
    }

    public void setRrul(String rrule) {
        mRrul = rrule;
    }

    public boolean getTransparency() {
        return mTransparency == 1;
    }

    public void setTransparency(boolean transparency) {
        mTransparency = (transparency ? 1 : 0);
    }

    public String getStartDate() {
        Calendar calendar = Calendar.getInstance();
        // Seconds to milliseconds: 86400 becomes 86400000, which is 2 January 1970 in UTC but can
        // fall on another day in the default zone.
        calendar.setTimeInMillis(getStartTimeStampSeconds() * 1000L);
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(calendar.getTime());
    }

    @Override
    public boolean equals(Object obj) {
        // String.valueOf maps a null recurrence id to "null", so two events with null recurrence
        // ids compare equal without throwing.
        return obj instanceof EventObject && ((EventObject) obj).getUid().equals(mUid) && String.valueOf(((EventObject) obj).getRecurrence_id()).equals(String.valueOf(mRecurrence_id));
    }

    public int getDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getStartTimeStampSeconds() * 1000L);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getStartTimeStampSeconds() * 1000L);
        // Calendar.MONTH is zero-based, so January gives 0 and this returns 1; the result runs
        // from 1 to 12.
        return calendar.get(Calendar.MONTH)+1;
    }

    public int getYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getStartTimeStampSeconds() * 1000L);
        return calendar.get(Calendar.YEAR);
    }
}
