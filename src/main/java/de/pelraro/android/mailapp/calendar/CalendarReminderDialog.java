/*
 * Builds a custom recurrence rule in a dialog and hands it to a shared CalendarEventEditFragment
 * as a Gson JSON object. A spinner picks one of four panels (daily, weekly, monthly, yearly), and
 * only the picked panel is visible. The factories store the reference date and, when editing, the
 * existing rule; onCreate restores both after recreation. onCreateView inflates the binding and
 * calls setDialogView, which wires every panel and then preselects controls from the existing
 * rule's FREQ, INTERVAL, BYDAY, BYSETPOS, BYMONTHDAY and BYMONTH keys. Three integer lists hold
 * the selected weekday, month-day and month indexes: the grid click handlers edit them and the
 * builders read them. On save, getRepeatRule picks the builder for the visible panel and passes
 * its result to setResultOfDialog.
 */
package de.pelraro.android.mailapp.calendar;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.api.JsonHelper;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.app.MailDeDialogFragment;
import de.pelraro.android.mailapp.calendar.adapter.OwnReminderGridAdapter;
import de.pelraro.android.mailapp.databinding.CalendarDialogBinding;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The Fragment for the Repeat Rule dialog
 */

public class CalendarReminderDialog extends MailDeDialogFragment {

    /**
     * Reference date. Its weekday, day of month and month seed the default grid selections. The
     * monthly and yearly builders compare against it to decide whether BYMONTHDAY or BYMONTH must
     * be written at all.
     */
    private Calendar mDate;
    /**
     * Static, so every instance of the dialog shares it. The save and cancel handlers call it, so
     * it must be set through setCalendarEventEditFragment before either button is used.
     */
    private static CalendarEventEditFragment mFragment;
    private CalendarDialogBinding binding;
    /**
     * Existing rule in edit mode, or null for a new rule. It decides whether controls are
     * preselected, and whether cancel resets the fragment's spinner.
     */
    private JsonElement editObject;
    /**
     * Index 0 is Monday and 6 is Sunday. The same index is used for weekday grid positions, for
     * day spinner entries 0 to 6, and for BYDAY "DAY" codes, so all three must keep this order.
     */
    final List<String> apiWeekValues = Arrays.asList("MO", "TU", "WE", "TH", "FR", "SA", "SU");
    /**
     * Weekday grid positions, 0 for Monday to 6 for Sunday, as in apiWeekValues.
     */
    final List<Integer> selectedWeekdays = new ArrayList<>();
    /**
     * Zero-based days of the month: 0 is the 1st and 30 is the 31st.
     */
    final List<Integer> selectedMonthly = new ArrayList<>();
    /**
     * Zero-based months, the same numbering as Calendar.MONTH.
     */
    final List<Integer> selectedYearly = new ArrayList<>();


    /**
     * Factory for editing an existing rule. The object's keys are read later by setDialogView and
     * the set*View methods.
     */
    public static CalendarReminderDialog editRepeatRule(Calendar date, JsonElement object){
        CalendarReminderDialog dialog = new CalendarReminderDialog();
        dialog.mDate = date;
        dialog.editObject = object;
        return dialog;
    }


    /**
     * Factory for a new rule. editObject stays null, so every default selection comes from the
     * date.
     */
    public static CalendarReminderDialog newRepeatRule(Calendar date){
        CalendarReminderDialog dialog = new CalendarReminderDialog();
        dialog.mDate = date;
        return dialog;
    }


    /**
     * Stores the receiver in the static field, so it replaces the receiver for any dialog
     * instance.
     */
    public static void setCalendarEventEditFragment(CalendarEventEditFragment fragment) {
        mFragment = fragment;
    }


    /**
     * Restores the date and the rule after recreation. The rule was saved as its JSON text, so it
     * is parsed back into an element here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // getSerializable returns a Serializable, so the value is cast back to Calendar.
            mDate = (Calendar) savedInstanceState.getSerializable("mDate");
            if (savedInstanceState.containsKey("editObject"))
                editObject = new JsonParser().parse(savedInstanceState.getString("editObject"));

        }
    }


    /**
     * The binding must exist before setDialogView runs, because every wiring step reads its views.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.inflate(inflater, R.layout.calendar_dialog, container, false);

        setDialogView();


        getDialog().setTitle(MailApp.get(R.string.repeat_event));
        // Touches outside the dialog do not close it, so it closes only through the cancel or save
        // handlers.
        getDialog().setCanceledOnTouchOutside(false);
        return binding.getRoot();
    }


    /**
     * Saves what the factories set, since a recreated fragment keeps none of it. The rule is
     * stored as its JSON string.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("mDate", mDate);
        if (editObject != null)
            outState.putString("editObject", editObject.toString());
    }


    private void setDialogView() {
        // Spinner positions 0 to 3 mean daily, weekly, monthly and yearly. That order must match
        // setSelection and the edit-mode switch below.
        ArrayAdapter<CharSequence> adapterSpinnerOwn = ArrayAdapter.createFromResource(this.getLifecycleActivity(), R.array.ownSteps, android.R.layout.simple_spinner_item);
        adapterSpinnerOwn.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.spinnerOwnStep.setAdapter(adapterSpinnerOwn);

        // Showing a panel is what decides the rule type, because getRepeatRule chooses its builder
        // by panel visibility.
        binding.spinnerOwnStep.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Each call seeds its selection list before it creates that list's grid adapter.
        setDailyView();
        setWeeklyView();
        setMonthlyView();
        setYearlyView();

        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a new rule, cancel asks the fragment to reset its spinner. When editing, the
                // fragment is not touched.
                if (editObject == null)
                    mFragment.resetSpinner();
                getDialog().cancel();
            }
        });

        binding.btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getRepeatRule throws IllegalStateException when no panel is visible. In that
                // case nothing reaches the fragment, but finally still closes the dialog.
                try {
                    JsonElement el = getRepeatRule();
                    mFragment.setResultOfDialog(el);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } finally {
                    getDialog().cancel();
                }
            }
        });

        // recurring edit mode
        if (editObject != null && JsonHelper.has(editObject, "FREQ")) {
            // Selecting a spinner position triggers onItemSelected, and that shows the matching
            // panel. The stored INTERVAL text goes into the panel's edit field.
            String interval = JsonHelper.getString(editObject, "INTERVAL");
            switch (JsonHelper.getString(editObject, "FREQ")) {
                case "DAILY":
                    binding.spinnerOwnStep.setSelection(0);
                    binding.edtOwnDailyValue.setText(interval);
                    break;
                case "WEEKLY":
                    binding.spinnerOwnStep.setSelection(1);
                    binding.edtOwnWeeklyValue.setText(interval);
                    break;
                case "MONTHLY":
                    binding.spinnerOwnStep.setSelection(2);
                    binding.edtOwnMonthlyValue.setText(interval);
                    // setMonthlyView has already checked the "every" box. When the rule has BYDAY,
                    // setValues checks the "at" box, whose listener then unchecks "every".
                    setValues(binding.cbMonthlyAt, binding.spinnerOwnMonthlySelection, binding.spinnerOwnMonthlyDay);
                    break;
                case "YEARLY":
                    binding.spinnerOwnStep.setSelection(3);
                    binding.edtOwnWeeklyValue.setText(interval);
                    setValues(binding.rbYearlyAt, binding.spinnerOwnYearlySelection, binding.spinnerOwnYearlyDay);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Runs only when the rule has BYDAY, and then checks the given button. An array BYDAY maps its
     * size to day spinner entries: 7 to 7, 5 to 8, 2 to 9, the same codes getByDay expands. An
     * object BYDAY holds its own position under "0" and its weekday code under "DAY". Example:
     * {"0":"-1","DAY":"FR"} sets position 4 and day 4.
     */
    private void setValues(CompoundButton button, Spinner selection, Spinner week) {
        if (JsonHelper.has(editObject, "BYDAY")) {
            button.setChecked(true);
            JsonObject byday = editObject.getAsJsonObject();
            JsonElement day = byday.get("BYDAY");

            // more than one week day
            if (day.isJsonArray()) {
                JsonArray array = day.getAsJsonArray();
                // In the array form the position sits in the top-level BYSETPOS, which is where
                // the builders write it when the day index is 7 or more.
                selection.setSelection(getByPosIndex(JsonHelper.getString(editObject, "BYSETPOS")));

                // every day
                if (array.size() == 7)
                    week.setSelection(7);
                    // every weekday
                else if (array.size() == 5)
                    week.setSelection(8);
                    // weekend
                else if (array.size() == 2)
                    week.setSelection(9);
            }
            // only one week day
            else if (day.isJsonObject()) {
                JsonObject obj = day.getAsJsonObject();
                selection.setSelection(getByPosIndex(obj.get("0").getAsString()));
                // indexOf turns the weekday code back into its spinner index, for example "WE"
                // into 2.
                week.setSelection(apiWeekValues.indexOf(obj.get("DAY").getAsString()));
            }
        }
    }


    /**
     * Converts a BYSETPOS string to a position spinner index: "1" to "4" become 0 to 3, and "-1"
     * becomes 4. This is the inverse of bySetPos == 4 ? "-1" : bySetPos + 1. Any other string
     * throws IllegalArgumentException, and a null string throws NullPointerException from the
     * switch.
     */
    private int getByPosIndex(String bySetPos) {
        switch (bySetPos) {
            case "1":
                return 0;
            case "2":
                return 1;
            case "3":
                return 2;
            case "4":
                return 3;
            case "-1":
                return 4;
            default:
                throw new IllegalArgumentException("invalid index");
        }
    }


    /**
     * Makes at most one panel visible. Indexes 0 to 3 show one panel each; any other index hides
     * all four, and getRepeatRule then throws.
     */
    private void setSelection(int index) {
        binding.layoutOwnDaily.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        binding.layoutOwnWeekly.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        binding.layoutOwnMonthly.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        binding.layoutOwnYearly.setVisibility(index == 3 ? View.VISIBLE : View.GONE);
    }


    private void setDailyView() {
        // The daily panel has only an interval field, so it needs no selection list.
        setIntervalListener(binding.edtOwnDailyValue);
    }


    /**
     * Seeds selectedWeekdays, then attaches the grid adapter and its toggle handler.
     */
    private void setWeeklyView() {
        setIntervalListener(binding.edtOwnWeeklyValue);

        // recurring edit mode
        if (editObject != null) {
            // Existing weekly days are read from BYDAY as objects carrying a "DAY" code and turned
            // into grid indexes through apiWeekValues.
            if (JsonHelper.getString(editObject, "FREQ").equals("WEEKLY") && JsonHelper.has(editObject, "BYDAY")) {
                JsonArray array = JsonHelper.getArray(editObject, "BYDAY");
                for (int i = 0; i < array.size(); i++) {
                    String value = JsonHelper.getString(array.get(i), "DAY");
                    selectedWeekdays.add(apiWeekValues.indexOf(value));
                }
            } else {
                // weekday index 2= Monday...1=Sunday
                int weekday = (mDate.get(Calendar.DAY_OF_WEEK) == 1) ? 6 : (mDate.get(Calendar.DAY_OF_WEEK) - 2);
                // Example: a Sunday has DAY_OF_WEEK 1 and is stored as 6; a Wednesday has 4 and is
                // stored as 4 - 2 = 2.
                selectedWeekdays.add(weekday);
            }
        } else {
            // weekday index 2= Monday...1=Sunday
            int weekday = (mDate.get(Calendar.DAY_OF_WEEK) == 1) ? 6 : (mDate.get(Calendar.DAY_OF_WEEK) - 2);
            selectedWeekdays.add(weekday);
        }
        // getShortWeekdays is indexed by Calendar constants, 1 for Sunday to 7 for Saturday.
        // Taking 2 to 7 and then 1 gives a Monday-first label list that lines up with
        // apiWeekValues.
        DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
        String[] weekdays = symbols.getShortWeekdays();
        String[] valueList = {weekdays[2], weekdays[3], weekdays[4], weekdays[5], weekdays[6], weekdays[7], weekdays[1]};

        OwnReminderGridAdapter value = new OwnReminderGridAdapter(this.getLifecycleActivity(), valueList, selectedWeekdays);
        binding.gridViewWeekly.setAdapter(value);
        binding.gridViewWeekly.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView textView1 = (TextView) view.findViewById(R.id.grid_item_label);
                // A day not yet selected is highlighted and added to the list.
                if (!selectedWeekdays.contains(position)) {
                    textView1.setBackgroundColor(ContextCompat.getColor(getLifecycleActivity(), R.color.caldroid_sky_blue));
                    selectedWeekdays.add(position);

                } else {
                    // A selected day is deselected only if it is not the last one, so at least one
                    // weekday always stays selected through clicks.
                    if (selectedWeekdays.size() != 1) {
                        textView1.setBackgroundColor(ContextCompat.getColor(getLifecycleActivity(), android.R.color.white));
                        // Integer.valueOf makes this remove by value. remove(int) would instead
                        // remove the element at that position.
                        selectedWeekdays.remove(Integer.valueOf(position));
                    }
                }
            }
        });
    }


    /**
     * Like setWeeklyView, but for days of the month. It also wires the "every" and "at" modes, and
     * the position and day spinners.
     */
    private void setMonthlyView() {
        setIntervalListener(binding.edtOwnMonthlyValue);

        // recurring edit mode
        if (editObject != null) {
            if (JsonHelper.getString(editObject, "FREQ").equals("MONTHLY") && JsonHelper.has(editObject, "BYMONTHDAY")) {
                JsonArray array = JsonHelper.getArray(editObject, "BYMONTHDAY");
                for (int i = 0; i < array.size(); i++) {
                    int value = array.get(i).getAsInt();
                    // BYMONTHDAY values are 1-based and grid positions are 0-based. Example: "15"
                    // is stored as 14, and 14 labels the "15" cell.
                    selectedMonthly.add(value - 1);
                }
            } else {
                // With no stored BYMONTHDAY, the date's own day is preselected. The 10th becomes
                // 9.
                int day = mDate.get(Calendar.DAY_OF_MONTH) - 1;
                selectedMonthly.add(day);
            }
        } else {
            int day = mDate.get(Calendar.DAY_OF_MONTH) - 1;
            selectedMonthly.add(day);
        }

        String[] valueList = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};

        OwnReminderGridAdapter value = new OwnReminderGridAdapter(this.getLifecycleActivity(), valueList, selectedMonthly);
        binding.gridViewMonthly.setAdapter(value);
        binding.gridViewMonthly.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView textView1 = (TextView) view.findViewById(R.id.grid_item_label);
                if (!selectedMonthly.contains(position)) {
                    textView1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.caldroid_sky_blue));
                    selectedMonthly.add(position);

                } else {
                    if (selectedMonthly.size() != 1) {
                        textView1.setBackgroundColor(ContextCompat.getColor(getLifecycleActivity(), android.R.color.white));
                        selectedMonthly.remove(Integer.valueOf(position));
                    }
                }
            }
        });

        // The positions chosen in these two spinners are turned into rule values by getByDay and
        // by the BYSETPOS expression in the builders.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this.getLifecycleActivity(), R.array.selection, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.spinnerOwnMonthlySelection.setAdapter(adapter);

        ArrayAdapter<CharSequence> adapterSelect = ArrayAdapter.createFromResource(this.getLifecycleActivity(), R.array.selectionDay, android.R.layout.simple_spinner_item);
        adapterSelect.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.spinnerOwnMonthlyDay.setAdapter(adapterSelect);

        // The two boxes act as a pair: checking one unchecks the other and enables only its own
        // controls. Unchecking a box changes nothing by itself.
        binding.cbMonthlyEvery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    binding.cbMonthlyAt.setChecked(false);
                    binding.spinnerOwnMonthlyDay.setEnabled(false);
                    binding.spinnerOwnMonthlySelection.setEnabled(false);
                    binding.gridViewMonthly.setEnabled(true);
                }
            }
        });

        binding.cbMonthlyAt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    binding.cbMonthlyEvery.setChecked(false);
                    binding.gridViewMonthly.setEnabled(false);
                    binding.spinnerOwnMonthlyDay.setEnabled(true);
                    binding.spinnerOwnMonthlySelection.setEnabled(true);
                }
            }
        });
        // Starts in "every" mode, and this fires the listener that disables both spinners. In edit
        // mode, setValues may switch to "at" afterwards.
        binding.cbMonthlyEvery.setChecked(true);
    }


    /**
     * Like setMonthlyView, but for months. Calendar.MONTH is already zero-based, so only stored
     * BYMONTH values need 1 subtracted.
     */
    private void setYearlyView() {
        setIntervalListener(binding.edtOwnWeeklyValue);

        // recurring edit mode
        if (editObject != null) {
            if (JsonHelper.getString(editObject, "FREQ").equals("YEARLY") && JsonHelper.has(editObject, "BYMONTH")) {
                JsonArray array = JsonHelper.getArray(editObject, "BYMONTH");
                for (int i = 0; i < array.size(); i++) {
                    int value = array.get(i).getAsInt();
                    // Example: BYMONTH "3" is stored as 2, the third grid cell.
                    selectedYearly.add(value - 1);
                }
            } else {
                int month = mDate.get(Calendar.MONTH);
                selectedYearly.add(month);
            }
        } else {
            int month = mDate.get(Calendar.MONTH);
            selectedYearly.add(month);
        }

        // getShortMonths starts with January at index 0, so indexes 0 to 11 give the twelve grid
        // labels.
        DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
        String[] months = symbols.getShortMonths();
        String[] valueList = {months[0], months[1], months[2], months[3], months[4], months[5], months[6], months[7], months[8], months[9], months[10], months[11]};

        OwnReminderGridAdapter value = new OwnReminderGridAdapter(this.getLifecycleActivity(), valueList, selectedYearly);
        binding.gridViewYearly.setAdapter(value);
        binding.gridViewYearly.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView textView1 = (TextView) view.findViewById(R.id.grid_item_label);
                if (!selectedYearly.contains(position)) {
                    textView1.setBackgroundColor(ContextCompat.getColor(getLifecycleActivity(), R.color.caldroid_sky_blue));
                    selectedYearly.add(position);

                } else {
                    if (selectedYearly.size() != 1) {
                        textView1.setBackgroundColor(ContextCompat.getColor(getLifecycleActivity(), android.R.color.white));
                        selectedYearly.remove(Integer.valueOf(position));
                    }
                }
            }
        });

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this.getLifecycleActivity(), R.array.selection, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.spinnerOwnYearlySelection.setAdapter(adapter);

        ArrayAdapter<CharSequence> adapterSelect = ArrayAdapter.createFromResource(this.getLifecycleActivity(), R.array.selectionDay, android.R.layout.simple_spinner_item);
        adapterSelect.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.spinnerOwnYearlyDay.setAdapter(adapterSelect);

        // Unlike the monthly boxes, this listener enables or disables both spinners in both
        // directions.
        binding.rbYearlyAt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    binding.spinnerOwnYearlyDay.setEnabled(true);
                    binding.spinnerOwnYearlySelection.setEnabled(true);
                } else {
                    binding.spinnerOwnYearlyDay.setEnabled(false);
                    binding.spinnerOwnYearlySelection.setEnabled(false);
                }
            }
        });
        // The listener fires only on later changes, so the spinners' enabled state is matched to
        // the button's state once here.
        if (binding.rbYearlyAt.isChecked()) {
            binding.spinnerOwnYearlyDay.setEnabled(true);
            binding.spinnerOwnYearlySelection.setEnabled(true);
        } else {
            binding.spinnerOwnYearlyDay.setEnabled(false);
            binding.spinnerOwnYearlySelection.setEnabled(false);
        }
    }


    /**
     * Replaces an interval of exactly "0" with "1" and moves the cursor to the end. setText fires
     * afterTextChanged again, but "1" does not match, so this does not loop. Empty text or text
     * such as "00" is left as typed.
     */
    private void setIntervalListener(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }


            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }


            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().equals("0")) {
                    editText.setText("1");
                    editText.setSelection(editText.getText().length());
                }
            }
        });
    }


    /**
     * Checks the panels in fixed order and builds from the first visible one. setSelection shows
     * at most one, so the order matters only if that rule is broken. With none visible it throws
     * IllegalStateException.
     */
    public JsonElement getRepeatRule() {
        if (binding.layoutOwnDaily.getVisibility() == View.VISIBLE)
            return getDailyResponse();

        if (binding.layoutOwnWeekly.getVisibility() == View.VISIBLE)
            return getWeeklyResponse();

        if (binding.layoutOwnMonthly.getVisibility() == View.VISIBLE)
            return getMonthlyResponse();

        if (binding.layoutOwnYearly.getVisibility() == View.VISIBLE)
            return getYearlyResponse();

        throw new IllegalStateException("failed to build rrule");
    }


    private JsonObject getDailyResponse() {
        // The interval is passed on as the typed string, not parsed into a number.
        String interval = binding.edtOwnDailyValue.getText().toString();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("FREQ", "DAILY");
        jsonObject.addProperty("INTERVAL", interval);
        return jsonObject;
    }


    /**
     * Emits FREQ, INTERVAL and a BYDAY array of {"DAY": code} objects. Example: clicks on Friday
     * and then Monday, {4, 0}, sort to {0, 4} and give [{"DAY":"MO"},{"DAY":"FR"}].
     */
    private JsonElement getWeeklyResponse() {
        JsonObject jsonObject = new JsonObject();
        JsonArray byday = new JsonArray();

        String interval = binding.edtOwnWeeklyValue.getText().toString();

        jsonObject.addProperty("FREQ", "WEEKLY");
        jsonObject.addProperty("INTERVAL", interval);

        // Sorting the field itself makes BYDAY list days from Monday on, whatever the click order.
        // It also changes the order the list keeps afterwards.
        Collections.sort(selectedWeekdays);

        for (Integer day : selectedWeekdays) {
            JsonObject weekday = new JsonObject();
            weekday.addProperty("DAY", apiWeekValues.get(day));
            byday.add(weekday);
            // Each pass sets BYDAY to the same array object again, so the property ends up holding
            // every added day.
            jsonObject.add("BYDAY", byday);
        }

        return jsonObject;
    }


    /**
     * In "every" mode, a single day equal to the date's own day adds no BYMONTHDAY. Example: with
     * date the 10th, [9] adds nothing and [14] adds ["15"]. Several days are sorted and written
     * 1-based. In "at" mode BYDAY comes from getByDay. With neither box checked, only FREQ and
     * INTERVAL are set.
     */
    private JsonElement getMonthlyResponse() {
        JsonObject jsonObject = new JsonObject();
        String interval = binding.edtOwnMonthlyValue.getText().toString();

        jsonObject.addProperty("FREQ", "MONTHLY");
        jsonObject.addProperty("INTERVAL", interval);

        if (binding.cbMonthlyEvery.isChecked()) {
            if (selectedMonthly.size() == 1) {
                int day = mDate.get(Calendar.DAY_OF_MONTH) - 1;
                int value = selectedMonthly.get(0);

                if (value != day) {
                    JsonArray bymonthday = new JsonArray();
                    bymonthday.add("" + (value + 1));
                    jsonObject.add("BYMONTHDAY", bymonthday);
                }
            } else if (selectedMonthly.size() > 1) {
                JsonArray bymonthday = new JsonArray();

                Collections.sort(selectedMonthly);

                for (Integer day : selectedMonthly) {
                    bymonthday.add("" + (day + 1));
                }
                jsonObject.add("BYMONTHDAY", bymonthday);
            }
        } else if (binding.cbMonthlyAt.isChecked()) {

            int bySetPos = binding.spinnerOwnMonthlySelection.getSelectedItemPosition();
            int byDay = binding.spinnerOwnMonthlyDay.getSelectedItemPosition();

            jsonObject.add("BYDAY", getByDay(bySetPos, byDay));

            // BYSETPOS only with WEEKDAY, NOT with MO or SO etc.
            if (byDay >= 7)
                jsonObject.addProperty("BYSETPOS", bySetPos == 4 ? "-1" : "" + (bySetPos + 1));
        }

        return jsonObject;
    }


    /**
     * Month handling mirrors the monthly day handling. Example: with date in March (MONTH 2), [2]
     * adds nothing and [2, 5] adds ["3","6"]. BYDAY and BYSETPOS are added whenever the "at"
     * button is checked, independent of the months.
     */
    private JsonElement getYearlyResponse() {
        JsonObject jsonObject = new JsonObject();
        String interval = binding.edtOwnWeeklyValue.getText().toString();

        jsonObject.addProperty("FREQ", "YEARLY");
        jsonObject.addProperty("INTERVAL", interval);


        if (selectedYearly.size() == 1) {
            int month = mDate.get(Calendar.MONTH);
            int value = selectedYearly.get(0);

            if (value != month) {
                JsonArray bymonth = new JsonArray();
                bymonth.add("" + (value + 1));
                jsonObject.add("BYMONTH", bymonth);
            }
        } else if (selectedYearly.size() > 1) {
            Collections.sort(selectedYearly);
            JsonArray bymonth = new JsonArray();

            for (Integer month : selectedYearly) {
                bymonth.add("" + (month + 1));
            }
            jsonObject.add("BYMONTH", bymonth);
        }


        if (binding.rbYearlyAt.isChecked()) {
            int bySetPos = binding.spinnerOwnYearlySelection.getSelectedItemPosition();
            int byDay = binding.spinnerOwnYearlyDay.getSelectedItemPosition();

            jsonObject.add("BYDAY", getByDay(bySetPos, byDay));

            // BYSETPOS only with WEEKDAY, NOT with MO or SO etc.
            if (byDay >= 7)
                jsonObject.addProperty("BYSETPOS", bySetPos == 4 ? "-1" : "" + (bySetPos + 1));
        }

        return jsonObject;
    }


    /**
     * For a day index below 7, returns one object holding the position under "0" and the weekday
     * code. Example: (1, 2) gives {"0":"2","DAY":"WE"}. Index 7 gives all seven days, 8 gives MO
     * to FR, and 9 gives SA and SU. Any other index returns an empty array.
     */
    private JsonElement getByDay(int bySetPos, int byDay) {
        // index < 7 --> single week day with its position
        if (byDay < 7) {
            JsonObject bydayObject = new JsonObject();
            bydayObject.addProperty("0", bySetPos == 4 ? "-1" : "" + (bySetPos + 1));
            bydayObject.addProperty("DAY", apiWeekValues.get(byDay));
            return bydayObject;
        }

        // BYDAY in other cases
        JsonArray byday = new JsonArray();

        // every day
        if (byDay == 7) {
            for (int i = 0; i < 7; i++) {
                JsonObject monday = new JsonObject();
                monday.addProperty("DAY", apiWeekValues.get(i));
                byday.add(monday);
            }
        }
        // every weekday "MO" to "FR"
        else if (byDay == 8) {
            for (int i = 0; i < 5; i++) {
                JsonObject weekday = new JsonObject();
                weekday.addProperty("DAY", apiWeekValues.get(i));
                byday.add(weekday);
            }
        }
        // weekend "SA", "SU"
        else if (byDay == 9) {
            JsonObject weekday = new JsonObject();
            JsonObject saturday = new JsonObject();
            // apiWeekValues positions 5 and 6 are "SA" and "SU". setValues recognises this pair
            // only by the array size of 2.
            weekday.addProperty("DAY", apiWeekValues.get(5));
            saturday.addProperty("DAY", apiWeekValues.get(6));

            byday.add(weekday);
            byday.add(saturday);
        }

        return byday;
    }

}
