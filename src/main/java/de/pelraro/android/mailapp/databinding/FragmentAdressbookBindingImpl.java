/*
 * Binds the address-book fragment layout. The public constructor has mapBindings walk the inflated
 * view tree into an eight-slot array, hands the id-marked views to the parent's fields, and
 * registers the included status-bar binding as an observed child. A 64-bit dirty-flag word,
 * guarded by synchronizing on this, records pending work: bit 0 marks a change reported by the
 * include, and bit 1 marks a full invalidation. invalidateAll sets the flags and asks the library
 * for a rebind. executeBindings later clears them and rebinds the include. No variables are held,
 * so setVariable stores nothing.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentAdressbookBindingImpl extends FragmentAdressbookBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight slots match the count passed to mapBindings. Slot 1, the RelativeLayout, hosts the
        // include, and the include's binding lands in slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1, 
            new String[] {"statusbar_contact_tabs"},
            new int[] {2},
            new int[] {de.pelraro.android.mailapp.R.layout.statusbar_contact_tabs});
        // These views are found by id rather than by binding tag and go to slots 3 to 7; slot 0 is
        // the root FrameLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.pelraro.android.mailapp.R.id.background, 3);
        sViewsWithIds.put(de.pelraro.android.mailapp.R.id.tv_no_contacts, 4);
        sViewsWithIds.put(de.pelraro.android.mailapp.R.id.swipe_contact_list_refresh, 5);
        sViewsWithIds.put(de.pelraro.android.mailapp.R.id.lv_addressbook, 6);
        sViewsWithIds.put(de.pelraro.android.mailapp.R.id.ll_sideindex, 7);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    /**
     * mapBindings must fill the array before the private constructor runs, because the super call
     * takes the views as arguments.
     */
    public FragmentAdressbookBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentAdressbookBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 means one observed field, the included status-bar binding,
        // which is handled as local field 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (de.pelraro.android.mailapp.databinding.StatusbarContactTabsBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ListView) bindings[6]
            , (de.pelraro.android.mailapp.utilities.SwipeRefreshLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clearing the tag removes the marker the layout used to flag this view for binding.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.layoutStatusbar);
        setRootTag(root);
        // This runs last, so every field above is set before the first rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending bit 0 is dropped; executeBindings
                // rebinds the include either way.
                mDirtyFlags = 0x2L;
        }
        layoutStatusbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Work is pending if this binding or the included one has anything left to bind.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutStatusbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and keeps nothing, since this binding holds no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding observes with the same lifecycle owner.
        layoutStatusbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutStatusbar((de.pelraro.android.mailapp.databinding.StatusbarContactTabsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutStatusbar(de.pelraro.android.mailapp.databinding.StatusbarContactTabsBinding LayoutStatusbar, int fieldId) {
        // Field id 0 is the data binding code for "all properties changed". Only that id sets bit
        // 0 and reports a change.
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
        synchronized(this) {
            // The flags are cleared before the include is rebound, so a change that arrives during
            // the rebind marks the binding again instead of being lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(layoutStatusbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutStatusbar
        flag 1 (0x2L): null
    flag mapping end*/
}
