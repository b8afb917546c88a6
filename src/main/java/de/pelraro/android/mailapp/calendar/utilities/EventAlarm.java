/*
 * Holds one event reminder as read by Gson from the "mailAddresses" and "trigger" keys; callers
 * read both through getters, and the address getter never returns null.
 */
package de.pelraro.android.mailapp.calendar.utilities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One reminder of an event: the addresses notified (an "@sms" address means SMS) and its trigger. */
public class EventAlarm implements Serializable {

    private static final long serialVersionUID = -1L;
    @SerializedName("mailAddresses")
    private List<String> mMailAddresses = new ArrayList<>();
    @SerializedName("trigger")
    private EventAlarmTrigger mTrigger;

    public List<String> getMailAddresses() {
        // A null field yields a fresh empty list that is not stored, so adding to that list leaves
        // the alarm unchanged.
        return mMailAddresses == null ? new ArrayList<>() : mMailAddresses;
    }

    public EventAlarmTrigger getTrigger() {
        return mTrigger;
    }
}
