/*
 * Subclasses the AndroidX pull-to-refresh layout and adds no behaviour, keeping only the
 * constructors used from code and from XML inflation.
 */
package de.pelraro.android.mailapp.utilities;

import android.content.Context;
import android.util.AttributeSet;

/** The app's pull-to-refresh view, used by type in the list layouts. */
public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
