/*
 * Sends a completed in-app purchase to the backend for verification and retries through a dialog
 * when that fails. onBillingResult first saves the purchase data and its signature in shared
 * preferences. It then refreshes the token and posts both values to the verify endpoint. Success
 * clears the saved pair and leaves the screen by back navigation, while an error or an empty reply
 * opens errorDialog. That dialog's retry button resends the saved pair, so the pair is kept until
 * a verification succeeds.
 */
package de.pelraro.android.mailapp.settings;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.AndroidViewModel;

import com.google.gson.JsonElement;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.account.Account;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.api.ApiRequest;
import de.pelraro.android.mailapp.api.ApiResultListener;
import de.pelraro.android.mailapp.api.NetworkHelper;
import de.pelraro.android.mailapp.api.TokenBundle;
import de.pelraro.android.mailapp.app.Constants;
import de.pelraro.android.mailapp.app.MailApp;

import kotlin.Unit;

public class BillingViewModel extends AndroidViewModel {


    public BillingViewModel(Application application) {
        super(application);
    }

    /**
     * The saved pair is read when the dialog is built, not when the button is pressed. The dialog
     * cannot be cancelled, and if either value is empty the retry button just closes it without
     * sending a request.
     */
    public void errorDialog(final AppCompatActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        SharedPreferences prefs = MailApp.getInstance().getPrefs();

        final String inAppPurchaseData = prefs.getString("INAPP_PURCHASE_DATA", "");
        final String inAppDataSignature = prefs.getString("INAPP_DATA_SIGNATURE", "");

        builder.setMessage(MailApp.get(R.string.purchase_error))
                .setCancelable(false)
                .setPositiveButton(MailApp.get(R.string.purchase_error_try_again), (dialog, which) -> {

                    if (TextUtils.isEmpty(inAppPurchaseData) || TextUtils.isEmpty(inAppDataSignature)) {
                        return;
                    }

                    // The token refresh runs before the request so the tokens read from the
                    // account below are current.
                    NetworkHelper.INSTANCE.refreshTokenIfNeeded(AccountDetails.getSelectedAccount().email, (result) -> {
                        Account account = AccountDetails.getSelectedAccount();
                        TokenBundle tokens = null;
                        if (account != null) {
                            tokens = account.getTokens();
                        }
                        ApiRequest req = new ApiRequest(Constants.PURCHASE_VERIFY, account, tokens);

                        req.addParameter("data", inAppPurchaseData);
                        req.addParameter("signature", inAppDataSignature);

                        req.executeRequest(new ApiResultListener() {

                            // A non-null reply counts as success: the saved pair is cleared so
                            // later retries find nothing to send, and back navigation closes the
                            // billing screen. A null reply opens this dialog again.
                            @Override
                            public void onResult(JsonElement json) {
                                // success.
                                if (json != null) {
                                    SharedPreferences.Editor editor = MailApp.getInstance().getPrefs().edit();

                                    editor.putString("INAPP_PURCHASE_DATA", "");
                                    editor.putString("INAPP_DATA_SIGNATURE", "");
                                    editor.apply();

                                    activity.runOnUiThread(activity::onBackPressed);
                                } else {
                                    // retry.
                                    errorDialog(activity);
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                activity.runOnUiThread(() -> errorDialog(activity));
                            }
                        });
                        return Unit.INSTANCE;
                    });
                });
        builder.create().show();
    }

    /**
     * Called with the result intent of the purchase flow. The pair is saved before any network
     * call so a failed or interrupted verification can be retried from errorDialog.
     */
    public void onBillingResult(final AppCompatActivity activity, final Intent data) {
        String inAppPurchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String inAppDataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

        // This editor is kept and reused in the success callback to clear both values.
        SharedPreferences.Editor editor = MailApp.getInstance().getPrefs().edit();
        editor.putString("INAPP_PURCHASE_DATA", inAppPurchaseData);
        editor.putString("INAPP_DATA_SIGNATURE", inAppDataSignature);
        editor.apply();


        NetworkHelper.INSTANCE.refreshTokenIfNeeded(AccountDetails.getSelectedAccount().email, (result) -> {
            Account account = AccountDetails.getSelectedAccount();
            TokenBundle tokens = null;
            if (account != null) {
                tokens = account.getTokens();
            }
            // Same verify request as the retry path, built from the values taken from the intent
            // rather than from preferences.
            ApiRequest req = new ApiRequest(Constants.PURCHASE_VERIFY, account, tokens);
            req.addParameter("data", inAppPurchaseData);
            req.addParameter("signature", inAppDataSignature);
            req.executeRequest(new ApiResultListener() {
                @Override
                public void onResult(JsonElement json) {
                    // success.
                    if (json != null) {
                        editor.putString("INAPP_PURCHASE_DATA", "");
                        editor.putString("INAPP_DATA_SIGNATURE", "");
                        editor.apply();
                        activity.runOnUiThread(activity::onBackPressed);
                    } else {
                        // retry.
                        activity.runOnUiThread(() -> errorDialog(activity));
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    activity.runOnUiThread(() -> errorDialog(activity));
                }
            });
            return Unit.INSTANCE;
        });
    }
}
