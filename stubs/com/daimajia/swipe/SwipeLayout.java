// Stand-in for the swipe library's SwipeLayout (com.daimajia.swipe.SwipeLayout): children are the bottom view(s), then the surface view (last child); a horizontal drag to the left slides the surface and reveals the bottom view at the right edge.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {
    public enum ShowMode { LayDown, PullOut }

    /**
     * Only Right exists here; the library also has the Left, Top and Bottom edges.
     */
    public enum DragEdge { Right }

    /**
     * The library's listener also has onStartClose, onUpdate and onHandRelease, which this stub
     * does not have.
     */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private ShowMode showMode = ShowMode.PullOut;
    private View bottom;
    private float offset, downX, downY, downOffset;
    private boolean dragging, open;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ShowMode getShowMode() {
        return showMode;
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        setOffset(offset);
    }

    public void addDrag(DragEdge edge, View child) {
        // The edge argument is ignored: the given child becomes the single bottom view, always
        // shown at the right.
        bottom = child;
        requestLayout();
    }

    public void addSwipeListener(SwipeListener l) {
        listeners.add(l);
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return bottom != null ? bottom : getChildCount() > 1 ? getChildAt(0) : null;
    }

    private int range() {
        View b = getBottomView();
        return b == null ? 0 : b.getWidth();
    }

    public void open() {
        if (!open) for (SwipeListener l : new ArrayList<>(listeners)) l.onStartOpen(this);
        settle(true);
    }

    public void close() {
        settle(false);
    }

    private void settle(boolean toOpen) {
        // Jumps straight to the final offset, where the library animates the surface there.
        setOffset(toOpen ? -range() : 0);
        if (toOpen == open) return;
        open = toOpen;
        for (SwipeListener l : new ArrayList<>(listeners)) {
            if (open) l.onOpen(this); else l.onClose(this);
        }
    }

    private void setOffset(float x) {
        offset = Math.max(-range(), Math.min(0, x));
        View s = getSurfaceView(), b = getBottomView();
        if (s != null) s.setTranslationX(offset);
        if (b != null && b != s) b.setTranslationX(showMode == ShowMode.PullOut ? range() + offset : 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottomPx) {
        super.onLayout(changed, left, top, right, bottomPx);
        View b = getBottomView();
        if (b != null && b != getSurfaceView()) {
            int w = b.getMeasuredWidth();
            b.layout(right - left - w, b.getTop(), right - left, b.getBottom());
        }
        setOffset(open ? -range() : offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            downOffset = offset;
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dx = ev.getX() - downX, dy = ev.getY() - downY;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && range() > 0) startDrag();
        }
        return dragging;
    }

    private void startDrag() {
        dragging = true;
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        if (!open) for (SwipeListener l : new ArrayList<>(listeners)) l.onStartOpen(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onInterceptTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) onInterceptTouchEvent(ev);
                if (dragging) setOffset(downOffset + ev.getX() - downX);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle(offset < -range() / 2f);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
