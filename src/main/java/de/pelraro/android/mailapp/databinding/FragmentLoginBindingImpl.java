/*
 * Keeps a login form's views in two-way sync with a LoginViewModel. Changes to the model's
 * observable fields or to the model itself set bits in a dirty-flag mask and request a rebind.
 * executeBindings then takes and clears the mask under a lock and updates only the views whose
 * bits are set. Edits typed into the email and password fields flow back through inverse listeners
 * into the model's loginText and passwordText, which in turn mark the matching bits dirty. setVm
 * marks everything that depends on the model, so the next pass rereads all fields and re-registers
 * observers on the new model's fields.
 */
package de.pelraro.android.mailapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.userlogin.LoginViewModel;
import de.pelraro.android.mailapp.utilities.BindingAdapters;

public class FragmentLoginBindingImpl extends FragmentLoginBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Views that have ids but no bound expressions take slots 5 and 6 in the bindings array,
        // after the bound views at 0 to 4.
        sViewsWithIds.put(R.id.scrollView, 5);
        sViewsWithIds.put(R.id.layout_content, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private OnClickListenerImpl mVmOnButtonRegisterClickedAndroidViewViewOnClickListener;

    // Inverse Binding Event Handlers
    private InverseBindingListener edtLoginEmailandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when the email field's text changes and copies the text into vm.loginText, doing
        // nothing while no model or field is set. Setting that field triggers onChangeVmLoginText,
        // so the value returns to the view on the next rebind.
        @Override
        public void onChange() {
            // Inverse of vm.loginText.get()
            String loginTextValue = TextViewBindingAdapter.getTextString(edtLoginEmail);
            // localize variables for thread safety
            LoginViewModel loginViewModel = mVm;
            if (loginViewModel != null) {
                ObservableField<String> loginViewModelLoginText = loginViewModel.loginText;
                if (loginViewModelLoginText != null) {
                    loginViewModelLoginText.set(loginTextValue);
                }
            }
        }
    };
    /**
     * Same as the email listener, but writes the password field's text into vm.passwordText.
     */
    private InverseBindingListener edtLoginPwdandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.passwordText.get()
            String passwordTextValue = TextViewBindingAdapter.getTextString(edtLoginPwd);
            // localize variables for thread safety
            LoginViewModel loginViewModel = mVm;
            if (loginViewModel != null) {
                ObservableField<String> loginViewModelPasswordText = loginViewModel.passwordText;
                if (loginViewModelPasswordText != null) {
                    loginViewModelPasswordText.set(passwordTextValue);
                }
            }
        }
    };
    // callback impls
    public static class OnClickListenerImpl implements View.OnClickListener {
        /**
         * Model the register click is forwarded to; it is replaced on each rebind whose flags hit
         * 0x30.
         */
        private LoginViewModel value;
        /**
         * Returns null for a null model, so the button receives no listener rather than one
         * holding nothing.
         */
        public OnClickListenerImpl setValue(LoginViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Relies on a non-null model, which holds for every instance this binding attaches,
            // since it only attaches what setValue returned.
            this.value.onButtonRegisterClicked(arg0); 
        }
    }
    // registered binders
    private long mDirtyFlags = -1;

    public FragmentLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the bound views at indices 0 to 4 plus the two id-only views at 5 and 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable slots, matching local field ids 0 to 3 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ScrollView) bindings[5]
            );
        // mapBindings located these views through their layout tags; those tags are cleared now
        // that the views are held in fields.
        this.btnLogin.setTag(null);
        this.btnRegisterStart.setTag(null);
        this.edtLoginEmail.setTag(null);
        this.edtLoginPwd.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so text, enabled state, visibility, the click listener
        // and the text watchers are all applied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x20 is set, yet every mask tested in executeBindings includes 0x20, so
                // all views refresh. It is also the only bit that installs the text watchers.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from invalidation, setVm or a field change, means a bind is
            // still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id of "vm"
        if (3 == variableId) {
            // The cast is unchecked, so passing a non-LoginViewModel object under id 3 throws
            // ClassCastException.
            setVm((LoginViewModel) variable);
        }
        else {
            // Unknown ids return false, which tells the caller that the variable does not belong
            // to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable LoginViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x10 is part of the masks for all four model fields and the click listener, so
            // swapping the model rereads every field.
            mDirtyFlags |= 0x10L;
        }
        // Notifies observers of this binding's own vm property (id 3), separate from the view
        // rebind requested next.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings; returning true
        // means the change needs a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVmPasswordText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmLoginText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmRegistrationButtonVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeVmLoginButtonEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmPasswordText(androidx.databinding.ObservableField<java.lang.String> VmPasswordText, int fieldId) {
        // 0: change of the whole observable
        if (fieldId == 0) {
            synchronized(this) {
                    // For example, a password edit sets 0x1, so the next pass hits only the 0x3f
                    // and 0x31 tests and touches only edtLoginPwd.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmLoginText(androidx.databinding.ObservableField<java.lang.String> VmLoginText, int fieldId) {
        // Only a change to the whole observable, fieldId 0, counts; other property ids are
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmRegistrationButtonVisible(androidx.databinding.ObservableBoolean VmRegistrationButtonVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmLoginButtonEnabled(androidx.databinding.ObservableBoolean VmLoginButtonEnabled, int fieldId) {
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
        // Copying and zeroing the mask under the lock means a change arriving during this pass
        // sets fresh bits for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading mVm once keeps the whole pass on one model even if setVm runs concurrently.
        LoginViewModel vm = mVm;
        java.lang.String vmPasswordTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmPasswordText = null;
        boolean vmPasswordTextLength0Boolean = false;
        java.lang.String vmLoginTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmLoginText = null;
        boolean vmLoginTextLength0Boolean = false;
        androidx.databinding.ObservableBoolean vmRegistrationButtonVisible = null;
        boolean vmRegistrationButtonVisibleGet = false;
        androidx.databinding.ObservableBoolean vmLoginButtonEnabled = null;
        boolean vmLoginButtonEnabledGet = false;
        OnClickListenerImpl vmOnButtonRegisterClickedAndroidViewViewOnClickListener = null;

        // 0x3f covers all six flags; with none set, no model values are read.
        if ((dirtyFlags & 0x3fL) != 0) {

                if ((dirtyFlags & 0x31L) != 0) {
                        if (vm != null) {
                            // read vm.passwordText
                            vmPasswordText = vm.passwordText;
                        }
                        // Points observer slot 0 at the current field, or at nothing when the
                        // model or field is null, so a replaced model's field stops marking this
                        // binding dirty.
                        updateRegistration(0, vmPasswordText);

                        if (vmPasswordText != null) {
                            // read vm.passwordText.get()
                            vmPasswordTextGet = vmPasswordText.get();
                        }

                        // read vm.passwordText.get().length() > 0
                        vmPasswordTextLength0Boolean = ((vmPasswordTextGet != null ? vmPasswordTextGet.length() : 0)) > (0);
                }
                if ((dirtyFlags & 0x32L) != 0) {
                        if (vm != null) {
                            // read vm.loginText
                            vmLoginText = vm.loginText;
                        }
                        // Slot 1 tracks loginText in the same way as slot 0 tracks passwordText.
                        updateRegistration(1, vmLoginText);

                        if (vmLoginText != null) {
                            // read vm.loginText.get()
                            vmLoginTextGet = vmLoginText.get();
                        }

                        // read vm.loginText.get().length() > 0
                        vmLoginTextLength0Boolean = ((vmLoginTextGet != null ? vmLoginTextGet.length() : 0)) > (0);
                }
                if ((dirtyFlags & 0x34L) != 0) {
                        if (vm != null) {
                            // read vm.registrationButtonVisible
                            vmRegistrationButtonVisible = vm.registrationButtonVisible;
                        }
                        // With no model, visibility stays false and is passed to setVisibility as
                        // false.
                        updateRegistration(2, vmRegistrationButtonVisible);

                        if (vmRegistrationButtonVisible != null) {
                            // read vm.registrationButtonVisible.get()
                            vmRegistrationButtonVisibleGet = vmRegistrationButtonVisible.get();
                        }
                }
                if ((dirtyFlags & 0x38L) != 0) {
                        if (vm != null) {
                            // read vm.loginButtonEnabled
                            vmLoginButtonEnabled = vm.loginButtonEnabled;
                        }
                        // With no model, the login button is disabled, because
                        // vmLoginButtonEnabledGet keeps its default of false.
                        updateRegistration(3, vmLoginButtonEnabled);

                        if (vmLoginButtonEnabled != null) {
                            // read vm.loginButtonEnabled.get()
                            vmLoginButtonEnabledGet = vmLoginButtonEnabled.get();
                        }
                }
            // The listener is rebuilt only when the model changes or on a full rebind. With a null
            // model the local variable stays null, and the button's listener is cleared below.
            if ((dirtyFlags & 0x30L) != 0 && vm != null) {
                // reuse the cached click listener
                if (mVmOnButtonRegisterClickedAndroidViewViewOnClickListener == null) {
                    mVmOnButtonRegisterClickedAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                // One wrapper instance is reused across rebinds and only its target model changes.
                vmOnButtonRegisterClickedAndroidViewViewOnClickListener = mVmOnButtonRegisterClickedAndroidViewViewOnClickListener.setValue(vm);
            }
        }
        // Each view update below tests its own mask: the flag of its field plus 0x10 for the model
        // and 0x20 for a full rebind.
        if ((0x38L & dirtyFlags) != 0) {
            this.btnLogin.setEnabled(vmLoginButtonEnabledGet);
        }
        if ((0x30L & dirtyFlags) != 0) {
            this.btnRegisterStart.setOnClickListener(vmOnButtonRegisterClickedAndroidViewViewOnClickListener);
        }
        if ((0x34L & dirtyFlags) != 0) {
            de.pelraro.android.mailapp.utilities.BindingAdapters.setVisibility(this.btnRegisterStart, vmRegistrationButtonVisibleGet);
        }
        if ((0x32L & dirtyFlags) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtLoginEmail, vmLoginTextGet);
            // Bold is true only for non-empty text. For example, "ab" has length 2 > 0, giving
            // true, while null or "" gives 0 > 0, which is false.
            de.pelraro.android.mailapp.utilities.BindingAdapters.setBold(this.edtLoginEmail, vmLoginTextLength0Boolean);
        }
        // Runs only on a full invalidation; the watchers stay attached across later passes and
        // read mVm each time they fire.
        if ((0x20L & dirtyFlags) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtLoginEmail, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtLoginEmailandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtLoginPwd, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtLoginPwdandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // TextViewBindingAdapter.setText leaves the view unchanged when the text is the same,
            // which keeps the watcher's write-back from looping.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtLoginPwd, vmPasswordTextGet);
            de.pelraro.android.mailapp.utilities.BindingAdapters.setBold(this.edtLoginPwd, vmPasswordTextLength0Boolean);
        }
    }
    /* flag mapping
        flag 0 (0x1L): vm.passwordText
        flag 1 (0x2L): vm.loginText
        flag 2 (0x4L): vm.registrationButtonVisible
        flag 3 (0x8L): vm.loginButtonEnabled
        flag 4 (0x10L): vm
        flag 5 (0x20L): null
    flag mapping end*/
}
