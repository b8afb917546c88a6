/*
 * Callback receiving the drawer's current slide offset as it moves.
 */
package de.pelraro.android.mailapp.interfaces;

public interface DrawerSlideListener {
    void ondrawerSlide(float slideOffset);
}
