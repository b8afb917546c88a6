/*
 * Builds the fragment_input_pin binding from a 20-slot view array. Slots 3 and 4 hold the nested
 * pin_layout bindings, and slots 5 to 19 hold the views found by id. Invalidation, pending checks,
 * the lifecycle owner and rebinding are all forwarded to both nested bindings, so the outer
 * binding is settled only when both rows are. Bits 0 and 1 of mDirtyFlags record changes reported
 * for the two nested bindings, and bit 2 marks a full rebind.
 */
package de.pelraro.android.mailapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import de.pelraro.android.mailapp.R;

/** Binding for fragment_input_pin; the two pin_layout rows are included bindings (local fields 0 and 1). */
public class FragmentInputPinBindingImpl extends FragmentInputPinBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The array is sized to the total slot count. setIncludes(1, ...) says that the view in
        // slot 1 contains a pin_layout include whose binding is stored in slot 3, and the second
        // call does the same for slot 2 into slot 4.
        sIncludes = new IncludedLayouts(20);
        sIncludes.setIncludes(1,
            new String[] {"pin_layout"},
            new int[] {3},
            new int[] {R.layout.pin_layout});
        sIncludes.setIncludes(2,
            new String[] {"pin_layout"},
            new int[] {4},
            new int[] {R.layout.pin_layout});
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the slot where mapBindings stores that view, and the private constructor
        // reads the same slots. For example, R.id.pin_number_0 goes to slot 18, which becomes
        // pinNumber0.
        sViewsWithIds.put(R.id.flipper, 5);
        sViewsWithIds.put(R.id.pin_text, 6);
        sViewsWithIds.put(R.id.fingerprint, 7);
        sViewsWithIds.put(R.id.pin_number_1, 8);
        sViewsWithIds.put(R.id.pin_number_2, 9);
        sViewsWithIds.put(R.id.pin_number_3, 10);
        sViewsWithIds.put(R.id.pin_number_4, 11);
        sViewsWithIds.put(R.id.pin_number_5, 12);
        sViewsWithIds.put(R.id.pin_number_6, 13);
        sViewsWithIds.put(R.id.pin_number_7, 14);
        sViewsWithIds.put(R.id.pin_number_8, 15);
        sViewsWithIds.put(R.id.pin_number_9, 16);
        sViewsWithIds.put(R.id.fingerprint_icon, 17);
        sViewsWithIds.put(R.id.pin_number_0, 18);
        sViewsWithIds.put(R.id.pin_back, 19);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * mboundView1 and mboundView2 are the LinearLayouts in slots 1 and 2 that contain the two
     * included rows.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    public FragmentInputPinBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty slots cover the root (0), the two row containers (1 and 2), the two included
        // bindings (3 and 4) and the fifteen id-mapped views (5 to 19).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentInputPinBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 reserves field ids 0 and 1, which onFieldChange relates to pinLayout
        // and pinRepeatLayout. The array indices here must stay in step with sViewsWithIds, so
        // pinNumber1 reads slot 8 because R.id.pin_number_1 maps to 8.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ViewFlipper) bindings[5]
            , (android.widget.ImageView) bindings[19]
            , (PinLayoutBinding) bindings[3]
            , (android.widget.Button) bindings[18]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[16]
            , (PinLayoutBinding) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        // Links each nested binding to this one as its containing binding, and does so before
        // invalidateAll calls into them.
        setContainedBinding(this.pinLayout);
        setContainedBinding(this.pinRepeatLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 2 (0x4) is set here. Both nested bindings are also invalidated so that
                // a full rebind covers both rows.
                mDirtyFlags = 0x4L;
        }
        pinLayout.invalidateAll();
        pinRepeatLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // When this binding's own flags are clear, the method still reports pending work while
        // either row has any.
        return pinLayout.hasPendingBindings() || pinRepeatLayout.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Each nested binding gets the same owner, so both rows share the lifecycle of the outer
        // binding.
        pinLayout.setLifecycleOwner(lifecycleOwner);
        pinRepeatLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only property id 0 from local field 0 or 1 is recognised. For example, local field 1
        // sets 1L << 1 = 0x2 and returns true, while any other combination returns false and
        // changes nothing.
        if (fieldId == 0 && (localFieldId == 0 || localFieldId == 1)) {
            synchronized(this) {
                    mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // All bits are cleared before the nested bindings run, so a change reported during
            // their run sets a fresh bit instead of being wiped out.
            mDirtyFlags = 0;
        }
        // Runs the pending work of each row immediately, pinLayout first, then pinRepeatLayout.
        executeBindingsOn(pinLayout);
        executeBindingsOn(pinRepeatLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): pinLayout
        flag 1 (0x2L): pinRepeatLayout
        flag 2 (0x4L): null
    flag mapping end*/
}
