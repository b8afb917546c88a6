/*
 * Shows a month grid in which days holding events are tinted with their calendar's color, plus an
 * action-bar spinner that picks one calendar or all of them. On resume, initData reads cached
 * events and the cached calendar list, then asks the server for a fresh list. A month change or a
 * spinner pick calls loadEvents, which paints cached events at once, then fetches that month.
 * calendarEventLoadData rebuilds the year-month-day event map, writes it to the cache and repaints
 * through setEventInCalendar. The calendar list and the shown month are static, so they outlive
 * one fragment instance, and changes made in the day or edit screens come back through
 * onEventChanged.
 */
package de.pelraro.android.mailapp.calendar;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.CaldroidListener;

import de.pelraro.android.mailapp.NavigationViewModel;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.account.Account;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.api.ApiRequest;
import de.pelraro.android.mailapp.api.ApiResultListener;
import de.pelraro.android.mailapp.api.JsonHelper;
import de.pelraro.android.mailapp.api.NetworkHelper;
import de.pelraro.android.mailapp.api.TokenBundle;
import de.pelraro.android.mailapp.app.Constants;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.app.MailDeFragment;
import de.pelraro.android.mailapp.cache.calendar.CalendarEventCache;
import de.pelraro.android.mailapp.cache.calendar.CalendarListCache;
import de.pelraro.android.mailapp.calendar.libExtends.CaldroidFragmentExtends;
import de.pelraro.android.mailapp.calendar.utilities.AlarmTriggerDeserializer;
import de.pelraro.android.mailapp.calendar.utilities.CalendarObject;
import de.pelraro.android.mailapp.calendar.utilities.CalendarParam;
import de.pelraro.android.mailapp.calendar.utilities.EventAlarmTrigger;
import de.pelraro.android.mailapp.calendar.utilities.EventObject;
import de.pelraro.android.mailapp.databinding.FragmentCalendarBinding;
import de.pelraro.android.mailapp.interfaces.EventChangeListener;
import de.pelraro.android.mailapp.navigation.NavigationItems;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * Calendar main fragment that contains a {@link CaldroidFragment} and a spinner for calender
 * selection.
 * This is also the launching point for other calendar views.
 * - Create a new calendar event
 * - View the events of a day
 * - Change the selected calendar
 */
public class CalendarFragment extends MailDeFragment implements EventChangeListener {

	/**
	 * Replaced by a new instance on every initCalendarView call (view creation, configuration
	 * change, onEventChanged); all painting goes through whichever instance is current.
	 */
	CaldroidFragmentExtends caldroidFragment;

	/**
	 * Kept only so openDataConnectionDialog can skip opening a second no-connection dialog while
	 * one is still showing.
	 */
	private AlertDialog alertDialog;
	/**
	 * Action view of the calendar-select menu item, assigned in onCreateOptionsMenu, so it stays
	 * null until the options menu is built; onSelectDate checks for that.
	 */
	private Spinner spinner;

	/**
	 * Inflated in onCreateView; the network callbacks show and hide its progress bar.
	 */
	FragmentCalendarBinding binding;

	/**
	 * List of calendars to display in the spinner
	 */
	private static final ArrayList<CalendarObject> sCalendarObjectList = new ArrayList<> ();

	/**
	 * Index of the currently visible calendar in the spinner; 0 means all calendars.
	 */
	int activeCalendar = 0;

	/**
	 * calendar object used for displaying the currently active month.
	 */
	private static Calendar calendar;

	private final Handler mHandler = new Handler ();

	/**
	 * Pseudo-calendar with uri "all" that sits at index 0 of sCalendarObjectList; it is rebuilt
	 * whenever the list is reset.
	 */
	private CalendarObject all;

	/**
	 * {@link de.pelraro.android.mailapp.calendar.utilities.EventObject}s that take place on each day,
	 * mapped by year, month and day.
	 */
	private HashMap< Integer, HashMap< Integer, HashMap< Integer, List< EventObject > > > > events;
	/**
	 * Dates of the grid for the month last reported by onChangeMonth; calendarEventLoadData
	 * empties each of these days before refilling them, so it needs this set first.
	 */
	private ArrayList< DateTime > dateList;

	public static CalendarFragment newInstance () {
		return new CalendarFragment ();
	}

	@Override
	public void onCreate (final Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		// Needed so that onCreateOptionsMenu runs and the spinner and add-event action appear.
		setHasOptionsMenu (true);

		// calendar is static, so when the fragment is recreated with saved state the previously
		// shown month is kept; only a fresh start, or a missing calendar, resets it to now.
		if (savedInstanceState == null || calendar == null) {
			calendar = Calendar.getInstance ();
		}
	}

	@Override
	public void onResume () {
		super.onResume ();

		nav.forceMainContainer ();
		nav.showAdContainer ();

		// The title is the navigation_items string at the calendar item's position in the nav
		// list, so both must share one order; indexOf yields -1 if the item is absent.
		int index = nav.getNavList ().indexOf (NavigationItems.CALENDAR_ITEM);
		String[] menuTitles = getResources ().getStringArray (R.array.navigation_items);
		nav.setTitle (menuTitles[ index ]);

		nav.setCurrentMailTitleVisible ();
		// Runs on every resume, so returning from the day or edit screens reloads the cache and
		// the calendar list.
		initData ();
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		binding = FragmentCalendarBinding.inflate (inflater, container, false);

		initCalendarView (); // opens the caldroid view

		// Registers this fragment with the edit and day fragments so that their changes call
		// onEventChanged here.
		CalendarEventEditFragment.setEventChangeListener (this);
		CalendarDayFragment.setCalendarFragmentEventChangeListener (this);

		return binding.getRoot ();
	}

	@Override
	public void onSaveInstanceState (final Bundle outState) {
		// Nothing extra is stored; the shown month survives through the static calendar field
		// instead.
		super.onSaveInstanceState (outState);
	}

	@Override
	public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu (menu, inflater);
		// Clearing first drops items added by other fragments or by an earlier inflation, so only
		// the calendar menu is shown.
		menu.clear ();

		inflater.inflate (R.menu.calendar_list, menu);
		MenuItem item = menu.findItem (R.id.calander_select);
		// The spinner is the action view of the menu item and is filled by initSpinner right
		// after.
		spinner = (Spinner)item.getActionView ();

		initSpinner ();
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		if (item.getItemId () == R.id.menuListAddEvent) {
			addEvent ();
			return true;
		}
		return super.onOptionsItemSelected (item);
	}

	@Override
	public void onConfigurationChanged (final Configuration newConfig) {
		super.onConfigurationChanged (newConfig);

		// The grid is refreshed now and rebuilt 10 ms later; an IllegalStateException, such as
		// from a fragment transaction after state was saved or while detached, is only logged.
		caldroidFragment.refreshView ();

		Handler handler = new Handler ();
		handler.postDelayed (() -> {

			try {
				initCalendarView ();
			} catch (IllegalStateException e) {
				e.printStackTrace ();
			}
		}, 10);
	}

	/**
	 * Gets all calendar information from Cache (if available).
	 * Initiates a request to get calendar list from server
	 */
	private void initData () {
		// Replaced from the cache so that day lookups show stored events before any server answer
		// arrives.
		events = CalendarEventCache.read ();
		// Reset so that index 0 of the spinner always means all calendars.
		sCalendarObjectList.clear ();

		// Pre-populate calendar list with stored calendars.
		sCalendarObjectList.add (all = new CalendarObject ("all", MailApp.get (R.string.all), "#3798cc", ""));
		Account account = AccountDetails.getSelectedAccount ();
		// Only a selected account with a non-empty mail hash gets the cached list and a server
		// request; otherwise the list holds just "all".
		if (account != null && !TextUtils.isEmpty (account.getMailMd5 ())) {
			JsonElement calenderList = CalendarListCache.read (account.getMailMd5 ());
			// The cached list is applied first so the spinner has entries offline; the request
			// then overwrites it with the server's list.
			calenderListLoadData (calenderList);
			doCalendarListRequest ();
		}
	}


	private void initSpinner () {
		int selection = activeCalendar;
		//sofortiges Event entfernen, damit das erste gefeuerte Event wäh­rend der selection
		//wiederhergestellung ignoriert wird. Nach 500 ms listener sicher wieder an, dann sollte
		//jedes gefeuerte Event intentional sein
		if (spinner != null) spinner.setOnItemSelectedListener (null);
		// The adapter wraps the shared static list, so spinner position N is index N in
		// sCalendarObjectList, which loadEvents and the day and new-event screens rely on.
		final ArrayAdapter< CalendarObject > spinnerArrayAdapter = new ArrayAdapter<> (requireActivity (), R.layout.spinner_actionbar_item, sCalendarObjectList);
		spinnerArrayAdapter.setDropDownViewResource (R.layout.spinner_actionbar_drop_down_item);
		spinner.setAdapter (spinnerArrayAdapter);
		//in der Drop down liste finden:
		spinner.setSelection (selection);
		// Once attached, a pick stores its position and reloads events for the year and month kept
		// in the grid's saved state, the month being 1-12.
		spinner.postDelayed (() -> spinner.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener () {
			@Override
			public void onItemSelected (AdapterView< ? > parent, View view, int position, long id) {
				activeCalendar = position;
				int year = caldroidFragment.getSavedStates().getInt("year");
				int month = caldroidFragment.getSavedStates().getInt("month");
				loadEvents(activeCalendar, month, year);
			}

			@Override
			public void onNothingSelected (AdapterView< ? > parent) {
			}
		}), 500);
	}

	private void initCalendarView () {
		// Calendar.MONTH is 0-based while the grid expects 1-12, hence the +1: March is stored as
		// 2 and passed as 3.
		caldroidFragment = new CaldroidFragmentExtends ();
		Bundle args = new Bundle ();
		args.putInt (CaldroidFragment.MONTH, calendar.get (Calendar.MONTH) + 1);
		args.putInt (CaldroidFragment.YEAR, calendar.get (Calendar.YEAR));
		// Weeks start on Monday, swiping changes the month, and the grid shows only as many weeks
		// as the month needs rather than a fixed six.
		args.putInt (CaldroidFragment.START_DAY_OF_WEEK, CaldroidFragment.MONDAY);
		args.putBoolean (CaldroidFragment.ENABLE_SWIPE, true);
		args.putBoolean (CaldroidFragment.SIX_WEEKS_IN_CALENDAR, false);
		caldroidFragment.setArguments (args);
		// Replacing in the same container under the class-name tag swaps out the grid from any
		// earlier call.
		FragmentTransaction t = getChildFragmentManager ().beginTransaction ();
		t
			.replace (R.id.calendar, caldroidFragment, caldroidFragment.getClass ().getName ())
			.commit ();

		final CaldroidListener listener = new CaldroidListener () {
			@Override
			public void onSelectDate (Date date, View view) {
				// Accounts with the "Calendar" feature disabled get the premium dialog; otherwise
				// the day screen opens for the tapped date with the list and the current spinner
				// position.
				if (AccountDetails.getSelectedAccount ().getMe ().getDisabledFeatures ().contains ("Calendar")) {
					openDisabledFeaturesDialog ();
				} else {
					Calendar instance = Calendar.getInstance ();
					instance.setTime (date);
					int selectedItemPosition = spinner == null ? 0 : spinner.getSelectedItemPosition (); //wenn keine spinner Anzeige ist die mit 0 besetzung
					nav.calendarDayFragment (date, sCalendarObjectList, selectedItemPosition);
				}
			}

			@Override
			public void onCaldroidViewCreated () {
				super.onCaldroidViewCreated ();

				// Gives the weekday header row full width, wrapped height, a 10 px top margin and
				// no padding.
				if (caldroidFragment.getWeekdayGridView () != null) {
					LinearLayout.LayoutParams linLayoutParam = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					linLayoutParam.setMargins (0, 10, 0, 0);
					caldroidFragment.getWeekdayGridView ().setPadding (0, 0, 0, 0);
					caldroidFragment.getWeekdayGridView ().setLayoutParams (linLayoutParam);
				}
			}

			@Override
			public void onChangeMonth (int month, int year) {
				// Day 1 is set first so that setting the month cannot roll over: on 31 January,
				// setting February without it would give 31 February, which becomes 3 March in a
				// non-leap year; month - 1 converts the grid's 1-12 back to 0-based.
				calendar.set (Calendar.DAY_OF_MONTH, 1);
				calendar.set (Calendar.MONTH, month - 1);
				calendar.set (Calendar.YEAR, year);
				super.onChangeMonth (month, year);

				// The adapter for the new month supplies the dates the grid shows, which
				// calendarEventLoadData later clears and refills.
				CaldroidGridAdapter gridAdapter = caldroidFragment.getNewDatesGridAdapter (month, year);
				if (gridAdapter != null) {
					dateList = gridAdapter.getDatetimeList ();
					if (sCalendarObjectList != null) {
						loadEvents (activeCalendar, month, year);
					}
				}
				caldroidFragment.refreshView ();
			}
		};
		caldroidFragment.setCaldroidListener (listener);
	}

	private void doCalendarListRequest () {
		// The progress bar shows while the token is refreshed if needed; the account and its
		// tokens are then read again, so the request uses the state after the refresh.
		binding.progressBar.setVisibility (View.VISIBLE);
		NetworkHelper.INSTANCE.refreshTokenIfNeeded (AccountDetails.getSelectedAccount ().email, (account) -> {

			Account selectedAccount = AccountDetails.getSelectedAccount ();
			TokenBundle tokenBundle = selectedAccount != null ? selectedAccount.getTokens () : null;
			ApiRequest request = new ApiRequest (Constants.CALENDAR_LIST, selectedAccount, tokenBundle);

			// Execute request.
			request.executeRequest (new ApiResultListener () {
				@Override
				public void onResult (JsonElement result) {
					// UI work runs on the UI thread and only while the activity exists and is not
					// finishing; a non-null list is cached and applied, while an error only hides
					// the progress bar and leaves the cached list in place.
					if (getLifecycleActivity () != null && !getLifecycleActivity ().isFinishing ())
						getLifecycleActivity ().runOnUiThread (() -> {
						binding.progressBar.setVisibility (View.INVISIBLE);
						if (result != null) {
							CalendarListCache.write (result);
							calenderListLoadData (result);
						}
					});
				}

				@Override
				public void onError (Throwable e) {
					if (getLifecycleActivity () != null && !getLifecycleActivity ().isFinishing ())
						getLifecycleActivity ().runOnUiThread (() -> {
						binding.progressBar.setVisibility (View.INVISIBLE);
					});
				}
			});
			return Unit.INSTANCE;
		});
	}

	/**
	 * Processes the result of calendarList - sets the calendar objects.
	 *
	 * @param result JsonElement that can be parsed by using the methods from {@link JsonHelper}
	 */
	final void calenderListLoadData (JsonElement result) {
		// The list is rebuilt with "all" first and then one entry per element of the "calendars"
		// array, in server order, reading uri, displayName, color and order as strings.
		all = new CalendarObject ("all", MailApp.get (R.string.all), "#3798cc", "");
		sCalendarObjectList.clear ();
		sCalendarObjectList.add (all);
		if (result != null) {
			JsonArray list = JsonHelper.getArray (result, "calendars");
			for (int i = 0; i < list.size (); i++) {
				JsonObject jsonObject = list.get (i).getAsJsonObject ();

				CalendarObject calendarObject = new CalendarObject (
						jsonObject.get ("uri").getAsString (),
						jsonObject.get ("displayName").getAsString (),
						jsonObject.get ("color").getAsString (),
						jsonObject.get ("order").getAsString ());
				sCalendarObjectList.add (calendarObject);
			}
			// A size of 1 means the array held no calendars; a null result instead leaves only
			// "all" and shows no dialog.
			if (sCalendarObjectList.size () == 1) {
				showNoCalendarAvailableDialog ();
			}
		}
	}

	/**
	 * Initiates a request to get calendar events for the given given calendar and date range from server
	 *
	 * @param activeCalendarForSpinner is either 0 for all calendars or the index of a calendar in the dropdown
	 * @param month the month to load events for
	 * @param year the year to load events for
	 */
	final void loadEvents (int activeCalendarForSpinner, int month, int year) {
		// The spinner index picks a calendar only if it exists: with 3 entries and index 3, 3 + 1
		// = 4 exceeds the size, so "all" is rebuilt into index 0 (or added to an empty list) and
		// used instead.
		events = CalendarEventCache.read ();
		CalendarObject chosenCalendar = sCalendarObjectList != null && sCalendarObjectList.size () >= activeCalendarForSpinner + 1
				? sCalendarObjectList.get (activeCalendarForSpinner)
				: null;
		if (chosenCalendar == null) {
			all = new CalendarObject ("all", MailApp.get (R.string.all), "#3798cc", "");
			if (sCalendarObjectList.isEmpty ()) {
				sCalendarObjectList.add (all);
			} else {
				sCalendarObjectList.set (0, all);
			}
			chosenCalendar = all;
		}

		// Cached events are painted at once, before the network round trip.
		setEventInCalendar (chosenCalendar);

		final CalendarObject selectedCalendar = chosenCalendar;
		NetworkHelper.INSTANCE.refreshTokenIfNeeded (AccountDetails.getSelectedAccount().email, (account) -> {

			final Account selectedAccount = AccountDetails.getSelectedAccount ();
			TokenBundle tokenBundle = selectedAccount != null ? selectedAccount.getTokens () : null;

			ApiRequest request = new ApiRequest (Constants.CALENDAR_SELECTED_EVENTS, selectedAccount, tokenBundle);
			// Index 0 means all calendars, so no uri parameter is sent and the server answers for
			// every calendar.
			if (activeCalendarForSpinner != 0) {
				request.addParameter (CalendarParam.PARAM_CALENDAR_URI, selectedCalendar.getCalendar_uri ());
			}
			// Month and year are sent as strings, the month 1-12 as the grid reports it.
			request.addParameter (CalendarParam.PARAM_MONTH, month + "");
			request.addParameter (CalendarParam.PARAM_YEAR, year + "");

			// Execute request.
			request.executeRequest (new ApiResultListener () {
				@Override
				public void onResult (JsonElement result) {
					if (getLifecycleActivity () != null && !getLifecycleActivity ().isFinishing ())
						getLifecycleActivity ().runOnUiThread (() -> {
						binding.progressBar.setVisibility (View.INVISIBLE);

						if (result != null && selectedCalendar != null) {
							calendarEventLoadData (result, selectedCalendar);
						}
					});
				}

				@Override
				public void onError (Throwable result) {
					if (getLifecycleActivity () != null && !getLifecycleActivity ().isFinishing ())
						getLifecycleActivity ().runOnUiThread (() -> {
						binding.progressBar.setVisibility (View.INVISIBLE);
					});
				}
			});
			// The progress bar is shown after the request is started, inside the token callback;
			// only a non-null result is then processed.
			binding.progressBar.setVisibility (View.VISIBLE);
			return Unit.INSTANCE;
		});
	}

	/**
	 * Reads all single calendar events within the given range from JsonElement result and adds them to events
	 *
	 * @param result JsonElement that contains the events to load
	 * @param selectedCalendar calendar whose events are marked in the view afterwards
	 */
	final void calendarEventLoadData (final JsonElement result, final CalendarObject selectedCalendar) {
		// Every day of the visible grid is emptied first, so events removed on the server vanish
		// there; days outside the grid keep their cached entries.
		for (DateTime theDate : dateList) {
			List< EventObject > eventsAtDay = eventsAtDay (theDate.getDay (), theDate.getMonth (), theDate.getYear ());
			eventsAtDay.clear ();
		}

		JsonArray list = JsonHelper.getArray (result, "events");

		// Snapshot of the cached events before new ones are added, keyed by uid plus recurrence
		// id; the custom deserializer below handles the EventAlarmTrigger field.
		final Map< String, EventObject > allEventMap = allEventsMap ();
		final GsonBuilder builder = new GsonBuilder ().registerTypeAdapter (EventAlarmTrigger.class, new AlarmTriggerDeserializer ());
		final Gson gson = builder.create ();

		for (int i = 0; i < list.size (); i++) {
			EventObject eventObject = gson.fromJson (list.get (i).getAsJsonObject (), EventObject.class);
			String uId = eventObject.getUid ();
			String recurringId = eventObject.getRecurrence_id ();

			// Folgetermin: Remove Original Termin
			if (!TextUtils.isEmpty (recurringId)
					&& allEventMap.containsKey (uId + recurringId)) {
				// A recurrence instance whose uid plus recurrence id is already cached replaces
				// that cached copy, which is removed from the day its own day, month and year
				// point at so that it is not listed twice.
				EventObject remove = allEventMap.get (uId + recurringId);
				List< EventObject > eventObjects = eventsAtDay (remove.getDay (), remove.getMonth (), remove.getYear ());
				eventObjects.remove (remove);
			}

			Calendar eventStart = Calendar.getInstance ();
			eventStart.setTimeInMillis (eventObject.getStartTimeStampSeconds () * 1000L);
			Calendar eventEnd = Calendar.getInstance ();
			eventEnd.setTimeInMillis (eventObject.getEndTimeStampSeconds () * 1000L);

			// Days spanned are the duration in days rounded up: 10:00 to 11:00 gives 1/24, rounded
			// to 1 (single day); Monday 09:00 to Wednesday 15:00 gives 54 h, or 2.25, rounded to
			// 3, so the event is added to Monday, Tuesday and Wednesday; a zero-length event gives
			// 0 and counts as a single day.
			double daysUntilEnd = Math.ceil ((eventEnd.getTimeInMillis () - eventStart.getTimeInMillis ()) / (24 * 60 * 60 * 1000d));

			boolean isMultiEvent = daysUntilEnd > 1;

			if (!isMultiEvent) {
				List< EventObject > eventsAtDay = eventsAtDay (eventObject.getDay (), eventObject.getMonth (), eventObject.getYear ());
				eventsAtDay.add (eventObject);
			} else {
				for (int dayUntilEnd = 0; dayUntilEnd < daysUntilEnd; dayUntilEnd++) {
					// The first pass adds 0 so the start day itself is included, and later passes
					// step one day; Calendar.MONTH is 0-based, hence the +1 to match the 1-12
					// month keys.
					eventStart.add (Calendar.DATE, dayUntilEnd == 0 ? 0 : 1);
					List< EventObject > eventsAtDay = eventsAtDay (eventStart.get (Calendar.DATE), eventStart.get (Calendar.MONTH) + 1, eventStart.get (Calendar.YEAR));
					eventsAtDay.add (eventObject);
				}
			}
		}

		// The whole map, including the days outside this month, is written back to the cache
		// before repainting.
		CalendarEventCache.write (events);
		setEventInCalendar (selectedCalendar);
	}

	/**
	 * Returns the live list for one date, creating any missing year, month or day level, so
	 * callers can add, remove or clear directly in events; keys are year, month 1-12 and day, and
	 * events must be non-null.
	 */
	private List< EventObject > eventsAtDay (int day, int month, int year) {
		HashMap< Integer, HashMap< Integer, List< EventObject > > > dates = events.get (year);
		if (dates == null) {
			dates = new HashMap<> ();
			events.put (year, dates);
		}
		HashMap< Integer, List< EventObject > > theMonth = dates.get (month);
		if (theMonth == null) {
			theMonth = new HashMap<> ();
			dates.put (month, theMonth);
		}
		List< EventObject > theDay = theMonth.get (day);
		if (theDay == null) {
			theDay = new ArrayList<> ();
			theMonth.put (day, theDay);
		}
		return theDay;
	}

	/**
	 * A map of all events. They are kept in 'events' in a multi-dimensional array. Thats is useful for retrieving events for a specific date. But it is not useful to see the events as a whole.
	 *
	 * @return a {@link Map} of all events. The key is "UID" + recurringID (an empty recurringID if the event has none)
	 */
	private Map< String, EventObject > allEventsMap () {
		// A multi-day event stored under several days has one key and so ends up as a single
		// entry; for equal keys the last one visited wins, and a null events map yields an empty
		// map.
		final Map< String, EventObject > map = new HashMap<> ();
		if (events != null) {
			for (HashMap< Integer, HashMap< Integer, List< EventObject > > > forYear : events.values ()) {
				for (HashMap< Integer, List< EventObject > > forMonth : forYear.values ()) {
					for (List< EventObject > theEvents : forMonth.values ()) {
						for (EventObject eventObject : theEvents) {
							String recurring = TextUtils.isEmpty (eventObject.getRecurrence_id ()) ? "" : eventObject.getRecurrence_id ();
							map.put (eventObject.getUid () + recurring, eventObject);
						}
					}
				}
			}
		}
		return map;
	}

	/**
	 * Marks the active days in calendar view.
	 */
	private void setEventInCalendar (CalendarObject calendarObject) {
		final String calURI = calendarObject.getCalendar_uri (); // Entweder "all" oder ein bestimmter Kalender
		final Map< String, EventObject > allEventsMap = allEventsMap (); // Wir durchsuchen eine liste mit allen Events "UID" + recurringID
		final boolean showAll = calURI.equals ("all"); // Wenn wir die Liste aller anzeigen wollen
		for (EventObject eventObject : allEventsMap.values ()) {

			// Whether the event belongs to the calendar passed in; with "all" this is false for
			// real events, but showAll still tints them.
			boolean singleEventInthisSingleCalendar = calendarObject.getCalendar_uri ().equals (eventObject.getCalendar_uri ());
			// Farbe bestimmen
			String rgbString = calendarObject.getColor ().substring (0, 7);
			int color = Color.parseColor (rgbString);
			for (CalendarObject c : sCalendarObjectList) {
				if (c.getCalendar_uri ().equals (eventObject.getCalendar_uri ())) {
					color = Color.parseColor (c.getColor ().substring (0, 7));
				}
			}

			// Zeiten umwandeln
			Calendar eventStart = Calendar.getInstance ();
			eventStart.setTimeInMillis (eventObject.getStartTimeStampSeconds () * 1000L);
			// Seconds and milliseconds are zeroed, so the day count below works at minute
			// precision.
			eventStart.set (Calendar.MILLISECOND, 0);
			eventStart.set (Calendar.SECOND, 0);

			Calendar eventEnd = Calendar.getInstance ();
			eventEnd.setTimeInMillis (eventObject.getEndTimeStampSeconds () * 1000L);
			eventEnd.set (Calendar.MILLISECOND, 0);
			eventEnd.set (Calendar.SECOND, 0);

			// Anzahl der Tage des Events bestimmen
			double daysUntilEnd = Math.ceil ((eventEnd.getTimeInMillis () - eventStart.getTimeInMillis ()) / (24 * 60 * 60 * 1000d));
			boolean isMultiEvent = daysUntilEnd > 1;

			// With a single calendar chosen, the days of other calendars' events are cleared and
			// the chosen calendar's days are tinted; with "all", every event's days are tinted in
			// its own calendar's color.
			if (!showAll && !singleEventInthisSingleCalendar) {
				// HIER: ENTFERNEN
				if (!isMultiEvent) {
					caldroidFragment.clearBackgroundDrawableForDate (eventStart.getTime ());
				} else {
					for (int dayUntilEnd = 0; dayUntilEnd < daysUntilEnd; dayUntilEnd++) {
						eventStart.add (Calendar.DATE, dayUntilEnd == 0 ? 0 : 1);
						caldroidFragment.clearBackgroundDrawableForDate (eventStart.getTime ());
					}
				}
			} else {
				// HIER: SETZEN
				if (!isMultiEvent) {
					caldroidFragment.setBackgroundDrawableForDate (new ColorDrawable (color), eventStart.getTime ());
				} else {
					for (int dayUntilEnd = 0; dayUntilEnd < daysUntilEnd; dayUntilEnd++) {
						eventStart.add (Calendar.DATE, dayUntilEnd == 0 ? 0 : 1);
						caldroidFragment.setBackgroundDrawableForDate (new ColorDrawable (color), eventStart.getTime ());
					}
				}
			}
		}
		caldroidFragment.getBackgroundForDateTimeMap ();
		// Redraws the grid so the changed backgrounds become visible.
		caldroidFragment.refreshView ();
	}

	private void addEvent () {
		// Checks run in order: network first, then the disabled feature, then at least one real
		// calendar (size above 1, since index 0 is "all"); the new-event screen gets the spinner
		// position and the current time.
		if (!MailApp.isNetworkAvailable ()) {
			openDataConnectionDialog ();
		} else if (AccountDetails.getSelectedAccount ().getMe ().getDisabledFeatures ().contains ("Calendar")) {
			openDisabledFeaturesDialog ();
		} else if (sCalendarObjectList != null) {
			if (sCalendarObjectList.size () > 1) {
				Calendar instance = Calendar.getInstance ();
				int selectedItemPosition = spinner.getSelectedItemPosition ();
				nav.newCalendarEvent (selectedItemPosition, instance);
			} else {
				showNoCalendarAvailableDialog ();
			}
		}
	}

	private void showNoCalendarAvailableDialog () {
		// Shown only while attached to an activity; it cannot be dismissed by tapping outside, and
		// OK just closes it.
		if (getLifecycleActivity () != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder (getLifecycleActivity ());
			builder.setTitle (MailApp.get (R.string.no_calendar_available_dialog_title));
			builder.setMessage (MailApp.get (R.string.no_calendar_available_dialog_text));
			builder.setCancelable (false);

			builder.setPositiveButton (MailApp.get (R.string.ok), null);

			builder.create ().show ();
		}
	}

	/**
	 * Opens a dialog that notifies the user that the calendar feature is only available for premium accounts.
	 */
	private void openDisabledFeaturesDialog () {
		// The "back" button only closes the dialog; the buy button, which navigates to billing, is
		// added only when the mail_de or acdc resource flag is true.
		AlertDialog.Builder builder = new AlertDialog.Builder (getLifecycleActivity ());
		builder.setMessage (MailApp.get (R.string.calendar_only_premium));
		builder.setCancelable (false);
		builder.setNegativeButton (MailApp.get (R.string.buy_premium_dialog_button_back), null);
		boolean mailDe = getResources ().getBoolean (R.bool.mail_de);
		boolean acdc = getResources ().getBoolean (R.bool.acdc);
		if (mailDe || acdc)
			builder.setPositiveButton (MailApp.get (R.string.buy_premium_dialog_title), ( dialogInterface, i ) -> nav.navigate (NavigationViewModel.MainNavigation.BILLING));
		builder.create ().show ();
	}

	/**
	 * Opens a dialog that notifies the user that internet connection is needed for this action.
	 */
	private void openDataConnectionDialog () {
		// Returns early while the previous no-connection dialog is still showing, so repeated taps
		// do not stack dialogs.
		if (alertDialog != null && alertDialog.isShowing ()) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder (getLifecycleActivity ());
		builder.setTitle (MailApp.get (R.string.no_internet_dialog_title));
		// The message comes from the first true resource flag; if none of the four flags is true
		// the dialog shows only its title and the OK button.
		if (getResources ().getBoolean (R.bool.mail_de)) {
			builder.setMessage (MailApp.get (R.string.calendar_no_internet_message, "Mail.de"));
		} else if (getResources ().getBoolean (R.bool.mail_ch)) {
			builder.setMessage (MailApp.get (R.string.calendar_no_internet_message, "Mail.ch"));
		} else if (getResources ().getBoolean (R.bool.mail_fr)) {
			builder.setMessage (MailApp.get (R.string.calendar_no_internet_message, "Mail.fr"));
		} else if (getResources ().getBoolean (R.bool.mail_co_uk)) {
			builder.setMessage (MailApp.get (R.string.calendar_no_internet_message, "Mail.co.uk"));
		}
		builder.setCancelable (false);
		builder.setPositiveButton (MailApp.get (R.string.ok), null);

		alertDialog = builder.create ();
		alertDialog.show ();
	}

	/**
	 * Save current states of the Caldroid here
	 */
	private Bundle saveCaldroidBundle () {
		// Writes the grid's current state into a fresh bundle under the key
		// "CALDROID_SAVED_STATE".
		Bundle outState = new Bundle ();
		caldroidFragment.saveStatesToKey (outState, "CALDROID_SAVED_STATE");
		return outState;
	}

	@Override
	public void onEventChanged () {
		try {
			// Reloads events from the cache and rebuilds the grid after an edit elsewhere; an
			// IllegalStateException from the fragment transaction is only logged, as in
			// onConfigurationChanged.
			events = CalendarEventCache.read ();
			initCalendarView ();
		} catch (IllegalStateException e) {
			e.printStackTrace ();
		}
	}
}
