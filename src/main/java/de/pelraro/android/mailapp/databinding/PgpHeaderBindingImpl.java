/*
 * Keeps the pgp_header views in step with six observables of a MailDetailViewModel. setVm and
 * invalidateAll set bits and request a rebind, and a change to one observable comes in through
 * onFieldChange, which sets only that observable's bit. executeBindings takes and clears the flags
 * under the lock, rereads and re-registers only the observables whose bits are set, and writes
 * their values to the views. A null vm or a null observable leaves the value at false or null, and
 * that default is still applied to the view.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds the pgp* observables of MailDetailViewModel. Dirty bits: 0x1 pgpHeaderVisible, 0x2
 * pgpLoadingVisible, 0x4 pgpStatusEncryptionText, 0x8 pgpEncryptionDrawable, 0x10
 * pgpStatusSignatureText, 0x20 pgpSignatureDrawable, 0x40 vm, 0x80 full rebind.
 */
public class PgpHeaderBindingImpl extends PgpHeaderBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Without an id table, mapBindings finds the views through their binding tags; the
        // constructor clears those tags afterwards.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PgpHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0, then the progress bar, the encryption text and the signature
        // text at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PgpHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 reserves one listener slot per observable, matching ids 0 to 5 in updateRegistration
        // and onFieldChange.
        super(bindingComponent, root, 6
            , (android.widget.TextView) bindings[2]
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pgpEncryption.setTag(null);
        this.pgpProgress.setTag(null);
        this.pgpSignature.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 alone is enough, since every mask in executeBindings contains it and all
                // six branches run.
                mDirtyFlags = 0x80L;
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
        if (de.pelraro.android.mailapp.BR.vm == variableId) {
            setVm((de.pelraro.android.mailapp.maildetails.MailDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable de.pelraro.android.mailapp.maildetails.MailDetailViewModel Vm) {
        // The field is assigned before the flag, so the pass requested below reads the new view
        // model.
        this.mVm = Vm;
        synchronized(this) {
            // Every mask also contains 0x40, so a new vm causes all six observables to be reread
            // and their listeners moved from the old vm's fields to the new ones.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(de.pelraro.android.mailapp.BR.vm);
        // notifyPropertyChanged informs listeners on this binding; requestRebind schedules the
        // pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local fields 0 to 5 are the six observables read in executeBindings, in bit order.
        if (localFieldId >= 0 && localFieldId < 6 && fieldId == de.pelraro.android.mailapp.BR._all) {
            synchronized(this) {
                    // Example: a change to pgpEncryptionDrawable comes in as local field 3 and
                    // sets 1L << 3 = 0x8, so only the 0xc8 branches run. Returning true makes the
                    // base class request a rebind.
                    mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Zeroing under the lock means a change during the pass sets fresh bits and causes
            // another pass, so it is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.pelraro.android.mailapp.maildetails.MailDetailViewModel vm = mVm;
        boolean vmPgpHeaderVisibleGet = false;
        boolean vmPgpLoadingVisibleGet = false;
        java.lang.String vmPgpStatusEncryptionTextGet = null;
        android.graphics.drawable.Drawable vmPgpEncryptionDrawableGet = null;
        java.lang.String vmPgpStatusSignatureTextGet = null;
        android.graphics.drawable.Drawable vmPgpSignatureDrawableGet = null;

        if ((dirtyFlags & 0xffL) != 0) {
                if ((dirtyFlags & 0xc1L) != 0) {
                        // Each mask is 0xc0 plus one field bit: 0xc1 = 0x80 full | 0x40 vm | 0x1
                        // pgpHeaderVisible.
                        androidx.databinding.ObservableBoolean vmPgpHeaderVisible = (vm != null) ? vm.pgpHeaderVisible : null;
                        // Registering slot 0 to the current observable, or to null, detaches any
                        // listener left on a previous vm's field.
                        updateRegistration(0, vmPgpHeaderVisible);
                        if (vmPgpHeaderVisible != null) {
                            vmPgpHeaderVisibleGet = vmPgpHeaderVisible.get();
                        }
                }
                if ((dirtyFlags & 0xc2L) != 0) {
                        androidx.databinding.ObservableBoolean vmPgpLoadingVisible = (vm != null) ? vm.pgpLoadingVisible : null;
                        updateRegistration(1, vmPgpLoadingVisible);
                        if (vmPgpLoadingVisible != null) {
                            vmPgpLoadingVisibleGet = vmPgpLoadingVisible.get();
                        }
                }
                if ((dirtyFlags & 0xc4L) != 0) {
                        // Strings and drawables stay null when the vm or the field is missing, and
                        // the text adapters receive that null.
                        androidx.databinding.ObservableField<java.lang.String> vmPgpStatusEncryptionText = (vm != null) ? vm.pgpStatusEncryptionText : null;
                        updateRegistration(2, vmPgpStatusEncryptionText);
                        if (vmPgpStatusEncryptionText != null) {
                            vmPgpStatusEncryptionTextGet = vmPgpStatusEncryptionText.get();
                        }
                }
                if ((dirtyFlags & 0xc8L) != 0) {
                        androidx.databinding.ObservableField<android.graphics.drawable.Drawable> vmPgpEncryptionDrawable = (vm != null) ? vm.pgpEncryptionDrawable : null;
                        updateRegistration(3, vmPgpEncryptionDrawable);
                        if (vmPgpEncryptionDrawable != null) {
                            vmPgpEncryptionDrawableGet = vmPgpEncryptionDrawable.get();
                        }
                }
                if ((dirtyFlags & 0xd0L) != 0) {
                        androidx.databinding.ObservableField<java.lang.String> vmPgpStatusSignatureText = (vm != null) ? vm.pgpStatusSignatureText : null;
                        updateRegistration(4, vmPgpStatusSignatureText);
                        if (vmPgpStatusSignatureText != null) {
                            vmPgpStatusSignatureTextGet = vmPgpStatusSignatureText.get();
                        }
                }
                if ((dirtyFlags & 0xe0L) != 0) {
                        androidx.databinding.ObservableField<android.graphics.drawable.Drawable> vmPgpSignatureDrawable = (vm != null) ? vm.pgpSignatureDrawable : null;
                        updateRegistration(5, vmPgpSignatureDrawable);
                        if (vmPgpSignatureDrawable != null) {
                            vmPgpSignatureDrawableGet = vmPgpSignatureDrawable.get();
                        }
                }
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // Visibility is applied to the root LinearLayout, so the whole header follows
            // pgpHeaderVisible.
            de.pelraro.android.mailapp.utilities.BindingAdapters.showHide(this.mboundView0, vmPgpHeaderVisibleGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            de.pelraro.android.mailapp.utilities.BindingAdapters.showHide(this.pgpProgress, vmPgpLoadingVisibleGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // pgpEncryption receives its text here and its start drawable below, from two
            // observables with separate bits.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pgpEncryption, vmPgpStatusEncryptionTextGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.pgpEncryption, vmPgpEncryptionDrawableGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pgpSignature, vmPgpStatusSignatureTextGet);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.pgpSignature, vmPgpSignatureDrawableGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
