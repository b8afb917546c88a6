/*
 * Gives typed access to the addressbook_item layout, exposing its divider view and its
 * display-name TextView. The inflate overloads build the tree from R.layout.addressbook_item, and
 * the bind overloads wrap a tree already built. Each short overload forwards with
 * DataBindingUtil.getDefaultComponent(), and the long ones reach inflateInternal or the base bind
 * with the layout id. The subclass constructor fills the two final fields from the views it maps.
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

public abstract class AddressbookItemBinding extends ViewDataBinding {
  @NonNull
  public final View listDivider;

  @NonNull
  public final TextView tvAddressbookDisplayname;

  protected AddressbookItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View listDivider,
      TextView tvAddressbookDisplayname) {
    // Both views are assigned once here, before the subclass requests its first rebind.
    super(_bindingComponent, _root, _localFieldCount);
    this.listDivider = listDivider;
    this.tvAddressbookDisplayname = tvAddressbookDisplayname;
  }

  @NonNull
  public static AddressbookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the returned root is not added to root, and root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static AddressbookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AddressbookItemBinding>inflateInternal(inflater, R.layout.addressbook_item, root, attachToRoot, component);
  }

  @NonNull
  public static AddressbookItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static AddressbookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root gets no layout parameters from a container.
    return ViewDataBinding.<AddressbookItemBinding>inflateInternal(inflater, R.layout.addressbook_item, null, false, component);
  }

  public static AddressbookItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static AddressbookItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id decides which binding is built for the view, and the result is cast to this
    // type.
    return (AddressbookItemBinding)bind(component, view, R.layout.addressbook_item);
  }
}
