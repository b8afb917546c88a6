/*
 * Typed handle for the contact_list_item layout. It exposes two TextViews, autocompleteData and
 * autocompleteName. Callers either inflate the layout through one of the static inflate overloads
 * or wrap an existing view with bind. Every path without a component resolves to the default
 * component, and ViewDataBinding then builds the concrete subclass for this layout id.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

public abstract class ContactListItemBinding extends ViewDataBinding {
  /**
   * Both view fields are final and non-null; they are fixed in the constructor from views looked
   * up by id in the subclass.
   */
  @NonNull
  public final TextView autocompleteData;

  @NonNull
  public final TextView autocompleteName;

  protected ContactListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView autocompleteData,
      TextView autocompleteName) {
    // The superclass stores the root and the local field count before the view references are
    // copied in.
    super(_bindingComponent, _root, _localFieldCount);
    this.autocompleteData = autocompleteData;
    this.autocompleteName = autocompleteName;
  }

  @NonNull
  public static ContactListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Convenience path that fills in DataBindingUtil.getDefaultComponent() for the component
    // argument.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ContactListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the view
    // itself; with true, the tree is added to root.
    return ViewDataBinding.<ContactListItemBinding>inflateInternal(inflater, R.layout.contact_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static ContactListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ContactListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parentless form; the returned root has no layout parameters from a container until it is
    // added to one.
    return ViewDataBinding.<ContactListItemBinding>inflateInternal(inflater, R.layout.contact_list_item, null, false, component);
  }

  public static ContactListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ContactListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view that was inflated from contact_list_item; the cast narrows the generic
    // binding result to this class.
    return (ContactListItemBinding)bind(component, view, R.layout.contact_list_item);
  }
}
