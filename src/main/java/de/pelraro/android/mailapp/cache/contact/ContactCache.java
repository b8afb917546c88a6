/*
 * Saves and loads the selected account's Addressbook as a pretty-printed JSON string through the
 * Cache file helpers. clear hands the selected account's hash to clearUserCache. Each method acts
 * only when a selected account has a non-empty mail hash, although read checks only its argument
 * for emptiness.
 */
package de.pelraro.android.mailapp.cache.contact;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.addressbook.Addressbook;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.cache.Cache;

import java.io.File;

public class ContactCache extends Cache {
    private static final String FILENAME = MailApp.get(R.string.cache_file_contacts);

    public static void write(Addressbook addresses) {
        if (AccountDetails.getSelectedAccount() != null &&
                !TextUtils.isEmpty(AccountDetails.getSelectedAccount().getMailMd5())) {
            // FILENAME is passed as both the folder name and the file name.
            File file = getFile(FILENAME, FILENAME, AccountDetails.getSelectedAccount().getMailMd5());
            writeObject(file, new GsonBuilder().setPrettyPrinting().create().toJson(addresses));
        }
    }

    /**
     * mailMd5 is only checked for emptiness; the path always comes from the selected account's
     * mail hash. Unlike write(), there is no null check on the selected account here.
     */
    public static Addressbook read(String mailMd5) {
        // This empty Addressbook is returned for an empty argument, a missing file or a stored
        // null object.
        Addressbook addresses = new Addressbook();

        if (TextUtils.isEmpty(mailMd5)) {
            return addresses;
        }

        File file = getFile(FILENAME, FILENAME, AccountDetails.getSelectedAccount().getMailMd5());
        if (file.exists()) {
            try {
                Object jsonObject = readObject(file);
                if (jsonObject != null) {
                    // A plain Gson can read the pretty-printed output, since formatting does not
                    // change the parsed values.
                    addresses = new Gson().fromJson(String.valueOf(jsonObject), Addressbook.class);
                }
            } catch (Exception fnf) {
                // Any read or parse failure falls back to an empty Addressbook, so callers never
                // get an exception from here.
                addresses = new Addressbook();
            }
        }

        return addresses;
    }

    /**
     * Without a selected account that has a non-empty mail hash, nothing is cleared.
     */
    public static void clear() {
        if (AccountDetails.getSelectedAccount() != null &&
                !TextUtils.isEmpty(AccountDetails.getSelectedAccount().getMailMd5())) {
                clearUserCache(AccountDetails.getSelectedAccount().getMailMd5());
        }
    }
}
