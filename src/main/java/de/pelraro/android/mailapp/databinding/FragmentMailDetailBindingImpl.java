/*
 * Binds the mail-detail layout to a MailDetailViewModel. It takes the view references that
 * mapBindings finds, watches seven ObservableBoolean fields of the model plus the included details
 * binding, and turns their values into button enabled states and show/hide calls. Changes are
 * recorded as bits in one dirty-flag word: setVm, the field-change handlers and invalidateAll set
 * bits and ask for a rebind, and executeBindings later takes and clears the word under the lock
 * and updates only the views whose bits are set. Clicks on the save-as and online-storage buttons
 * pass through two callback objects back into _internalCallbackOnClick, which forwards them to the
 * current model if one is set.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

public class FragmentMailDetailBindingImpl  extends de.pelraro.android.mailapp.databinding.FragmentMailDetailBinding implements de.pelraro.android.mailapp.generated.callback.OnClickListener.Listener {

    /**
     * Eleven binding slots; slot 1, the root frame, includes layout_mail_details, and that
     * included binding is placed at slot 7.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1, 
            new String[] {"layout_mail_details"},
            new int[] {7},
            new int[] {R.layout.layout_mail_details});
        // Ids of views that carry no binding expression, mapped to their slot in the bindings
        // array so they can still be handed to the base class.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.attachments, 8);
        sViewsWithIds.put(R.id.anhang_list, 9);
        sViewsWithIds.put(R.id.layout, 10);
    }
    // views
    @NonNull
    private final android.widget.ProgressBar loadingProgress;
    /**
     * Like loadingProgress at slot 2, this view at slot 3 is kept only in this class and is not
     * passed to the base constructor.
     */
    @NonNull
    private final android.widget.TextView noInternetHint;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    /**
     * mCallback1 carries source id 2 and mCallback2 carries source id 1; _internalCallbackOnClick
     * maps 2 to save-as and 1 to online storage, which matches the buttons each callback is
     * attached to in executeBindings.
     */
    private final android.view.View.OnClickListener mCallback2;

    /**
     * mapBindings walks the inflated tree and fills an array of 11 slots using the include and id
     * tables above, and the private constructor then unpacks that array.
     */
    public FragmentMailDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentMailDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Eight observable slots: 0 is the included details binding and 1 to 7 are the view
        // model's booleans, the same numbering that onFieldChange and updateRegistration use.
        super(bindingComponent, root, 8
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[6]
            , (de.pelraro.android.mailapp.databinding.LayoutMailDetailsBinding) bindings[7]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[1]
            );
        // Clears the tags that mapBindings used to locate these views; from here on the binding
        // holds direct references to them.
        this.btnDownloads.setTag(null);
        this.btnOnlineStorage.setTag(null);
        this.btnSaveAs.setTag(null);
        // Attaches the included details binding to this one so that its rebinds run as part of
        // this binding's passes.
        setContainedBinding(this.details);
        this.drawerLayout.setTag(null);
        this.loadingProgress = (android.widget.ProgressBar) bindings[2];
        this.loadingProgress.setTag(null);
        this.noInternetHint = (android.widget.TextView) bindings[3];
        this.noInternetHint.setTag(null);
        this.rootFrame2.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback1 = new de.pelraro.android.mailapp.generated.callback.OnClickListener(this, 2);
        mCallback2 = new de.pelraro.android.mailapp.generated.callback.OnClickListener(this, 1);
        // Sets the full-invalidation bit so the first executeBindings reads every value and
        // attaches both click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is part of every mask tested in executeBindings, so assigning it rather
                // than OR-ing it already forces every update, including the listener attachment
                // that only this bit triggers.
                mDirtyFlags = 0x200L;
        }
        // The included binding is invalidated too, so a full refresh also reaches its views.
        details.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The binding is pending if any bit is set here or if the included binding still has work
        // of its own.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (details.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 3, the view model, is recognised. The value is cast without a check, so
        // an object of another type throws ClassCastException; any other id returns false without
        // storing anything.
        boolean variableSet = true;
        if (3 == variableId) {
            setVm((de.pelraro.android.mailapp.maildetails.MailDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable de.pelraro.android.mailapp.maildetails.MailDetailViewModel Vm) {
        // A null model is allowed. executeBindings then reads every flag as false, passes false to
        // every bound setter and show/hide call, and drops the observers on the old model's
        // fields.
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x100 falls in every per-field mask and in 0x300, so a new model makes each
            // field be read again and registered again, and the model is passed on to details.
            mDirtyFlags |= 0x100L;
        }
        // Tells observers of this binding that variable 3 changed, before the rebind is scheduled.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included layout gets the same lifecycle owner, so it observes on the same lifecycle.
        details.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Each case sets the bit 1 shifted
        // left by that slot and returns true so that a rebind follows; a change on slot 5, for
        // example, sets 0x20.
        switch (localFieldId) {
            case 0 :
                return onChangeDetails((de.pelraro.android.mailapp.databinding.LayoutMailDetailsBinding) object, fieldId);
            case 1 :
                return onChangeVmAttachmentOnlineStorageButtonEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeVmAttachmentSaveAsButtonVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeVmAttachmentRecordsButtonEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeVmAttachmentOnlineStorageButtonVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeVmNoInternetHintVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeVmMailLoadingProgressVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeVmAttachmentRecordsButtonVisible((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDetails(de.pelraro.android.mailapp.databinding.LayoutMailDetailsBinding Details, int fieldId) {
        // Only field id 0, the all-fields id, marks the included binding dirty; any other field id
        // is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmAttachmentOnlineStorageButtonEnabled(androidx.databinding.ObservableBoolean VmAttachmentOnlineStorageButtonEnabled, int fieldId) {
        // ObservableBoolean.set reports its change with field id 0, so that is the only id treated
        // as a change. Bit 0x2 then drives the enabled state of btnOnlineStorage through mask
        // 0x302.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmAttachmentSaveAsButtonVisible(androidx.databinding.ObservableBoolean VmAttachmentSaveAsButtonVisible, int fieldId) {
        // Bit 0x4 feeds the save-as button's show/hide step through mask 0x304.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmAttachmentRecordsButtonEnabled(androidx.databinding.ObservableBoolean VmAttachmentRecordsButtonEnabled, int fieldId) {
        // Bit 0x8 feeds the enabled state of btnDownloads through mask 0x308.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmAttachmentOnlineStorageButtonVisible(androidx.databinding.ObservableBoolean VmAttachmentOnlineStorageButtonVisible, int fieldId) {
        // Bit 0x10 feeds the show/hide step of btnOnlineStorage through mask 0x310.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmNoInternetHintVisible(androidx.databinding.ObservableBoolean VmNoInternetHintVisible, int fieldId) {
        // Bit 0x20 feeds the no-internet hint's show/hide step through mask 0x320.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmMailLoadingProgressVisible(androidx.databinding.ObservableBoolean VmMailLoadingProgressVisible, int fieldId) {
        // Bit 0x40 feeds the loading progress bar's show/hide step through mask 0x340.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmAttachmentRecordsButtonVisible(androidx.databinding.ObservableBoolean VmAttachmentRecordsButtonVisible, int fieldId) {
        // Bit 0x80 feeds the show/hide step of btnDownloads through mask 0x380.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a change that arrives during this
        // pass sets fresh bits and triggers another rebind, instead of being wiped at the end.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These false defaults are what the views receive whenever the model or one of its fields
        // is null.
        boolean vmAttachmentOnlineStorageButtonEnabledGet = false;
        boolean vmAttachmentSaveAsButtonVisibleGet = false;
        boolean vmAttachmentRecordsButtonEnabledGet = false;
        boolean vmAttachmentOnlineStorageButtonVisibleGet = false;
        boolean vmNoInternetHintVisibleGet = false;
        boolean vmMailLoadingProgressVisibleGet = false;
        boolean vmAttachmentRecordsButtonVisibleGet = false;
        // The model is read once, so a setVm during the pass cannot mix values from two models.
        de.pelraro.android.mailapp.maildetails.MailDetailViewModel vm = mVm;
        androidx.databinding.ObservableBoolean vmAttachmentOnlineStorageButtonEnabled = null;
        androidx.databinding.ObservableBoolean vmAttachmentSaveAsButtonVisible = null;
        androidx.databinding.ObservableBoolean vmAttachmentRecordsButtonEnabled = null;
        androidx.databinding.ObservableBoolean vmAttachmentOnlineStorageButtonVisible = null;
        androidx.databinding.ObservableBoolean vmNoInternetHintVisible = null;
        androidx.databinding.ObservableBoolean vmMailLoadingProgressVisible = null;
        androidx.databinding.ObservableBoolean vmAttachmentRecordsButtonVisible = null;

        // 0x3fe is every bit except 0x1, so a pass caused only by the details bit skips all model
        // reads.
        if ((dirtyFlags & 0x3feL) != 0) {

                if ((dirtyFlags & 0x302L) != 0) {

                        if (vm != null) {
                            // read vm.attachmentOnlineStorageButtonEnabled
                            vmAttachmentOnlineStorageButtonEnabled = vm.attachmentOnlineStorageButtonEnabled;
                        }
                        // This call runs even when the value is null. It moves slot 1's observer
                        // onto the current object, or removes it, so changes on a replaced field
                        // stop reaching this binding.
                        updateRegistration(1, vmAttachmentOnlineStorageButtonEnabled);

                        if (vmAttachmentOnlineStorageButtonEnabled != null) {
                            // read vm.attachmentOnlineStorageButtonEnabled.get()
                            vmAttachmentOnlineStorageButtonEnabledGet = vmAttachmentOnlineStorageButtonEnabled.get();
                        }
                }
                if ((dirtyFlags & 0x304L) != 0) {

                        if (vm != null) {
                            // read vm.attachmentSaveAsButtonVisible
                            vmAttachmentSaveAsButtonVisible = vm.attachmentSaveAsButtonVisible;
                        }
                        updateRegistration(2, vmAttachmentSaveAsButtonVisible);

                        if (vmAttachmentSaveAsButtonVisible != null) {
                            // read vm.attachmentSaveAsButtonVisible.get()
                            vmAttachmentSaveAsButtonVisibleGet = vmAttachmentSaveAsButtonVisible.get();
                        }
                }
                if ((dirtyFlags & 0x308L) != 0) {

                        if (vm != null) {
                            // read vm.attachmentRecordsButtonEnabled
                            vmAttachmentRecordsButtonEnabled = vm.attachmentRecordsButtonEnabled;
                        }
                        updateRegistration(3, vmAttachmentRecordsButtonEnabled);

                        if (vmAttachmentRecordsButtonEnabled != null) {
                            // read vm.attachmentRecordsButtonEnabled.get()
                            vmAttachmentRecordsButtonEnabledGet = vmAttachmentRecordsButtonEnabled.get();
                        }
                }
                if ((dirtyFlags & 0x310L) != 0) {

                        if (vm != null) {
                            // read vm.attachmentOnlineStorageButtonVisible
                            vmAttachmentOnlineStorageButtonVisible = vm.attachmentOnlineStorageButtonVisible;
                        }
                        updateRegistration(4, vmAttachmentOnlineStorageButtonVisible);

                        if (vmAttachmentOnlineStorageButtonVisible != null) {
                            // read vm.attachmentOnlineStorageButtonVisible.get()
                            vmAttachmentOnlineStorageButtonVisibleGet = vmAttachmentOnlineStorageButtonVisible.get();
                        }
                }
                // Each read block tests its field bit plus 0x100 and 0x200. If only the
                // no-internet hint changed, the flags are 0x20: every other mask ANDs to 0, and
                // only this field is read again.
                if ((dirtyFlags & 0x320L) != 0) {

                        if (vm != null) {
                            // read vm.noInternetHintVisible
                            vmNoInternetHintVisible = vm.noInternetHintVisible;
                        }
                        updateRegistration(5, vmNoInternetHintVisible);

                        if (vmNoInternetHintVisible != null) {
                            // read vm.noInternetHintVisible.get()
                            vmNoInternetHintVisibleGet = vmNoInternetHintVisible.get();
                        }
                }
                if ((dirtyFlags & 0x340L) != 0) {

                        if (vm != null) {
                            // read vm.mailLoadingProgressVisible
                            vmMailLoadingProgressVisible = vm.mailLoadingProgressVisible;
                        }
                        updateRegistration(6, vmMailLoadingProgressVisible);

                        if (vmMailLoadingProgressVisible != null) {
                            // read vm.mailLoadingProgressVisible.get()
                            vmMailLoadingProgressVisibleGet = vmMailLoadingProgressVisible.get();
                        }
                }
                if ((dirtyFlags & 0x380L) != 0) {

                        if (vm != null) {
                            // read vm.attachmentRecordsButtonVisible
                            vmAttachmentRecordsButtonVisible = vm.attachmentRecordsButtonVisible;
                        }
                        updateRegistration(7, vmAttachmentRecordsButtonVisible);

                        if (vmAttachmentRecordsButtonVisible != null) {
                            // read vm.attachmentRecordsButtonVisible.get()
                            vmAttachmentRecordsButtonVisibleGet = vmAttachmentRecordsButtonVisible.get();
                        }
                }
        }
        // Each view update uses the same mask as the read of its value, so it runs only when that
        // value was freshly read above.
        if ((dirtyFlags & 0x308L) != 0) {

            this.btnDownloads.setEnabled(vmAttachmentRecordsButtonEnabledGet);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            de.pelraro.android.mailapp.utilities.BindingAdapters.showHide(this.btnDownloads, vmAttachmentRecordsButtonVisibleGet);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            this.btnOnlineStorage.setEnabled(vmAttachmentOnlineStorageButtonEnabledGet);
        }
        // The click callbacks are final and never change, so they are attached only on a full
        // invalidation.
        if ((dirtyFlags & 0x200L) != 0) {

            this.btnOnlineStorage.setOnClickListener(mCallback2);
            this.btnSaveAs.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            de.pelraro.android.mailapp.utilities.BindingAdapters.showHide(this.btnOnlineStorage, vmAttachmentOnlineStorageButtonVisibleGet);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            de.pelraro.android.mailapp.utilities.BindingAdapters.showHide(this.btnSaveAs, vmAttachmentSaveAsButtonVisibleGet);
        }
        // 0x300 is the model bit plus the full bit, so details receives the model only when the
        // model was replaced or everything was invalidated.
        if ((dirtyFlags & 0x300L) != 0) {

            this.details.setVm(vm);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            de.pelraro.android.mailapp.utilities.BindingAdapters.showHide(this.loadingProgress, vmMailLoadingProgressVisibleGet);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            de.pelraro.android.mailapp.utilities.BindingAdapters.showHide(this.noInternetHint, vmNoInternetHintVisibleGet);
        }
        // Runs the included binding's own pending updates within this pass.
        executeBindingsOn(details);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // vm != null
        boolean vmJavaLangObjectNull = false;



        // sourceId is the id given to the callback when it was built: 2 comes from btnSaveAs and 1
        // from btnOnlineStorage. Any other id does nothing.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // vm
                de.pelraro.android.mailapp.maildetails.MailDetailViewModel vm = mVm;
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                // The model is read once into a local; a click while no model is set is ignored.
                if (vmJavaLangObjectNull) {




                    vm.onAttachmentSaveAsClicked();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // vm
                de.pelraro.android.mailapp.maildetails.MailDetailViewModel vm = mVm;
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                // The same null guard applies to the online-storage click.
                if (vmJavaLangObjectNull) {




                    vm.onAttachmentOnlineStorageClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
