/*
 * Two-argument callback that consumes a pair of values, returning nothing.
 */
package de.pelraro.android.mailapp.interfaces;

public interface BiConsumer<T, U> {

    void accept(T t, U u);
}
