/*
 * Holds typed references to the views of the fragment_new_postcard_address_layout layout, three
 * EditTexts and one TextView inside a LinearLayout, and offers static ways to create it. The
 * inflate overloads build the view tree from that layout resource, optionally under a parent, and
 * bind wraps a tree that already exists. The overloads without a component argument pass
 * DataBindingUtil's default component to the deprecated ones.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentNewPostcardAddressLayoutBinding extends ViewDataBinding {

    /**
     * edtAdresslayoutLand is a TextView, not an EditText like the other three entry views.
     */
    @NonNull
    public final android.widget.TextView edtAdresslayoutLand;
    @NonNull
    public final android.widget.EditText edtAdresslayoutName;
    @NonNull
    public final android.widget.EditText edtAdresslayoutStreetNumber;
    @NonNull
    public final android.widget.EditText edtAdresslayoutZipCity;
    /**
     * Holds the layout's top LinearLayout, which the subclass takes from slot 0.
     */
    @NonNull
    public final android.widget.LinearLayout root;

    /**
     * _localFieldCount tells the base class how many observable fields are watched; the subclass
     * passes 0.
     */
    protected FragmentNewPostcardAddressLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView edtAdresslayoutLand
        , android.widget.EditText edtAdresslayoutName
        , android.widget.EditText edtAdresslayoutStreetNumber
        , android.widget.EditText edtAdresslayoutZipCity
        , android.widget.LinearLayout root
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.edtAdresslayoutLand = edtAdresslayoutLand;
        this.edtAdresslayoutName = edtAdresslayoutName;
        this.edtAdresslayoutStreetNumber = edtAdresslayoutStreetNumber;
        this.edtAdresslayoutZipCity = edtAdresslayoutZipCity;
        this.root = root;
    }
    /**
     * Here root is the optional parent ViewGroup, not the root field; attachToRoot decides whether
     * the inflated view is added to it.
     */
    @NonNull
    public static FragmentNewPostcardAddressLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentNewPostcardAddressLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentNewPostcardAddressLayoutBinding>inflateInternal(inflater, de.pelraro.android.mailapp.R.layout.fragment_new_postcard_address_layout, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentNewPostcardAddressLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentNewPostcardAddressLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentNewPostcardAddressLayoutBinding>inflateInternal(inflater, de.pelraro.android.mailapp.R.layout.fragment_new_postcard_address_layout, null, false, component);
    }
    /**
     * Expects a view inflated from fragment_new_postcard_address_layout; the result of the base
     * bind is cast to this type.
     */
    public static FragmentNewPostcardAddressLayoutBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentNewPostcardAddressLayoutBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (FragmentNewPostcardAddressLayoutBinding)bind(component, view, de.pelraro.android.mailapp.R.layout.fragment_new_postcard_address_layout);
    }
}
