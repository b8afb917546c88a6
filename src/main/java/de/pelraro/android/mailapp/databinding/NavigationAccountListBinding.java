/*
 * Gives typed access to the three views of the navigation_account_list layout: the parent layout,
 * the nested account list container and the arrow image. The static inflate and bind factories
 * pass the layout resource to the data binding library, which builds the concrete subclass. No
 * variables are declared, so instances carry only view references.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

public abstract class NavigationAccountListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView accountArrow;

  @NonNull
  public final LinearLayout accountList;

  @NonNull
  public final LinearLayout parentLayout;

  /**
   * Stores the views passed by position from the subclass. accountArrow comes first here even
   * though it sits in the last slot of the subclass array.
   */
  protected NavigationAccountListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView accountArrow, LinearLayout accountList,
      LinearLayout parentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountArrow = accountArrow;
    this.accountList = accountList;
    this.parentLayout = parentLayout;
  }

  /**
   * Inflates with the default component; with attachToRoot true, the inflated layout is also added
   * to root.
   */
  @NonNull
  public static NavigationAccountListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NavigationAccountListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    return ViewDataBinding.<NavigationAccountListBinding>inflateInternal(inflater, R.layout.navigation_account_list, root, attachToRoot, _bindingComponent);
  }

  /**
   * Inflates detached, with no parent layout params.
   */
  @NonNull
  public static NavigationAccountListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NavigationAccountListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    return ViewDataBinding.<NavigationAccountListBinding>inflateInternal(inflater, R.layout.navigation_account_list, null, false, _bindingComponent);
  }

  /**
   * Binds an existing view inflated from navigation_account_list, using the default component.
   */
  @NonNull
  public static NavigationAccountListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NavigationAccountListBinding bind(@NonNull View view,
      @Nullable Object _bindingComponent) {
    return (NavigationAccountListBinding)bind(_bindingComponent, view, R.layout.navigation_account_list);
  }
}
