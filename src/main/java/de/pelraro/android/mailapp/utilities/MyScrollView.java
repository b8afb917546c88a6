/*
 * A ScrollView whose touch handling is off until scrollEnabled is true. While it is off, both
 * handlers return false, so the view neither scrolls nor takes touches away from its children.
 */
package de.pelraro.android.mailapp.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** A ScrollView that ignores touch scrolling until scrollEnabled is set. */
public class MyScrollView extends ScrollView {

    /**
     * Defaults to false and is read on every touch event. A change applies from the next event,
     * and scrolling from code is unaffected.
     */
    public boolean scrollEnabled;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }
}
