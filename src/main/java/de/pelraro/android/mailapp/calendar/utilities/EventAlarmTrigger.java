/*
 * Base type for alarm triggers; AlarmTriggerDeserializer picks subclasses.
 */
package de.pelraro.android.mailapp.calendar.utilities;

import java.io.Serializable;

public abstract class EventAlarmTrigger implements Serializable {
    private static final long serialVersionUID = -1L;
}
