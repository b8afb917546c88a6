/*
 * Typed access to the four views of the social-network row: delete button, text field, row layout
 * and spinner. The binding is built from R.layout.new_contact_social_ntw through inflate, or
 * attached to an existing view through bind. Each short overload supplies
 * DataBindingUtil.getDefaultComponent() and forwards to the overload marked deprecated, which
 * calls into ViewDataBinding. The constructor is protected, so instances come only from a subclass
 * that has found the views.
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

public abstract class NewContactSocialNtwBinding extends ViewDataBinding {

    @NonNull
    public final Button btnSocialNtwDelete;
    @NonNull
    public final EditText etSocialNtw;
    @NonNull
    public final LinearLayout llSocialNtw;
    @NonNull
    public final Spinner spinnerSocialNtw;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks. The view arguments
     * must already be the matching widgets from the inflated layout.
     */
    protected NewContactSocialNtwBinding(@Nullable Object _bindingComponent, @NonNull View _root,
            int _localFieldCount, @NonNull Button btnSocialNtwDelete, @NonNull EditText etSocialNtw,
            @NonNull LinearLayout llSocialNtw, @NonNull Spinner spinnerSocialNtw) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSocialNtwDelete = btnSocialNtwDelete;
        this.etSocialNtw = etSocialNtw;
        this.llSocialNtw = llSocialNtw;
        this.spinnerSocialNtw = spinnerSocialNtw;
    }

    @NonNull
    public static NewContactSocialNtwBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToParent) {
        // The default component is the one set app-wide through DataBindingUtil, or null when none
        // has been set.
        return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static NewContactSocialNtwBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
        // attachToParent true adds the row to root right away. With false, root, if given, is used
        // only for layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.new_contact_social_ntw, root, attachToParent, component);
    }

    @NonNull
    public static NewContactSocialNtwBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static NewContactSocialNtwBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.new_contact_social_ntw, null, false, component);
    }

    public static NewContactSocialNtwBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NewContactSocialNtwBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects which binding the library creates, so the cast holds only for
        // views inflated from new_contact_social_ntw.
        return (NewContactSocialNtwBinding)bind(component, view, R.layout.new_contact_social_ntw);
    }
}
