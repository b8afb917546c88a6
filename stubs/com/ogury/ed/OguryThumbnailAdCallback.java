// Stand-in for the ad SDK's thumbnail ad callback (com.ogury.ed.OguryThumbnailAdCallback).
package com.ogury.ed;

public interface OguryThumbnailAdCallback {
    void onAdAvailable();
    void onAdLoaded();
    void onAdNotLoaded();
    void onAdDisplayed();
    void onAdClosed();
    void onAdNotAvailable();
    void onAdError(int errorCode);
}
