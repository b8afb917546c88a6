// Stand-in for the OpenPGP API client (org.openintents.openpgp.util.OpenPgpApi): hands each request to the bound service in-process.
package org.openintents.openpgp.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.openintents.openpgp.IOpenPgpService2;
import org.openintents.openpgp.OpenPgpError;

import java.io.InputStream;
import java.io.OutputStream;

public class OpenPgpApi {
    public static final String ACTION_SIGN = "org.openintents.openpgp.action.SIGN";
    public static final String ACTION_ENCRYPT = "org.openintents.openpgp.action.ENCRYPT";
    public static final String ACTION_SIGN_AND_ENCRYPT = "org.openintents.openpgp.action.SIGN_AND_ENCRYPT";
    public static final String ACTION_DECRYPT_VERIFY = "org.openintents.openpgp.action.DECRYPT_VERIFY";
    public static final String ACTION_GET_SIGN_KEY_ID = "org.openintents.openpgp.action.GET_SIGN_KEY_ID";

    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_USER_IDS = "user_ids";
    public static final String EXTRA_SIGN_KEY_ID = "sign_key_id";
    public static final String EXTRA_REQUEST_ASCII_ARMOR = "ascii_armor";
    public static final String EXTRA_ORIGINAL_FILENAME = "original_filename";

    public static final String RESULT_CODE = "result_code";
    public static final int RESULT_CODE_ERROR = 0;
    public static final int RESULT_CODE_SUCCESS = 1;
    public static final int RESULT_CODE_USER_INTERACTION_REQUIRED = 2;
    public static final String RESULT_ERROR = "error";
    public static final String RESULT_INTENT = "intent";
    public static final String RESULT_SIGNATURE = "signature";
    public static final String RESULT_DECRYPTION = "decryption";

    public interface IOpenPgpCallback {
        void onReturn(Intent result);
    }

    private final IOpenPgpService2 service;

    public OpenPgpApi(Context context, IOpenPgpService2 service) {
        // The context is ignored in this stub.
        this.service = service;
    }

    public Intent executeApi(Intent data, InputStream is, OutputStream os) {
        try {
            // Hands data straight to the service without adding the API version extra the library
            // sets, and with no pipes.
            return service.execute(data, is, os);
        } catch (Exception e) {
            // Errors get id 0 here, while the library reports client-side failures with
            // OpenPgpError.CLIENT_SIDE_ERROR.
            return new Intent().putExtra(RESULT_CODE, RESULT_CODE_ERROR)
                    .putExtra(RESULT_ERROR, new OpenPgpError(0, String.valueOf(e.getMessage())));
        }
    }

    /** Runs the request on a worker thread and answers on the main thread. */
    public void executeApiAsync(Intent data, InputStream is, OutputStream os, IOpenPgpCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Intent result = executeApi(data, is, os);
            main.post(() -> callback.onReturn(result));
        }, "OpenPgpApi").start();
    }
}
