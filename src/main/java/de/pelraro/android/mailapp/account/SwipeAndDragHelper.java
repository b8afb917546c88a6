/*
 * ItemTouchHelper callback that lets the account rows of a RecyclerView be reordered by long-press
 * drag and dismissed by horizontal swipe, passing each gesture to an ItemTouchHelperAdapter. A row
 * counts as an account row when its position is below the AccountDetails account count. Swiped
 * rows fade with distance, and opacity is restored when the gesture ends.
 */
package de.pelraro.android.mailapp.account;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeAndDragHelper extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;

    public SwipeAndDragHelper(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;
        int swipeFlags = 0;

        // A row whose position is not below the account count gets zero flags and stays fixed;
        // with 3 accounts, positions 0 to 2 can move and position 3 cannot.
        int counter = viewHolder.getAdapterPosition();
        if (counter < AccountDetails.Companion.getAllAccounts().size()) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        }

        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // A move is accepted only between rows of the same view type whose target lies within the
        // account rows; returning true tells ItemTouchHelper the swap happened.
        if (source.getItemViewType() == target.getItemViewType()) {
            if (target.getAdapterPosition() < AccountDetails.Companion.getAllAccounts().size()) {
                mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    private static final float ALPHA_FULL = 1.0f;

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState,
                isCurrentlyActive);

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

            View itemView = viewHolder.itemView;
            // Fades with swipe distance: on a 400 px wide row, dX of -100 gives 1 - 100/400 =
            // 0.75, reaching 0 at a full-width swipe.
            final float alpha = ALPHA_FULL - Math.abs(dX) / (float) itemView.getWidth();
            itemView.setAlpha(alpha);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            RecyclerListAdapter.ItemViewHolder itemViewHolder = (RecyclerListAdapter.ItemViewHolder) viewHolder;
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Restores full opacity because the view may be recycled after a swipe faded it.
        viewHolder.itemView.setAlpha(ALPHA_FULL);

        RecyclerListAdapter.ItemViewHolder myViewHolder = (RecyclerListAdapter.ItemViewHolder) viewHolder;
    }
}
