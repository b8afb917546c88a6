/*
 * Concrete binding for fragment_settings that resolves its ten views with one mapBindings pass and
 * keeps a single dirty bit. The id-to-slot table sets each view's array index. The private
 * constructor reorders those slots into the base class's alphabetical parameters. invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear that bit.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.pelraro.android.mailapp.R;

/**
 * No variables; executeBindings only clears the dirty flag.
 */
public class FragmentSettingsBindingImpl extends FragmentSettingsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is left for the root ScrollView, so the ids take slots 1 to 10 in layout order.
        sViewsWithIds.put(R.id.settings_email, 1);
        sViewsWithIds.put(R.id.settings_signature, 2);
        sViewsWithIds.put(R.id.settings_push, 3);
        sViewsWithIds.put(R.id.settings_account_info, 4);
        sViewsWithIds.put(R.id.settings_pin, 5);
        sViewsWithIds.put(R.id.settings_crypto, 6);
        sViewsWithIds.put(R.id.settings_privacy, 7);
        sViewsWithIds.put(R.id.settings_privacy_divider, 8);
        sViewsWithIds.put(R.id.settings_debug, 9);
        sViewsWithIds.put(R.id.settings_debug_divider, 10);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 11 slots: the root plus ten ids. The count must stay one above the highest
        // slot number put into sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Maps slots to parameters. For example, slot 4 (settings_account_info) is passed first,
        // and slot 10 (settings_debug_divider) is passed fourth, as a plain View. Passing 0
        // watches no observable fields.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // The ScrollView root is held privately because no public field exposes it.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the tag that mapping already consumed. setRootTag then ties this binding to the
        // root view for later lookups.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts dirty, so the first scheduled rebind still runs executeBindings exactly once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag defined for this binding, and it replaces the initial
                // all-ones value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any non-zero value means a rebind is still owed, and only executeBindings resets it to
        // 0.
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
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapping the flags out under the lock keeps this step atomic with invalidateAll and
            // hasPendingBindings.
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
