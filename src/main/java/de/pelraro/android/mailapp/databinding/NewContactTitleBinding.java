/*
 * Holds the four views of the title row: delete button, row layout, spinner and a plain TextView,
 * so this row shows text rather than taking it. The static inflate overloads build the layout
 * R.layout.new_contact_title through ViewDataBinding.inflateInternal. The bind overloads wrap an
 * already inflated view. Where no component is passed, DataBindingUtil.getDefaultComponent() is
 * used. The two single-inflater inflate forms pass a null parent and do not attach.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

public abstract class NewContactTitleBinding extends ViewDataBinding {

    @NonNull
    public final Button btnTitleDelete;
    @NonNull
    public final LinearLayout llTitle;
    @NonNull
    public final Spinner spinnerTitle;
    @NonNull
    public final TextView textView;

    /**
     * The parameters come in the same order as the fields. A subclass must pass the widgets it has
     * already matched from the layout.
     */
    protected NewContactTitleBinding(@Nullable Object _bindingComponent, @NonNull View _root,
            int _localFieldCount, @NonNull Button btnTitleDelete, @NonNull LinearLayout llTitle,
            @NonNull Spinner spinnerTitle, @NonNull TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnTitleDelete = btnTitleDelete;
        this.llTitle = llTitle;
        this.spinnerTitle = spinnerTitle;
        this.textView = textView;
    }

    @NonNull
    public static NewContactTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToParent) {
        return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static NewContactTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
        // Inflates with root as the optional parent. The row joins root only when attachToParent
        // is true and root is non-null.
        return ViewDataBinding.inflateInternal(inflater, R.layout.new_contact_title, root, attachToParent, component);
    }

    @NonNull
    public static NewContactTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static NewContactTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.new_contact_title, null, false, component);
    }

    public static NewContactTitleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NewContactTitleBinding bind(@NonNull View view, @Nullable Object component) {
        // The returned binding's type follows from the layout id, so the cast holds only when the
        // view was inflated from new_contact_title.
        return (NewContactTitleBinding)bind(component, view, R.layout.new_contact_title);
    }
}
