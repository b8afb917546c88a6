/*
 * Binds the new-fax screen's layout to a NewFaxViewModel, and its only live binding connects the
 * receivers field to that model. The constructor maps the inflated view tree into slots, hands
 * them to the parent class and schedules a first binding pass. setVm or invalidateAll sets bits in
 * mDirtyFlags and requests a rebind. executeBindings later consumes those bits and installs a
 * cached TokenListenerImpl on newFaxReceivers, so each receiver-list change reaches the model's
 * onReceiversChanged.
 */
package de.pelraro.android.mailapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.compose.NewFaxViewModel;

public class FragmentNewFaxBindingImpl extends FragmentNewFaxBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 0 and 1 are not listed
        // because the root ScrollView and newFaxReceivers are found through their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.credits_reload_layout, 2);
        sViewsWithIds.put(R.id.fax_available, 3);
        sViewsWithIds.put(R.id.fax_price, 4);
        sViewsWithIds.put(R.id.fax_von, 5);
        sViewsWithIds.put(R.id.new_fax_sender, 6);
        sViewsWithIds.put(R.id.btn_attachment, 7);
        sViewsWithIds.put(R.id.fax_scrolltext_area_layout, 8);
        sViewsWithIds.put(R.id.new_fax_text, 9);
        sViewsWithIds.put(R.id.fax_image_layout, 10);
        sViewsWithIds.put(R.id.fax_preview_progress, 11);
        sViewsWithIds.put(R.id.new_fax_image, 12);
        sViewsWithIds.put(R.id.fax_pdf_fileName, 13);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * Cached listener wrapper, created on the first binding with a non-null vm and reused on later
     * passes, so no new object is made per rebind.
     */
    @Nullable
    private TokenListenerImpl mVmOnReceiversChangedDeMailAndroidMailappInterfacesTokenListener;

    public FragmentNewFaxBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen is the slot count, matching the highest index 13 in the id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentNewFaxBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero means no observable fields are tracked, which is why onFieldChange never reacts.
        // Each slot is cast to the view type the parent constructor expects at that position.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ProgressBar) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[12]
            , (de.pelraro.android.mailapp.compose.BubbleTextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.EditText) bindings[9]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the binding tags that were used to find these views once they are held in fields.
        this.mboundView0.setTag(null);
        this.newFaxReceivers.setTag(null);
        setRootTag(root);
        // Sets the initial dirty bit so the listener is installed on the first pass even if setVm
        // is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, but executeBindings tests both bits with one mask, so a
                // replaced vm bit changes nothing.
                mDirtyFlags = 0x2L;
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
        // variable id 3 is "vm"
        if (3 == variableId) {
            setVm((de.pelraro.android.mailapp.compose.NewFaxViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable de.pelraro.android.mailapp.compose.NewFaxViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of the vm property (id 3), then schedules executeBindings.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the lock, so a setVm arriving during this pass sets a
        // fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.pelraro.android.mailapp.compose.NewFaxViewModel vm = mVm;
        TokenListenerImpl vmOnReceiversChangedDeMailAndroidMailappInterfacesTokenListener = null;
        de.pelraro.android.mailapp.interfaces.TokenListener vmOnReceiversChangedDeMailAndroidMailappInterfacesTokenListenerAsTokenListener = null;

        // The 0x3 mask matches a vm change or invalidateAll: after the constructor the flags are
        // 0x2, and 0x2 & 0x3 = 2, so this branch runs.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null vm the listener stays null, and newFaxReceivers is given null, which
                // detaches the previous listener.
                if (vm != null) {
                    // reuse the cached listener wrapper
                    vmOnReceiversChangedDeMailAndroidMailappInterfacesTokenListener = mVmOnReceiversChangedDeMailAndroidMailappInterfacesTokenListener;
                    if (vmOnReceiversChangedDeMailAndroidMailappInterfacesTokenListener == null) {
                        vmOnReceiversChangedDeMailAndroidMailappInterfacesTokenListener = new TokenListenerImpl();
                        mVmOnReceiversChangedDeMailAndroidMailappInterfacesTokenListener = vmOnReceiversChangedDeMailAndroidMailappInterfacesTokenListener;
                    }
                    vmOnReceiversChangedDeMailAndroidMailappInterfacesTokenListenerAsTokenListener = vmOnReceiversChangedDeMailAndroidMailappInterfacesTokenListener.setValue(vm);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.newFaxReceivers.setTokenListener(vmOnReceiversChangedDeMailAndroidMailappInterfacesTokenListenerAsTokenListener);
        }
    }
    /**
     * Starts with every bit set, so every binding pass counts as pending before the constructor
     * narrows the flags to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
        flag mapping end*/
public static class TokenListenerImpl implements de.pelraro.android.mailapp.interfaces.TokenListener{
        private NewFaxViewModel value;
        /**
         * Returns null for a null model so the caller can pass the result straight to
         * setTokenListener.
         */
        public TokenListenerImpl setValue( NewFaxViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTokenListChanged(java.util.List<de.pelraro.android.mailapp.compose.ContactBubble> tokens) {
            // Forwards the new token list to the model's receiver handler.
            this.value.onReceiversChanged(tokens);
        }
    }
}
