/*
 * Gives typed access to the separator, icon and label views of the navigation_drawer_item_default
 * layout. It has the same view fields as the plain drawer item binding but is tied to a different
 * layout resource. Static inflate and bind factories pass that resource to the data binding
 * library, which builds the concrete subclass. No variables are declared.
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

public abstract class NavigationDrawerItemDefaultBinding extends ViewDataBinding {
  @NonNull
  public final View separator;

  @NonNull
  public final ImageView tvFolderItemIcon;

  @NonNull
  public final TextView tvFolderItemLabel;

  /**
   * Stores the three views passed in by position from the subclass.
   */
  protected NavigationDrawerItemDefaultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View separator, ImageView tvFolderItemIcon, TextView tvFolderItemLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.separator = separator;
    this.tvFolderItemIcon = tvFolderItemIcon;
    this.tvFolderItemLabel = tvFolderItemLabel;
  }

  /**
   * Inflates under root with the default component; attachToRoot decides whether the view is added
   * to root.
   */
  @NonNull
  public static NavigationDrawerItemDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NavigationDrawerItemDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    return ViewDataBinding.<NavigationDrawerItemDefaultBinding>inflateInternal(inflater, R.layout.navigation_drawer_item_default, root, attachToRoot, _bindingComponent);
  }

  @NonNull
  public static NavigationDrawerItemDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload with an explicit component; it inflates without a parent and never
   * attaches.
   */
  @Deprecated
  @NonNull
  public static NavigationDrawerItemDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    return ViewDataBinding.<NavigationDrawerItemDefaultBinding>inflateInternal(inflater, R.layout.navigation_drawer_item_default, null, false, _bindingComponent);
  }

  @NonNull
  public static NavigationDrawerItemDefaultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an existing view, which should come from navigation_drawer_item_default, and casts the
   * result to this type.
   */
  @Deprecated
  @NonNull
  public static NavigationDrawerItemDefaultBinding bind(@NonNull View view,
      @Nullable Object _bindingComponent) {
    return (NavigationDrawerItemDefaultBinding)bind(_bindingComponent, view, R.layout.navigation_drawer_item_default);
  }
}
