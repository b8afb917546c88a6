/*
 * Robolectric shadow that makes GoogleApiAvailability report Play services as present exactly when
 * the package manager knows the package com.google.android.gms, so a test turns them on by
 * installing that package and leaves them missing otherwise.
 */
package de.pelraro.android.mailapp.settings;

import android.content.Context;
import android.content.pm.PackageManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Google Play services as the test device has them: present when a test installs their package (no signature check). */
@Implements(GoogleApiAvailability.class)
public class ShadowPlayServices {
  @Implementation
  protected int isGooglePlayServicesAvailable(Context context) {
    // Delegates with a minimum version of 0, so both forms always give the same answer.
    return isGooglePlayServicesAvailable(context, 0);
  }

  @Implementation
  protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
    try {
      context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
      return ConnectionResult.SUCCESS;
    } catch (PackageManager.NameNotFoundException e) {
      return ConnectionResult.SERVICE_MISSING;
    }
  }
}
