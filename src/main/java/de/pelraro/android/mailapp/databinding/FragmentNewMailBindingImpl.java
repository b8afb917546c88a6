/*
 * Binds the new-mail compose layout to a NewMailViewModel. It finds the layout's views, watches
 * four observable fields of the view model, and pushes their values into the attachment button,
 * the attachment counter, the sender spinner and the subject field. setVm, invalidateAll and
 * onFieldChange record changes as bits in mDirtyFlags; executeBindings later reads and clears
 * those bits and updates only the views whose bits are set. Two inverse listeners carry user edits
 * the other way, the spinner selection into vm.from and the subject text into vm.subject. Three
 * token listener classes and one click callback forward recipient-list changes and attachment
 * clicks to the view model.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.compose.NewMailViewModel;
import de.pelraro.android.mailapp.utilities.BindingAdapters;

/**
 * Implements the generated click-listener interface so that the attachment button's callback,
 * created with source id 1, arrives in _internalCallbackOnClick.
 */
public class FragmentNewMailBindingImpl extends FragmentNewMailBinding implements de.pelraro.android.mailapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the array that mapBindings fills; slots 8 to 24 come from this
        // table, and slots 0 to 7 hold the eight views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cc_layout, 8);
        sViewsWithIds.put(R.id.cc_divider, 9);
        sViewsWithIds.put(R.id.bcc_layout, 10);
        sViewsWithIds.put(R.id.bcc_divider, 11);
        sViewsWithIds.put(R.id.new_mail_from_layout, 12);
        sViewsWithIds.put(R.id.new_mail_from_title, 13);
        sViewsWithIds.put(R.id.attachmentHandle, 14);
        sViewsWithIds.put(R.id.ll_pgp_container, 15);
        sViewsWithIds.put(R.id.cb_encrypt_content, 16);
        sViewsWithIds.put(R.id.cb_sign_content, 17);
        sViewsWithIds.put(R.id.scrollview, 18);
        sViewsWithIds.put(R.id.new_mail_text, 19);
        sViewsWithIds.put(R.id.attachments, 20);
        sViewsWithIds.put(R.id.btn_mail_attachment_online_storage, 21);
        sViewsWithIds.put(R.id.btn_mail_attachment_device, 22);
        sViewsWithIds.put(R.id.btn_mail_attachment_camera, 23);
        sViewsWithIds.put(R.id.lv_attachmentlist, 24);
    }
    // listeners
    @Nullable
    private TokenListenerImpl mVmOnCcAddressChangedDeMailAndroidMailappInterfacesTokenListener;
    /**
     * The To listener here, the Cc listener above and the Bcc listener below are each created the
     * first time executeBindings sees a non-null view model, then reused, with setValue pointing
     * them at the current view model.
     */
    @Nullable
    private TokenListenerImpl1 mVmOnToAddressChangedDeMailAndroidMailappInterfacesTokenListener;
    @Nullable
    private TokenListenerImpl2 mVmOnBccAddressChangedDeMailAndroidMailappInterfacesTokenListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener newMailFromselectedValueAttrChanged = new InverseBindingListener() {
        // Runs when the spinner reports a new selection; the captured value is written only when
        // both vm and vm.from are non-null, and is dropped otherwise.
        @Override
        public void onChange() {
            // writes the spinner selection back into vm.from
            java.lang.String retrieveFromTextView = BindingAdapters.captureSelectedValue(newMailFrom);
            // vm.from
            androidx.databinding.ObservableField<java.lang.String> vmFrom = null;
            // vm.from != null
            boolean vmFromJavaLangObjectNull = false;
            // vm != null
            boolean vmFromJavaLangObjectNullVm = false;
            // vm
            NewMailViewModel vm = mVm;



            // mVm is read once into a local, so the null check and the write use the same view
            // model even if setVm runs in between.
            vmFromJavaLangObjectNullVm = (vm) != (null);
            if (vmFromJavaLangObjectNullVm) {


                vmFrom = vm.from;

                vmFromJavaLangObjectNull = (vmFrom) != (null);
                if (vmFromJavaLangObjectNull) {




                    vmFrom.set((java.lang.String) retrieveFromTextView);
                }
            }
        }
    };
    /**
     * executeBindings hooks this into the subject EditText's text watcher as the after-change
     * step, so each edit copies the current text into vm.subject when the view model and its field
     * exist.
     */
    private InverseBindingListener newMailSubjectandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the subject text back into vm.subject
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(newMailSubject);
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.subject
            androidx.databinding.ObservableField<java.lang.String> vmSubject = null;
            // vm
            NewMailViewModel vm = mVm;
            // vm.subject != null
            boolean vmSubjectJavaLangObjectNull = false;
            // vm.subject != null
            boolean vmSubjectJavaLangObjectNullVm = false;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmSubjectJavaLangObjectNullVm = (vm.subject) != (null);
                if (vmSubjectJavaLangObjectNullVm) {


                    vmSubject = vm.subject;

                    vmSubjectJavaLangObjectNull = (vmSubject) != (null);
                    if (vmSubjectJavaLangObjectNull) {




                        vmSubject.set(((java.lang.String) callbackArg_0));
                    }
                }
            }
        }
    };
    // Structure
    private long mDirtyFlags = -1;
    /**
     * The one click listener for the attachment button; the constructor builds it once with source
     * id 1, and each full refresh attaches it again.
     */
    private final View.OnClickListener mCallback25;

    /**
     * mapBindings walks the inflated tree and fills a 25-slot array; sViewsWithIds supplies the
     * slots of views found by id.
     */
    public FragmentNewMailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private FragmentNewMailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable fields tracked through updateRegistration, ids 0 to 3,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[20]
            , (android.view.View) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.Button) bindings[23]
            , (android.widget.Button) bindings[22]
            , (android.widget.Button) bindings[21]
            , (android.widget.CheckBox) bindings[16]
            , (android.widget.CheckBox) bindings[17]
            , (android.view.View) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.ListView) bindings[24]
            , (de.pelraro.android.mailapp.compose.BubbleTextView) bindings[3]
            , (de.pelraro.android.mailapp.compose.BubbleTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[4]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[19]
            , (de.pelraro.android.mailapp.compose.BubbleTextView) bindings[1]
            , (de.pelraro.android.mailapp.utilities.MyScrollView) bindings[18]
            );
        // Clears the tags on the eight views taken from slots 0 to 7 now that fields hold them;
        // setRootTag then ties the root view to this binding.
        this.btnAttachment.setTag(null);
        this.btnAttachmentCount.setTag(null);
        this.drawerLayout.setTag(null);
        this.newMailBcc.setTag(null);
        this.newMailCc.setTag(null);
        this.newMailFrom.setTag(null);
        this.newMailSubject.setTag(null);
        this.newMailTo.setTag(null);
        setRootTag(root);
        // listeners
        mCallback25 = new de.pelraro.android.mailapp.generated.callback.OnClickListener(this, 1);
        // Leaves only the full-refresh bit set and schedules a rebind, so the first
        // executeBindings pass fills every view and attaches the click listener and text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x20 instead of OR-ing it in: every section mask in executeBindings
                // includes this bit, so pending bits set earlier need not be kept.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set; mDirtyFlags starts at -1 with all bits set, so a fresh
            // instance reports pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 3 is the view model, the same id setVm passes to notifyPropertyChanged; any
        // other id returns false and stores nothing.
        if (3 == variableId) {
            setVm((NewMailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable NewMailViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x10 means the view model was replaced. Every mask that reads the view model
            // includes it, but the 0x20-only section does not, so setVm never attaches the click
            // listener and text watcher again.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration in executeBindings: 0
        // attachmentCountVisible, 1 from, 2 subject, 3 attachmentCountText; an unknown id returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeVmAttachmentCountVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeVmFrom((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmSubject((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVmAttachmentCountText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmAttachmentCountVisible(androidx.databinding.ObservableBoolean VmAttachmentCountVisible, int fieldId) {
        // Only fieldId 0 marks the field dirty, here with bit 0x1, and reports a change; notices
        // for any other property id are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmFrom(androidx.databinding.ObservableField<java.lang.String> VmFrom, int fieldId) {
        // Same rule for vm.from, setting bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmSubject(androidx.databinding.ObservableField<java.lang.String> VmSubject, int fieldId) {
        // Same rule for vm.subject, setting bit 0x4.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmAttachmentCountText(androidx.databinding.ObservableField<java.lang.String> VmAttachmentCountText, int fieldId) {
        // Same rule for vm.attachmentCountText, setting bit 0x8.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits: 0x1 attachmentCountVisible, 0x2 from, 0x4 subject, 0x8 attachmentCountText, 0x10
        // view model replaced, 0x20 full refresh. The flags are copied and cleared under the lock,
        // so a change that arrives during this pass sets a fresh bit and gets its own pass instead
        // of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmFromJavaLangObjectNullVmFromGet = null;
        androidx.databinding.ObservableBoolean vmAttachmentCountVisible = null;
        float androidxDatabindingViewDataBindingSafeUnboxVmAttachmentCountVisibleBtnAttachmentAndroidAttrLayoutMarginTopButtonAttachmentMarginTopZeroDp = 0f;
        boolean androidxDatabindingViewDataBindingSafeUnboxVmAttachmentCountVisible = false;
        androidx.databinding.ObservableField<java.lang.String> vmFrom = null;
        java.lang.String vmSubjectGet = null;
        boolean vmJavaLangObjectNullVm = false;
        java.lang.String vmAttachmentCountTextGet = null;
        TokenListenerImpl vmOnCcAddressChangedDeMailAndroidMailappInterfacesTokenListenerAndDeMailAndroidMailappPresentationViewmodelNewMailViewModelTokenListenerImplNull = null;
        NewMailViewModel vm = mVm;
        TokenListenerImpl1 vmOnToAddressChangedDeMailAndroidMailappInterfacesTokenListenerAndDeMailAndroidMailappPresentationViewmodelNewMailViewModelTokenListenerImpl1Null = null;
        androidx.databinding.ObservableField<java.lang.String> vmAttachmentCountText = null;
        androidx.databinding.ObservableField<java.lang.String> vmSubject = null;
        TokenListenerImpl2 vmOnBccAddressChangedDeMailAndroidMailappInterfacesTokenListenerAndDeMailAndroidMailappPresentationViewmodelNewMailViewModelTokenListenerImpl2Null = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxVmFromNewMailFromVmFrom = null;

        // 0x3f covers all six bits; with none set, nothing is read.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is attachmentCountVisible, view model or full refresh. Example: setVm alone
            // leaves 0x10, and 0x10 & 0x31 is 0x10, which is non-zero, so the visibility is read
            // again from the new view model.
            if ((dirtyFlags & 0x31L) != 0) {

                    // read vm.attachmentCountVisible
                    vmAttachmentCountVisible = null;
                if (vm != null) {
                    vmAttachmentCountVisible = vm.attachmentCountVisible;
                }
                // Moves the watcher for id 0 onto the current field object, or onto null, so the
                // field of a replaced view model stops calling onFieldChange.
                updateRegistration(0, vmAttachmentCountVisible);


                    // read vm.attachmentCountVisible.get()
                    androidxDatabindingViewDataBindingSafeUnboxVmAttachmentCountVisible = androidx.databinding.ViewDataBinding.safeUnbox(vmAttachmentCountVisible != null ? vmAttachmentCountVisible.get() : false);
                // Records in the local flag copy which branch of the visibility condition was
                // taken.
                if((dirtyFlags & 0x31L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxVmAttachmentCountVisible) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read vm.attachmentCountVisible ? @dimen/button_attachment_margin_top : @dimen/zero_dp
                    androidxDatabindingViewDataBindingSafeUnboxVmAttachmentCountVisibleBtnAttachmentAndroidAttrLayoutMarginTopButtonAttachmentMarginTopZeroDp = androidxDatabindingViewDataBindingSafeUnboxVmAttachmentCountVisible ? btnAttachment.getResources().getDimension(R.dimen.button_attachment_margin_top) : btnAttachment.getResources().getDimension(R.dimen.zero_dp);
            }
            // 0x30: the three token listeners depend only on which view model is set, so only
            // setVm or a full refresh recomputes them; with a null view model they stay null.
            if ((dirtyFlags & 0x30L) != 0) {



                    // read (vm) != (null)
                    vmJavaLangObjectNullVm = (vm) != (null);
                if (vmJavaLangObjectNullVm) {




                        // read vm::onCcAddressChanged
                        vmOnCcAddressChangedDeMailAndroidMailappInterfacesTokenListenerAndDeMailAndroidMailappPresentationViewmodelNewMailViewModelTokenListenerImplNull = (((mVmOnCcAddressChangedDeMailAndroidMailappInterfacesTokenListener == null) ? (mVmOnCcAddressChangedDeMailAndroidMailappInterfacesTokenListener = new TokenListenerImpl()) : mVmOnCcAddressChangedDeMailAndroidMailappInterfacesTokenListener).setValue(vm));
                        // read vm::onToAddressChanged
                        vmOnToAddressChangedDeMailAndroidMailappInterfacesTokenListenerAndDeMailAndroidMailappPresentationViewmodelNewMailViewModelTokenListenerImpl1Null = (((mVmOnToAddressChangedDeMailAndroidMailappInterfacesTokenListener == null) ? (mVmOnToAddressChangedDeMailAndroidMailappInterfacesTokenListener = new TokenListenerImpl1()) : mVmOnToAddressChangedDeMailAndroidMailappInterfacesTokenListener).setValue(vm));
                        // read vm::onBccAddressChanged
                        vmOnBccAddressChangedDeMailAndroidMailappInterfacesTokenListenerAndDeMailAndroidMailappPresentationViewmodelNewMailViewModelTokenListenerImpl2Null = (((mVmOnBccAddressChangedDeMailAndroidMailappInterfacesTokenListener == null) ? (mVmOnBccAddressChangedDeMailAndroidMailappInterfacesTokenListener = new TokenListenerImpl2()) : mVmOnBccAddressChangedDeMailAndroidMailappInterfacesTokenListener).setValue(vm));
                }
            }
            // 0x32: the sender comes from vm.from; if the view model or the field is null, the
            // value is null and is still passed to the spinner adapter.
            if ((dirtyFlags & 0x32L) != 0) {


                    // read vm.from
                    vmFrom = null;
                if (vm != null) {
                    vmFrom = vm.from;
                }
                updateRegistration(1, vmFrom);




                        // read vm.from.get()
                        vmFromJavaLangObjectNullVmFromGet = vmFrom != null ? vmFrom.get() : null;


                    androidxDatabindingViewDataBindingSafeUnboxVmFromNewMailFromVmFrom = vmFromJavaLangObjectNullVmFromGet;
            }
            // 0x34: the subject comes from vm.subject; if the view model or the field is missing,
            // null is passed to setText.
            if ((dirtyFlags & 0x34L) != 0) {


                    // read vm.subject
                    vmSubject = null;
                if (vm != null) {
                    vmSubject = vm.subject;
                }
                updateRegistration(2, vmSubject);




                        // read vm.subject.get()
                        vmSubjectGet = vmSubject != null ? vmSubject.get() : null;
            }
            // 0x38: the counter label comes from vm.attachmentCountText, or null if the view model
            // or the field is missing.
            if ((dirtyFlags & 0x38L) != 0) {


                    // read vm.attachmentCountText
                    vmAttachmentCountText = null;
                if (vm != null) {
                    vmAttachmentCountText = vm.attachmentCountText;
                }
                updateRegistration(3, vmAttachmentCountText);




                        // read vm.attachmentCountText.get()
                        vmAttachmentCountTextGet = vmAttachmentCountText != null ? vmAttachmentCountText.get() : null;
            }
        }

        // The margin and the counter visibility come from the same boolean. Example: true gives
        // the button_attachment_margin_top dimension and shows the counter; false, also used when
        // the view model is null, gives zero_dp and hides it.
        if ((dirtyFlags & 0x31L) != 0) {

            BindingAdapters.setTopMargin(this.btnAttachment, androidxDatabindingViewDataBindingSafeUnboxVmAttachmentCountVisibleBtnAttachmentAndroidAttrLayoutMarginTopButtonAttachmentMarginTopZeroDp);
            BindingAdapters.showHide(this.btnAttachmentCount, androidxDatabindingViewDataBindingSafeUnboxVmAttachmentCountVisible);
        }
        // Only a full refresh attaches the click callback and the subject text watcher, whose
        // after-change step is newMailSubjectandroidTextAttrChanged.
        if ((dirtyFlags & 0x20L) != 0) {

            this.btnAttachment.setOnClickListener(mCallback25);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.newMailSubject, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, newMailSubjectandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnAttachmentCount, vmAttachmentCountTextGet);
        }
        // With no view model set, all three recipient views receive a null token listener.
        if ((dirtyFlags & 0x30L) != 0) {

            this.newMailBcc.setTokenListener(vmOnBccAddressChangedDeMailAndroidMailappInterfacesTokenListenerAndDeMailAndroidMailappPresentationViewmodelNewMailViewModelTokenListenerImpl2Null);
            this.newMailCc.setTokenListener(vmOnCcAddressChangedDeMailAndroidMailappInterfacesTokenListenerAndDeMailAndroidMailappPresentationViewmodelNewMailViewModelTokenListenerImplNull);
            this.newMailTo.setTokenListener(vmOnToAddressChangedDeMailAndroidMailappInterfacesTokenListenerAndDeMailAndroidMailappPresentationViewmodelNewMailViewModelTokenListenerImpl1Null);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // The inverse listener goes to the adapter together with the value, so spinner
            // selections flow back into vm.from.
            BindingAdapters.bindSpinnerData(this.newMailFrom, androidxDatabindingViewDataBindingSafeUnboxVmFromNewMailFromVmFrom, newMailFromselectedValueAttrChanged);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // TextViewBindingAdapter.setText leaves the field alone when the text is unchanged, so
            // a value the subject watcher just wrote back does not reset the field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.newMailSubject, vmSubjectGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm
        NewMailViewModel vm = mVm;

        // sourceId is not checked because the attachment button's callback is the only one
        // created; a click with no view model set does nothing.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {
            vm.onAttachmentHandleClicked();
        }
    }
    // Listener Stub Implementations
    public static class TokenListenerImpl implements de.pelraro.android.mailapp.interfaces.TokenListener{
        private NewMailViewModel value;
        /**
         * Points this listener at the given view model and returns it, or returns null for a null
         * view model, so the caller sets no listener at all.
         */
        public TokenListenerImpl setValue(NewMailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTokenListChanged(java.util.List<de.pelraro.android.mailapp.compose.ContactBubble> callbackArg_0) {
            // Forwards the new list of Cc contact bubbles to the view model unchanged.
            this.value.onCcAddressChanged(callbackArg_0);
        }
    }
    /**
     * Works like TokenListenerImpl, but forwards to onToAddressChanged for the To field.
     */
    public static class TokenListenerImpl1 implements de.pelraro.android.mailapp.interfaces.TokenListener{
        private NewMailViewModel value;
        public TokenListenerImpl1 setValue(NewMailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTokenListChanged(java.util.List<de.pelraro.android.mailapp.compose.ContactBubble> callbackArg_0) {
            this.value.onToAddressChanged(callbackArg_0);
        }
    }
    /**
     * Works like TokenListenerImpl, but forwards to onBccAddressChanged for the Bcc field.
     */
    public static class TokenListenerImpl2 implements de.pelraro.android.mailapp.interfaces.TokenListener{
        private NewMailViewModel value;
        public TokenListenerImpl2 setValue(NewMailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTokenListChanged(java.util.List<de.pelraro.android.mailapp.compose.ContactBubble> callbackArg_0) {
            this.value.onBccAddressChanged(callbackArg_0);
        }
    }
}
