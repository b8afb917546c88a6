/*
 * Typed access to the five views of the website row: delete button, link field, row layout, and
 * two spinners, one for kind and one for type. The static inflate overloads create
 * R.layout.new_contact_website through ViewDataBinding.inflateInternal. The bind overloads wrap an
 * inflated view of that layout. The overloads without a component take
 * DataBindingUtil.getDefaultComponent() and forward to the ones marked deprecated. Fields are
 * final and set once by the protected constructor.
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

public abstract class NewContactWebsiteBinding extends ViewDataBinding {

    @NonNull
    public final Button btnWebsiteDelete;
    @NonNull
    public final EditText etWebsiteLink;
    @NonNull
    public final LinearLayout llWebsite;
    @NonNull
    public final Spinner spinnerWebsiteKind;
    @NonNull
    public final Spinner spinnerWebsiteType;

    /**
     * Both spinners share one type, so a subclass must pass the kind spinner before the type
     * spinner. Swapping them would compile and silently mix up the two fields.
     */
    protected NewContactWebsiteBinding(@Nullable Object _bindingComponent, @NonNull View _root,
            int _localFieldCount, @NonNull Button btnWebsiteDelete, @NonNull EditText etWebsiteLink,
            @NonNull LinearLayout llWebsite, @NonNull Spinner spinnerWebsiteKind,
            @NonNull Spinner spinnerWebsiteType) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnWebsiteDelete = btnWebsiteDelete;
        this.etWebsiteLink = etWebsiteLink;
        this.llWebsite = llWebsite;
        this.spinnerWebsiteKind = spinnerWebsiteKind;
        this.spinnerWebsiteType = spinnerWebsiteType;
    }

    @NonNull
    public static NewContactWebsiteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToParent) {
        return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static NewContactWebsiteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
        // With attachToParent true the row is added to root at once. With false, root only informs
        // the layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.new_contact_website, root, attachToParent, component);
    }

    @NonNull
    public static NewContactWebsiteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static NewContactWebsiteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.new_contact_website, null, false, component);
    }

    public static NewContactWebsiteBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NewContactWebsiteBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id determines the binding class that the library returns, so the cast holds
        // only for a view from new_contact_website.
        return (NewContactWebsiteBinding)bind(component, view, R.layout.new_contact_website);
    }
}
