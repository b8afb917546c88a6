/*
 * Builds a Gson instance with AlarmTriggerDeserializer registered for EventAlarmTrigger and parses
 * one event with two alarms. Each alarm's trigger object becomes a concrete subtype depending on
 * its keys. The test then casts each trigger to the subtype it expects and checks the parsed
 * fields and the mail addresses.
 */
package de.pelraro.android.mailapp.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.GsonBuilder;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.calendar.utilities.AlarmTriggerDeserializer;
import de.pelraro.android.mailapp.calendar.utilities.EventAlarmTrigger;
import de.pelraro.android.mailapp.calendar.utilities.EventObject;
import de.pelraro.android.mailapp.calendar.utilities.RelatedTrigger;
import de.pelraro.android.mailapp.calendar.utilities.TimeStampTrigger;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An event's alarms as the month view reads them: a "timestamp" key gives a fixed time, otherwise a time before/after. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTriggerDeserializerTest {
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
  }

  @Test
  public void triggersByTimestampOrRelative() {
    // The literal uses unquoted keys and single quotes, and the test relies on Gson's fromJson
    // accepting that. The first trigger holds only a timestamp; the second holds only the relative
    // fields.
    EventObject event = new GsonBuilder().registerTypeAdapter(EventAlarmTrigger.class, new AlarmTriggerDeserializer()).create()
        .fromJson("{uid:'e1',alarms:[{mailAddresses:['anna@example.org'],trigger:{timestamp:1700000000}},"
            + "{mailAddresses:['0612@sms'],trigger:{relatedStart:false,before:false,hour:'2'}}]}", EventObject.class);
    // The cast is itself part of the check: if the deserializer picked the other trigger type, a
    // ClassCastException fails the test.
    assertEquals(1700000000L, ((TimeStampTrigger) event.getAlarms().get(0).getTrigger()).timestamp);
    RelatedTrigger related = (RelatedTrigger) event.getAlarms().get(1).getTrigger();
    assertEquals("2", related.hour);
    // The second trigger has no min key, so the field stays null and is not filled with a default.
    assertNull(related.min);
    // The OR is false only when both relatedStart and before were read as false.
    assertEquals(false, related.relatedStart || related.before);
    assertEquals("0612@sms", event.getAlarms().get(1).getMailAddresses().get(0));
  }
}
