/*
 * Keeps the running Application in a static field, so static helpers can reach resources, system
 * services and preferences from anywhere. It stores the device push token and each account's push
 * folder in preference files, and it formats strings. It shows toasts and dialogs on the main
 * thread and cancels calls through NetworkHelper's shared client.
 */
package de.pelraro.android.mailapp.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import de.pelraro.android.mailapp.BuildConfig;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.account.Account;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.api.NetworkHelper;
import de.pelraro.android.mailapp.api.TokenBundle;
import de.pelraro.android.mailapp.settings.PushFragment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.function.Predicate;

import okhttp3.Call;
import okhttp3.Dispatcher;

/**
 * The Application: app-wide context, preferences, push settings and small UI helpers.
 */
public class MailApp extends Application {
    private static final String PUSH_FOLDER = "@push_folder";
    private static final String DEVICE_TOKEN = "registration_id";
    /**
     * Set both in the constructor and in onCreate. Every static helper dereferences it, so the
     * helpers work only once the Application object exists.
     */
    private static MailApp instance;

    // UI state shared by MainActivity and MainFragment
    public static final HashMap<String, Boolean> logoutWarningVisible = new HashMap<>();
    public static boolean maintainanceDialogVisible;
    public static AlertDialog maintainanceDialog;
    public static boolean checked;

    /**
     * Null until setBroadcastHelper is called. NetworkHelper.handle returns early while it is
     * null, so app-wide error dialogs appear only after a helper is set.
     */
    private BroadcastHelper broadcastHelper;

    public MailApp() {
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MailApp getInstance() {
        return instance;
    }

    public BroadcastHelper getBroadcastHelper() {
        return broadcastHelper;
    }

    public void setBroadcastHelper(BroadcastHelper broadcastHelper) {
        this.broadcastHelper = broadcastHelper;
    }

    public static String get(int resId, Object... formatArgs) {
        // Without arguments getString is called plainly, so a resource text holding a literal
        // percent sign is not run through formatting.
        return formatArgs.length == 0 ? instance.getString(resId) : instance.getString(resId, formatArgs);
    }

    public static void showToast(int resId) {
        showToast(get(resId));
    }

    public static void showToast(String text) {
        runOnMain(() -> Toast.makeText(instance, text, Toast.LENGTH_SHORT).show());
    }

    private static void runOnMain(Runnable r) {
        // Runs inline when already on the main thread. From any other thread, such as an OkHttp
        // callback, it posts to the main looper, where toasts and dialogs must be created.
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable() {
        // A missing ConnectivityManager or no active network gives false. True only means a
        // connected network exists, not that the API answers.
        ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showNoConnectionDialog(Context context) {
        // A null context or a finishing activity gets no dialog.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) return;
        runOnMain(() -> new AlertDialog.Builder(context)
                .setTitle(get(R.string.no_internet_dialog_title))
                .setMessage(get(R.string.no_internet_dialog_message))
                .setPositiveButton(get(R.string.ok), null)
                .show());
    }

    /** A forced update leaves the user only the way to the store; the activity is closed. */
    public static void showAppOutdatedDialog(Activity activity, String message, boolean forced) {
        if (activity == null || activity.isFinishing()) return;
        // When forced, back cannot dismiss the dialog, and OK opens the store page and then
        // finishes the activity. Otherwise OK just closes the dialog.
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle(get(R.string.notice))
                .setMessage(message)
                .setCancelable(!forced)
                .setPositiveButton(get(R.string.ok), (d, w) -> {
                    if (!forced) return;
                    // If nothing handles the store intent, the exception is swallowed and the
                    // activity is still finished.
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    } catch (Exception ignore) {
                    }
                    activity.finish();
                })
                .show());
    }

    public static boolean checkOpenKeychainInstallation() {
        try {
            instance.getPackageManager().getPackageInfo("org.sufficientlysecure.keychain", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public SharedPreferences getPrefs() {
        // The name matches the file the platform uses for default shared preferences, so settings
        // built on the default preferences share it.
        return getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
    }

    public static SharedPreferences getGCMPreferences() {
        return instance.getSharedPreferences("GCMPreferences", MODE_PRIVATE);
    }

    private static SharedPreferences getPushPreferences() {
        // The file is named after PushFragment's simple class name. Renaming that class would open
        // a new, empty file and lose every stored push folder.
        return instance.getSharedPreferences(PushFragment.class.getSimpleName(), MODE_PRIVATE);
    }

    /** The Firebase token last handed to the app (MyFirebaseMessagingService.onNewToken), "" before any. */
    public static String getDeviceToken() {
        return getGCMPreferences().getString(DEVICE_TOKEN, "");
    }

    public static void saveDeviceToken(String token) {
        getGCMPreferences().edit().putString(DEVICE_TOKEN, token).apply();
    }

    public static boolean isPushEnabled(Account account) {
        return account != null && !getFolder(account).isEmpty();
    }

    /** "INBOX", "ALL", or "" when push is off for this account. */
    public static String getFolder(Account account) {
        // The key is the account's getMailMd5 value plus the folder suffix, so each account keeps
        // its own entry in the one file.
        return getPushPreferences().getString(account.getMailMd5() + PUSH_FOLDER, "");
    }

    /** Stores the push folder of the selected account. */
    public static void storeFolder(String folder) {
        Account account = AccountDetails.getSelectedAccount();
        if (account != null)
            getPushPreferences().edit().putString(account.getMailMd5() + PUSH_FOLDER, folder).apply();
    }

    public static String getVersionCode() {
        return String.valueOf(BuildConfig.VERSION_CODE);
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            // BigInteger(1, d) reads the digest as positive, and %032x pads with leading zeros. A
            // digest whose first byte is below 0x10 therefore still gives 32 hex characters.
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            return String.valueOf(s.hashCode());
        }
    }

    /** Cancels the queued and running requests sent with this account's access token. */
    public static void cancelRequests(String email) {
        // Does nothing for an unknown email or for an account without tokens.
        Account account = AccountDetails.getAccount(email);
        TokenBundle tokens = account == null ? null : account.getTokens();
        if (tokens == null) return;
        String auth = "Bearer " + tokens.getAccessToken();
        // Matches the Authorization header exactly, so only calls sent with the token stored now
        // are cancelled. Calls sent with an older token from before a refresh keep running.
        cancelCalls(c -> auth.equals(c.request().header("Authorization")));
    }

    public static void cancelSearchRequest() {
        cancelCalls(c -> c.request().url().toString().equals(Constants.MAIL_SEARCH_URL));
    }

    private static void cancelCalls(Predicate<Call> match) {
        Dispatcher dispatcher = NetworkHelper.client.dispatcher();
        // Queued calls are cancelled too; otherwise they would start later, once the dispatcher
        // has a free slot.
        for (Call c : dispatcher.queuedCalls()) if (match.test(c)) c.cancel();
        for (Call c : dispatcher.runningCalls()) if (match.test(c)) c.cancel();
    }

    @SuppressWarnings("deprecation")
    public ProgressDialog getProgressDialog(Context context) {
        // Returns an indeterminate dialog without showing it; the caller sets the text and shows
        // it.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        return dialog;
    }
}
