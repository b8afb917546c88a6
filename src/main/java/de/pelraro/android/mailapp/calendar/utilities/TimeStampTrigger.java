/*
 * Alarm trigger fixed at an absolute time; the deserializer chooses it when "timestamp" exists.
 */
package de.pelraro.android.mailapp.calendar.utilities;

public class TimeStampTrigger extends EventAlarmTrigger {

    public long timestamp;

    public TimeStampTrigger(long timestamp) {
        this.timestamp = timestamp;
    }
}
