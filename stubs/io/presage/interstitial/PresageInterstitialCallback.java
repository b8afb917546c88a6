// Stand-in for the ad SDK's interstitial callback (io.presage.interstitial.PresageInterstitialCallback).
package io.presage.interstitial;

public interface PresageInterstitialCallback {
    void onAdNotLoaded();
    void onAdLoaded();
    void onAdNotAvailable();
    void onAdAvailable();
    void onAdError(int errorCode);
    void onAdClosed();
    void onAdDisplayed();
}
