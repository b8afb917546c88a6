/*
 * Connects a SignatureViewModel to the signature settings screen in both directions. The model's
 * five observables (signatureVisible, forMain, none, signature, forAll) are registered as local
 * fields 0 to 4. A change in any of them sets one bit in mDirtyFlags and requests a rebind;
 * executeBindings later reads only the values whose bits are set and pushes them into the radios,
 * image views, text field and dividers. User input flows back by two paths: checking a radio
 * reaches _internalCallbackOnCheckedChanged, which calls the matching model setter, and each text
 * edit runs the inverse listener that writes the EditText content into vm.signature. Every change
 * to mDirtyFlags after construction happens inside synchronized(this).
 */
package de.pelraro.android.mailapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import de.pelraro.android.mailapp.R;

public class FragmentSignatureBindingImpl extends FragmentSignatureBinding implements de.pelraro.android.mailapp.generated.callback.OnCheckedChangeListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id but no binding expression are placed by mapBindings at slots 10 to 12
        // of the bindings array; slots 0 to 9 hold the views that carry bindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.div1, 10);
        sViewsWithIds.put(R.id.div2, 11);
        sViewsWithIds.put(R.id.div3, 12);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * The image views at slots 2, 4 and 6 each follow one radio: mboundView2 follows none,
     * mboundView4 follows forAll and mboundView6 follows forMain.
     */
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView6;
    // checked-change callbacks
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback27;
    /**
     * The three checked-change listeners carry ids 2 (mCallback27), 3 (mCallback28) and 1
     * (mCallback26). Each id comes back as sourceId in _internalCallbackOnCheckedChanged and
     * selects forAll, forMain or none.
     */
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback28;
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback26;
    // Inverse Binding Event Handlers
    private InverseBindingListener settingsSignatureTextandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when the EditText text changes: it reads the current text as a String and stores it
        // in vm.signature. If vm or its signature field is null, the edit is dropped and the model
        // keeps its old value.
        @Override
        public void onChange() {
            // Inverse of vm.signature.get()
            //         is vm.signature.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(settingsSignatureText);
            // vm
            de.pelraro.android.mailapp.settings.SignatureViewModel vm = mVm;
            // vm != null
            boolean vmJavaLangObjectNull = (vm) != (null);
            // vm != null ? vm.signature : null
            androidx.databinding.ObservableField<java.lang.String> vmSignature = (vm != null ? vm.signature : null);
            // vm.signature != null
            boolean vmSignatureJavaLangObjectNull = false;

            if (vmJavaLangObjectNull) {
                vmSignatureJavaLangObjectNull = (vmSignature) != (null);
                if (vmSignatureJavaLangObjectNull) {
                    // Setting the field notifies its observers, including this binding once it is
                    // registered as local field 3. Bit 0x8 is then set, and the next pass writes
                    // the text back into the view.
                    vmSignature.set((java.lang.String) callbackArg_0);
                }
            }
        }
    };

    // Field
    private long mDirtyFlags = -1L;
    /**
     * Asks mapBindings for 13 view slots (indices 0 to 12) found under root, then passes the array
     * to the private constructor, which casts each slot to its view type.
     */
    public FragmentSignatureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentSignatureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares five local observable fields, matching registration ids 0 to 4 in
        // executeBindings. Slot order must follow the base constructor's parameters; for example,
        // slot 3 becomes the forAll radio and slot 1 the none radio.
        super(bindingComponent, root, 5
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[12]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[1]
            , (android.widget.EditText) bindings[8]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[7]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.settingsSignatureForAll.setTag(null);
        this.settingsSignatureForMain.setTag(null);
        this.settingsSignatureNone.setTag(null);
        this.settingsSignatureText.setTag(null);
        this.settingsSignatureTextLowerDivider.setTag(null);
        this.settingsSignatureTextUpperDivider.setTag(null);
        // The bound views' tags are cleared once mapped, and setRootTag records this binding on
        // root.
        setRootTag(root);
        // listeners
        mCallback27 = new de.pelraro.android.mailapp.generated.callback.OnCheckedChangeListener(this, 2);
        mCallback28 = new de.pelraro.android.mailapp.generated.callback.OnCheckedChangeListener(this, 3);
        mCallback26 = new de.pelraro.android.mailapp.generated.callback.OnCheckedChangeListener(this, 1);
        // Marks everything dirty, so the first executeBindings pass reads every model value and
        // attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the full-refresh bit, and it alone makes executeBindings install the
                // radio and text listeners. Every data mask (0x61, 0x62, 0x64, 0x68, 0x70) also
                // includes it, so all values are re-read as well.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any change waits for executeBindings, including the initial
            // all-dirty state.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is recognised and routed to setVm; any other id leaves the binding
        // unchanged and returns false.
        if (3 == variableId) {
            setVm((de.pelraro.android.mailapp.settings.SignatureViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable de.pelraro.android.mailapp.settings.SignatureViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x20 marks the model itself as replaced. Every data mask includes it, so the
            // next pass re-reads all five observables of the new model and re-registers them in
            // place of the old ones.
            mDirtyFlags |= 0x20L;
        }
        // Reports property 3 as changed to this binding's listeners before scheduling the rebind.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration: 0 signatureVisible, 1 forMain, 2
        // none, 3 signature, 4 forAll. An unknown id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeVmSignatureVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeVmForMain((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeVmNone((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeVmSignature((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeVmForAll((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmSignatureVisible(androidx.databinding.ObservableBoolean VmSignatureVisible, int fieldId) {
        // fieldId 0 means the whole observable changed, which is how an ObservableBoolean reports
        // a set. Any other id is ignored, and returning false means no rebind is requested.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmForMain(androidx.databinding.ObservableBoolean VmForMain, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Each handler owns one bit: 0x1 signatureVisible, 0x2 forMain, 0x4 none, 0x8
                    // signature, 0x10 forAll.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmNone(androidx.databinding.ObservableBoolean VmNone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmSignature(androidx.databinding.ObservableField<java.lang.String> VmSignature, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmForAll(androidx.databinding.ObservableBoolean VmForAll, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step. A change arriving while views are being
        // updated then sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // vm.signature.get()
        java.lang.String vmSignatureGet = null;
        // vm.signatureVisible.get()
        boolean vmSignatureVisibleGet = false;
        // vm.signatureVisible
        androidx.databinding.ObservableBoolean vmSignatureVisible = null;
        // vm.forMain
        androidx.databinding.ObservableBoolean vmForMain = null;
        // vm.none.get()
        boolean vmNoneGet = false;
        // vm.signature
        androidx.databinding.ObservableField<java.lang.String> vmSignature = null;
        // vm
        de.pelraro.android.mailapp.settings.SignatureViewModel vm = mVm;
        // vm.none
        androidx.databinding.ObservableBoolean vmNone = null;
        // vm.forAll.get()
        boolean vmForAllGet = false;
        // vm.forAll
        androidx.databinding.ObservableBoolean vmForAll = null;
        // vm.forMain.get()
        boolean vmForMainGet = false;

        // 0x7f covers every bit. Example: after only vm.forMain changes, dirtyFlags is 0x2, and
        // 0x2 & 0x62 is nonzero, so only forMain is read and only the forMain radio and
        // mboundView6 are updated. The masks 0x61, 0x64, 0x68 and 0x70 give zero, so their views
        // are left alone.
        if ((dirtyFlags & 0x7fL) != 0) {


                if ((dirtyFlags & 0x61L) != 0) {

                        // read vm.signatureVisible
                        vmSignatureVisible = (vm != null) ? vm.signatureVisible : null;
                        // Registers the current observable under id 0, replacing any earlier one,
                        // so later changes reach onChangeVmSignatureVisible; a null observable
                        // just removes the registration.
                        updateRegistration(0, vmSignatureVisible);


                        if (vmSignatureVisible != null) {
                            // read vm.signatureVisible.get()
                            vmSignatureVisibleGet = vmSignatureVisible.get();
                        }
                }
                if ((dirtyFlags & 0x62L) != 0) {

                        // read vm.forMain
                        vmForMain = (vm != null) ? vm.forMain : null;
                        updateRegistration(1, vmForMain);


                        if (vmForMain != null) {
                            // read vm.forMain.get()
                            vmForMainGet = vmForMain.get();
                        }
                }
                if ((dirtyFlags & 0x64L) != 0) {

                        // read vm.none
                        vmNone = (vm != null) ? vm.none : null;
                        updateRegistration(2, vmNone);


                        if (vmNone != null) {
                            // read vm.none.get()
                            vmNoneGet = vmNone.get();
                        }
                }
                if ((dirtyFlags & 0x68L) != 0) {

                        // read vm.signature
                        vmSignature = (vm != null) ? vm.signature : null;
                        updateRegistration(3, vmSignature);


                        if (vmSignature != null) {
                            // read vm.signature.get()
                            vmSignatureGet = vmSignature.get();
                        }
                }
                if ((dirtyFlags & 0x70L) != 0) {

                        // read vm.forAll
                        vmForAll = (vm != null) ? vm.forAll : null;
                        updateRegistration(4, vmForAll);


                        if (vmForAll != null) {
                            // read vm.forAll.get()
                            vmForAllGet = vmForAll.get();
                        }
                }
        }
        // The none radio and mboundView2 always receive the same value, and the other two
        // radio/image pairs below follow the same pattern.
        if ((dirtyFlags & 0x64L) != 0) {
            de.pelraro.android.mailapp.utilities.BindingAdapters.showHide(this.mboundView2, vmNoneGet);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.settingsSignatureNone, vmNoneGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            de.pelraro.android.mailapp.utilities.BindingAdapters.showHide(this.mboundView4, vmForAllGet);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.settingsSignatureForAll, vmForAllGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            de.pelraro.android.mailapp.utilities.BindingAdapters.showHide(this.mboundView6, vmForMainGet);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.settingsSignatureForMain, vmForMainGet);
        }
        // Only a full refresh installs the listeners; a model swap (0x20) keeps them, because the
        // callbacks read mVm when the event fires.
        if ((dirtyFlags & 0x40L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.settingsSignatureForAll, mCallback27, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.settingsSignatureForMain, mCallback28, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.settingsSignatureNone, mCallback26, (androidx.databinding.InverseBindingListener)null);
            // Only the after-change hook is supplied here; it carries the inverse listener that
            // copies the text into vm.signature.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.settingsSignatureText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, settingsSignatureTextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // When vm or vm.signature is null, the text is set from a null value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.settingsSignatureText, vmSignatureGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // signatureVisible drives the text field and both dividers around it together.
            de.pelraro.android.mailapp.utilities.BindingAdapters.showHide(this.settingsSignatureText, vmSignatureVisibleGet);
            de.pelraro.android.mailapp.utilities.BindingAdapters.showHide(this.settingsSignatureTextLowerDivider, vmSignatureVisibleGet);
            de.pelraro.android.mailapp.utilities.BindingAdapters.showHide(this.settingsSignatureTextUpperDivider, vmSignatureVisibleGet);
        }
    }
    // callback impls
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // vm
        de.pelraro.android.mailapp.settings.SignatureViewModel vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;



        // sourceId is the id the listener was built with: 2 from the forAll radio, 3 from forMain,
        // 1 from none. The model is called only when a radio becomes checked, so the unchecked
        // event from the previously selected radio does nothing; with no model, the event is
        // dropped.
        switch(sourceId) {
            case 2: {
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {

                    if(callbackArg_1) {
                        vm.setForAll();
                    }
                }
                break;
            }
            case 3: {
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {

                    if(callbackArg_1) {
                        vm.setForMain();
                    }
                }
                break;
            }
            case 1: {
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {

                    if(callbackArg_1) {
                        vm.setNone();
                    }
                }
                break;
            }
        }
    }

}
