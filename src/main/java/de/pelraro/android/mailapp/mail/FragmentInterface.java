/*
 * Lets a fragment report whether it sits inside a navigation container.
 */
package de.pelraro.android.mailapp.mail;

public interface FragmentInterface {
    boolean isFragmentInNavigationContainer();
}
