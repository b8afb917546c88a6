/*
 * Shows the details of one calendar event and lets the user edit it or delete either the whole
 * event or a single occurrence. newInstance supplies the event, a position and the calendar list,
 * and these survive recreation only through the saved-state bundle. onCreateView fills the layout
 * through setEvent. When online, setEvent then fetches the event's recurrence rule from the server
 * and refreshes the repeat rows and the event cache. Deletes refresh the account token, send an
 * API request, update the cache, notify the static change listener and pop the back stack.
 */
package de.pelraro.android.mailapp.calendar;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.pelraro.android.mailapp.MainActivity;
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
import de.pelraro.android.mailapp.app.MyLog;
import de.pelraro.android.mailapp.cache.calendar.CalendarEventCache;
import de.pelraro.android.mailapp.calendar.utilities.CalendarObject;
import de.pelraro.android.mailapp.calendar.utilities.CalendarParam;
import de.pelraro.android.mailapp.calendar.utilities.EventAlarm;
import de.pelraro.android.mailapp.calendar.utilities.EventAlarmTrigger;
import de.pelraro.android.mailapp.calendar.utilities.EventObject;
import de.pelraro.android.mailapp.calendar.utilities.RelatedTrigger;
import de.pelraro.android.mailapp.calendar.utilities.TextMaker;
import de.pelraro.android.mailapp.calendar.utilities.TimeStampTrigger;
import de.pelraro.android.mailapp.databinding.FragmentEventDetailBinding;
import de.pelraro.android.mailapp.interfaces.EventChangeListener;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

public class CalendarEventDetailFragment extends MailDeFragment implements EventChangeListener {


    /**
     * The event being shown. It is replaced from the saved state on recreation, and its rule is
     * overwritten when the detail fetch returns.
     */
    EventObject event;
    FragmentEventDetailBinding binding;
    /**
     * Searched by calendar URI in setEvent to find the display name and colour of the calendar
     * that holds the event.
     */
    private ArrayList<CalendarObject> calenderList;
    /**
     * Stored by newInstance and carried through the saved-state bundle together with the event and
     * calendar list.
     */
    private int mPosition;
    /**
     * Static, so one listener is shared by every instance of this fragment. It is told about a
     * change after a delete or after an edit made in the edit screen.
     */
    static EventChangeListener eventChangeListener;

    public CalendarEventDetailFragment() {
    }

    /**
     * Fields are set directly rather than through an arguments bundle, so after process recreation
     * they exist only because onSaveInstanceState writes them and onCreate reads them back.
     */
    public static CalendarEventDetailFragment newInstance(EventObject event, int position, ArrayList<CalendarObject> calendarList) {
        CalendarEventDetailFragment fragment = new CalendarEventDetailFragment();
        fragment.event = event;
        fragment.mPosition = position;
        fragment.calenderList = calendarList;
        return fragment;
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The host must be MainActivity; the cast throws for any other activity. The title is
        // hidden while this fragment's menu is shown.
        final ActionBar supportActionBar = ((MainActivity) requireActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Clearing first drops items added by the activity or other fragments, so only the edit
        // and delete actions appear.
        menu.clear();
        menuInflater.inflate(R.menu.calendar_editieren, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The connectivity check runs before the item is even identified, so with no connection
        // every item, including ones handled by super, only shows the dialog and is consumed.
        boolean internet = MailApp.isNetworkAvailable();
        if (!internet) {
            opennoDataConnectionDialog();
            return true;
        }
        switch (item.getItemId()) {
            case R.id.btn_edit:
                nav.editCalenderEvent(event);
                return true;
            case R.id.btn_delete:
                showDeleteDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Keys must match those written in onSaveInstanceState; without saved state the values
            // from newInstance are kept.
            event = (EventObject) savedInstanceState.getSerializable("event");
            mPosition = savedInstanceState.getInt("mPosition");
            calenderList = savedInstanceState.getParcelableArrayList("calenderList");
        }

        // Without this the options-menu callbacks above are never invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("event", event);
        outState.putInt("mPosition", mPosition);
        outState.putParcelableArrayList("calenderList", calenderList);
    }

    private void opennoDataConnectionDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getLifecycleActivity());

        builder.setTitle(MailApp.get(R.string.no_internet_dialog_title));
        // The message is chosen by the first of four boolean resource flags that is true, each
        // filling the same format string with a different brand name. If none is set, the dialog
        // shows only the title and the OK button.
        if (getResources().getBoolean(R.bool.mail_de)) {
            builder.setMessage(MailApp.get(R.string.calendar_no_internet_message, "Mail.de"));
        } else if (getResources().getBoolean(R.bool.mail_ch)) {
            builder.setMessage(MailApp.get(R.string.calendar_no_internet_message, "Mail.ch"));
        } else if (getResources().getBoolean(R.bool.mail_fr)) {
            builder.setMessage(MailApp.get(R.string.calendar_no_internet_message, "Mail.fr"));
        } else if (getResources().getBoolean(R.bool.mail_co_uk)) {
            builder.setMessage(MailApp.get(R.string.calendar_no_internet_message, "Mail.co.uk"));
        }

        // Not cancelable, so only the OK button, which has no action, closes the dialog.
        builder.setCancelable(false);

        builder.setPositiveButton(MailApp.get(R.string.ok), null);
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_event_detail, container, false);
        setEvent();

        // Registers this fragment as the edit screen's static listener, so a saved edit calls
        // onEventChanged here.
        CalendarEventEditFragment.setEventChangeListener(this);
        return binding.getRoot();
    }

    /**
     * Fills every row from the event and is called on view creation and again from onEventChanged.
     * It ends by starting a network fetch, so each call issues a new detail request while online.
     */
    @SuppressLint("WrongConstant")
    private void setEvent() {
        binding.eventName.setText(event.getSummary());
        // Without a location the row keeps whatever the layout defines.
        if (!TextUtils.isEmpty(event.getLocation()))
            binding.eventOrt.setText(event.getLocation());
        if (event.getAllDay())
            binding.eventAllDay.setText(MailApp.get(R.string.all_day));
        else binding.eventAllDay.setVisibility(View.GONE);
        final Calendar startDate = Calendar.getInstance();
        // Timestamps are in seconds; multiplying by 1000L forces long arithmetic for the
        // millisecond Date constructor.
        startDate.setTime(new Date(event.getStartTimeStampSeconds() * 1000L));
        final Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date(event.getEndTimeStampSeconds() * 1000L));
        if (event.getAllDay()) {
            // An all-day end timestamp is treated as the start of the following day. An event
            // stored from one day's midnight to the next day's midnight therefore shows the same
            // date as both start and end.
            endDate.add(Calendar.DATE, -1);
            binding.eventStart.setText(DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(startDate.getTime()));
            binding.eventEnde.setText(DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(endDate.getTime()));
        } else {
            binding.eventStart.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault()).format(startDate.getTime()));
            binding.eventEnde.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault()).format(endDate.getTime()));
        }
        // A transparent event is shown as available; otherwise it is shown as busy.
        binding.eventShowAs.setText(MailApp.get(event.getTransparency() ? R.string.available : R.string.busy));
        // Every calendar is checked, so if several share the URI the last one wins; with no match,
        // the name and colour rows keep their layout defaults.
        for (CalendarObject calendarObject : calenderList) {
            if (calendarObject.getCalendar_uri().equals(event.getCalendar_uri())) {
                // The colour string is cut to its first seven characters, # plus six hex digits,
                // so a value with an appended alpha pair still parses. The start compound drawable
                // must be a GradientDrawable for the cast to work.
                binding.eventKalender.setText(calendarObject.getDisplayName());
                ((GradientDrawable) binding.eventKalender.getCompoundDrawables()[0])
                        .setColor(Color.parseColor(calendarObject.getColor().substring(0, 7)));
            }
        }
        binding.eventErinnerung.setText(getAlarmString());
        // An empty description shows "-", matching the placeholder used for the repeat rows.
        binding.eventNotiz.setText(TextUtils.isEmpty(event.getDescription()) ? "-" : "" + event.getDescription());

        // Shows the locally held rule first; the server fetch below may replace it.
        setRepeatText(event.getRrul());

        // Offline, the dialog is shown and the fetch is skipped, so the cached values stay on
        // screen.
        boolean internet = MailApp.isNetworkAvailable();
        if (!internet) {
            opennoDataConnectionDialog();
            return;
        }

        getEventDetails();
    }

    /**
     * Shows the progress bar and asks the server for the event's details by calendar URI and UID.
     * It uses only the "rrule" member of the answer, to refresh the repeat rows, the event and the
     * cache.
     */
    private void getEventDetails() {
        binding.progressBar.setVisibility(View.VISIBLE);

        // The callback reads the selected account again to get its tokens after a possible
        // refresh; it returns Unit because the callback is a Kotlin function type.
        NetworkHelper.INSTANCE.refreshTokenIfNeeded(AccountDetails.getSelectedAccount().email, account -> {
            TokenBundle tokens = null;
            Account account1 = AccountDetails.getSelectedAccount();
            if (account1 != null) {
                tokens = account1.getTokens();
            }
            new ApiRequest(Constants.CALENDAR_DETAILS_EVENT, account1, tokens)
                    .addParameter(CalendarParam.PARAM_CALENDAR_URI, event.getCalendar_uri())
                    .addParameter(CalendarParam.PARAM_UID, event.getUid())
                    .executeRequest(new ApiResultListener() {

                        @Override
                        public void onResult(@Nullable JsonElement result) {

                            // The callback may arrive after the screen has gone. Touching views is
                            // skipped unless the activity is still alive, and the work is moved to
                            // the UI thread.
                            if (getLifecycleActivity() != null && !getLifecycleActivity().isFinishing()) {
                                getLifecycleActivity().runOnUiThread(() -> {
                                    binding.progressBar.setVisibility(View.INVISIBLE);

                                    // Without a "details" member the progress bar is hidden but
                                    // the displayed data is left unchanged.
                                    if (result != null && JsonHelper.has(result, "details")) {
                                        JsonObject details = JsonHelper.getObject(result, "details");
                                        JsonElement rrule = details.get("rrule");
                                        String rruleString = null;
                                        // A missing or JSON-null rule becomes null, which clears
                                        // the event's rule and shows "-". Otherwise toString
                                        // yields JSON text that setRepeatText parses back into an
                                        // object.
                                        if (rrule != null && !rrule.isJsonNull())
                                            rruleString = rrule.toString();
                                        setRepeatText(rruleString);
                                        event.setRrul(rruleString);
                                        // Writing the rule back to the cache lets other screens
                                        // read the refreshed rule.
                                        CalendarEventCache.update(event);
                                    }

                                });
                            }

                        }

                        @Override
                        public void onError(Throwable error) {

                            if (getLifecycleActivity() != null && !getLifecycleActivity().isFinishing()) {
                                getLifecycleActivity().runOnUiThread(() -> {
                                    // Errors only hide the progress bar; the user gets no message
                                    // and the earlier values remain.
                                    binding.progressBar.setVisibility(View.INVISIBLE);
                                });
                            }

                        }

                    });
            return Unit.INSTANCE;
        });
    }

    /**
     * Expects the rule as JSON object text; non-object text makes the parser throw. The summary
     * comes from TextMaker, and the end row defaults to "-". A COUNT of 5 gives "Nach 5 mal", and
     * UNTIL, checked second, overrides COUNT when both are present.
     */
    final void setRepeatText(String rrule) {
        String ende = "-";
        if (TextUtils.isEmpty(rrule)) {
            binding.eventWiederholen.setText("-");
        } else {
            final JsonParser jsonParser = new JsonParser();
            JsonObject object = jsonParser.parse(rrule).getAsJsonObject();
            binding.eventWiederholen.setText(TextMaker.makeOwnButtonText(object));
            if (object.has("COUNT")) {
                ende = "Nach " + object.getAsJsonObject().get("COUNT").getAsString() + " mal";
            }
            if (object.has("UNTIL")) {
                JsonObject until = object.get("UNTIL").getAsJsonObject();
                int day = Integer.parseInt(until.get("day").getAsString());
                int month = Integer.parseInt(until.get("month").getAsString());
                int year = Integer.parseInt(until.get("year").getAsString());
                Calendar cal = Calendar.getInstance();
                // Months in the rule are 1-based while Calendar months are 0-based, so month 3
                // becomes index 2; the time is set to midnight.
                cal.set(year, month - 1, day, 0, 0, 0);
                ende = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(cal.getTime());

            }
        }
        binding.eventEndeWiederholung.setText(ende);
    }

    private void showDeleteDialog() {
        // A visible progress bar means a fetch or delete is in flight, so no delete dialog opens
        // until it finishes.
        if (binding.progressBar.isShown())
            return;

        // An event without a rule gets a yes/no dialog. A repeating event gets three choices: this
        // occurrence, all occurrences, or cancel.
        boolean isEvent = TextUtils.isEmpty(event.getRrul());
        final AlertDialog.Builder builder = new AlertDialog.Builder(getLifecycleActivity());

        builder.setTitle(MailApp.get(R.string.calender_delete_dialog_title));
        builder.setMessage(MailApp.get(isEvent ? R.string.calendar_event_delete_text :
                R.string.calender_event_delete_all_dialog_message));
        builder.setCancelable(false);

        if (isEvent) {
            builder.setPositiveButton(MailApp.get(R.string.yes), (dialog, which) -> deleteEventRequest());
            builder.setNegativeButton(MailApp.get(R.string.no), (dialog, which) -> dialog.cancel());

        } else {
            // The negative slot deletes only this occurrence and the positive slot deletes the
            // whole series.
            builder.setNegativeButton(MailApp.get(R.string.this_event), (dialog, which) -> deleteOccurrenceEventRequest());
            builder.setNeutralButton(MailApp.get(R.string.cancel), null);
            builder.setPositiveButton(MailApp.get(R.string.all_events), (dialog, which) -> deleteEventRequest());
        }

        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Deletes the whole event by UID and calendar URI. UID and URI are captured before the
     * asynchronous call, so the request and log use the values from when the delete began.
     */
    private void deleteEventRequest() {
        final String uid = event.getUid();
        final String calendarUri = event.getCalendar_uri();
        binding.progressBar.setVisibility(View.VISIBLE);

        NetworkHelper.INSTANCE.refreshTokenIfNeeded(AccountDetails.getSelectedAccount().email, account -> {
            Account selectedAccount = AccountDetails.getSelectedAccount();
            TokenBundle tokens = selectedAccount != null ? selectedAccount.getTokens() : null;
            new ApiRequest(Constants.CALENDAR_DELETE_EVENT, selectedAccount, tokens)
                    .addParameter(CalendarParam.PARAM_CALENDAR_URI, calendarUri)
                    .addParameter(CalendarParam.PARAM_UID, uid)
                    .executeRequest(new ApiResultListener() {

                        @Override
                        public void onResult(@Nullable JsonElement result) {

                            if (getLifecycleActivity() != null && !getLifecycleActivity().isFinishing()) {
                                getLifecycleActivity().runOnUiThread(() -> {
                                    binding.progressBar.setVisibility(View.INVISIBLE);

                                    if (result != null) {
                                        MyLog.d("deleteEventRequest",
                                                "delete uid: " + uid + " cal_uri: " + calendarUri + " result: " + result);
                                        // Removes the event from the cache with true; the
                                        // single-occurrence delete passes false instead.
                                        CalendarEventCache.delete(event, true);
                                        // The listener is notified before the back stack pops, so
                                        // the previous screen can refresh its data.
                                        if (eventChangeListener != null)
                                            eventChangeListener.onEventChanged();
                                        if (getLifecycleActivity() != null)
                                            getLifecycleActivity().getSupportFragmentManager().popBackStack();
                                    }

                                });
                            }

                        }

                        @Override
                        public void onError(final Throwable error) {
                            if (getLifecycleActivity() != null && !getLifecycleActivity().isFinishing()) {
                                getLifecycleActivity().runOnUiThread(() -> binding.progressBar.setVisibility(View.INVISIBLE));
                            }

                        }

                    });
            return Unit.INSTANCE;
        });
    }

    public void deleteOccurrenceEventRequest() {
        // Uses the event's own recurrence id, or, when that is empty, its start time in seconds
        // written as decimal text.
        String recurrenceID = TextUtils.isEmpty(event.getRecurrence_id()) ?
                "" + event.getStartTimeStampSeconds() :
                event.getRecurrence_id();
        final String uid = event.getUid();
        final String calendarUri = event.getCalendar_uri();
        binding.progressBar.setVisibility(View.VISIBLE);

        NetworkHelper.INSTANCE.refreshTokenIfNeeded(AccountDetails.getSelectedAccount().email, account -> {
            Account selectedAccount = AccountDetails.getSelectedAccount();
            TokenBundle tokens = selectedAccount != null ? selectedAccount.getTokens() : null;
            new ApiRequest(Constants.CALENDAR_DELETE_ONE_OCCURRENCE_EVENT, selectedAccount, tokens)
                    .addParameter(CalendarParam.PARAM_CALENDAR_URI, calendarUri)
                    .addParameter(CalendarParam.PARAM_UID, uid)
                    .addParameter(CalendarParam.PARAM_RECURRENCE_ID, recurrenceID)
                    .executeRequest(new ApiResultListener() {

                        @Override
                        public void onResult(@Nullable JsonElement result) {

                            if (getLifecycleActivity() != null && !getLifecycleActivity().isFinishing()) {
                                getLifecycleActivity().runOnUiThread(() -> {
                                    binding.progressBar.setVisibility(View.INVISIBLE);

                                    if (result != null) {
                                        MyLog.d("deleteEventRequest",
                                                "delete uid: " + uid + " r_id: " + recurrenceID + " cal_uri: " + calendarUri + " result: " + result);
                                        // Passes false here, where the whole-series delete passes
                                        // true, then notifies and leaves as the full delete does.
                                        CalendarEventCache.delete(event, false);
                                        if (eventChangeListener != null)
                                            eventChangeListener.onEventChanged();
                                        if (getLifecycleActivity() != null)
                                            getLifecycleActivity().getSupportFragmentManager().popBackStack();
                                    }

                                });
                            }

                        }

                        @Override
                        public void onError(final Throwable error) {
                            if (getLifecycleActivity() != null && !getLifecycleActivity().isFinishing()) {
                                getLifecycleActivity().runOnUiThread(() -> binding.progressBar.setVisibility(View.INVISIBLE));
                            }

                        }

                    });
            return Unit.INSTANCE;
        });
    }

    /**
     * Builds one line per alarm, numbered from 1, naming the delivery kind and when the alarm
     * fires. Unit labels come from positions 0, 1 and 2 of the string array, for the minute, hour
     * and day fields.
     */
    private String getAlarmString() {
        String[] einheit = MailApp.getInstance().getResources().getStringArray(R.array.einheit);
        StringBuilder builder = new StringBuilder();
        List<EventAlarm> alarmList = event.getAlarms();
        // No alarms gives " - " with surrounding spaces, unlike the bare "-" used by the other
        // rows.
        if (alarmList.isEmpty()) return " - ";
        for (int i = 0; i < alarmList.size(); i++) {
            EventAlarm alarm = alarmList.get(i);
            if (i > 0) builder.append("\n");
            // The number and kind are appended once per address, so an alarm with two addresses
            // shows two prefixes on one line, and one without addresses shows none.
            for (String mailAddress : alarm.getMailAddresses()) {
                // An address containing "@sms" is listed as SMS; any other address is listed as
                // mail.
                if (mailAddress.contains("@sms")) {
                    builder.append("")
                            .append(i + 1).append(". Sms");
                } else {
                    builder.append("")
                            .append(i + 1).append(". Mail");
                }
            }
            EventAlarmTrigger trigger = alarm.getTrigger();
            if (trigger instanceof RelatedTrigger) {
                RelatedTrigger relatedTrigger = (RelatedTrigger) trigger;
                // Only the first non-empty field of minutes, hours and days is shown; if all are
                // empty, no offset is appended.
                if (!TextUtils.isEmpty(relatedTrigger.min)) {
                    builder.append(" ")
                            .append(relatedTrigger.min)
                            .append(" ")
                            .append(einheit[0]);
                } else if (!TextUtils.isEmpty(relatedTrigger.hour)) {
                    builder.append(" ")
                            .append(relatedTrigger.hour)
                            .append(" ")
                            .append(einheit[1]);
                } else if (!TextUtils.isEmpty(relatedTrigger.day)) {
                    builder.append(" ")
                            .append(relatedTrigger.day)
                            .append(" ")
                            .append(einheit[2]);
                }
            } else {
                // Every trigger that is not a RelatedTrigger is cast to TimeStampTrigger; a
                // timestamp of 0 appends nothing.
                TimeStampTrigger timeStampTrigger = (TimeStampTrigger) trigger;
                if (timeStampTrigger.timestamp != 0L) {
                    Calendar cal = Calendar.getInstance();
                    // Seconds are converted to milliseconds before the date and time are
                    // formatted.
                    cal.setTimeInMillis(timeStampTrigger.timestamp * 1000L);
                    builder.append(" ")
                            .append(MailApp.get(R.string.date__at))
                            .append(" ")
                            .append(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault())
                                    .format(cal.getTime()));
                }
            }

        }
        return builder.toString();
    }

    @Override
    public void onEventChanged() {
        setEvent();
        if (eventChangeListener != null)
            eventChangeListener.onEventChanged();
    }

    /**
     * Replaces the listener shared by all instances; each call overwrites the previous one.
     */
    public static void setEventChangeListener(EventChangeListener eventChangeListener) {
        CalendarEventDetailFragment.eventChangeListener = eventChangeListener;
    }
}
