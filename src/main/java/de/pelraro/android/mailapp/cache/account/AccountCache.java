/*
 * Loads and saves the account map, keyed by email address, as a JSON string that is written as one
 * serialized Java object to accountCacheV2/accounts. readCache is the entry point. When the legacy
 * accountCacheV1 file exists, readOld converts it: it builds Account objects from the legacy
 * AccountList and the raw token fields, deletes the legacy file and folder, and stores the result
 * through write. Otherwise readNew rebuilds the map directly from the new file. Reading uses
 * ActiveEmailAddressDeserializer and writing uses ActiveEmailAddressSerializer, so the two
 * adapters must agree on the format.
 */
package de.pelraro.android.mailapp.cache.account;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import de.pelraro.android.mailapp.account.Account;
import de.pelraro.android.mailapp.account.AccountList;
import de.pelraro.android.mailapp.account.ActiveEmailAddresses;
import de.pelraro.android.mailapp.account.Me;
import de.pelraro.android.mailapp.api.ActiveEmailAddressDeserializer;
import de.pelraro.android.mailapp.api.ActiveEmailAddressSerializer;
import de.pelraro.android.mailapp.api.TokenBundle;
import de.pelraro.android.mailapp.app.MailApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.HashMap;

public class AccountCache {
    /**
     * Used only for reading; write builds its own pretty-printing Gson with the serializer
     * adapter.
     */
    private static final Gson     gson            = new GsonBuilder().registerTypeAdapter(ActiveEmailAddresses.class, new ActiveEmailAddressDeserializer()).create();
    private static final File     oldCacheFolder  = MailApp.getInstance().getFileStreamPath("accountCacheV1");
    private static final File     oldCacheFile    = new File(oldCacheFolder, "accountList");
    private static final File     cacheFolder     = MailApp.getInstance().getFileStreamPath("accountCacheV2");
    private static final File     cacheFile;

    static {
        // The folder is created when the class loads, because write calls createNewFile, which
        // throws if the parent folder is missing; that exception would be swallowed and nothing
        // would be saved.
        if (!cacheFolder.exists())
            //noinspection ResultOfMethodCallIgnored
            cacheFolder.mkdirs();

        cacheFile = new File(cacheFolder, "accounts");
    }

    public static HashMap<String, Account> readCache() {
        // The legacy file takes precedence. readOld() deletes it and writes the new format once it
        // has been read, so this branch normally runs once per install.
        if (oldCacheFile.exists())
            return readOld();
        return readNew();
    }

    private static HashMap<String, Account> readOld() {
        HashMap<String, Account> accounts = new HashMap<>();
        try {
            Object cache = new ObjectInputStream(new FileInputStream(oldCacheFile)).readObject();

            if (cache != null) {
                String object = cache.toString();
                // The same JSON string is parsed twice. The tree supplies the tokenBundle,
                // loggedIn and selected values, while AccountList supplies the Me profiles and
                // their order.
                JsonObject cacheData = (JsonObject) new JsonParser().parse(object);
                JsonArray cacheAccounts = cacheData.get("accounts").getAsJsonArray();
                AccountList accountList = gson.fromJson(object, AccountList.class);
                // The sort order is the account's position in the legacy list, so the third
                // account gets sort order 2.
                for (int i = 0; i < accountList.getAccounts().size(); i++) {
                    Me myAccount = accountList.getAccounts().get(i);
                    Account account = new Account();
                    account.setSortOrder(i);
                    account.email = myAccount.email;
                    account.setMe(myAccount);

                    // Every raw entry is scanned. If an email appears more than once, the last
                    // match sets the tokens and flags. An account with no matching entry keeps the
                    // Account defaults.
                    for (int j = 0; j < cacheAccounts.size(); j++) {
                        JsonObject cacheAccount = cacheAccounts.get(j).getAsJsonObject();
                        if (cacheAccount.get("email").getAsString().equals(myAccount.email)) {
                            // If any of these fields is missing, an exception is thrown and the
                            // catch below returns readNew without converting anything.
                            String accessToken = cacheAccount.get("tokenBundle").getAsJsonObject().get("access_token").getAsString();
                            long expiresAt = cacheAccount.get("tokenBundle").getAsJsonObject().get("expires_at").getAsLong();
                            String refreshToken = cacheAccount.get("tokenBundle").getAsJsonObject().get("refresh_token").getAsString();
                            account.setTokens(new TokenBundle(accessToken, refreshToken, expiresAt));
                            account.setLoggedIn(cacheAccount.get("loggedIn").getAsBoolean());
                            account.setSelected(cacheAccount.get("selected").getAsBoolean());
                        }
                    }
                    // Accounts with the same email overwrite each other, so the last one in the
                    // list stays in the map.
                    accounts.put(myAccount.email, account);
                }
            }
            //noinspection ResultOfMethodCallIgnored
            oldCacheFile.delete();
            //noinspection ResultOfMethodCallIgnored
            oldCacheFolder.delete();
        } catch (Exception ignore) {
            // Any parse failure keeps the legacy file and leaves the new-format file as it is.
            ignore.printStackTrace();
            return readNew();
        }

        // This runs only after a successful conversion. If the legacy object was null, an empty
        // map is written over any existing new-format file.
        write(accounts);

        return accounts;
    }

    private static HashMap<String, Account> readNew() {
        HashMap<String, Account> accountList = new HashMap<>();
        ObjectInputStream in = null;

        try {
            // A missing file gives an empty map.
            if (cacheFile.exists()) {
                Object cache;
                in = new ObjectInputStream(new FileInputStream(cacheFile));
                cache = in.readObject();
                if (cache != null) {
                    String json = cache.toString();
                    Type accountListType = new TypeToken<HashMap<String, Account>>(){}.getType();
                    accountList = gson.fromJson(json, accountListType);
                }
            }
        } catch (Exception ignore) {
            // A file that cannot be read or parsed is deleted, so the next read returns an empty
            // map instead of failing again.
            cacheFile.delete();
            ignore.printStackTrace();
        } finally {
            if (in != null) {
                try { in.close(); } catch (IOException ignore) { }
            }
        }

        return accountList;
    }

    /**
     * The file is deleted and then created again. If createNewFile returns false, nothing is
     * written. An exception after the delete leaves the file absent or partly written, and readNew
     * then treats it as missing or corrupt.
     */
    public static void write(HashMap<String, Account> accountList) {
        Gson accountCacheGson = new GsonBuilder().setPrettyPrinting().registerTypeAdapter(ActiveEmailAddresses.class, new ActiveEmailAddressSerializer()).create();
        try {
            //noinspection ResultOfMethodCallIgnored
            cacheFile.delete();
            if (cacheFile.createNewFile()) {
                String data = accountCacheGson.toJson(accountList);
                ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cacheFile));
                // The JSON is stored as a serialized String object, which is what readNew expects
                // back from readObject.
                out.writeObject(data);
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
