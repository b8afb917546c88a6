// Stand-in for the ad SDK's start-up singleton (io.presage.Presage): starting does nothing.
package io.presage;

import android.content.Context;

public final class Presage {
    private static final Presage INSTANCE = new Presage();

    public static Presage getInstance() {
        return INSTANCE;
    }

    public void start(String assetKey, Context context) {
    }
}
