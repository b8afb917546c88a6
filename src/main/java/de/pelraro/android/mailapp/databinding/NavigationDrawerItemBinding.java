/*
 * Gives typed access to the separator, icon and label views of the navigation_drawer_item layout.
 * Instances come only from the static inflate and bind factories, which pass this layout resource
 * to the data binding library so it can build the concrete subclass. There are no bindable
 * variables, so the binding carries view references and nothing else.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

public abstract class NavigationDrawerItemBinding extends ViewDataBinding {
  @NonNull
  public final View separator;

  @NonNull
  public final ImageView tvFolderItemIcon;

  @NonNull
  public final TextView tvFolderItemLabel;

  /**
   * Stores the separator, icon and label passed in by the subclass. The separator comes first in
   * the parameter list although it has the highest slot.
   */
  protected NavigationDrawerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View separator, ImageView tvFolderItemIcon, TextView tvFolderItemLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.separator = separator;
    this.tvFolderItemIcon = tvFolderItemIcon;
    this.tvFolderItemLabel = tvFolderItemLabel;
  }

  /**
   * Inflates under root with the default component; attachToRoot controls whether the row is added
   * to root.
   */
  @NonNull
  public static NavigationDrawerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NavigationDrawerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    return ViewDataBinding.<NavigationDrawerItemBinding>inflateInternal(inflater, R.layout.navigation_drawer_item, root, attachToRoot, _bindingComponent);
  }

  @NonNull
  public static NavigationDrawerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that takes an explicit binding component; it inflates with no parent and
   * never attaches.
   */
  @Deprecated
  @NonNull
  public static NavigationDrawerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    return ViewDataBinding.<NavigationDrawerItemBinding>inflateInternal(inflater, R.layout.navigation_drawer_item, null, false, _bindingComponent);
  }

  /**
   * Wraps a view that was already inflated from navigation_drawer_item.
   */
  @NonNull
  public static NavigationDrawerItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NavigationDrawerItemBinding bind(@NonNull View view,
      @Nullable Object _bindingComponent) {
    return (NavigationDrawerItemBinding)bind(_bindingComponent, view, R.layout.navigation_drawer_item);
  }
}
