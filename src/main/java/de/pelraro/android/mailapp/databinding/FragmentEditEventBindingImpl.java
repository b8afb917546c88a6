/*
 * Binds the event form layout: a FrameLayout root holding the form views and a ProgressBar.
 * mapBindings fills a sixteen-slot array, with slot 0 the root and slots 1 to 15 the views
 * registered in sViewsWithIds. The private constructor reorders them into the base class's
 * grouped-by-type parameter list. There are no variables, so invalidateAll sets a single dirty bit
 * and schedules a rebind, and executeBindings merely clears it.
 */
package de.pelraro.android.mailapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import de.pelraro.android.mailapp.R;

public class FragmentEditEventBindingImpl extends FragmentEditEventBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each index here is the slot mapBindings writes that view into, and must agree with the
        // cast at the same index in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.edt_event_title, 1);
        sViewsWithIds.put(R.id.edt_event_location, 2);
        sViewsWithIds.put(R.id.spinner_event_calendar, 3);
        sViewsWithIds.put(R.id.cb_event_all_day, 4);
        sViewsWithIds.put(R.id.tv_event_start_date, 5);
        sViewsWithIds.put(R.id.tv_event_start_time, 6);
        sViewsWithIds.put(R.id.tv_event_end_date, 7);
        sViewsWithIds.put(R.id.tv_event_end_time, 8);
        sViewsWithIds.put(R.id.spinner_event_repeat, 9);
        sViewsWithIds.put(R.id.tv_event_repeat_text, 10);
        sViewsWithIds.put(R.id.spinner_event_reminder, 11);
        sViewsWithIds.put(R.id.spinner_event_show_as, 12);
        sViewsWithIds.put(R.id.edt_event_description, 13);
        sViewsWithIds.put(R.id.btn_save, 14);
        sViewsWithIds.put(R.id.progressBar, 15);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentEditEventBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the root slot plus the fifteen registered ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentEditEventBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: edtEventTitle is slot 1 but the fifth view argument, after btnSave (14),
        // cbEventAllDay (4), edtEventDescription (13) and edtEventLocation (2); swapping two
        // EditText slots would still compile and exchange the fields.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[14]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.EditText) bindings[13]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[1]
            , (android.widget.ProgressBar) bindings[15]
            , (android.widget.Spinner) bindings[3]
            , (android.widget.Spinner) bindings[11]
            , (android.widget.Spinner) bindings[9]
            , (android.widget.Spinner) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root view's plain tag; setRootTag below then records this binding on that
        // view, so later lookups by view return this instance.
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
            // True from invalidateAll until the next executeBindings, since nothing else in this
            // class sets a bit.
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
