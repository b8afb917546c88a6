/*
 * Binds the website row, whose root LinearLayout is distinct from the llWebsite layout inside it.
 * mapBindings fills six slots: slot 0 is the root, kept in a private field, and slots 1 to 5 come
 * from the id table and go to the parent's fields. The dirty-flag word, guarded by the instance
 * lock, is set by invalidateAll, read by hasPendingBindings and cleared by executeBindings. No
 * variables or observed fields feed into it.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class NewContactWebsiteBindingImpl extends NewContactWebsiteBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The ids take slots 1 to 5, including ll_website, because slot 0 holds the root. The
        // highest slot, 5, is why mapBindings gets size 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.pelraro.android.mailapp.R.id.ll_website, 1);
        sViewsWithIds.put(de.pelraro.android.mailapp.R.id.et_website_link, 2);
        sViewsWithIds.put(de.pelraro.android.mailapp.R.id.btn_website_delete, 3);
        sViewsWithIds.put(de.pelraro.android.mailapp.R.id.spinner_website_kind, 4);
        sViewsWithIds.put(de.pelraro.android.mailapp.R.id.spinner_website_type, 5);
    }
    /**
     * The outermost LinearLayout from slot 0, kept privately because the public llWebsite field
     * points to the nested layout in slot 1.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public NewContactWebsiteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private NewContactWebsiteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.EditText) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Spinner) bindings[4]
            , (android.widget.Spinner) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's own tag before setRootTag stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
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
