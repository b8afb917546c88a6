/*
 * Binds the social-network row to four slots. The static table places the text field, spinner and
 * delete button in slots 1 to 3, and mapBindings fills slot 0 with the root layout. The private
 * constructor casts the slots into the parent's fields. The long dirty flag, changed only under
 * the instance lock, marks a binding pass as pending. It starts with every bit set, becomes 1 in
 * invalidateAll and returns to 0 in executeBindings.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class NewContactSocialNtwBindingImpl extends NewContactSocialNtwBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.pelraro.android.mailapp.R.id.et_social_ntw, 1);
        sViewsWithIds.put(de.pelraro.android.mailapp.R.id.spinner_social_ntw, 2);
        sViewsWithIds.put(de.pelraro.android.mailapp.R.id.btn_social_ntw_delete, 3);
    }

    public NewContactSocialNtwBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NewContactSocialNtwBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the parent constructor, not the slot order: button from slot
        // 3, text field from slot 1, layout from slot 0, spinner from slot 2.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.Spinner) bindings[2]
            );
        this.llSocialNtw.setTag(null);
        setRootTag(root);
        // Requests a rebind at once, so hasPendingBindings is true until the library runs
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
