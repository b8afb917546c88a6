// Stand-in for the ad SDK's thumbnail ad (com.ogury.ed.OguryThumbnailAd): never has an ad; load answers onAdNotAvailable.
package com.ogury.ed;

import android.app.Activity;
import android.content.Context;

import io.presage.common.AdConfig;

public class OguryThumbnailAd {
    private OguryThumbnailAdCallback callback;

    public OguryThumbnailAd(Context context, AdConfig config) {
    }

    public void setCallback(OguryThumbnailAdCallback callback) {
        this.callback = callback;
    }

    public void load(int maxWidthDp, int maxHeightDp) {
        // Answers inside load itself; the SDK answers later, asynchronously.
        if (callback != null) callback.onAdNotAvailable();
    }

    public void show(Activity activity, int xOffset, int yOffset) {
    }
}
