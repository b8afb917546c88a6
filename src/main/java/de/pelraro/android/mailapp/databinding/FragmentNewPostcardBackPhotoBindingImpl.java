/*
 * Wires the views of the postcard back-photo layout into its binding and keeps one dirty flag that
 * records whether a rebind is pending. The public constructor maps tagged views into a six-slot
 * array. The private one casts each slot to its view type for the superclass, then marks the
 * binding dirty and requests a rebind. The layout has no variables or observed fields, so
 * executeBindings only clears the flag, and hasPendingBindings turns false after the first pass.
 */
package de.pelraro.android.mailapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import de.pelraro.android.mailapp.R;

public class FragmentNewPostcardBackPhotoBindingImpl extends FragmentNewPostcardBackPhotoBinding {

    /**
     * Null because the layout has no include tags for mapBindings to resolve.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the
        // ids start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_postcard_image_preview, 1);
        sViewsWithIds.put(R.id.postcard_select_photo, 2);
        sViewsWithIds.put(R.id.pick_foto, 3);
        sViewsWithIds.put(R.id.postcard_infotext, 4);
        sViewsWithIds.put(R.id.btn_postcard_flip, 5);
    }

    public FragmentNewPostcardBackPhotoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 6 slots: the root plus five ids. For example, R.id.btn_postcard_flip goes to
        // slot 5, and the constructor below casts that slot to the ImageButton argument.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentNewPostcardBackPhotoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // Clears the tag of the view held in the root field. Then setRootTag records this binding
        // on the root view.
        this.root.setTag(null);
        setRootTag(root);
        // The field initializer sets every bit of mDirtyFlags. This call then narrows it to bit 0,
        // and either value is nonzero.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0, the single flag. requestRebind then schedules executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Ignores variableId and the value, stores nothing and reports true.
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
            // Reads and resets under the same lock that invalidateAll uses, so an invalidation
            // cannot land between the read and the reset.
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
