/*
 * Binds the event detail layout: a FrameLayout root holding eleven TextViews and a ProgressBar.
 * mapBindings fills a thirteen-slot array, with slot 0 the root and slots 1 to 12 the views
 * registered in sViewsWithIds. The private constructor reorders them into the base class's
 * alphabetical parameter list, tags the root and requests a first rebind. There are no variables,
 * so the dirty flags only track whether a rebind is pending, and executeBindings clears them.
 */
package de.pelraro.android.mailapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import de.pelraro.android.mailapp.R;

public class FragmentEventDetailBindingImpl extends FragmentEventDetailBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.event_name, 1);
        sViewsWithIds.put(R.id.event_ort, 2);
        sViewsWithIds.put(R.id.event_all_day, 3);
        sViewsWithIds.put(R.id.event_start, 4);
        sViewsWithIds.put(R.id.event_ende, 5);
        sViewsWithIds.put(R.id.event_show_as, 6);
        sViewsWithIds.put(R.id.event_kalender, 7);
        sViewsWithIds.put(R.id.event_erinnerung, 8);
        sViewsWithIds.put(R.id.event_notiz, 9);
        sViewsWithIds.put(R.id.event_wiederholen, 10);
        sViewsWithIds.put(R.id.event_ende_wiederholung, 11);
        sViewsWithIds.put(R.id.progressBar, 12);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentEventDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the root slot plus the twelve registered ids; a slot index at or above this count
        // would not fit the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentEventDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: eventAllDay comes first but is slot 3, and eventName, slot 1, is the sixth
        // argument; since every TextView cast succeeds, a wrong index here only shows as text in
        // the wrong place.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ProgressBar) bindings[12]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules a rebind pass, which reaches executeBindings and clears the bit set above.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base class was given 0 local fields, so there are no cases and every change is
        // reported as not handled.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
