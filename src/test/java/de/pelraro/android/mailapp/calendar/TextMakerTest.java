/*
 * Passes hand-written rule objects to TextMaker.makeOwnButtonText and checks the English phrase it
 * returns. The cases cover daily, weekly, monthly and yearly rules, with their intervals and their
 * weekday, month-day and month filters. No screen is involved; each case is just a parsed literal.
 */
package de.pelraro.android.mailapp.calendar;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.calendar.utilities.TextMaker;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The repeat rule's text, as the edit and detail screens show it, for the rules the repeat dialog writes. */
@RunWith(RobolectricTestRunner.class)
public class TextMakerTest {
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
  }

  private static String text(String rule) {
    // JsonParser reads the literals with unquoted keys and single-quoted numbers, so INTERVAL and
    // the lists of numbers arrive as strings.
    return TextMaker.makeOwnButtonText(JsonParser.parseString(rule).getAsJsonObject());
  }

  @Test
  public void dailyAndWeekly() {
    assertEquals("Every day", text("{FREQ:DAILY,INTERVAL:'1'}"));
    assertEquals("Every 3 days", text("{FREQ:DAILY,INTERVAL:'3'}"));
    // With an interval of 1 and a single weekday, only "Every week" is produced and the day is not
    // named.
    assertEquals("Every week", text("{FREQ:WEEKLY,INTERVAL:'1',BYDAY:[{DAY:MO}]}"));
    assertEquals("Every 2 weeks on Monday, Wednesday and Sunday",
        text("{FREQ:WEEKLY,INTERVAL:'2',BYDAY:[{DAY:MO},{DAY:WE},{DAY:SU}]}"));
  }

  @Test
  public void monthlyAndYearly() {
    assertEquals("Every month on 1. and 15.", text("{FREQ:MONTHLY,INTERVAL:'1',BYMONTHDAY:['1','15']}"));
    // Here BYDAY is an object rather than a list: key "0" holds the ordinal, and 2 is written as
    // "second".
    assertEquals("Every month on the second Tuesday", text("{FREQ:MONTHLY,INTERVAL:'1',BYDAY:{'0':'2',DAY:TU}}"));
    // All five workdays together with BYSETPOS -1 read as "the last weekday".
    assertEquals("Every 2 months on the last weekday",
        text("{FREQ:MONTHLY,INTERVAL:'2',BYDAY:[{DAY:MO},{DAY:TU},{DAY:WE},{DAY:TH},{DAY:FR}],BYSETPOS:'-1'}"));
    assertEquals("Every year in March and June", text("{FREQ:YEARLY,INTERVAL:'1',BYMONTH:['3','6']}"));
    // A frequency the maker does not handle gives an empty string, not an exception.
    assertEquals("", text("{FREQ:HOURLY,INTERVAL:'1'}"));
  }
}
