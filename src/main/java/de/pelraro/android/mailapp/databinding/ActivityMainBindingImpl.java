/*
 * Binds activity_main, mapping four views that include the binding of a nested fragment_input_pin
 * layout, and keeps that child in step. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each also act on pinLayoutInc. A change the child reports for field 0 marks flag
 * 0x1 here. The dirty flags are read and written only while holding this object's lock.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.pelraro.android.mailapp.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are four slots: root 0, pinLayout 1, the included binding 2 and activity_container
        // 3. The include sits inside slot 1, and the binding of its fragment_input_pin layout goes
        // into slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1, 
            new String[] {"fragment_input_pin"},
            new int[] {2},
            new int[] {R.layout.fragment_input_pin});
        sViewsWithIds = new android.util.SparseIntArray();
        // activity_container is located by its id and stored in slot 3.
        sViewsWithIds.put(R.id.activity_container, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one local field, which onFieldChange handles as pinLayoutInc. The
        // arguments follow the parent constructor's field order, not slot order, giving slots 3,
        // 1, 2.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            , (de.pelraro.android.mailapp.databinding.FragmentInputPinBinding) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pinLayout.setTag(null);
        // Makes this binding the container of pinLayoutInc, so the child's rebind runs through
        // this binding's executeBindings.
        setContainedBinding(this.pinLayoutInc);
        setRootTag(root);
        // After field initialisation mDirtyFlags is all ones, and this call sets it to exactly
        // 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so a pending 0x1 from the child is dropped
                // here. The child is invalidated directly on the next line instead.
                mDirtyFlags = 0x2L;
        }
        pinLayoutInc.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, even when this binding's
        // own flags are 0.
        if (pinLayoutInc.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner, so its observers follow the same lifecycle as
        // this one.
        pinLayoutInc.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePinLayoutInc((de.pelraro.android.mailapp.databinding.FragmentInputPinBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePinLayoutInc(de.pelraro.android.mailapp.databinding.FragmentInputPinBinding PinLayoutInc, int fieldId) {
        // Field id 0 marks a change to the child as a whole. For example, flags 0x0 become 0x1,
        // and 0x2 become 0x3. Any other field id is ignored and reported as not handled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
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
        // No expression reads the copied flags, so this step only runs the child's pending
        // bindings.
        executeBindingsOn(pinLayoutInc);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): pinLayoutInc
        flag 1 (0x2L): null
    flag mapping end*/
}
