/*
 * Wires a dummy_mail_list_item tree, rooted at a FrameLayout, into the DummyMailListItemBinding
 * fields. The static id table assigns each child view a slot from 1 to 12, and mapBindings fills a
 * thirteen-slot array from the inflated tree. The private constructor passes the children to the
 * base class and keeps slot 0 as the root. The single dirty bit set at construction is only
 * cleared by executeBindings, which writes nothing to these views.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.pelraro.android.mailapp.R;

public class DummyMailListItemBindingImpl extends DummyMailListItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each put fixes a slot index that the private constructor reads back; adding a view means
        // a new slot here, a larger count in mapBindings and a new argument below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.list_item_progressBar, 1);
        sViewsWithIds.put(R.id.list_item_layout, 2);
        sViewsWithIds.put(R.id.mail_item_checkbox, 3);
        sViewsWithIds.put(R.id.mail_list_item_title, 4);
        sViewsWithIds.put(R.id.mail_list_item_iv_attachment, 5);
        sViewsWithIds.put(R.id.mail_list_item_iv_star, 6);
        sViewsWithIds.put(R.id.mail_list_item_iv_replied, 7);
        sViewsWithIds.put(R.id.mail_list_item_iv_forwarded, 8);
        sViewsWithIds.put(R.id.mail_list_item_datum, 9);
        sViewsWithIds.put(R.id.mail_list_item_betreff, 10);
        sViewsWithIds.put(R.id.mail_list_item_vorschau, 11);
        sViewsWithIds.put(R.id.separator, 12);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public DummyMailListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots: index 0 for the root and 1 to 12 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private DummyMailListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's field order: mailListItemBetreff, the fourth
        // parameter, reads bindings[10] because R.id.mail_list_item_betreff was put at 10.
        // separator, the last parameter, reads bindings[12]. A cast to the wrong widget type
        // throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[12]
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
        // Stores nothing and returns true for every variableId.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
