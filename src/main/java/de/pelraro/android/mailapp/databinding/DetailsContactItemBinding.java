/*
 * Typed access to the details_contact_item layout, exposing two TextViews: tvDetailContactData and
 * tvDetailContactType. Static inflate overloads build the layout, and bind attaches to an existing
 * view. Overloads without a component forward DataBindingUtil.getDefaultComponent(), and
 * ViewDataBinding then picks the concrete subclass for this layout id.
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

public abstract class DetailsContactItemBinding extends ViewDataBinding {
  /**
   * Both fields are set once in the constructor, from views the subclass looks up by id, and are
   * never null afterwards.
   */
  @NonNull
  public final TextView tvDetailContactData;

  @NonNull
  public final TextView tvDetailContactType;

  protected DetailsContactItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvDetailContactData,
      TextView tvDetailContactType) {
    // The base class records component, root and field count before the two view references are
    // kept.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDetailContactData = tvDetailContactData;
    this.tvDetailContactType = tvDetailContactType;
  }

  @NonNull
  public static DetailsContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component shortcut for the parent-aware inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static DetailsContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root provides layout parameters and, only when attachToRoot is true, also becomes the
    // parent.
    return ViewDataBinding.<DetailsContactItemBinding>inflateInternal(inflater, R.layout.details_contact_item, root, attachToRoot, component);
  }

  @NonNull
  public static DetailsContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static DetailsContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parentless inflation; the returned root must be added to a hierarchy by the caller.
    return ViewDataBinding.<DetailsContactItemBinding>inflateInternal(inflater, R.layout.details_contact_item, null, false, component);
  }

  public static DetailsContactItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static DetailsContactItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for a view inflated from details_contact_item and narrows it
    // to this type.
    return (DetailsContactItemBinding)bind(component, view, R.layout.details_contact_item);
  }
}
