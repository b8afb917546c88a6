/*
 * ViewPager that recovers from a measure failing after the adapter's data changed, and ignores
 * touch while the attached swipe view model reports swiping as off. Until setVm is called, touches
 * are handled normally.
 */
package de.pelraro.android.mailapp.maildetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * {@link androidx.viewpager.widget.ViewPager} to override measure method to catch data error cases and enable/disable
 * swipe while reading some specific mails.
 */
public class MyViewPager extends ViewPager {

    private MailDetailSwipeViewmodel vm;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        PagerAdapter pagerAdapter = getAdapter();
        // ViewPager throws IllegalStateException when the adapter's count changed without
        // notifyDataSetChanged; notifying and measuring again recovers. Without an adapter the
        // exception is swallowed and no second measure runs.
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IllegalStateException e) {
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }

    }

    /**
     * do nothing when swipe is disabled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false drops the gesture, so the pager stays on its page.
        if (vm != null && !vm.isSwipeEnabled()) {
            return false;
        }

        return super.onTouchEvent(event);

    }

    /**
     * do nothing when swipe is disabled.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // Not intercepting leaves the touches to the child views.
        if (vm != null && !vm.isSwipeEnabled()) {
            return false;
        }

        return super.onInterceptTouchEvent(event);

    }

    public void setVm(MailDetailSwipeViewmodel vm) {
        this.vm = vm;
    }
}
