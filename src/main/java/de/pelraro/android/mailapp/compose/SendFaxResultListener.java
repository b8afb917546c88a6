/*
 * Receives the reply of the fax send request and reports it on the UI thread of the fragment's
 * activity. Each outcome first closes the progress dialog and then shows a toast, and a plain
 * success also closes the composer through goBack. Nothing happens when the activity is gone or
 * finishing.
 */
package de.pelraro.android.mailapp.compose;

import com.google.gson.JsonElement;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.api.ApiResultListener;
import de.pelraro.android.mailapp.api.JsonHelper;
import de.pelraro.android.mailapp.app.MailApp;

class SendFaxResultListener implements ApiResultListener {

    /**
     * Held for as long as the request lives, so replies can reach the fragment's dialog and
     * navigation.
     */
    final NewFaxFragment fragment;

    SendFaxResultListener(final NewFaxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable t) {
        if (fragment.getLifecycleActivity() != null && !fragment.getLifecycleActivity().isFinishing()) {
            fragment.getLifecycleActivity().runOnUiThread(() -> {
                fragment.cancelProgressDialog();
                // An error whose message is "canceled" closes the dialog without a toast.
                if (!"canceled".equals(t.getMessage())) {
                    MailApp.showToast(R.string.send_error);
                }
            });
        }
    }

    @Override
    public void onResult(JsonElement response) {
        if (fragment.getLifecycleActivity() != null && !fragment.getLifecycleActivity().isFinishing()) {
            fragment.getLifecycleActivity().runOnUiThread(() -> {
                fragment.cancelProgressDialog();
                // Known error codes map to specific toasts; any other code shows the generic send
                // error.
                if (JsonHelper.has(response, "error")) {
                    switch (JsonHelper.getString(response, "error")) {
                        case "message_too_long":
                            MailApp.showToast(R.string.message_too_long);
                            break;
                        case "not_enough_money":
                            MailApp.showToast(R.string.insufficient_balance);
                            break;
                        case "file_not_found":
                            MailApp.showToast(R.string.file_not_found);
                            break;
                        case "no_valid_phone_number":
                            MailApp.showToast(R.string.invalid_fax_number);
                            break;
                        case "empty_phone_number":
                            MailApp.showToast(R.string.empty_receipent);
                            break;
                        default:
                            MailApp.showToast(R.string.send_error);
                    }
                } else {
                    // Without an error key, only a result of "ok" shows success and leaves the
                    // screen; any other result just closes the dialog.
                    if (JsonHelper.getString(response, "result").equals("ok")) {
                        MailApp.showToast(R.string.fax_send_success);
                        fragment.goBack();
                    }
                }
            });
        }
    }
}
