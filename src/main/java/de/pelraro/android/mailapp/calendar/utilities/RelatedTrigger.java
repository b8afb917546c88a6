/*
 * Alarm trigger given as an offset from the event rather than a fixed time; by default it is
 * relative to the start and fires before it. Each factory sets exactly one of min, hour or day.
 */
package de.pelraro.android.mailapp.calendar.utilities;

public class RelatedTrigger extends EventAlarmTrigger {

    public boolean relatedStart = true, before = true;

    public String min, hour, day;

    public static RelatedTrigger minTrigger(String min) {
        RelatedTrigger t = new RelatedTrigger();
        t.min = min;
        return t;
    }

    public static RelatedTrigger hourTrigger(String hours) {
        RelatedTrigger t = new RelatedTrigger();
        t.hour = hours;
        return t;
    }

    public static RelatedTrigger dayTrigger(String days) {
        RelatedTrigger t = new RelatedTrigger();
        t.day = days;
        return t;
    }

    /**
     * Private so code outside builds instances only through the three factories, which keeps one
     * unit set.
     */
    private RelatedTrigger() {
    }
}
