/*
 * Maps the views of fragment_new_contact into fields: a scroll view, a container, three text
 * fields and ten buttons. It has no variables or observables. Its one dirty flag only marks a
 * pending pass, which executeBindings clears without touching any view.
 */
package de.pelraro.android.mailapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

public class FragmentNewContactBindingImpl extends FragmentNewContactBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No layouts are included. Each id'd view gets a fixed slot from 1 to 15, and these
        // numbers are the indexes the constructor casts from.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sv_new_contact, 1);
        sViewsWithIds.put(R.id.ll_new_contact_container, 2);
        sViewsWithIds.put(R.id.et_firstname, 3);
        sViewsWithIds.put(R.id.et_surname, 4);
        sViewsWithIds.put(R.id.et_displayname, 5);
        sViewsWithIds.put(R.id.btn_add_title, 6);
        sViewsWithIds.put(R.id.btn_add_date, 7);
        sViewsWithIds.put(R.id.btn_add_email, 8);
        sViewsWithIds.put(R.id.btn_add_phone, 9);
        sViewsWithIds.put(R.id.btn_add_address, 10);
        sViewsWithIds.put(R.id.btn_add_website, 11);
        sViewsWithIds.put(R.id.btn_add_notice, 12);
        sViewsWithIds.put(R.id.btn_add_instant_msgr, 13);
        sViewsWithIds.put(R.id.btn_add_social_ntw, 14);
        sViewsWithIds.put(R.id.btn_contact_delete, 15);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentNewContactBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: the root at 0 plus the 15 id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentNewContactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order, so each cast
        // picks its own slot. For example, btnAddAddress comes from slot 10 and svNewContact from
        // slot 1.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[15]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ScrollView) bindings[1]
            );
        // Slot 0 is the root, which must be a RelativeLayout or this cast fails.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the single bit 0x1 marks a pass as pending until executeBindings runs.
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
        // Returns true for every id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is ever registered, so every callback returns false and no rebind follows.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing bound, clearing the flag under the lock is the whole pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
