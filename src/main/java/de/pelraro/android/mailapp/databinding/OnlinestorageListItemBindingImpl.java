/*
 * Fills OnlinestorageListItemBinding from an inflated list row whose root is a SwipeLayout. A
 * static table numbers the eight views with ids, mapBindings collects them together with the root
 * into an array, and the constructor casts each slot into the parent's fields. With no variables
 * or observables, the dirty flag only records that the first pass is due, and executeBindings
 * clears it without touching any view.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.pelraro.android.mailapp.R;

/**
 * Root is the SwipeLayout swipe_items; no variables, so executeBindings only clears the dirty flag.
 */
public class OnlinestorageListItemBindingImpl extends OnlinestorageListItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // move and delete take the first indices; the storage item views follow, with divider last
        // at 8.
        sViewsWithIds.put(R.id.move, 1);
        sViewsWithIds.put(R.id.delete, 2);
        sViewsWithIds.put(R.id.storage_item_checkbox, 3);
        sViewsWithIds.put(R.id.storage_item_icon, 4);
        sViewsWithIds.put(R.id.storage_item_filename, 5);
        sViewsWithIds.put(R.id.storage_item_filedetails, 6);
        sViewsWithIds.put(R.id.storage_item_arrow_right, 7);
        sViewsWithIds.put(R.id.divider, 8);
    }

    public OnlinestorageListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the root at 0 plus the eight mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private OnlinestorageListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent constructor's parameter order, not the index order: slot 2
        // comes first and the root at slot 0 comes last. A new view therefore needs matching edits
        // both here and in the table.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (com.daimajia.swipe.SwipeLayout) bindings[0]
            );
        // swipeItems is the root cast from slot 0; its tag is cleared before setRootTag ties the
        // root to this binding.
        this.swipeItems.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag and stands for a full pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable exists, so nothing is stored and any id yields true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The read and the reset share the lock, so hasPendingBindings cannot see a
            // half-cleared state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
