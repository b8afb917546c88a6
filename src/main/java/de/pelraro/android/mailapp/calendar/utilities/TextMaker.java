/*
 * Builds a readable sentence for a recurrence rule given as a JSON object with FREQ, INTERVAL,
 * BYDAY, BYSETPOS, BYMONTHDAY and BYMONTH keys. makeOwnButtonText chooses the base phrase by
 * frequency and hands off to the weekly, monthly or yearly builders. These append "at", "in" or
 * "and" clauses using getDay for weekday codes and getRepeat for ordinals. All words come from app
 * resources, and month names come from the default locale.
 */
package de.pelraro.android.mailapp.calendar.utilities;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.app.MailApp;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class TextMaker {

    /**
     * Returns an empty string when FREQ is missing or is not one of DAILY, WEEKLY, MONTHLY or
     * YEARLY.
     */
    public static String makeOwnButtonText(final JsonObject frequency) {
        String ownButtonText = "";
        String repeatString = "";
        String FREQstring = "";
        String INTstring = "";
        boolean hasInterval = false;

        if (frequency.has("FREQ")) {
            FREQstring = frequency.get("FREQ").getAsString();

            // Without INTERVAL, INTstring stays empty, so it is not "1" and the builders take
            // their "every xx" phrase with an empty count.
            if (frequency.has("INTERVAL"))
                INTstring = frequency.get("INTERVAL").getAsString();

            // For DAILY, any BY* key also forces the counted form, so INTERVAL "1" with BYDAY
            // still uses every_xx_days with "1".
            if (!INTstring.equals("1") || frequency.has("BYSETPOS") || frequency.has("BYDAY") || frequency.has("BYMONTHDAY") || frequency.has("BYMONTH")) {
                hasInterval = true;
            }

            switch (FREQstring) {
                case "DAILY":
                    if (hasInterval) {
                        repeatString = MailApp.get(R.string.every_xx_days, INTstring);
                    } else {
                        repeatString = MailApp.get(R.string.every_day);
                    }
                    break;
                case "WEEKLY":
                    repeatString = getWeeklyMessage(frequency, INTstring);
                    break;
                case "MONTHLY":
                    repeatString = getMonthlyMessage(frequency, INTstring);
                    break;
                case "YEARLY":
                    repeatString = getYearlyMessage(frequency, INTstring);
                    break;
                default:
                    break;
            }
            ownButtonText = repeatString;
        }
        return ownButtonText;
    }

    /**
     * Example: INTERVAL "2" with BYMONTH [1, 6] builds every_xx_years with "2", followed by " in
     * January and June".
     */
    private static String getYearlyMessage(JsonObject frequency, String INTstring) {
        String repeatString  = "";
        if (INTstring.equals("1")) {
            repeatString = MailApp.get(R.string.every_year);
        } else {
            repeatString = MailApp.get(R.string.every_xx_years, INTstring);
        }

        // BYSETPOS takes priority; when it is present, BYDAY is read only as the array inside
        // getByDayPos.
        if (frequency.has("BYSETPOS")) {
            repeatString = getByDayPos(frequency, repeatString);
        } else if (frequency.has("BYDAY")) {
            repeatString = getByDay(frequency, repeatString);
        }

        if(frequency.has("BYMONTH")) {
            JsonArray monthlyString = frequency.get("BYMONTH").getAsJsonArray();
            for(int j= 0; j<monthlyString.size(); j++){
                // BYMONTH values are 1 to 12, and getMonths() is zero-based, so 1 maps to index 0,
                // the first month in the default locale.
                int monthInt = monthlyString.get(j).getAsInt() - 1;
                DateFormatSymbols dfs = new DateFormatSymbols();
                String month = dfs.getMonths()[monthInt];
                // Joining follows the pattern "in A", "in A and B", or "in A, B and C"; the comma
                // form applies only to middle entries.
                if(j == 0)
                    repeatString = repeatString + " " + MailApp.get(R.string.date__in) + " "+month;
                else if(j+1 == monthlyString.size())
                    repeatString = repeatString + " " + MailApp.get(R.string.date__and) + " "+month;
                else
                    repeatString = repeatString +", "+month;
            }
        }
        return repeatString;
    }

    private static String getMonthlyMessage(JsonObject frequency, String INTstring) {
        String repeatString;
        if (INTstring.equals("1")) {
            repeatString = MailApp.get(R.string.every_month);
        } else {
            repeatString = MailApp.get(R.string.every_xx_months, INTstring);
        }

        // Example: BYMONTHDAY [1, 15, 28] gives " at 1., 15. and 28.", where each day gets a
        // trailing period.
        if (frequency.has("BYMONTHDAY")) {
            JsonArray monthlyString = frequency.get("BYMONTHDAY").getAsJsonArray();
            for (int j = 0; j < monthlyString.size(); j++) {
                if (j == 0)
                    repeatString = repeatString + " " + MailApp.get(R.string.date__at) + " " + monthlyString.get(j).getAsString() + ".";
                else if (j + 1 == monthlyString.size())
                    repeatString = repeatString + " " + MailApp.get(R.string.date__and) + " " + monthlyString.get(j).getAsString() + ".";
                else
                    repeatString = repeatString + ", " + monthlyString.get(j).getAsString() + ".";
            }
        }

        if(frequency.has("BYSETPOS")) {
            repeatString = getByDayPos(frequency, repeatString);
        } else if(frequency.has("BYDAY")) {
            repeatString = getByDay(frequency, repeatString);
        }
        return repeatString;
    }

    /**
     * Needs BYSETPOS as a single value and BYDAY as an array. Array sizes 7, 5 and 2 map to
     * selectionDay entries 7, 8 and 9, so that resource must hold at least ten items. Any other
     * size appends only the ordinal.
     */
    private static String getByDayPos(JsonObject frequency, String repeatString) {
        String[] repeatDayArray = MailApp.getInstance().getResources().getStringArray(R.array.selectionDay);
        repeatString= repeatString + " " + MailApp.get(R.string.date__at);
        repeatString = repeatString + getRepeat(frequency.get("BYSETPOS").getAsString());

        JsonArray RepeatJ = frequency.get("BYDAY").getAsJsonArray();
        if(RepeatJ.size() == 7) {
            repeatString = repeatString + " " + repeatDayArray[7];
        } else if(RepeatJ.size() == 5) {
            repeatString = repeatString + " " + repeatDayArray[8];
        } else if(RepeatJ.size() == 2) {
            repeatString = repeatString + " " + repeatDayArray[9];
        }
        return repeatString;
    }

    /**
     * Expects BYDAY as an object whose "0" key holds the ordinal and whose "DAY" key holds the
     * weekday code. For example, {"0":"2","DAY":"TU"} appends " at", the ordinal for "2" and then
     * Tuesday's entry.
     */
    private static String getByDay(JsonObject frequency, String repeatString) {
        JsonObject days = frequency.get("BYDAY").getAsJsonObject();
        repeatString= repeatString + " " + MailApp.get(R.string.date__at);
        repeatString = repeatString + getRepeat(days.get("0").getAsString());
        repeatString = repeatString + " " + getDay(days.get("DAY").getAsString());
        return repeatString;
    }

    /**
     * BYDAY may be an array of {"DAY":...} objects or a single such object; both are collected
     * into Days.
     */
    private static String getWeeklyMessage(JsonObject frequency, String INTstring) {
        String repeatString;
        if (INTstring.equals("1")) {
            repeatString = MailApp.get(R.string.every_week);
        } else {
            repeatString = MailApp.get(R.string.every_xx_weeks, INTstring);
        }
        List<String> Days = new ArrayList<>();

        if (frequency.has("BYDAY")) {
            JsonElement daysJ = frequency.get("BYDAY");
            if (daysJ.isJsonArray()) {
                JsonArray daysArray = daysJ.getAsJsonArray();
                for (int i = 0; i < daysArray.size(); i++) {
                    Days.add(getDay(daysArray.get(i).getAsJsonObject().get("DAY").getAsString()));
                }
            } else if (daysJ.isJsonObject()) {
                Days.add(getDay(daysJ.getAsJsonObject().get("DAY").getAsString()));
            }
        }

        for (int j = 0; j < Days.size(); j++) {
            // Days are appended only when there are two or more, so a single BYDAY leaves just the
            // "every week" phrase. For example, MO, WE, FR gives " at Mon, Wed and Fri" in
            // resource wording.
            if (Days.size() > 1) {
                if (j == 0)
                    repeatString = repeatString + " " + MailApp.get(R.string.date__at) + " " + Days.get(j);
                else if (j + 1 == Days.size())
                    repeatString = repeatString + " " + MailApp.get(R.string.date__and) + " " + Days.get(j);
                else
                    repeatString = repeatString + ", " + Days.get(j);
            }
        }
        return repeatString;
    }

    /**
     * Maps two-letter RFC 5545 weekday codes to selectionDay indexes 0 through 6, starting with
     * Monday.
     */
    private static String getDay(final String s) {
        String[] weekDay = MailApp.getInstance().getResources().getStringArray(R.array.selectionDay);
        switch (s) {
            case "MO":
                return weekDay[0];
            case "TU":
                return weekDay[1];
            case "WE":
                return weekDay[2];
            case "TH":
                return weekDay[3];
            case "FR":
                return weekDay[4];
            case "SA":
                return weekDay[5];
            // An unknown code falls through to index 6 together with SU.
            case "SU":
            default:
                return weekDay[6];
        }
    }

    /**
     * Values "1" through "4" select entries 0 to 3 of selection_small, and any other value, such
     * as "-1", selects entry 4. The result always starts with a space.
     */
    private static String getRepeat(String s) {
        String[] repeatString = MailApp.getInstance().getResources().getStringArray(R.array.selection_small);
        switch (s) {

            case "1":
                return " " + repeatString[0];
            case "2":
                return " " + repeatString[1];
            case "3":
                return " " + repeatString[2];
            case "4":
                return " " + repeatString[3];
            default:
                return " " + repeatString[4];
        }
    }
}
