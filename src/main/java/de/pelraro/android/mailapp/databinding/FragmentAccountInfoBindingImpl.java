/*
 * Concrete binding for fragment_account_info. A static table assigns the 21 view ids to slots 1 to
 * 21, mapBindings gathers them plus the root ScrollView in slot 0, and the constructor reorders
 * the slots into the parent's alphabetical parameter list. No variable or observed field exists,
 * so state is a single dirty bit. The constructor sets it through invalidateAll, executeBindings
 * clears it, and hasPendingBindings reports it.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.pelraro.android.mailapp.R;

public class FragmentAccountInfoBindingImpl extends FragmentAccountInfoBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots follow the order listed here, starting with account_info_email at 1. Slot 0 is
        // reserved for the root, which is why mapBindings is asked for 22 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.account_info_email, 1);
        sViewsWithIds.put(R.id.account_info_email_paket, 2);
        sViewsWithIds.put(R.id.account_info_customer_id, 3);
        sViewsWithIds.put(R.id.account_info_diagram_storage_mails, 4);
        sViewsWithIds.put(R.id.account_info_diagram_storage_files, 5);
        sViewsWithIds.put(R.id.account_info_diagram_storage_free, 6);
        sViewsWithIds.put(R.id.account_info_mail_storage_used, 7);
        sViewsWithIds.put(R.id.account_info_file_storage_used, 8);
        sViewsWithIds.put(R.id.account_info_storage_available, 9);
        sViewsWithIds.put(R.id.account_info_diagram_transfer_used, 10);
        sViewsWithIds.put(R.id.account_info_diagram_transfer_free, 11);
        sViewsWithIds.put(R.id.account_info_transfer_used, 12);
        sViewsWithIds.put(R.id.account_info_transfer_available, 13);
        sViewsWithIds.put(R.id.account_info_diagram_count_mails_used, 14);
        sViewsWithIds.put(R.id.account_info_diagram_count_mails_free, 15);
        sViewsWithIds.put(R.id.account_info_count_mails, 16);
        sViewsWithIds.put(R.id.account_info_count_mails_available, 17);
        sViewsWithIds.put(R.id.account_info_diagram_count_files_used, 18);
        sViewsWithIds.put(R.id.account_info_diagram_count_files_free, 19);
        sViewsWithIds.put(R.id.account_info_count_files, 20);
        sViewsWithIds.put(R.id.account_info_count_files_available, 21);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentAccountInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentAccountInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Worked example: account_info_count_files is slot 20 and accountInfoCountFiles is the
        // parent's first parameter, so bindings[20] comes first. account_info_email sits in slot 1
        // but is the fifteenth argument. Every slot from 1 to 21 appears exactly once, and the
        // nine View casts line up with the Diagram ids.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the root's layout tag used during mapping; setRootTag then associates the
        // ScrollView with this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the pending flag right away so a first binding pass is requested after
        // construction.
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
            // True from construction or invalidateAll until executeBindings resets the flag.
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
        // Snapshot and reset share the lock used by invalidateAll and hasPendingBindings; nothing
        // after this touches the views.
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
