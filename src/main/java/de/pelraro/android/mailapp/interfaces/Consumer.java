/*
 * One-argument callback that consumes a value and returns nothing.
 */
package de.pelraro.android.mailapp.interfaces;

public interface Consumer<T> {
    void accept(T t);
}
