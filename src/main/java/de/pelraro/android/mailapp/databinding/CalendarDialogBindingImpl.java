/*
 * Concrete binding for the calendar dialog: one mapBindings pass over the ScrollView root fills a
 * 21-slot array, the private constructor casts each slot to its field type and passes them up, and
 * the root is kept in mboundView0. mDirtyFlags is the only mutable state, read and written under
 * the object's lock by invalidateAll, hasPendingBindings and executeBindings. The class holds no
 * variables and observes no fields, so a rebind only clears the flags.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.pelraro.android.mailapp.R;

public class CalendarDialogBindingImpl extends CalendarDialogBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers 1 to 20 are given explicitly and slot 0 is the root, so the array from
        // mapBindings needs 21 entries; a new id needs its own slot and a larger size.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.spinner_own_step, 1);
        sViewsWithIds.put(R.id.layout_own_daily, 2);
        sViewsWithIds.put(R.id.edt_own_daily_value, 3);
        sViewsWithIds.put(R.id.layout_own_weekly, 4);
        sViewsWithIds.put(R.id.edt_own_weekly_value, 5);
        sViewsWithIds.put(R.id.grid_view_weekly, 6);
        sViewsWithIds.put(R.id.layout_own_monthly, 7);
        sViewsWithIds.put(R.id.edt_own_monthly_value, 8);
        sViewsWithIds.put(R.id.cb_monthly_every, 9);
        sViewsWithIds.put(R.id.grid_view_monthly, 10);
        sViewsWithIds.put(R.id.cb_monthly_at, 11);
        sViewsWithIds.put(R.id.spinner_own_monthly_selection, 12);
        sViewsWithIds.put(R.id.spinner_own_monthly_day, 13);
        sViewsWithIds.put(R.id.layout_own_yearly, 14);
        sViewsWithIds.put(R.id.grid_view_yearly, 15);
        sViewsWithIds.put(R.id.rb_yearly_at, 16);
        sViewsWithIds.put(R.id.spinner_own_yearly_selection, 17);
        sViewsWithIds.put(R.id.spinner_own_yearly_day, 18);
        sViewsWithIds.put(R.id.btn_cancel, 19);
        sViewsWithIds.put(R.id.btn_save, 20);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public CalendarDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings runs inside the this(...) call so the view array exists before the private
        // constructor's super(...) call, which Java requires to come first.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private CalendarDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the parent's parameters, not slot order: btnCancel and btnSave come
        // from slots 19 and 20, then cbMonthlyAt from 11 and cbMonthlyEvery from 9, while
        // spinnerOwnStep, in slot 1, is passed near the end.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[19]
            , (android.widget.Button) bindings[20]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[5]
            , (de.pelraro.android.mailapp.calendar.StaticHeightGridView) bindings[10]
            , (de.pelraro.android.mailapp.calendar.StaticHeightGridView) bindings[6]
            , (de.pelraro.android.mailapp.calendar.StaticHeightGridView) bindings[15]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.CheckBox) bindings[16]
            , (android.widget.Spinner) bindings[13]
            , (android.widget.Spinner) bindings[12]
            , (android.widget.Spinner) bindings[1]
            , (android.widget.Spinner) bindings[18]
            , (android.widget.Spinner) bindings[17]
            );
        // The root is cast to ScrollView, which throws ClassCastException if the layout's top
        // element is a different type.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only bit 0 (0x1L) replaces whatever flags were pending, and any nonzero
                // value makes hasPendingBindings return true.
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
