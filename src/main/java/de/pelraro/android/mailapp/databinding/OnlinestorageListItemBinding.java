/*
 * Holds typed references to the nine views of an online-storage list row: delete and move labels,
 * a divider, arrow and icon images, a checkbox, file name and details texts, and a SwipeLayout
 * from the com.daimajia.swipe library. The static inflate overloads build
 * R.layout.onlinestorage_list_item through ViewDataBinding.inflateInternal. The bind overloads
 * wrap an inflated view of the same layout. Overloads without a component argument use
 * DataBindingUtil.getDefaultComponent() and forward to the variants marked deprecated.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daimajia.swipe.SwipeLayout;

import de.pelraro.android.mailapp.R;

public abstract class OnlinestorageListItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView delete;
    /**
     * Declared as a plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final TextView move;
    @NonNull
    public final ImageView storageItemArrowRight;
    @NonNull
    public final CheckBox storageItemCheckbox;
    @NonNull
    public final TextView storageItemFiledetails;
    @NonNull
    public final TextView storageItemFilename;
    @NonNull
    public final ImageView storageItemIcon;
    @NonNull
    public final SwipeLayout swipeItems;

    /**
     * A subclass passes the views it has matched from the layout, in the same order as the fields.
     * Each field is final and assigned once here.
     */
    protected OnlinestorageListItemBinding(@Nullable Object _bindingComponent, @NonNull View _root,
            int _localFieldCount, @NonNull TextView delete, @NonNull View divider,
            @NonNull TextView move, @NonNull ImageView storageItemArrowRight,
            @NonNull CheckBox storageItemCheckbox, @NonNull TextView storageItemFiledetails,
            @NonNull TextView storageItemFilename, @NonNull ImageView storageItemIcon,
            @NonNull SwipeLayout swipeItems) {
        super(_bindingComponent, _root, _localFieldCount);
        this.delete = delete;
        this.divider = divider;
        this.move = move;
        this.storageItemArrowRight = storageItemArrowRight;
        this.storageItemCheckbox = storageItemCheckbox;
        this.storageItemFiledetails = storageItemFiledetails;
        this.storageItemFilename = storageItemFilename;
        this.storageItemIcon = storageItemIcon;
        this.swipeItems = swipeItems;
    }

    @NonNull
    public static OnlinestorageListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToParent) {
        // Typical list-adapter use passes the parent with attachToParent false, so the row gets
        // the parent's layout parameters without being added to it.
        return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static OnlinestorageListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
        // When attachToParent is true and root is non-null, the row is added to root right away.
        return ViewDataBinding.inflateInternal(inflater, R.layout.onlinestorage_list_item, root, attachToParent, component);
    }

    @NonNull
    public static OnlinestorageListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the row is inflated unattached and has no parent layout parameters to
        // apply.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static OnlinestorageListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.onlinestorage_list_item, null, false, component);
    }

    public static OnlinestorageListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static OnlinestorageListItemBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The layout id decides the binding type that the library creates, so the cast holds only
        // for a view inflated from onlinestorage_list_item.
        return (OnlinestorageListItemBinding)bind(component, view, R.layout.onlinestorage_list_item);
    }
}
