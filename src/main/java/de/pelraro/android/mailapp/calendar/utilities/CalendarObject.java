/*
 * Holds one calendar's URI, display name, color and order as strings, and makes it Parcelable so
 * it can be passed between Android components. Writing packs the four fields into one string
 * array, and the Parcel constructor unpacks that array by position, so both sides must keep the
 * same order.
 */
package de.pelraro.android.mailapp.calendar.utilities;

import android.os.Parcel;
import android.os.Parcelable;

public class CalendarObject implements Parcelable {
    private final String mCalendar_uri;
    private final String mDisplayName;
    private String mColor = "#3798cc";
    private final String mOrder;

    public CalendarObject(String calendar_uri, String displayName, String color, String order) {
        this.mCalendar_uri = calendar_uri;
        this.mDisplayName = displayName;
        this.mColor = color;
        this.mOrder = order;
    }

    /**
     * Reads the four-element array written by writeToParcel; index 0 is the URI, 1 the name, 2 the
     * color and 3 the order, matching the write order exactly.
     */
    public CalendarObject(Parcel in) {
        final String[] data = new String[4];
        in.readStringArray(data);
        this.mCalendar_uri = data[0];
        this.mDisplayName = data[1];
        this.mColor = data[2];
        this.mOrder = data[3];
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public CalendarObject createFromParcel(final Parcel in) {
            return new CalendarObject(in);
        }

        @Override
        public CalendarObject[] newArray(final int size) {
            return new CalendarObject[size];
        }
    };

    public String getCalendar_uri() {
        return mCalendar_uri;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getColor() {
        return mColor;
    }

    public String getOrder() {
        return mOrder;
    }

    @Override
    public String toString() {
        return mDisplayName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Field order here defines the indexes read back in the Parcel constructor; adding a field
        // means changing both places and the array size of 4.
        dest.writeStringArray(new String[]{mCalendar_uri, mDisplayName, mColor, mOrder});
    }
}
