/*
 * Navigation drawer callbacks: item selection by position, and slide progress for a view.
 */
package de.pelraro.android.mailapp.interfaces;

import android.view.View;

public interface NavigationDrawerCallbacks {
    void onNavigationDrawerItemSelected(int position);

    void onDrawerSlide(View v, float valueBetween0and1);

}
