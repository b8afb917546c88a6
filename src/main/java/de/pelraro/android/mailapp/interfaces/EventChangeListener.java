/*
 * Callback with no arguments, signalling that an event has changed.
 */
package de.pelraro.android.mailapp.interfaces;

public interface EventChangeListener {
    void onEventChanged();
}
