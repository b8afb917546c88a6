/*
 * Edits a new or an existing calendar event in a form and saves it on the server. newEvent or
 * editEvent fill the fields directly, and onSaveInstanceState and onCreate carry them through
 * recreation. onCreateView fills the calendar spinner from the cached calendar list and sets up
 * the form. The repeat spinner maps positions to preset rules or, at the last position, to a rule
 * from CalendarReminderDialog, which reports back through setResultOfDialog or resetSpinner; the
 * date picker reports through onDateChanged. addEvent checks the input, builds the alarms and,
 * after a token refresh, reaches the long lambda method, which sends the request; on success saved
 * updates the event cache, tells the static listener and pops the back stack.
 */
package de.pelraro.android.mailapp.calendar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.account.Account;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.api.ApiRequest;
import de.pelraro.android.mailapp.api.ApiResultListener;
import de.pelraro.android.mailapp.api.JsonHelper;
import de.pelraro.android.mailapp.api.NetworkHelper;
import de.pelraro.android.mailapp.app.Constants;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.app.MailDeFragment;
import de.pelraro.android.mailapp.cache.calendar.CalendarEventCache;
import de.pelraro.android.mailapp.cache.calendar.CalendarListCache;
import de.pelraro.android.mailapp.calendar.utilities.AlarmTriggerDeserializer;
import de.pelraro.android.mailapp.calendar.utilities.CalendarObject;
import de.pelraro.android.mailapp.calendar.utilities.CalendarParam;
import de.pelraro.android.mailapp.calendar.utilities.EventAlarm;
import de.pelraro.android.mailapp.calendar.utilities.EventAlarmTrigger;
import de.pelraro.android.mailapp.calendar.utilities.EventObject;
import de.pelraro.android.mailapp.calendar.utilities.TextMaker;
import de.pelraro.android.mailapp.databinding.FragmentEditEventBinding;
import de.pelraro.android.mailapp.interfaces.DateChangeListener;
import de.pelraro.android.mailapp.interfaces.EventChangeListener;
import de.pelraro.android.mailapp.utilities.DateTimePickerFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;

/**
 * Creates a calendar event or edits one (the whole event or series, by uid), with its repeat rule
 * (presets or {@link CalendarReminderDialog}) and a reminder by mail. Saves through the server.
 */
public class CalendarEventEditFragment extends MailDeFragment implements DateChangeListener {

    /**
     * Static and shared by all instances; whoever opens this screen sets it first, and saved calls
     * it only after the server accepted the event.
     */
    private static EventChangeListener eventChangeListener;
    /**
     * Indexed by repeat spinner position: 0 is no repeat (null), 1 to 4 are the daily to yearly
     * presets, and REPEAT_OWN, one past them, marks a rule built in the repeat dialog.
     */
    private static final List<String> FREQS = Arrays.asList(null, "DAILY", "WEEKLY", "MONTHLY", "YEARLY");
    private static final int REPEAT_OWN = 5;
    /**
     * REMINDER_UNITS and REMINDER_VALUES are parallel, indexed by reminder spinner position: 0 is
     * no reminder, 1 is 15 min, 2 is 1 hour and 3 is 1 day before the start.
     */
    private static final String[] REMINDER_UNITS = {null, "min", "hour", "day"};
    private static final String[] REMINDER_VALUES = {null, "15", "1", "1"};

    private FragmentEditEventBinding binding;
    private int mStartAt;
    private EventObject mEvent;
    private Calendar startDate;
    private Calendar endDate;
    /**
     * Start in milliseconds as of the last date change; onDateChanged takes the difference from it
     * to move the end.
     */
    private long lastStart;
    /**
     * Null means no repeat; otherwise it is the rule as JSON, sent to the server as its text.
     */
    private JsonElement rrule;
    private int repeatPosition;
    private int reminderPosition;
    /**
     * While true, the event's existing alarms are sent unchanged instead of the one picked in the
     * reminder spinner.
     */
    private boolean keepAlarms;
    /**
     * Holds only real calendars, without the "all" entry of the month view's list, so index i here
     * is position i+1 there.
     */
    private final List<CalendarObject> calendars = new ArrayList<>();

    public static CalendarEventEditFragment newEvent(int startAt, Calendar startDate) {
        CalendarEventEditFragment fragment = new CalendarEventEditFragment();
        fragment.mStartAt = startAt;
        // Cloned, so the caller's Calendar is not changed; seconds and milliseconds are cleared,
        // and the end is one hour later, e.g. 15:00 to 16:00.
        fragment.startDate = (Calendar) startDate.clone();
        fragment.startDate.set(Calendar.SECOND, 0);
        fragment.startDate.set(Calendar.MILLISECOND, 0);
        fragment.endDate = (Calendar) fragment.startDate.clone();
        fragment.endDate.add(Calendar.HOUR_OF_DAY, 1);
        return fragment;
    }

    /**
     * @param startDate start to use instead of the event's own, or null
     */
    public static CalendarEventEditFragment editEvent(int startAt, EventObject event, Calendar startDate) {
        CalendarEventEditFragment fragment = new CalendarEventEditFragment();
        fragment.mStartAt = startAt;
        fragment.mEvent = event;
        fragment.startDate = Calendar.getInstance();
        // The event stores seconds and Calendar takes milliseconds, hence the factor 1000.
        fragment.startDate.setTimeInMillis(event.getStartTimeStampSeconds() * 1000L);
        fragment.endDate = Calendar.getInstance();
        fragment.endDate.setTimeInMillis(event.getEndTimeStampSeconds() * 1000L);
        // The stored all-day end is exclusive; the screen shows the last day.
        if (event.getAllDay()) fragment.endDate.add(Calendar.DATE, -1);
        if (startDate != null) {
            // A given start keeps the event's length: an event from 10:00 to 11:30 given 14:00
            // gets 15:30 as its end, measured after the all-day end was moved back one day.
            fragment.endDate.setTimeInMillis(startDate.getTimeInMillis() + fragment.endDate.getTimeInMillis() - fragment.startDate.getTimeInMillis());
            fragment.startDate.setTimeInMillis(startDate.getTimeInMillis());
        }
        // The stored rule is JSON text; an empty or null one leaves rrule null, which means no
        // repeat.
        if (!TextUtils.isEmpty(event.getRrul())) fragment.rrule = JsonParser.parseString(event.getRrul());
        return fragment;
    }

    public static void setEventChangeListener(EventChangeListener listener) {
        eventChangeListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mStartAt = savedInstanceState.getInt("mStartAt");
            mEvent = (EventObject) savedInstanceState.getSerializable("mEvent");
            startDate = (Calendar) savedInstanceState.getSerializable("startDate");
            endDate = (Calendar) savedInstanceState.getSerializable("endDate");
            // The rule is stored only when one exists, so its absence means no repeat.
            if (savedInstanceState.containsKey("rrule")) rrule = JsonParser.parseString(savedInstanceState.getString("rrule"));
        }
        // Set after any restore, so the first date change measures from the start shown on screen;
        // startDate must exist, from a factory or from the bundle.
        lastStart = startDate.getTimeInMillis();
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mStartAt", mStartAt);
        outState.putSerializable("mEvent", mEvent);
        outState.putSerializable("startDate", startDate);
        outState.putSerializable("endDate", endDate);
        if (rrule != null) outState.putString("rrule", rrule.toString());
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // An empty menu hides the actions of the screens underneath while editing.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentEditEventBinding.inflate(inflater, container, false);
        initCalendars();
        initViews();
        return binding.getRoot();
    }

    /**
     * The calendars come from the list cache the month view wrote; position 0 there is "all".
     */
    private void initCalendars() {
        // Clearing first keeps a rebuilt view from adding the calendars twice.
        calendars.clear();
        Account account = AccountDetails.getSelectedAccount();
        // With no account or no cached list, the calendar list stays empty and addEvent refuses to
        // save with a toast.
        JsonElement list = account == null ? null : CalendarListCache.read(account.getMailMd5());
        if (list != null && JsonHelper.has(list, "calendars")) {
            for (JsonElement c : JsonHelper.getArray(list, "calendars")) {
                calendars.add(new CalendarObject(JsonHelper.getString(c, "uri"), JsonHelper.getString(c, "displayName"), JsonHelper.getString(c, "color"), JsonHelper.getString(c, "order")));
            }
        }
        binding.spinnerEventCalendar.setAdapter(spinnerAdapter(calendars));
        // mStartAt counts the month view's "all" entry, so position 3 there selects index 2 here,
        // and "all" (0) selects the first calendar.
        int selection = mStartAt > 0 ? mStartAt - 1 : 0;
        // When editing, the event's own calendar overrides the month view's choice.
        for (int i = 0; mEvent != null && i < calendars.size(); i++) {
            if (calendars.get(i).getCalendar_uri().equals(mEvent.getCalendar_uri())) selection = i;
        }
        // Guards the empty list, where no selection can be set.
        if (selection < calendars.size()) binding.spinnerEventCalendar.setSelection(selection);
    }

    /**
     * The spinner shows each item's toString text.
     */
    private <T> ArrayAdapter<T> spinnerAdapter(List<T> items) {
        ArrayAdapter<T> adapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    private void initViews() {
        if (mEvent != null) {
            binding.edtEventTitle.setText(mEvent.getSummary());
            binding.edtEventLocation.setText(mEvent.getLocation());
            binding.edtEventDescription.setText(mEvent.getDescription());
            binding.cbEventAllDay.setChecked(mEvent.getAllDay());
        }
        // Toggling all-day only shows or hides the time fields; the dates are converted to whole
        // days in addEvent.
        binding.cbEventAllDay.setOnCheckedChangeListener((button, checked) -> showDates());
        binding.tvEventStartDate.setOnClickListener(v -> pick(startDate, true, DateTimePickerFragment.PickAction.DATE));
        binding.tvEventStartTime.setOnClickListener(v -> pick(startDate, true, DateTimePickerFragment.PickAction.TIME));
        binding.tvEventEndDate.setOnClickListener(v -> pick(endDate, false, DateTimePickerFragment.PickAction.DATE));
        binding.tvEventEndTime.setOnClickListener(v -> pick(endDate, false, DateTimePickerFragment.PickAction.TIME));
        showDates();

        binding.spinnerEventShowAs.setAdapter(spinnerAdapter(Arrays.asList(MailApp.get(R.string.busy), MailApp.get(R.string.available))));
        // Position 1, "available", stands for a transparent event; addEvent sends it as
        // transparency 1.
        binding.spinnerEventShowAs.setSelection(mEvent != null && mEvent.getTransparency() ? 1 : 0);

        repeatPosition = rrule == null ? 0 : REPEAT_OWN;
        // A rule counts as a preset only with exactly two keys, INTERVAL "1" and a known FREQ:
        // {"FREQ":"WEEKLY","INTERVAL":"1"} selects position 2, while any extra key such as a count
        // makes it an own rule at REPEAT_OWN.
        if (rrule != null && rrule.isJsonObject() && rrule.getAsJsonObject().size() == 2
                && "1".equals(JsonHelper.getString(rrule, "INTERVAL")) && FREQS.contains(JsonHelper.getString(rrule, "FREQ")))
            repeatPosition = FREQS.indexOf(JsonHelper.getString(rrule, "FREQ"));
        showRepeatText();
        // The listener returns early for the position already in force, so this initial selection,
        // and the one the spinner reports after layout, leave the rule as it is.
        binding.spinnerEventRepeat.setSelection(repeatPosition);
        binding.spinnerEventRepeat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == repeatPosition) return;
                if (position == REPEAT_OWN) {
                    // repeatPosition stays at the old value here; the dialog later sets the new
                    // one through setResultOfDialog or restores the old one through resetSpinner.
                    openRepeatDialog();
                } else {
                    repeatPosition = position;
                    // Picking a preset throws away any own rule.
                    rrule = position == 0 ? null : presetRule(FREQS.get(position));
                    showRepeatText();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Tapping the rule's text opens the dialog again with the current rule, so it can be
        // edited.
        binding.tvEventRepeatText.setOnClickListener(v -> openRepeatDialog());

        reminderPosition = 0;
        if (mEvent != null && !mEvent.getAlarms().isEmpty()) {
            // Only the first alarm is matched: its trigger is turned into JSON, and a position is
            // chosen when the trigger has that unit key with exactly that value, e.g. "min" with
            // "15" gives position 1.
            JsonElement trigger = new GsonBuilder().create().toJsonTree(mEvent.getAlarms().get(0).getTrigger());
            for (int i = 1; i < REMINDER_UNITS.length; i++) {
                if (REMINDER_VALUES[i].equals(JsonHelper.has(trigger, REMINDER_UNITS[i]) ? JsonHelper.getString(trigger, REMINDER_UNITS[i]) : null))
                    reminderPosition = i;
            }
            // Reminders this screen can't show are kept unless the user picks another one.
            keepAlarms = reminderPosition == 0 || mEvent.getAlarms().size() > 1;
        }
        // The same position is selected that the listener below starts from, so this call does not
        // clear keepAlarms.
        binding.spinnerEventReminder.setSelection(reminderPosition);
        binding.spinnerEventReminder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any real change of the reminder drops the kept alarms, so addEvent builds the
                // new reminder, or none at position 0.
                if (position != reminderPosition) keepAlarms = false;
                reminderPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        binding.btnSave.setOnClickListener(v -> addEvent());
    }

    /**
     * Produces exactly the two-key shape that initViews recognises as a preset, so a saved preset
     * opens at the same position again.
     */
    private static JsonObject presetRule(String freq) {
        JsonObject rule = new JsonObject();
        rule.addProperty("FREQ", freq);
        rule.addProperty("INTERVAL", "1");
        return rule;
    }

    private void openRepeatDialog() {
        CalendarReminderDialog.setCalendarEventEditFragment(this);
        // The dialog starts from the current rule when one exists, otherwise from an empty one for
        // this start.
        CalendarReminderDialog dialog = rrule == null ? CalendarReminderDialog.newRepeatRule(startDate) : CalendarReminderDialog.editRepeatRule(startDate, rrule);
        dialog.show(getParentFragmentManager(), CalendarReminderDialog.class.getName());
    }

    /**
     * Called by the repeat dialog when a new rule is cancelled: the spinner goes back to the rule
     * in force.
     */
    public void resetSpinner() {
        // Restores the position of the rule still in force after the own-rule position was picked
        // but nothing was built.
        binding.spinnerEventRepeat.setSelection(repeatPosition);
    }

    /**
     * The rule built in the repeat dialog.
     */
    public void setResultOfDialog(JsonElement result) {
        rrule = result;
        // Set before setSelection, so the spinner listener sees the position it already has and
        // does not open the dialog again.
        repeatPosition = REPEAT_OWN;
        binding.spinnerEventRepeat.setSelection(REPEAT_OWN);
        showRepeatText();
    }

    private void showRepeatText() {
        // The summary text appears only for an own rule; presets and no repeat hide it.
        boolean own = repeatPosition == REPEAT_OWN && rrule != null && rrule.isJsonObject();
        binding.tvEventRepeatText.setText(own ? TextMaker.makeOwnButtonText(rrule.getAsJsonObject()) : "");
        binding.tvEventRepeatText.setVisibility(own ? View.VISIBLE : View.GONE);
    }

    private void pick(Calendar date, boolean isStart, DateTimePickerFragment.PickAction what) {
        DateTimePickerFragment picker = new DateTimePickerFragment();
        picker.setData(date, isStart, this, what);
        // The picker is shown through the activity's platform fragment manager, not the parent
        // manager the repeat dialog uses.
        picker.show(requireActivity().getFragmentManager(), DateTimePickerFragment.class.getName());
    }

    /**
     * A moved start moves the end with it, so the length of the event stays the same.
     */
    @Override
    public void onDateChanged(Calendar pickerDate, boolean isStartDate) {
        // Only startDate, endDate and lastStart are read here, not pickerDate.
        if (isStartDate) {
            // The end moves by the same amount as the start: moving a 10:00 to 11:00 event to
            // 12:00 puts the end at 13:00. A changed end is not adjusted, and an end before the
            // start is rejected in addEvent.
            endDate.setTimeInMillis(endDate.getTimeInMillis() + startDate.getTimeInMillis() - lastStart);
            lastStart = startDate.getTimeInMillis();
        }
        showDates();
    }

    private void showDates() {
        DateFormat date = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        DateFormat time = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
        binding.tvEventStartDate.setText(date.format(startDate.getTime()));
        binding.tvEventEndDate.setText(date.format(endDate.getTime()));
        binding.tvEventStartTime.setText(time.format(startDate.getTime()));
        binding.tvEventEndTime.setText(time.format(endDate.getTime()));
        // In all-day mode only the times are hidden; the stored hours stay as they are.
        int visibility = binding.cbEventAllDay.isChecked() ? View.GONE : View.VISIBLE;
        binding.tvEventStartTime.setVisibility(visibility);
        binding.tvEventEndTime.setVisibility(visibility);
    }

    private static Calendar midnight(Calendar date, int addDays) {
        Calendar day = (Calendar) date.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Calendar.add rolls over months and years, so the last day of a month plus one gives the
        // first of the next.
        day.add(Calendar.DATE, addDays);
        return day;
    }

    private void addEvent() {
        // A visible progress bar means a save is running; this stops a second tap from sending the
        // event twice.
        if (binding.progressBar.isShown()) return;
        String summary = binding.edtEventTitle.getText().toString().trim();
        boolean allDay = binding.cbEventAllDay.isChecked();
        // An all-day event runs from the first day's midnight to the midnight after its last day.
        long start = (allDay ? midnight(startDate, 0) : startDate).getTimeInMillis() / 1000L;
        // Both values are in seconds. An all-day event from the 9th at 14:00 to the 10th is sent
        // as midnight of the 9th to midnight of the 11th, which editEvent moves back by one day
        // when the event is opened again.
        long end = (allDay ? midnight(endDate, 1) : endDate).getTimeInMillis() / 1000L;
        if (calendars.isEmpty()) {
            MailApp.showToast(R.string.no_calendar_available_dialog_text);
            return;
        }
        if (TextUtils.isEmpty(summary)) {
            MailApp.showToast(R.string.missing_values);
            return;
        }
        // An end equal to the start passes; only an end earlier than the start is refused.
        if (end < start) {
            MailApp.showToast(R.string.event_edit_end_before_start);
            return;
        }
        if (!MailApp.isNetworkAvailable()) {
            MailApp.showNoConnectionDialog(getLifecycleActivity());
            return;
        }
        Account account = AccountDetails.getSelectedAccount();
        JsonArray alarms = new JsonArray();
        // Kept alarms are sent as the JSON of the event's own alarm list, unchanged.
        if (keepAlarms && mEvent != null) {
            alarms = new GsonBuilder().create().toJsonTree(mEvent.getAlarms()).getAsJsonArray();
        } else if (reminderPosition > 0) {
            JsonObject trigger = new JsonObject();
            trigger.addProperty("relatedStart", true);
            trigger.addProperty("before", true);
            trigger.addProperty(REMINDER_UNITS[reminderPosition], REMINDER_VALUES[reminderPosition]);
            JsonObject alarm = new JsonObject();
            JsonArray addresses = new JsonArray();
            addresses.add(account.email);
            alarm.add("mailAddresses", addresses);
            alarm.add("trigger", trigger);
            alarms.add(alarm);
        }
        // The spinner index maps straight into calendars, which has no "all" entry.
        String calendarUri = calendars.get(binding.spinnerEventCalendar.getSelectedItemPosition()).getCalendar_uri();
        binding.progressBar.setVisibility(View.VISIBLE);
        // The token is refreshed first; AddEventLambda carries these values and calls the method
        // below with the account once that is done.
        NetworkHelper.INSTANCE.refreshTokenIfNeeded(account.email, new AddEventLambda(this, calendarUri, allDay, start, end,
                summary, binding.edtEventLocation.getText().toString(), binding.edtEventDescription.getText().toString(),
                binding.spinnerEventShowAs.getSelectedItemPosition() == 1, mEvent != null, rrule, alarms.toString(), mEvent));
    }

    /**
     * Sends the event (the body of the token callback {@link AddEventLambda}). On edit, calendarUri
     * names the event's calendar and newCalendarUri the chosen one when it changed.
     */
    public Unit _lambda$addEvent$4$CalendarEventEditFragment(String calendarUri, boolean allDay, long start, long end, String summary,
                                                              String location, String description, boolean transparency, boolean edit,
                                                              JsonElement rule, String alarms, EventObject old, Account account) {
        // Locale.US keeps the date digits fixed whatever the device language is; the day is still
        // taken in the device's time zone.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        JsonObject ev = new JsonObject();
        ev.addProperty(CalendarParam.PARAM_CALENDAR_URI, calendarUri);
        // A new event is sent with an empty uid; the uid returned by the server is put in after
        // success.
        ev.addProperty(CalendarParam.PARAM_UID, old == null ? "" : old.getUid());
        ev.addProperty(CalendarParam.PARAM_RECURRENCE_ID, old == null || old.getRecurrence_id() == null ? "" : old.getRecurrence_id());
        ev.addProperty(CalendarParam.PARAM_SUMMARY, summary);
        ev.addProperty(CalendarParam.PARAM_DESCRIPTION, description);
        ev.addProperty(CalendarParam.PARAM_LOCATION, location);
        ev.addProperty(CalendarParam.PARAM_URL, old == null || old.getUrl() == null ? "" : old.getUrl());
        ev.addProperty(CalendarParam.PARAM_STARTTIMESTAMP, start);
        ev.addProperty(CalendarParam.PARAM_ENDTIMESTAMP, end);
        ev.addProperty(CalendarParam.PARAM_ALLDAY, allDay ? 1 : 0);
        ev.addProperty(CalendarParam.PARAM_TRANSPARENCY, transparency ? 1 : 0);
        ev.addProperty(CalendarParam.PARAM_RRUL, rule == null ? "" : rule.toString());
        // For all-day events the end date is the day after the last day, because end is the
        // exclusive midnight.
        ev.addProperty(CalendarParam.PARAM_STARTDATE, day.format(start * 1000L));
        ev.addProperty(CalendarParam.PARAM_ENDDATE, day.format(end * 1000L));

        ApiRequest request = new ApiRequest(edit ? Constants.CALENDAR_EDIT_EVENT : Constants.CALENDAR_ADD_EVENT, account, account.getTokens());
        // Every value goes as a string, so numbers such as the start seconds or allDay 1 are sent
        // as their decimal text.
        for (Map.Entry<String, JsonElement> entry : ev.entrySet()) {
            request.addParameter(entry.getKey(), entry.getValue().getAsString());
        }
        // The alarms are already JSON text and are added as they are.
        request.addParameter(CalendarParam.PARAM_ALARMS, alarms);
        // Only edits can move an event, and the check on edit comes first, so old is never
        // dereferenced for a new event; a move sends both the old and the chosen calendar uri.
        if (edit && !calendarUri.equals(old.getCalendar_uri())) {
            request.addParameter(CalendarParam.PARAM_CALENDAR_URI, old.getCalendar_uri());
            request.addParameter(CalendarParam.PARAM_CALENDAR_NEW_URI, calendarUri);
        }
        request.executeRequest(new ApiResultListener() {
            @Override
            public void onResult(JsonElement result) {
                // The answer may arrive after the screen was closed, and then it is dropped; the
                // views are changed only on the UI thread.
                if (getLifecycleActivity() == null || getLifecycleActivity().isFinishing()) return;
                getLifecycleActivity().runOnUiThread(() -> {
                    binding.progressBar.setVisibility(View.INVISIBLE);
                    // Only a result of "ok" counts as saved; otherwise the server's
                    // error_description is shown, or a general error text if it has none.
                    if (result == null || !"ok".equals(JsonHelper.getString(result, "result"))) {
                        String text = result == null ? null : JsonHelper.getString(result, "error_description");
                        MailApp.showToast(TextUtils.isEmpty(text) ? MailApp.get(R.string.event_edit_save_error) : text);
                        return;
                    }
                    // The id from "id", or else from the uid key, replaces the uid that was sent;
                    // an empty one leaves it as it was.
                    String uid = JsonHelper.has(result, "id") ? JsonHelper.getString(result, "id") : JsonHelper.getString(result, CalendarParam.PARAM_UID);
                    if (!uid.isEmpty()) ev.addProperty(CalendarParam.PARAM_UID, uid);
                    saved(ev, alarms, old);
                });
            }

            @Override
            public void onError(Throwable exception) {
                if (getLifecycleActivity() == null || getLifecycleActivity().isFinishing()) return;
                getLifecycleActivity().runOnUiThread(() -> {
                    binding.progressBar.setVisibility(View.INVISIBLE);
                    MailApp.showToast(R.string.event_edit_save_error);
                });
            }
        });
        // The callback is Kotlin-typed, so the method returns Unit.
        return Unit.INSTANCE;
    }

    /**
     * Writes the saved values into the cached event (the same object the detail view shows when it
     * is an edit), tells the listener and closes this screen.
     */
    private void saved(JsonObject ev, String alarms, EventObject old) {
        // An edit reuses the old object, so anything holding it sees the new values; it leaves the
        // cache while it still has its old values, before the setters below change them.
        EventObject event = old != null ? old : new EventObject();
        if (old != null) CalendarEventCache.delete(old, true);
        event.setCalendar_uri(JsonHelper.getString(ev, CalendarParam.PARAM_CALENDAR_URI));
        event.setUid(JsonHelper.getString(ev, CalendarParam.PARAM_UID));
        event.setSummary(JsonHelper.getString(ev, CalendarParam.PARAM_SUMMARY));
        event.setDescription(JsonHelper.getString(ev, CalendarParam.PARAM_DESCRIPTION));
        event.setLocation(JsonHelper.getString(ev, CalendarParam.PARAM_LOCATION));
        event.setStartTimeStampSeconds(JsonHelper.getLong(ev, CalendarParam.PARAM_STARTTIMESTAMP));
        event.setEndTimeStampSeconds(JsonHelper.getLong(ev, CalendarParam.PARAM_ENDTIMESTAMP));
        event.setAllDay(JsonHelper.getInt(ev, CalendarParam.PARAM_ALLDAY) == 1);
        event.setTransparency(JsonHelper.getInt(ev, CalendarParam.PARAM_TRANSPARENCY) == 1);
        String rule = JsonHelper.getString(ev, CalendarParam.PARAM_RRUL);
        event.setRrul(TextUtils.isEmpty(rule) ? null : rule);
        // The alarm JSON is read back into EventAlarm objects, with AlarmTriggerDeserializer
        // reading the triggers.
        event.setAlarms(new GsonBuilder().registerTypeAdapter(EventAlarmTrigger.class, new AlarmTriggerDeserializer()).create()
                .fromJson(alarms, new TypeToken<List<EventAlarm>>() { }.getType()));
        CalendarEventCache.update(event);
        MailApp.showToast(R.string.event_edit_saved);
        // The listener hears of the change before this screen leaves the back stack.
        if (eventChangeListener != null) eventChangeListener.onEventChanged();
        if (getLifecycleActivity() != null) getLifecycleActivity().getSupportFragmentManager().popBackStack();
    }
}
