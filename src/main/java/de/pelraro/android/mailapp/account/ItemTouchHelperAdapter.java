/*
 * Callbacks a list adapter implements to apply swipe-dismiss and drag-reorder gestures.
 */
package de.pelraro.android.mailapp.account;

public interface ItemTouchHelperAdapter {

    void onItemDismiss(int position);

    void onItemMove(int fromPosition, int toPosition);

}
