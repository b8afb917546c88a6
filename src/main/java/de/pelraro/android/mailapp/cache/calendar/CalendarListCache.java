/*
 * Stores the selected account's calendar list as a JSON string through the Cache file helpers and
 * parses it back into a JsonElement when reading.
 */
package de.pelraro.android.mailapp.cache.calendar;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.cache.Cache;

import java.io.File;

public class CalendarListCache extends Cache {
    private static final String FILENAME = MailApp.get(R.string.cache_file_calendar_list);
    private static final String CALENDAR_CACHE_FOLDER = MailApp.get(R.string.cache_folder_calendar);

    /**
     * A null list, or no selected account with a mail hash, means nothing is written.
     */
    public static void write(JsonElement calendars) {
        if (calendars != null) {
            if (AccountDetails.getSelectedAccount() != null && !TextUtils.isEmpty(AccountDetails.getSelectedAccount().getMailMd5())) {
                File file = getFile(CALENDAR_CACHE_FOLDER, FILENAME, AccountDetails.getSelectedAccount().getMailMd5());
                writeObject(file, calendars.toString());
            }
        }
    }

    /**
     * An empty mailMd5 returns null before any file access. Past that point, getSelectedAccount()
     * is called without a null check.
     */
    public static JsonElement read(String mailMd5) {
        if (TextUtils.isEmpty(mailMd5)) {
            return null;
        }

        JsonElement json = null;
        // The argument only decides whether the method continues; the path comes from the selected
        // account's hash.
        File file = getFile(CALENDAR_CACHE_FOLDER, FILENAME, AccountDetails.getSelectedAccount().getMailMd5());
        if (file.exists()) {
            try {
                Object jsonObject = readObject(file);
                // String.valueOf turns a stored null into "null", which parses to JsonNull. Any
                // failure leaves the result null.
                json = new JsonParser().parse(String.valueOf(jsonObject));
            } catch (Exception ignored) { }
        }

        return json;
    }
}
