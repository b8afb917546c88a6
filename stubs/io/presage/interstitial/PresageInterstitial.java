// Stand-in for the ad SDK's interstitial ad (io.presage.interstitial.PresageInterstitial): never has an ad; load answers onAdNotAvailable.
package io.presage.interstitial;

import android.content.Context;

import io.presage.common.AdConfig;

public class PresageInterstitial {
    private PresageInterstitialCallback callback;

    public PresageInterstitial(Context context, AdConfig config) {
    }

    public void setInterstitialCallback(PresageInterstitialCallback callback) {
        this.callback = callback;
    }

    public void load() {
        // Answers inside load itself; the SDK answers later, asynchronously.
        if (callback != null) callback.onAdNotAvailable();
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
