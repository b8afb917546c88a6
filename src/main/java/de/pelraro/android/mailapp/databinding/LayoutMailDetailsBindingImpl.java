/*
 * Keeps the mail-details layout in step with a MailDetailViewModel: it maps the inflated views
 * into slots, watches 17 observables (16 fields of the view model plus the included pgp header
 * binding), and copies their values into texts, visibility, padding and the checkbox. Each change,
 * whether a new vm from setVm, a full invalidateAll or one observable firing onFieldChange, only
 * ORs a bit into mDirtyFlags under a lock and asks for a rebind. executeBindings later takes and
 * clears those bits and touches just the views whose masks they hit. Bits 0x1 to 0x10000 stand for
 * local field ids 0 to 16 (bit = 1 << id), 0x20000 for the vm variable and 0x40000 for a full
 * invalidation. Data also flows back: checking the unseen box writes vm.mailUnseenChecked, and
 * four click listeners call the view model through _internalCallbackOnClick.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

/**
 * Acts as its own click listener target: each callback OnClickListener built in the constructor
 * carries a source id, and _internalCallbackOnClick dispatches on that id to a view-model method.
 */
public class LayoutMailDetailsBindingImpl extends LayoutMailDetailsBinding implements de.pelraro.android.mailapp.generated.callback.OnClickListener.Listener {

    /**
     * Describes the include inside this layout; built once and shared by every instance through
     * mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 22 slots in the bindings array, indexes 0 to 21; the same count is passed to
        // mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        // The view in slot 1 contains the pgp_header include, whose binding lands in slot 15 and
        // is later cast to PgpHeaderBinding.
        sIncludes.setIncludes(1, 
            new String[] {"pgp_header"},
            new int[] {15},
            new int[] {de.pelraro.android.mailapp.R.layout.pgp_header});
        // Views that have an id but no expression are placed by id into slots 16 to 21, so they
        // can be handed to the superclass without tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.pelraro.android.mailapp.R.id.textView, 16);
        sViewsWithIds.put(de.pelraro.android.mailapp.R.id.layout_textview_an, 17);
        sViewsWithIds.put(de.pelraro.android.mailapp.R.id.layout_textview_cc, 18);
        sViewsWithIds.put(de.pelraro.android.mailapp.R.id.layout_textview_bcc, 19);
        sViewsWithIds.put(de.pelraro.android.mailapp.R.id.detail_divider, 20);
        sViewsWithIds.put(de.pelraro.android.mailapp.R.id.mail_detail, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * Held only by this class, taken from bindings[3]; it gets both its text and its visibility
     * from the view model.
     */
    @Nullable
    private final android.widget.TextView detailsButton;
    /**
     * Taken from bindings[7]; its checked state is bound both ways with vm.mailUnseenChecked and
     * its enabled state one way from vm.mailUnseenEnabled.
     */
    @Nullable
    private final android.widget.CheckBox unseenCheckBox;
    /**
     * The four click listeners are created once in the constructor and attached only on a full
     * invalidation; they read mVm at click time, so a later setVm needs no new listeners.
     */
    @Nullable
    private final android.view.View.OnClickListener showEmbeddedImagesClickListener;
    @Nullable
    private final android.view.View.OnClickListener attachmentClickListener;
    @Nullable
    private final android.view.View.OnClickListener detailsClickListener;
    @Nullable
    private final android.view.View.OnClickListener showExternalImagesClickListener;
    // writes the checkbox state back into vm.mailUnseenChecked
    private androidx.databinding.InverseBindingListener checkedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the user toggles unseenCheckBox, after the listener is installed by
        // executeBindings under the 0x40000 bit.
        @Override
        public void onChange() {
            // The checkbox state is read first, so the value written is what the user sees even if
            // the vm lookup below finds nothing.
            boolean vmMailUnseenCheckedJavaLangBooleanUnseenCheckBoxIsChecked = unseenCheckBox.isChecked();
            // localize variables for thread safety
            // vm
            de.pelraro.android.mailapp.maildetails.MailDetailViewModel vm = mVm;
            // vm.mailUnseenChecked != null
            boolean vmMailUnseenCheckedJavaLangObjectNull = false;
            // vm.mailUnseenChecked
            androidx.databinding.ObservableBoolean vmMailUnseenChecked = null;
            // vm != null
            boolean vmJavaLangObjectNull = false;



            // With no vm set, the toggle is dropped and the view model keeps its old value.
            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmMailUnseenChecked = vm.mailUnseenChecked;

                // A vm whose mailUnseenChecked field is null also drops the toggle silently.
                vmMailUnseenCheckedJavaLangObjectNull = (vmMailUnseenChecked) != (null);
                if (vmMailUnseenCheckedJavaLangObjectNull) {




                    // Setting the observable notifies onChangeVmMailUnseenChecked, which marks bit
                    // 0x10 so the next pass pushes the same value back to the checkbox.
                    vmMailUnseenChecked.set(((boolean) (vmMailUnseenCheckedJavaLangBooleanUnseenCheckBoxIsChecked)));
                }
            }
        }
    };
    /**
     * Starts with every bit set, so hasPendingBindings is true until the constructor's
     * invalidateAll replaces it with 0x40000.
     */
    private long mDirtyFlags = -1L;

    public LayoutMailDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 22-entry array using the tagged views,
        // the include table and the id table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private LayoutMailDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 17 is the number of observable slots, matching local field ids 0 to 16 in onFieldChange;
        // the array entries are passed in the order the superclass expects, slot 20 being the
        // detail_divider view and slot 15 the included pgp binding.
        super(bindingComponent, root, 17
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[20]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[18]
            , (android.webkit.WebView) bindings[21]
            , (de.pelraro.android.mailapp.databinding.PgpHeaderBinding) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            );
        // Clearing the tags that mapBindings used to find each bound view leaves the views' tags
        // free once mapping is done.
        this.attachmentHandle.setTag(null);
        this.btnAttachment.setTag(null);
        this.btnAttachmentCount.setTag(null);
        this.headerView.setTag(null);
        this.layoutAn.setTag(null);
        this.layoutBlindcopie.setTag(null);
        this.layoutCopie.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.detailsButton = (android.widget.TextView) bindings[3];
        this.detailsButton.setTag(null);
        this.unseenCheckBox = (android.widget.CheckBox) bindings[7];
        this.unseenCheckBox.setTag(null);
        // Links the included pgp binding to this one as its container.
        setContainedBinding(this.pgp);
        this.tvBetreff.setTag(null);
        this.tvDate.setTag(null);
        this.tvShowEmbeddedImages.setTag(null);
        this.tvShowExternalImages.setTag(null);
        this.tvVon.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // listeners
        showEmbeddedImagesClickListener = new de.pelraro.android.mailapp.generated.callback.OnClickListener(this, 4);
        attachmentClickListener = new de.pelraro.android.mailapp.generated.callback.OnClickListener(this, 2);
        detailsClickListener = new de.pelraro.android.mailapp.generated.callback.OnClickListener(this, 1);
        showExternalImagesClickListener = new de.pelraro.android.mailapp.generated.callback.OnClickListener(this, 3);
        // Forces the first executeBindings pass to run every block, including the one-time
        // listener wiring under 0x40000.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing: 0x40000 is part of every mask in executeBindings, so
                // any other pending bits would add nothing.
                mDirtyFlags = 0x40000L;
        }
        // The included binding is invalidated too, so its own views are refreshed on the same
        // pass.
        pgp.invalidateAll();
        // Schedules executeBindings instead of running it now, so several changes in a row
        // collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (pgp.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the only variable this layout declares; it is routed to setVm, and any other id
        // returns false and changes nothing.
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
        // mVm is written before the flag is raised, so the pass that sees 0x20000 also reads the
        // new view model.
        this.mVm = Vm;
        synchronized(this) {
            // 0x20000 is part of every per-field mask, so a new vm re-reads every observable and
            // re-registers on it, but it is not the 0x40000 bit, so listeners are not attached
            // again.
            mDirtyFlags |= 0x20000L;
        }
        // Tells observers of this binding that variable 3 changed.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included pgp binding gets the same lifecycle owner, so it observes with the same
        // lifetime as this one.
        pgp.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings; returning true
        // makes the base class request a rebind, false leaves the flags untouched.
        switch (localFieldId) {
            case 0 :
                return onChangeVmShowHeaderDetailsButtonVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeVmShowExternalImagesButtonVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeVmShowHeaderDetails((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangePgp((de.pelraro.android.mailapp.databinding.PgpHeaderBinding) object, fieldId);
            case 4 :
                return onChangeVmMailUnseenChecked((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeVmMailSubject((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeVmMailHeaderVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeVmCcVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeVmAttachments((androidx.databinding.ObservableField<com.google.gson.JsonArray>) object, fieldId);
            case 9 :
                return onChangeVmAttachmentHandleVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeVmBccVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeVmShowEmbeddedImagesButtonVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 12 :
                return onChangeVmToVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 13 :
                return onChangeVmMailDate((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 14 :
                return onChangeVmMailFromEmail((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 15 :
                return onChangeVmMailUnseenEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 16 :
                return onChangeVmIsFromMailVisible((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        // An unknown slot is ignored and triggers no rebind.
        return false;
    }
    /**
     * Each handler below follows this pattern: only fieldId 0, the whole-object change sent by
     * ObservableBoolean and ObservableField, marks bit 1 << localFieldId; here slot 0 gives 0x1,
     * and other property ids return false.
     */
    private boolean onChangeVmShowHeaderDetailsButtonVisible(androidx.databinding.ObservableBoolean VmShowHeaderDetailsButtonVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 gives bit 0x2, which executeBindings uses to show or hide tvShowExternalImages.
     */
    private boolean onChangeVmShowExternalImagesButtonVisible(androidx.databinding.ObservableBoolean VmShowExternalImagesButtonVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 gives bit 0x4, which drives both the text of detailsButton.
     */
    private boolean onChangeVmShowHeaderDetails(androidx.databinding.ObservableBoolean VmShowHeaderDetails, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 gives bit 0x8, which lies outside the 0x7fff7 test in executeBindings, so it causes
     * no view-model read; the pass still ends with executeBindingsOn(pgp).
     */
    private boolean onChangePgp(de.pelraro.android.mailapp.databinding.PgpHeaderBinding Pgp, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 gives bit 0x10; this also fires when checkedAttrChanged writes the checkbox state
     * back.
     */
    private boolean onChangeVmMailUnseenChecked(androidx.databinding.ObservableBoolean VmMailUnseenChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 gives bit 0x20, which re-reads the subject into tvBetreff.
     */
    private boolean onChangeVmMailSubject(androidx.databinding.ObservableField<java.lang.String> VmMailSubject, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmMailHeaderVisible(androidx.databinding.ObservableBoolean VmMailHeaderVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 gives bit 0x80 for layoutCopie.
     */
    private boolean onChangeVmCcVisible(androidx.databinding.ObservableBoolean VmCcVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 gives bit 0x100; only a whole new JsonArray set on the field is reported, so the
     * count text changes when the field is set, not when an element is added to the same array.
     */
    private boolean onChangeVmAttachments(androidx.databinding.ObservableField<com.google.gson.JsonArray> VmAttachments, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9 gives bit 0x200, which controls both the attachment handle and the padding of
     * tvBetreff.
     */
    private boolean onChangeVmAttachmentHandleVisible(androidx.databinding.ObservableBoolean VmAttachmentHandleVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmBccVisible(androidx.databinding.ObservableBoolean VmBccVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmShowEmbeddedImagesButtonVisible(androidx.databinding.ObservableBoolean VmShowEmbeddedImagesButtonVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmToVisible(androidx.databinding.ObservableBoolean VmToVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13 gives bit 0x2000 for tvDate.
     */
    private boolean onChangeVmMailDate(androidx.databinding.ObservableField<java.lang.String> VmMailDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmMailFromEmail(androidx.databinding.ObservableField<java.lang.String> VmMailFromEmail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmMailUnseenEnabled(androidx.databinding.ObservableBoolean VmMailUnseenEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 16 gives the highest field bit, 0x10000; the next bits, 0x20000 and 0x40000, are the vm
     * and full-invalidation flags.
     */
    private boolean onChangeVmIsFromMailVisible(androidx.databinding.ObservableBoolean VmIsFromMailVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared inside the lock, so a change that arrives while views
        // are being updated sets fresh bits and gets its own later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // All locals start as null, false or 0; with a null vm they stay that way, so texts become
        // null, visibility flags false and the attachment count "0".
        java.lang.String androidStringVmShowHeaderDetailsTrueVmShowHeaderDetailsFalseDetailsButtonAndroidStringReadMailDetailsHideDetailsButtonAndroidStringReadMailDetailsShow = null;
        androidx.databinding.ObservableField<com.google.gson.JsonArray> vmAttachments = null;
        java.lang.String vmMailSubjectGet = null;
        float vmAttachmentHandleVisibleTv0DimenAttachmentHandleMarginTv0NoMargin = 0;
        androidx.databinding.ObservableField<java.lang.String> vmMailDate = null;
        boolean vmShowHeaderDetailsButtonVisibleGet = false;
        androidx.databinding.ObservableBoolean vmAttachmentHandleVisible = null;
        boolean vmIsFromMailVisibleGet = false;
        androidx.databinding.ObservableBoolean vmShowHeaderDetails = null;
        java.lang.String vmMailDateGet = null;
        androidx.databinding.ObservableBoolean vmShowExternalImagesButtonVisible = null;
        boolean vmCcVisibleGet = false;
        androidx.databinding.ObservableBoolean vmMailHeaderVisible = null;
        boolean vmBccVisibleGet = false;
        java.lang.String vmAttachmentsSize = null;
        com.google.gson.JsonArray vmAttachmentsGet = null;
        androidx.databinding.ObservableBoolean vmToVisible = null;
        androidx.databinding.ObservableField<java.lang.String> vmMailFromEmail = null;
        java.lang.String vmMailFromEmailGet = null;
        // mVm is read once, so every block in this pass uses the same view model even if setVm
        // runs meanwhile.
        de.pelraro.android.mailapp.maildetails.MailDetailViewModel vm = mVm;
        androidx.databinding.ObservableBoolean vmBccVisible = null;
        boolean vmMailHeaderVisibleGet = false;
        androidx.databinding.ObservableBoolean vmCcVisible = null;
        androidx.databinding.ObservableField<java.lang.String> vmMailSubject = null;
        boolean vmShowHeaderDetailsJavaLangBooleanTrueVmShowHeaderDetailsFalse = false;
        boolean vmToVisibleGet = false;
        androidx.databinding.ObservableBoolean vmMailUnseenChecked = null;
        androidx.databinding.ObservableBoolean vmShowEmbeddedImagesButtonVisible = null;
        boolean vmAttachmentHandleVisibleGet = false;
        androidx.databinding.ObservableBoolean vmShowHeaderDetailsButtonVisible = null;
        androidx.databinding.ObservableBoolean vmIsFromMailVisible = null;
        boolean vmShowEmbeddedImagesButtonVisibleGet = false;
        boolean vmMailUnseenCheckedGet = false;
        androidx.databinding.ObservableBoolean vmMailUnseenEnabled = null;
        boolean vmMailUnseenEnabledGet = false;
        boolean vmShowExternalImagesButtonVisibleGet = false;

        // 0x7fff7 covers bits 0x1 through 0x40000 except 0x8, so the read phase is skipped when
        // only the pgp bit is set.
        if ((dirtyFlags & 0x7fff7L) != 0) {


                // Each mask is one field bit plus 0x20000 and 0x40000; for example, setVm alone
                // sets 0x20000, which passes the 0x60001 test, so this field is read again from
                // the new vm.
                if ((dirtyFlags & 0x60001L) != 0) {

                        if (vm != null) {
                            // read vm.showHeaderDetailsButtonVisible
                            vmShowHeaderDetailsButtonVisible = vm.showHeaderDetailsButtonVisible;
                        }
                        // Re-registers slot 0 on whatever observable is current, dropping the
                        // listener on an old vm's field; a null observable just unregisters the
                        // slot.
                        updateRegistration(0, vmShowHeaderDetailsButtonVisible);

                        if (vmShowHeaderDetailsButtonVisible != null) {
                            // read vm.showHeaderDetailsButtonVisible.get()
                            vmShowHeaderDetailsButtonVisibleGet = vmShowHeaderDetailsButtonVisible.get();
                        }
                }
                // Same read-and-register step for slot 1; each block below repeats it with its own
                // slot number.
                if ((dirtyFlags & 0x60002L) != 0) {

                        if (vm != null) {
                            // read vm.showExternalImagesButtonVisible
                            vmShowExternalImagesButtonVisible = vm.showExternalImagesButtonVisible;
                        }
                        updateRegistration(1, vmShowExternalImagesButtonVisible);

                        if (vmShowExternalImagesButtonVisible != null) {
                            // read vm.showExternalImagesButtonVisible.get()
                            vmShowExternalImagesButtonVisibleGet = vmShowExternalImagesButtonVisible.get();
                        }
                }

            // The header-details flag decides the text of detailsButton rather than any
            // visibility.
            if ((dirtyFlags & 0x60004L) != 0) {


                    if (vm != null) {
                        // read vm.showHeaderDetails
                        vmShowHeaderDetails = vm.showHeaderDetails;
                    }
                    updateRegistration(2, vmShowHeaderDetails);


                    // The boolean picks the text computed below: true gives
                    // read_mail_details_hide, false or a missing vm gives read_mail_details_show,
                    // both looked up through detailsButton's resources.
                    if (vmShowHeaderDetails != null) {
                        // read vm.showHeaderDetails.get()
                        vmShowHeaderDetailsJavaLangBooleanTrueVmShowHeaderDetailsFalse = vmShowHeaderDetails.get();
                    }
                if((dirtyFlags & 0x60004L) != 0) {
                    if(vmShowHeaderDetailsJavaLangBooleanTrueVmShowHeaderDetailsFalse) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }


                    // read vm.showHeaderDetails.get() ? @string/read_mail_details_hide : @string/read_mail_details_show
                    androidStringVmShowHeaderDetailsTrueVmShowHeaderDetailsFalseDetailsButtonAndroidStringReadMailDetailsHideDetailsButtonAndroidStringReadMailDetailsShow = ((vmShowHeaderDetailsJavaLangBooleanTrueVmShowHeaderDetailsFalse) ? (detailsButton.getResources().getString(R.string.read_mail_details_hide)) : (detailsButton.getResources().getString(R.string.read_mail_details_show)));
            }
            // Reads the checked state to push into unseenCheckBox; registering slot 4 here is what
            // lets the write-back in checkedAttrChanged cause a refresh.
            if ((dirtyFlags & 0x60010L) != 0) {


                    if (vm != null) {
                        // read vm.mailUnseenChecked
                        vmMailUnseenChecked = vm.mailUnseenChecked;
                    }
                    updateRegistration(4, vmMailUnseenChecked);


                    if (vmMailUnseenChecked != null) {
                        // read vm.mailUnseenChecked.get()
                        vmMailUnseenCheckedGet = vmMailUnseenChecked.get();
                    }
            }
            // Subject text for tvBetreff; a null field or null value leaves the text null.
            if ((dirtyFlags & 0x60020L) != 0) {


                    if (vm != null) {
                        // read vm.mailSubject
                        vmMailSubject = vm.mailSubject;
                    }
                    updateRegistration(5, vmMailSubject);


                    if (vmMailSubject != null) {
                        // read vm.mailSubject.get()
                        vmMailSubjectGet = vmMailSubject.get();
                    }
            }
            if ((dirtyFlags & 0x60040L) != 0) {


                    if (vm != null) {
                        // read vm.mailHeaderVisible
                        vmMailHeaderVisible = vm.mailHeaderVisible;
                    }
                    updateRegistration(6, vmMailHeaderVisible);


                    if (vmMailHeaderVisible != null) {
                        // read vm.mailHeaderVisible.get()
                        vmMailHeaderVisibleGet = vmMailHeaderVisible.get();
                    }
            }
            if ((dirtyFlags & 0x60080L) != 0) {


                    if (vm != null) {
                        // read vm.ccVisible
                        vmCcVisible = vm.ccVisible;
                    }
                    updateRegistration(7, vmCcVisible);


                    if (vmCcVisible != null) {
                        // read vm.ccVisible.get()
                        vmCcVisibleGet = vmCcVisible.get();
                    }
            }
            // The count shown on btnAttachmentCount is derived here.
            if ((dirtyFlags & 0x60100L) != 0) {


                    if (vm != null) {
                        // read vm.attachments
                        vmAttachments = vm.attachments;
                    }
                    updateRegistration(8, vmAttachments);


                    // A null vm, null field or null array all give "0"; a JsonArray holding 3
                    // items gives "3".
                    if (vmAttachments != null) {
                        // read vm.attachments.get()
                        vmAttachmentsGet = vmAttachments.get();
                    }


                    // read String.valueOf(vm.attachments.get().size())
                    vmAttachmentsSize = String.valueOf((vmAttachmentsGet != null) ? vmAttachmentsGet.size() : 0);
            }
            // When the attachment handle is visible, tvBetreff gets extra end padding so its text
            // stays clear of the handle.
            if ((dirtyFlags & 0x60200L) != 0) {


                    if (vm != null) {
                        // read vm.attachmentHandleVisible
                        vmAttachmentHandleVisible = vm.attachmentHandleVisible;
                    }
                    updateRegistration(9, vmAttachmentHandleVisible);


                    // Visible picks the attachment_handle_margin dimension, hidden or missing vm
                    // picks no_margin; getDimension returns the value in pixels as a float.
                    if (vmAttachmentHandleVisible != null) {
                        // read vm.attachmentHandleVisible.get()
                        vmAttachmentHandleVisibleGet = vmAttachmentHandleVisible.get();
                    }
                if((dirtyFlags & 0x60200L) != 0) {
                    if(vmAttachmentHandleVisibleGet) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }


                    // read vm.attachmentHandleVisible.get() ? @dimen/attachment_handle_margin : @dimen/no_margin
                    vmAttachmentHandleVisibleTv0DimenAttachmentHandleMarginTv0NoMargin = ((vmAttachmentHandleVisibleGet) ? (tvBetreff.getResources().getDimension(R.dimen.attachment_handle_margin)) : (tvBetreff.getResources().getDimension(R.dimen.no_margin)));
            }
            if ((dirtyFlags & 0x60400L) != 0) {


                    if (vm != null) {
                        // read vm.bccVisible
                        vmBccVisible = vm.bccVisible;
                    }
                    updateRegistration(10, vmBccVisible);


                    if (vmBccVisible != null) {
                        // read vm.bccVisible.get()
                        vmBccVisibleGet = vmBccVisible.get();
                    }
            }
            if ((dirtyFlags & 0x60800L) != 0) {


                    if (vm != null) {
                        // read vm.showEmbeddedImagesButtonVisible
                        vmShowEmbeddedImagesButtonVisible = vm.showEmbeddedImagesButtonVisible;
                    }
                    updateRegistration(11, vmShowEmbeddedImagesButtonVisible);


                    if (vmShowEmbeddedImagesButtonVisible != null) {
                        // read vm.showEmbeddedImagesButtonVisible.get()
                        vmShowEmbeddedImagesButtonVisibleGet = vmShowEmbeddedImagesButtonVisible.get();
                    }
            }
            // 0x61000 is bit 0x1000 for slot 12 plus the vm and full-invalidation bits.
            if ((dirtyFlags & 0x61000L) != 0) {


                    if (vm != null) {
                        // read vm.toVisible
                        vmToVisible = vm.toVisible;
                    }
                    updateRegistration(12, vmToVisible);


                    if (vmToVisible != null) {
                        // read vm.toVisible.get()
                        vmToVisibleGet = vmToVisible.get();
                    }
            }
            // Date text for tvDate, re-read on bit 0x2000.
            if ((dirtyFlags & 0x62000L) != 0) {


                    if (vm != null) {
                        // read vm.mailDate
                        vmMailDate = vm.mailDate;
                    }
                    updateRegistration(13, vmMailDate);


                    if (vmMailDate != null) {
                        // read vm.mailDate.get()
                        vmMailDateGet = vmMailDate.get();
                    }
            }
            // Sender text for tvVon, re-read on bit 0x4000.
            if ((dirtyFlags & 0x64000L) != 0) {


                    if (vm != null) {
                        // read vm.mailFromEmail
                        vmMailFromEmail = vm.mailFromEmail;
                    }
                    updateRegistration(14, vmMailFromEmail);


                    if (vmMailFromEmail != null) {
                        // read vm.mailFromEmail.get()
                        vmMailFromEmailGet = vmMailFromEmail.get();
                    }
            }
            // Enabled state for unseenCheckBox, re-read on bit 0x8000.
            if ((dirtyFlags & 0x68000L) != 0) {


                    if (vm != null) {
                        // read vm.mailUnseenEnabled
                        vmMailUnseenEnabled = vm.mailUnseenEnabled;
                    }
                    updateRegistration(15, vmMailUnseenEnabled);


                    if (vmMailUnseenEnabled != null) {
                        // read vm.mailUnseenEnabled.get()
                        vmMailUnseenEnabledGet = vmMailUnseenEnabled.get();
                    }
            }
            // 0x70000 is bit 0x10000 for slot 16 plus 0x60000; this drives the visibility of
            // tvVon, separate from its text.
            if ((dirtyFlags & 0x70000L) != 0) {


                    if (vm != null) {
                        // read vm.isFromMailVisible
                        vmIsFromMailVisible = vm.isFromMailVisible;
                    }
                    updateRegistration(16, vmIsFromMailVisible);


                    if (vmIsFromMailVisible != null) {
                        // read vm.isFromMailVisible.get()
                        vmIsFromMailVisibleGet = vmIsFromMailVisible.get();
                    }
            }
        }
        // Views are only written in this second phase, after every needed value was read, and each
        // write runs under the same mask as its read.
        if ((dirtyFlags & 0x60200L) != 0) {

            de.pelraro.android.mailapp.utilities.BindingAdapters.showHide(this.attachmentHandle, vmAttachmentHandleVisibleGet);
            // The same pixel value is set as both end and right padding.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingEnd(this.tvBetreff, vmAttachmentHandleVisibleTv0DimenAttachmentHandleMarginTv0NoMargin);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingRight(this.tvBetreff, vmAttachmentHandleVisibleTv0DimenAttachmentHandleMarginTv0NoMargin);
        }
        // Runs only on a full invalidation, in practice the first pass from the constructor; setVm
        // and field changes never reach this block.
        if ((dirtyFlags & 0x40000L) != 0) {

            this.btnAttachment.setOnClickListener(attachmentClickListener);
            this.detailsButton.setOnClickListener(detailsClickListener);
            // No plain checked-change listener is given; checkedAttrChanged is the inverse
            // listener that carries user toggles back to the view model.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.unseenCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, checkedAttrChanged);
            this.tvShowEmbeddedImages.setOnClickListener(showEmbeddedImagesClickListener);
            this.tvShowExternalImages.setOnClickListener(showExternalImagesClickListener);
        }
        if ((dirtyFlags & 0x60100L) != 0) {

            // btnAttachmentCount receives the count string from the read phase, never null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnAttachmentCount, vmAttachmentsSize);
        }
        if ((dirtyFlags & 0x60040L) != 0) {

            // headerView uses BindingAdapters.setVisibility, while the other toggled views use
            // BindingAdapters.showHide.
            de.pelraro.android.mailapp.utilities.BindingAdapters.setVisibility(this.headerView, vmMailHeaderVisibleGet);
        }
        if ((dirtyFlags & 0x61000L) != 0) {

            // layoutAn, layoutBlindcopie and layoutCopie are each toggled by their own view-model
            // flag and own bit.
            de.pelraro.android.mailapp.utilities.BindingAdapters.showHide(this.layoutAn, vmToVisibleGet);
        }
        if ((dirtyFlags & 0x60400L) != 0) {

            de.pelraro.android.mailapp.utilities.BindingAdapters.showHide(this.layoutBlindcopie, vmBccVisibleGet);
        }
        if ((dirtyFlags & 0x60080L) != 0) {

            de.pelraro.android.mailapp.utilities.BindingAdapters.showHide(this.layoutCopie, vmCcVisibleGet);
        }
        if ((dirtyFlags & 0x60004L) != 0) {

            // detailsButton gets its text from bit 0x4 and, just below, its visibility from bit
            // 0x1, so either can change alone.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailsButton, androidStringVmShowHeaderDetailsTrueVmShowHeaderDetailsFalseDetailsButtonAndroidStringReadMailDetailsHideDetailsButtonAndroidStringReadMailDetailsShow);
        }
        if ((dirtyFlags & 0x60001L) != 0) {

            de.pelraro.android.mailapp.utilities.BindingAdapters.showHide(this.detailsButton, vmShowHeaderDetailsButtonVisibleGet);
        }
        if ((dirtyFlags & 0x60010L) != 0) {

            // After a write-back from the checkbox, this pushes the same value again; the library
            // adapter only changes the view when the state differs, so the two-way binding does
            // not loop.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.unseenCheckBox, vmMailUnseenCheckedGet);
        }
        if ((dirtyFlags & 0x68000L) != 0) {

            // The enabled flag comes from mailUnseenEnabled, independent of the checked value
            // above.
            this.unseenCheckBox.setEnabled(vmMailUnseenEnabledGet);
        }
        // Runs on a new vm or full invalidation; a null vm is passed on as well, so the pgp header
        // loses its view model together with this one.
        if ((dirtyFlags & 0x60000L) != 0) {

            // Handing the vm to the include comes before executeBindingsOn(pgp) at the end, so the
            // include binds against the current vm in the same pass.
            this.pgp.setVm(vm);
        }
        if ((dirtyFlags & 0x60020L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBetreff, vmMailSubjectGet);
        }
        if ((dirtyFlags & 0x62000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, vmMailDateGet);
        }
        if ((dirtyFlags & 0x60800L) != 0) {

            de.pelraro.android.mailapp.utilities.BindingAdapters.showHide(this.tvShowEmbeddedImages, vmShowEmbeddedImagesButtonVisibleGet);
        }
        if ((dirtyFlags & 0x60002L) != 0) {

            de.pelraro.android.mailapp.utilities.BindingAdapters.showHide(this.tvShowExternalImages, vmShowExternalImagesButtonVisibleGet);
        }
        if ((dirtyFlags & 0x64000L) != 0) {

            // tvVon gets its text here and its visibility from a separate bit below.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVon, vmMailFromEmailGet);
        }
        if ((dirtyFlags & 0x70000L) != 0) {

            de.pelraro.android.mailapp.utilities.BindingAdapters.showHide(this.tvVon, vmIsFromMailVisibleGet);
        }
        // Runs the included binding's pending work as part of this pass, even when none of this
        // layout's own bits were set.
        executeBindingsOn(pgp);
    }
    /**
     * Receives every click from the four callback listeners; sourceId is the number each one was
     * built with, and an unknown id does nothing. mVm is read once at click time, so a click with
     * no vm set is ignored.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // vm
        de.pelraro.android.mailapp.maildetails.MailDetailViewModel vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm != null
        boolean vmJavaLangObjectNull1 = false;
        // vm != null
        boolean vmJavaLangObjectNull2 = false;



        switch(sourceId) {
            // Id 4 belongs to tvShowEmbeddedImages.
            case 4: {

                vmJavaLangObjectNull2 = (vm) != (null);
                if (vmJavaLangObjectNull2) {



                    vm.onShowEmbeddedImagesClicked();
                }
                break;
            }
            // Id 2 belongs to btnAttachment.
            case 2: {

                vmJavaLangObjectNull1 = (vm) != (null);
                if (vmJavaLangObjectNull1) {



                    vm.onAttachmentButtonClicked();
                }
                break;
            }
            // Id 1 belongs to detailsButton.
            case 1: {

                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {



                    vm.onDetailsButtonClicked();
                }
                break;
            }
            // Id 3 belongs to tvShowExternalImages; it reuses the null-check flag from case 1,
            // which is harmless because only one case runs per click.
            case 3: {

                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {



                    vm.onShowExternalImagesClicked();
                }
                break;
            }
        }
    }
}
