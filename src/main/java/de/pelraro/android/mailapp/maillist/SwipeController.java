/*
 * Shows two painted buttons, "more" and "delete", under a mail row swiped left, and routes taps
 * and long presses on the list. The constructor feeds the RecyclerView's touches into a
 * GestureDetector, creates both buttons and only then attaches itself through an ItemTouchHelper.
 * During a swipe, onChildDraw scales the offset and drawButtons paints the buttons, and each
 * button stores its last rectangle and row. A later tap fires a button only if the row at
 * swipedPos is still shifted left and the tap falls in that rectangle; any other tap goes to the
 * mail click listener.
 */
package de.pelraro.android.mailapp.maillist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import de.pelraro.android.mailapp.R;

public class SwipeController extends ItemTouchHelper.SimpleCallback {

    /**
     * Adapter position of the row whose buttons are open; -1 is the same value as
     * RecyclerView.NO_POSITION and means no row is open.
     */
    private int swipedPos = -1;
    /**
     * Starts as half the item width. After the first swipe it is replaced by buttonWidth as a
     * fraction of the row width in onSwiped.
     */
    private float swipeThreshold = 0.5f;
    private GestureDetector gestureDetector;
    private UnderlayButton delete;
    private UnderlayButton more;
    private RecyclerView recyclerView;
    /**
     * Width of one button in pixels, 110dp scaled by display density, so 330px at a density of 3.
     */
    private final float buttonWidth;

    SwipeController(Context context, RecyclerView recyclerView, final ClickListener mailClickListener, final ClickListener mailLongClickListener,
                    ClickListener moreListener, ClickListener deleteListener) {
        // Drag flags are 0, so rows can only be swiped left and never dragged.
        super(0, ItemTouchHelper.LEFT);

        buttonWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, context.getResources().getDisplayMetrics());
        this.recyclerView = recyclerView;

        GestureDetector.OnGestureListener listener = new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The row must still be on screen and translated left, and the button must have
                // been drawn for that same row; otherwise a clickRegion left over from a closed
                // row could still fire.
                RecyclerView.ViewHolder swiped = recyclerView.findViewHolderForAdapterPosition(swipedPos);
                boolean open = swiped != null && swiped.itemView.getTranslationX() < 0;
                boolean deletePressed = open && delete.pos == swipedPos && delete.onClick(e.getX(), e.getY());
                boolean morePressed = open && more.pos == swipedPos && more.onClick(e.getX(), e.getY());

                // A tap outside both buttons opens the row under the finger, and this includes the
                // visible part of an open row.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    int pos = recyclerView.getChildAdapterPosition(child);
                    if (pos != RecyclerView.NO_POSITION) {
                        if (!deletePressed && !morePressed) {
                            mailClickListener.onClick(pos);
                            return true;
                        }
                    }
                }

                return deletePressed || morePressed;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    int pos = recyclerView.getChildAdapterPosition(child);
                    if (pos != RecyclerView.NO_POSITION) {
                        mailLongClickListener.onClick(pos);
                    }
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        };

        gestureDetector = new GestureDetector(context, listener);

        // When the detector consumes an event, the view's own onTouchEvent is skipped for that
        // event.
        this.recyclerView.setOnTouchListener((view, event) -> gestureDetector.onTouchEvent(event));

        delete = new UnderlayButton(
                context,
                context.getString(R.string.delete),
                Color.parseColor("#ff3b30"),
                deleteListener
        );

        more = new UnderlayButton(
                context,
                context.getString(R.string.more),
                Color.parseColor("#aaaaaa"),
                moreListener
        );

        attachSwipe();
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int pos = viewHolder.getAdapterPosition();

        // A different row was open, so it is marked changed and the adapter redraws it.
        if (swipedPos != pos && swipedPos != RecyclerView.NO_POSITION) {
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyItemChanged(swipedPos);
            }
        }

        swipedPos = pos;
        // For example, 330px buttons on a 1080px row give a threshold of about 0.31 for later
        // swipes; a row of width 0 would make it infinite.
        swipeThreshold = buttonWidth / viewHolder.itemView.getWidth();
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        return swipeThreshold;
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        // A tenth of the default escape velocity lets slower flings finish a swipe.
        return defaultValue * 0.1f;
    }

    @Override
    public float getSwipeVelocityThreshold(float defaultValue) {
        return defaultValue * 5.0f;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder,
                            float dx, float dy,
                            int actionState, boolean isCurrentlyActive) {
        int pos = viewHolder.getAdapterPosition();
        View viewItem = viewHolder.itemView;

        // A row with no adapter position resets swipedPos to that negative value and skips both
        // the buttons and super, so the row is not translated.
        if (pos < 0) {
            swipedPos = pos;
            return;
        }

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dx < 0.0f) {
            // The finger offset is scaled by 2 * buttonWidth / rowWidth, and super moves the row
            // by the scaled value. With 330px buttons on a 1080px row, a full -1080 swipe becomes
            // -660, exactly two buttons wide.
            dx = 2 * dx * buttonWidth / viewItem.getWidth();
            drawButtons(c, viewItem, pos, dx);
        }

        super.onChildDraw(c, recyclerView, viewHolder, dx, dy, actionState, isCurrentlyActive);
    }

    private void drawButtons(Canvas c, View viewItem, int pos, float dX) {

        // The buttons start at the shifted right edge, with more first and delete to its right. A
        // right edge of 1080 and a dX of -660 put more at 420–750 and delete at 750–1080.
        float left = (int) (viewItem.getRight() + dX);
        float right = (int) (left + buttonWidth);
        RectF moreRectF = new RectF(left, viewItem.getTop(), right, viewItem.getBottom());
        more.onDraw(c, moreRectF, pos);
        left = right;
        right = (int) (left + buttonWidth);
        RectF deleteRectF = new RectF(left, viewItem.getTop(), right, viewItem.getBottom());
        delete.onDraw(c, deleteRectF, pos);
    }

    private void attachSwipe() {
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(this);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Inside this class this nested type hides the package-level ClickListener, so the constructor
     * parameters and the buttons use this one.
     */
    public interface ClickListener {
        public void onClick(int pos);
    }

    /**
     * A button painted on the canvas, with no view of its own; clicks are hit-tested against the
     * rectangle from its last draw.
     */
    public static class UnderlayButton {
        private String text;
        private float textSize;
        private int color;
        private int pos;
        private RectF clickRegion;
        private ClickListener clickListener;

        UnderlayButton(Context context, String text, int color, ClickListener clickListener) {
            this.text = text;
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, context.getResources().getDisplayMetrics());
            this.color = color;
            this.clickListener = clickListener;
        }

        /**
         * clickRegion is null until the first draw, so a tap before any swipe returns false.
         */
        public boolean onClick(float x, float y) {
            if (clickRegion != null && clickRegion.contains(x, y)) {
                clickListener.onClick(pos);
                return true;
            }

            return false;
        }

        void onDraw(Canvas c, RectF rectF, int pos) {
            Paint p = new Paint();

            p.setColor(color);
            c.drawRect(rectF, p);

            p.setColor(Color.WHITE);
            p.setTextSize(textSize);

            Rect r = new Rect();
            float cHeight = rectF.height();
            float cWidth = rectF.width();
            p.setTextAlign(Paint.Align.LEFT);

            p.getTextBounds(text, 0, text.length(), r);

            // The text is centered using its bounds: x removes half the spare width and the left
            // bearing, and y subtracts r.bottom to find the baseline. A 330x200 rectangle with
            // 120x40 bounds, left 2 and bottom 10, gives x=103 and y=110.
            float x = cWidth / 2f - r.width() / 2f - r.left;
            float y = cHeight / 2f + r.height() / 2f - r.bottom;
            c.drawText(text, rectF.left + x, rectF.top + y, p);

            clickRegion = rectF;
            this.pos = pos;
        }
    }
}
