/*
 * Shows one day's events, read from the event cache and filtered to the calendar chosen in the
 * month view, and lets the user open an event or add one on this day. The date, calendar list and
 * chosen position are set by newInstance and carried through rotation in the saved-state bundle.
 * Before opening the detail or edit screen, the fragment registers itself as that screen's static
 * change listener. When either screen reports a change, onEventChanged reloads the list and passes
 * the call on to the month view's listener. The month view must set that listener through
 * setCalendarFragmentEventChangeListener.
 */
package de.pelraro.android.mailapp.calendar;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.app.MailDeFragment;
import de.pelraro.android.mailapp.cache.calendar.CalendarEventCache;
import de.pelraro.android.mailapp.calendar.adapter.DayCustomAdapter;
import de.pelraro.android.mailapp.calendar.utilities.CalendarObject;
import de.pelraro.android.mailapp.calendar.utilities.EventObject;
import de.pelraro.android.mailapp.databinding.FragmentCalendarDayBinding;
import de.pelraro.android.mailapp.interfaces.EventChangeListener;
import de.pelraro.android.mailapp.settings.ThemeManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The events of one day, in the calendar chosen in the month view (position 0 = all calendars).
 * Tapping an event opens its details; the menu adds an event on this day.
 */
public class CalendarDayFragment extends MailDeFragment implements EventChangeListener {

    /**
     * Static, so all instances share it, and it stays set until it is replaced; onEventChanged
     * passes every change on to it, and a null value is skipped.
     */
    private static EventChangeListener calendarFragmentEventChangeListener;

    private Date mDate;
    private ArrayList<CalendarObject> mCalendars;
    private int mStartAt;
    private FragmentCalendarDayBinding binding;
    private DayCustomAdapter adapter;

    /**
     * The values go into fields, not into fragment arguments, so onSaveInstanceState is the only
     * thing that keeps them across recreation; the list is copied so later changes by the caller
     * don't reach this screen, and null becomes an empty list.
     */
    public static CalendarDayFragment newInstance(Date date, ArrayList<CalendarObject> calendars, int startAt) {
        CalendarDayFragment fragment = new CalendarDayFragment();
        fragment.mDate = date;
        fragment.mCalendars = calendars == null ? new ArrayList<>() : new ArrayList<>(calendars);
        fragment.mStartAt = startAt;
        return fragment;
    }

    public static void setCalendarFragmentEventChangeListener(EventChangeListener listener) {
        calendarFragmentEventChangeListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mDate = new Date(savedInstanceState.getLong("mDate"));
            mCalendars = savedInstanceState.getParcelableArrayList("mCalendars");
            mStartAt = savedInstanceState.getInt("mStartAt");
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Requires a non-null mDate, as newInstance or the restore above provides; getTime on null
        // would throw here.
        outState.putLong("mDate", mDate.getTime());
        outState.putParcelableArrayList("mCalendars", mCalendars);
        outState.putInt("mStartAt", mStartAt);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentCalendarDayBinding.inflate(inflater, container, false);
        // The day view is added over the month view, so it needs its own opaque background.
        Resources.Theme theme = new ContextThemeWrapper(requireActivity(), ThemeManager.getStyle(mvm.getCurrentTheme().getValue())).getTheme();
        binding.background.setImageResource(ThemeManager.getDrawableRessource(theme, R.attr.colorworld_background));
        // A clickable root takes the touches itself, so taps on empty space don't fall through to
        // the month view underneath.
        binding.getRoot().setClickable(true);
        binding.tvDate.setText(DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault()).format(mDate));

        // The adapter holds the filtered, sorted list from eventsOfDay; onEventChanged replaces
        // that list later rather than building a new adapter.
        adapter = new DayCustomAdapter(theme, eventsOfDay(), mCalendars);
        binding.eventListView.setAdapter(adapter);
        binding.eventListView.setOnItemClickListener((parent, view, position, id) -> {
            // The detail screen's listener is static and another screen may have replaced it since
            // onCreateView, so it is set again right before each navigation.
            CalendarEventDetailFragment.setEventChangeListener(this);
            nav.calendarEventDetails(adapter.getItem(position), mStartAt, mCalendars);
        });
        CalendarEventDetailFragment.setEventChangeListener(this);
        return binding.getRoot();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes the items other fragments added, so only this screen's add item
        // is shown.
        menu.clear();
        // Its own item: the month view below takes menuListAddEvent first and adds the event on today.
        menu.add(Menu.NONE, R.id.menuDayAddEvent, Menu.NONE, R.string.menu_new_event).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menuDayAddEvent) {
            if (!MailApp.isNetworkAvailable()) {
                MailApp.showNoConnectionDialog(getLifecycleActivity());
            } else {
                // A new event on this day starts at the next full hour.
                Calendar start = Calendar.getInstance();
                // The hour comes from the clock and the date from mDate; at 14:35 the event starts
                // at 15:00 on the shown day, and at 23:10 the cap keeps it at 23:00, because hour
                // 24 would roll it into the next day.
                int hour = Math.min(start.get(Calendar.HOUR_OF_DAY) + 1, 23);
                start.setTime(mDate);
                start.set(Calendar.HOUR_OF_DAY, hour);
                start.set(Calendar.MINUTE, 0);
                // Registering here makes a saved new event reload this day's list through
                // onEventChanged.
                CalendarEventEditFragment.setEventChangeListener(this);
                nav.calendarEditEvent(start.getTimeInMillis(), mStartAt);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The cached events of this day, limited to the chosen calendar and sorted by start.
     */
    private List<EventObject> eventsOfDay() {
        Calendar day = Calendar.getInstance();
        day.setTime(mDate);
        List<EventObject> result = new ArrayList<>();
        // The cache is nested as year, then month, then day of month, and a missing level at any
        // depth yields an empty list.
        HashMap<Integer, HashMap<Integer, List<EventObject>>> year = CalendarEventCache.read().get(day.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0 while the cache's month keys are read with 1 added, so a
        // day in March is looked up under key 3.
        HashMap<Integer, List<EventObject>> month = year == null ? null : year.get(day.get(Calendar.MONTH) + 1);
        List<EventObject> events = month == null ? null : month.get(day.get(Calendar.DAY_OF_MONTH));
        if (events != null) {
            // A filter applies only for positions 1 to size-1; position 0 ("all") and any position
            // out of range leave uri null, so every event is kept; with a filter, an event whose
            // calendar uri is null is dropped.
            String uri = mStartAt > 0 && mStartAt < mCalendars.size() ? mCalendars.get(mStartAt).getCalendar_uri() : null;
            for (EventObject event : events) {
                if (uri == null || uri.equals(event.getCalendar_uri())) result.add(event);
            }
        }
        // Ascending by start in seconds; Collections.sort is stable, so events with the same start
        // keep their cache order.
        Collections.sort(result, (a, b) -> Long.compare(a.getStartTimeStampSeconds(), b.getStartTimeStampSeconds()));
        return result;
    }

    @Override
    public void onEventChanged() {
        // The list is reloaded only once the view and adapter exist; in every case the change
        // still goes on to the month view below.
        if (binding != null && adapter != null) {
            adapter.setEvents(eventsOfDay());
            adapter.notifyDataSetChanged();
        }
        if (calendarFragmentEventChangeListener != null)
            calendarFragmentEventChangeListener.onEventChanged();
    }
}
