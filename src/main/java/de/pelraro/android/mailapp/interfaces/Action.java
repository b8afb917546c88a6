/*
 * Callback taking no arguments and returning nothing, run on demand.
 */
package de.pelraro.android.mailapp.interfaces;

public interface Action {
    void run();
}
