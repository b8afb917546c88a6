/*
 * Handles the server's reply to the SMS send request that NewSmsFragment starts. Each callback
 * closes the fragment's progress dialog on the UI thread. A result of "ok" shows a success toast
 * and leaves the editor through goBack(); any other result maps known error codes to toasts.
 * Neither callback does anything once the fragment has no activity or that activity is finishing.
 */
package de.pelraro.android.mailapp.compose;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.api.ApiResultListener;
import de.pelraro.android.mailapp.api.JsonHelper;
import de.pelraro.android.mailapp.app.MailApp;

class SmsSendListener implements ApiResultListener {
    final NewSmsFragment fragment;

    SmsSendListener(NewSmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(@NonNull JsonElement json) {
        if (fragment.getLifecycleActivity() == null || fragment.getLifecycleActivity().isFinishing()) {
            return;
        }

        // Replies may arrive off the main thread, so the dialog and toasts are handled through
        // runOnUiThread.
        fragment.getLifecycleActivity().runOnUiThread(() -> {
            fragment.cancelProgressDialog();
            // A failed reply without an "error" key only closes the dialog and shows no toast.
            if (JsonHelper.getString(json, "result").equals("ok")) {
                MailApp.showToast(R.string.sms_send_succes);
                fragment.goBack();
            } else {
                if (JsonHelper.has(json, "error")) {
                    final String error = JsonHelper.getString(json, "error");
                    // Cases that end in break go on to also show the generic send_error toast,
                    // while cases that return show only their own message.
                    switch (error) {
                        case "empty_phone_number":
                            MailApp.showToast(R.string.empty_receipent);
                        case "no_valid_phone_number":
                            MailApp.showToast(R.string.empty_or_invalid_sms_number);
                            break;

                        case "message_too_long":
                            MailApp.showToast(R.string.message_too_long);
                            return;

                        case "not_enough_money":
                            MailApp.showToast(R.string.insufficient_balance);
                            return;

                        default:
                            break;
                    }
                    MailApp.showToast(R.string.send_error);
                }
            }
        });
    }

    @Override
    public void onError(@NonNull Throwable error) {
        if (fragment.getLifecycleActivity() == null || fragment.getLifecycleActivity().isFinishing()) {
            return;
        }

        fragment.getLifecycleActivity().runOnUiThread(() -> {
            fragment.cancelProgressDialog();
            // An error with the message "Canceled" (OkHttp's), from a user cancel, shows no toast.
            if (!"canceled".equalsIgnoreCase(error.getMessage())) {
                MailApp.showToast(R.string.send_error);
            }
        });
    }
}
