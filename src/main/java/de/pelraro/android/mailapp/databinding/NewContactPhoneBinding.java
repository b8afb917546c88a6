/*
 * Holds typed, final references to the four views of the phone row (delete button, text field,
 * root layout, spinner) and offers static factories that build one. All inflate overloads end in
 * ViewDataBinding.inflateInternal with R.layout.new_contact_phone. The single-inflater forms pass
 * a null parent and no attach. bind wraps a view that is already inflated. Overloads without a
 * component argument fill it in with DataBindingUtil.getDefaultComponent().
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

public abstract class NewContactPhoneBinding extends ViewDataBinding {

    @NonNull
    public final Button btnPhoneDelete;
    @NonNull
    public final EditText etPhone;
    @NonNull
    public final LinearLayout llPhone;
    @NonNull
    public final Spinner spinnerPhone;

    /**
     * Subclasses pass in views they have already found in the layout. The fields are final, so the
     * set of views is fixed for the binding's life.
     */
    protected NewContactPhoneBinding(@Nullable Object _bindingComponent, @NonNull View _root,
            int _localFieldCount, @NonNull Button btnPhoneDelete, @NonNull EditText etPhone,
            @NonNull LinearLayout llPhone, @NonNull Spinner spinnerPhone) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnPhoneDelete = btnPhoneDelete;
        this.etPhone = etPhone;
        this.llPhone = llPhone;
        this.spinnerPhone = spinnerPhone;
    }

    @NonNull
    public static NewContactPhoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToParent) {
        return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static NewContactPhoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
        // When attachToParent is true, the new layout is added to root. When it is false, root
        // only supplies layout parameters, and a null root gives neither.
        return ViewDataBinding.inflateInternal(inflater, R.layout.new_contact_phone, root, attachToParent, component);
    }

    @NonNull
    public static NewContactPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static NewContactPhoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.new_contact_phone, null, false, component);
    }

    public static NewContactPhoneBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NewContactPhoneBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the library which binding type to build, so the cast holds only for
        // a view inflated from new_contact_phone.
        return (NewContactPhoneBinding)bind(component, view, R.layout.new_contact_phone);
    }
}
