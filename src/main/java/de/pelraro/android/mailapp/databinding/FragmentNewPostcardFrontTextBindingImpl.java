/*
 * Builds the binding for fragment_new_postcard_front_text. The constructor maps the tagged views
 * into a four-slot array and casts slots 1 to 3 for the superclass. It keeps slot 0, the
 * LinearLayout root, privately, then marks the binding dirty and requests a rebind. The one dirty
 * flag is set by invalidateAll and cleared by executeBindings. hasPendingBindings reads it under
 * the same lock. Without variables or observed fields, no view changes on a rebind.
 */
package de.pelraro.android.mailapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import de.pelraro.android.mailapp.R;

public class FragmentNewPostcardFrontTextBindingImpl extends FragmentNewPostcardFrontTextBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids get slots 1 to 3. Slot 0 is left for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.edt_postcard_text, 1);
        sViewsWithIds.put(R.id.tv_postcard_text_count, 2);
        sViewsWithIds.put(R.id.btn_postcard_flip_back, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentNewPostcardFrontTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus three ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentNewPostcardFrontTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, btn_postcard_flip_back is slot 3 and becomes the ImageButton, while
        // edt_postcard_text is slot 1 and becomes the EditText.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The root LinearLayout has no base-class field, so it is held here.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the root's tag, then stores this binding on the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0 only. requestRebind schedules executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays nonzero from construction until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Accepts any id and reports true without storing anything.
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
            // Read and reset happen under one lock, so a concurrent invalidateAll is not lost in
            // between.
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
