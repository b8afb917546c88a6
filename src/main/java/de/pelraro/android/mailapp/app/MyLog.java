/*
 * Static logging helpers: debug lines are dropped in release builds, and String.valueOf turns a
 * null message into the text "null".
 */
package de.pelraro.android.mailapp.app;

import android.util.Log;

import de.pelraro.android.mailapp.BuildConfig;

/**
 * Logging wrapper: debug lines only in debug builds, error lines always.
 */
public final class MyLog {
    private MyLog() {
    }

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
