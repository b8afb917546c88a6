/*
 * These tests log in, open the calendar from the drawer and drive the Caldroid month grid, the day
 * list, and the detail and edit fragments. They check both what is shown and the events stored on
 * the fresh local server. The helpers cell and marker find a day's cell in the visible grid page
 * and read its marker colour. openDay and openEvent click a cell or row and then wait for the next
 * fragment. The field a is set only by openCalendar, so every test must call openCalendar before
 * using any helper that reads the activity.
 */
package de.pelraro.android.mailapp.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.google.gson.JsonObject;
import com.roomorama.caldroid.DateGridFragment;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.calendar.libExtends.CaldroidFragmentExtends;
import de.pelraro.android.mailapp.calendar.utilities.EventObject;
import de.pelraro.android.mailapp.navigation.NavigationItems;
import hirondelle.date4j.DateTime;
import java.text.DateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The calendar from the drawer: month view, day view, event details with deleting, creating and editing events. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
  /**
   * parseColor of a six-digit colour gives full alpha, so this equals the exact int that marker
   * returns from a ColorDrawable.
   */
  private static final int PERSONAL = Color.parseColor("#4CAF50");
  private LocalApiServer server;
  /**
   * Written by openCalendar. menu, edit, newEvent, openDay and openEvent all read it, so they need
   * openCalendar to have run first.
   */
  private MainActivity a;

  @Before
  public void server() throws Exception {
    // Each test starts from TestApp.freshServer(). The exact event lists and exdates asserted
    // below depend on that starting data, not on what earlier tests did.
    server = TestApp.freshServer();
  }

  @Test
  public void monthViewMarksEventDaysPerCalendarAndMonth() throws Exception {
    CaldroidFragmentExtends cal = openCalendar();
    DateTime monday = firstMonday(cal);
    // The grid's markers are drawn asynchronously, so waitFor polls until the Monday cell has a
    // coloured background.
    TestApp.waitFor("the Monday yoga marked", () -> marker(cal, monday) != 0);
    // The calendar filter is the toolbar item's action view. Its listener is attached later, so a
    // selection made before that would not filter anything.
    Spinner calendars = (Spinner) menu(R.id.calander_select).getActionView();
    TestApp.waitFor("calendar choice", () -> calendars.getOnItemSelectedListener() != null);
    calendars.setSelection(2, false); // Travail: the yoga of Personnel is not marked
    TestApp.waitFor("yoga unmarked", () -> marker(cal, monday) == 0);
    // Position 0 must bring the yoga back in Personnel's exact colour, not just any non-zero
    // marker.
    calendars.setSelection(0, false);
    TestApp.waitFor("yoga in Personnel's colour", () -> marker(cal, monday) == PERSONAL);

    int month = cal.getMonth();
    cal.getRightArrowButton().performClick();
    // month % 12 + 1 wraps the month: shown month 12 gives 12 % 12 + 1 = 1, and month 5 gives 6.
    TestApp.waitFor("next month", () -> cal.getMonth() == month % 12 + 1);
    // firstMonday is computed again for the new month, so the weekly yoga is checked on its first
    // occurrence there.
    TestApp.waitFor("next month's Monday marked", () -> marker(cal, firstMonday(cal)) == PERSONAL);
  }

  @Test
  public void dayViewListsTheDaysEventsAndAddsOne() throws Exception {
    CaldroidFragmentExtends cal = openCalendar();
    DateTime monday = firstMonday(cal);
    TestApp.waitFor("the Monday yoga marked", () -> marker(cal, monday) != 0);
    View day = openDay(cal, monday);
    // Only the yoga occurrence falls on that Monday in the starting data, so the list has exactly
    // one row.
    assertEquals(1, ((ListView) day.findViewById(R.id.eventListView)).getCount());
    assertTrue(TestApp.texts(day), TestApp.texts(day).endsWith(" | 6:30 PM | 7:30 PM | Cours de yoga | -"));

    ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menuDayAddEvent, 0); // as tapped
    // The add item was dispatched through the toolbar menu, the same path as a tap. The edit
    // screen appears asynchronously.
    TestApp.waitFor("edit screen", () -> TestApp.view(a, CalendarEventEditFragment.class) != null);
    // The date4j day is turned into a Date at local midnight, so the expected label uses the same
    // MEDIUM date format as the start-date field.
    Date date = new Date(monday.getMilliseconds(TimeZone.getDefault()));
    assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(date), ((TextView) edit(R.id.tv_event_start_date)).getText().toString());
    ((EditText) edit(R.id.edt_event_title)).setText("Piano");
    edit(R.id.btn_save).performClick();
    // Both conditions must hold: the edit fragment has left, and the day view captured earlier now
    // lists the new title.
    TestApp.waitFor("shown on that day", () -> TestApp.view(a, CalendarEventEditFragment.class) == null && TestApp.texts(day).contains("Piano"));
    LocalDateTime start = LocalDateTime.ofInstant(Instant.ofEpochSecond(event("Piano").get("startTimestamp").getAsLong()), ZoneId.systemDefault());
    // List.of compares element by element, so one assertion checks both that the stored start
    // falls on that Monday and that its seconds are zero.
    assertEquals(List.of(LocalDate.of(monday.getYear(), monday.getMonth(), monday.getDay()), 0), List.of(start.toLocalDate(), start.getSecond()));
  }

  @Test
  public void detailsOfARecurringEventDeleteOneOccurrenceThenAll() throws Exception {
    CaldroidFragmentExtends cal = openCalendar();
    DateTime monday = firstMonday(cal);
    TestApp.waitFor("the Monday yoga marked", () -> marker(cal, monday) != 0);
    View detail = openEvent(openDay(cal, monday), "Cours de yoga");
    String texts = TestApp.texts(detail);
    assertTrue(texts, texts.contains("Cours de yoga | Studio Zen") && texts.contains("Personnel") && texts.contains("Repeat | Every week"));

    // The detail fragment's option handler is called directly with the toolbar's delete item. The
    // confirmation dialog is then read through TestApp.dialog().
    TestApp.fragment(a, CalendarEventDetailFragment.class).onOptionsItemSelected(menu(R.id.btn_delete));
    ((AlertDialog) TestApp.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "This event"
    TestApp.waitFor("details closed", () -> TestApp.view(a, CalendarEventDetailFragment.class) == null);
    // The expected exdate is that Monday at 18:30 local time in epoch seconds, matching the 6:30
    // PM start shown in the day view. exdates is compared as JSON text, so it must hold exactly
    // this one value.
    long start = LocalDate.of(monday.getYear(), monday.getMonth(), monday.getDay()).atTime(18, 30).atZone(ZoneId.systemDefault()).toEpochSecond();
    assertEquals("[" + start + "]", yoga().get("exdates").toString());
    ListView list = TestApp.view(a, CalendarDayFragment.class).findViewById(R.id.eventListView);
    // The deleted occurrence disappears from the open day list without reopening the day.
    assertEquals(0, list.getCount());
    // Popping the back stack returns to the month view. The month fragment is then fetched again
    // from the activity rather than reusing cal.
    a.getSupportFragmentManager().popBackStack();
    CaldroidFragmentExtends month = TestApp.fragment(a, CaldroidFragmentExtends.class);
    // isResumed keeps the grid from being read before the month view is back. The next Monday's
    // marker is awaited first, because a 0 on the deleted day alone would also hold during an
    // unfinished redraw.
    TestApp.waitFor("next Monday still marked", () -> month.isResumed() && marker(month, monday.plusDays(7)) == PERSONAL);
    assertEquals(0, marker(month, monday));

    openEvent(openDay(month, monday.plusDays(7)), "Cours de yoga");
    TestApp.fragment(a, CalendarEventDetailFragment.class).onOptionsItemSelected(menu(R.id.btn_delete));
    ((AlertDialog) TestApp.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // "All events"
    // yoga() matches on the uid, so null means the whole series is gone from the server, not just
    // one date.
    TestApp.waitFor("series deleted", () -> yoga() == null);
  }

  @Test
  public void createAllDayAndRecurringEventsThenEditOne() throws Exception {
    CaldroidFragmentExtends cal = openCalendar();
    View edit = newEvent();
    edit.findViewById(R.id.btn_save).performClick();
    // With an empty title the save is refused with a toast and the edit screen stays open, so the
    // same view is reused for the next save.
    assertEquals("Missing values", ShadowToast.getTextOfLatestToast());
    ((EditText) edit.findViewById(R.id.edt_event_title)).setText("Vacances");
    ((CheckBox) edit.findViewById(R.id.cb_event_all_day)).setChecked(true);
    edit.findViewById(R.id.btn_save).performClick();
    TestApp.waitFor("saved", () -> TestApp.view(a, CalendarEventEditFragment.class) == null);
    JsonObject holidays = event("Vacances");
    // An all-day event created for today is stored with allDay 1 and runs from local midnight to
    // the next local midnight, both in epoch seconds.
    long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    long next = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    assertEquals(List.of(1L, midnight, next), List.of(holidays.get("allDay").getAsLong(),
        holidays.get("startTimestamp").getAsLong(), holidays.get("endTimestamp").getAsLong()));

    edit = newEvent();
    ((EditText) edit.findViewById(R.id.edt_event_title)).setText("Piscine");
    ((Spinner) edit.findViewById(R.id.spinner_event_calendar)).setSelection(1, false); // Travail
    ((Spinner) edit.findViewById(R.id.spinner_event_reminder)).setSelection(1, false); // mail 15 minutes before
    ((Spinner) edit.findViewById(R.id.spinner_event_repeat)).setSelection(5, false); // custom
    // Choosing the custom repeat entry opens CalendarReminderDialog, which builds the rule.
    TestApp.waitFor("repeat dialog", () -> TestApp.view(a, CalendarReminderDialog.class) != null);
    View repeat = TestApp.view(a, CalendarReminderDialog.class);
    ((Spinner) repeat.findViewById(R.id.spinner_own_step)).setSelection(1, false); // weekly, today's weekday chosen
    GridView days = repeat.findViewById(R.id.grid_view_weekly);
    // The weekly grid fills its seven day cells only after it becomes visible.
    TestApp.waitFor("weekdays", () -> days.isShown() && days.getChildCount() == 7);
    // (ordinal + 2) % 7 is a cell index from 0 to 6; for example, ordinal 5 gives 0. The +2 keeps
    // it away from today's preselected cell, which the BYDAY size of 2 below depends on.
    int other = (LocalDate.now().getDayOfWeek().ordinal() + 2) % 7;
    days.performItemClick(days.getChildAt(other), other, other);
    repeat.findViewById(R.id.btn_save).performClick();
    // The edit screen's repeat label already reflects the dialog's rule before the event is saved.
    TestApp.waitFor("repeat text", () -> ((TextView) edit(R.id.tv_event_repeat_text)).getText().toString().startsWith("Every week on "));
    edit.findViewById(R.id.btn_save).performClick();
    TestApp.waitFor("saved", () -> TestApp.view(a, CalendarEventEditFragment.class) == null);
    JsonObject swim = event("Piscine");
    // Spinner position 1 is stored as the travail calendar's URI.
    assertEquals("calendars/anna/travail", swim.get("calendarUri").getAsString());
    // Two BYDAY entries: today's preselected weekday plus the one clicked.
    assertEquals(2, swim.getAsJsonObject("rrule").getAsJsonArray("BYDAY").size());
    // The reminder is stored as a single alarm relative to the start, 15 minutes before. Comparing
    // the JSON text also fixes the key order and requires that no hour key is present.
    assertEquals("[{\"mailAddresses\":[\"anna@example.org\"],\"trigger\":{\"relatedStart\":true,\"before\":true,\"min\":\"15\"}}]",
        swim.get("alarms").toString());

    CaldroidFragmentExtends month = TestApp.fragment(a, CaldroidFragmentExtends.class);
    DateTime today = DateTime.today(TimeZone.getDefault());
    // isResumed is checked because the month fragment returns after the save before its grid is
    // redrawn.
    TestApp.waitFor("today marked", () -> month.isResumed() && marker(month, today) != 0);
    View day = openDay(month, today);
    // The all-day event shows "All day" where the times would be.
    assertTrue(TestApp.texts(day), TestApp.texts(day).contains("All day | Vacances") && TestApp.texts(day).contains("Piscine"));
    openEvent(day, "Piscine");
    // The detail view numbers reminders starting from 1.
    TestApp.waitFor("reminder", () -> TestApp.texts(TestApp.view(a, CalendarEventDetailFragment.class)).contains("Reminder | 1. Mail 15 minutes"));

    TestApp.fragment(a, CalendarEventDetailFragment.class).onOptionsItemSelected(menu(R.id.btn_edit));
    TestApp.waitFor("edit screen", () -> TestApp.view(a, CalendarEventEditFragment.class) != null);
    ((EditText) edit(R.id.edt_event_title)).setText("Natation");
    edit(R.id.tv_event_start_time).performClick();
    TestApp.waitFor("time picker", () -> TestApp.dialog() instanceof TimePickerDialog);
    TimePickerDialog time = (TimePickerDialog) TestApp.dialog();
    // updateTime sets 07:00 in the picker. The start time changes only when the positive button
    // applies it.
    time.updateTime(7, 0);
    time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    edit(R.id.btn_save).performClick();
    TestApp.waitFor("saved", () -> TestApp.view(a, CalendarEventEditFragment.class) == null);
    // The detail fragment stays below the edit screen and refreshes to the new title.
    TestApp.waitFor("details show the edit", () -> TestApp.texts(TestApp.view(a, CalendarEventDetailFragment.class)).startsWith("Natation"));
    JsonObject swimming = event("Natation");
    LocalDateTime start = LocalDateTime.ofInstant(Instant.ofEpochSecond(swimming.get("startTimestamp").getAsLong()), ZoneId.systemDefault());
    // The start is today at 07:00, so the date chosen at creation survives the edit.
    assertEquals(LocalDate.now().atTime(7, 0), start);
    // The event still spans exactly one hour (3600 seconds) after its start moved.
    assertEquals(3600, swimming.get("endTimestamp").getAsLong() - swimming.get("startTimestamp").getAsLong());
  }

  private CaldroidFragmentExtends openCalendar() throws Exception {
    // Logs in as the test account and stores the activity in a for the other helpers.
    a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    TestApp.drawer(a, NavigationItems.CALENDAR_ITEM);
    // Waits for both the fragment and its view, because cell() reads the grid views out of it.
    TestApp.waitFor("month view", () -> TestApp.fragment(a, CaldroidFragmentExtends.class) != null && TestApp.fragment(a, CaldroidFragmentExtends.class).getView() != null);
    return TestApp.fragment(a, CaldroidFragmentExtends.class);
  }

  private MenuItem menu(int id) {
    // The item is looked up in the activity toolbar's menu, so the fragment that adds it must be
    // on screen.
    return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(id);
  }

  private View edit(int id) {
    return TestApp.view(a, CalendarEventEditFragment.class).findViewById(id);
  }

  private View newEvent() throws Exception {
    // Calls the calendar fragment's option handler directly instead of dispatching a tap, then
    // waits for the edit screen.
    TestApp.fragment(a, CalendarFragment.class).onOptionsItemSelected(menu(R.id.menuListAddEvent));
    TestApp.waitFor("edit screen", () -> TestApp.view(a, CalendarEventEditFragment.class) != null);
    return TestApp.view(a, CalendarEventEditFragment.class);
  }

  private JsonObject event(String summary) {
    // Returns the first event with that summary in the order server.events gives them, or null if
    // there is none.
    return server.events(TestApp.EMAIL).stream().filter(e -> e.get("summary").getAsString().equals(summary)).findFirst().orElse(null);
  }

  private JsonObject yoga() {
    return server.events(TestApp.EMAIL).stream().filter(e -> e.get("uid").getAsString().equals("evt-yoga")).findFirst().orElse(null);
  }

  private static DateTime firstMonday(CaldroidFragmentExtends cal) {
    DateTime day = DateTime.forDateOnly(cal.getYear(), cal.getMonth(), 1);
    // date4j numbers weekdays from Sunday = 1 to Saturday = 7, so (9 - weekDay) % 7 is the number
    // of days to the next Monday. A Monday (2) gives 0, a Sunday (1) gives 1, and a Saturday (7)
    // gives 2.
    return day.plusDays((9 - day.getWeekDay()) % 7);
  }

  /** The shown month's grid and the position of day in it. */
  private static Object[] cell(CaldroidFragmentExtends cal, DateTime day) {
    // Caldroid holds several grid pages. The visible one is the page whose cell 15 lies in the
    // shown month. Cell 15 is in the third row, and only the edge rows hold days of other months.
    for (DateGridFragment g : cal.getFragments()) {
      List<DateTime> dates = g.getGridAdapter().getDatetimeList();
      if (dates.get(15).getMonth() == cal.getMonth() && dates.get(15).getYear() == cal.getYear()) {
        for (int i = 0; i < dates.size(); i++) {
          // Returns the grid view and the cell position. marker and openDay then use that position
          // as a child index.
          if (dates.get(i).isSameDayAs(day)) return new Object[] {g.getGridView(), i};
        }
      }
    }
    // A day that is not on the visible page fails the test instead of returning the wrong cell.
    throw new AssertionError(day + " not shown");
  }

  /** The colour of the day's marker in the month grid, 0 for none. */
  private static int marker(CaldroidFragmentExtends cal, DateTime day) {
    Object[] c = cell(cal, day);
    View v = ((GridView) c[0]).getChildAt((Integer) c[1]);
    // A cell that is not laid out yet counts as having no marker, so waitFor keeps polling.
    Drawable d = v == null ? null : v.findViewById(R.id.marker).getBackground();
    // A background that is not a ColorDrawable also reads as 0.
    return d instanceof ColorDrawable ? ((ColorDrawable) d).getColor() : 0;
  }

  private View openDay(CaldroidFragmentExtends cal, DateTime day) throws Exception {
    Object[] c = cell(cal, day);
    GridView grid = (GridView) c[0];
    int i = (Integer) c[1];
    // Clicks by adapter position and passes the position as the id as well.
    grid.performItemClick(grid.getChildAt(i), i, i);
    TestApp.waitFor("day view", () -> TestApp.view(a, CalendarDayFragment.class) != null);
    return TestApp.view(a, CalendarDayFragment.class);
  }

  private View openEvent(View day, String summary) throws Exception {
    ListView list = day.findViewById(R.id.eventListView);
    // Waits until every row has a child view, because the row is later clicked through getChildAt
    // with the adapter index.
    TestApp.waitFor("the event's row", () -> list.getChildCount() == list.getCount() && list.getCount() > 0);
    // i walks through the adapter items in order until one's summary matches.
    int i = 0;
    while (!((EventObject) list.getItemAtPosition(i)).getSummary().equals(summary)) i++;
    list.performItemClick(list.getChildAt(i), i, i);
    TestApp.waitFor("details", () -> TestApp.view(a, CalendarEventDetailFragment.class) != null);
    return TestApp.view(a, CalendarEventDetailFragment.class);
  }
}
