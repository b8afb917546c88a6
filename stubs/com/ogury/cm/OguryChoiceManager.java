// Stand-in for the consent SDK's entry point (com.ogury.cm.OguryChoiceManager): shows no dialog; every ask/edit answers NO_ANSWER on the main thread.
package com.ogury.cm;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class OguryChoiceManager {
    /**
     * The SDK's Answer also has approval and refusal values; here only NO_ANSWER exists.
     */
    public enum Answer { NO_ANSWER }

    private OguryChoiceManager() {}

    public static void initialize(Activity activity, String assetKey, OguryCmConfig config) {
    }

    public static void ask(Activity activity, OguryConsentListener listener) {
        answer(listener);
    }

    public static void edit(Activity activity, OguryConsentListener listener) {
        answer(listener);
    }

    private static void answer(OguryConsentListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(Answer.NO_ANSWER));
    }
}
