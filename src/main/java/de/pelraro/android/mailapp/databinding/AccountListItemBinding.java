package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

/**
 * Binding for the account_list_item layout, exposing the seven views with ids and no variables.
 */
public abstract class AccountListItemBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton accountItemCheckbox;

  @NonNull
  public final ImageView accountItemDelete;

  @NonNull
  public final FrameLayout accountItemIconLayout1;

  @NonNull
  public final FrameLayout accountItemIconLayout2;

  @NonNull
  public final ImageView accountItemLogout;

  @NonNull
  public final ImageView accountItemMove;

  @NonNull
  public final TextView accountItemName;

  /**
   * _localFieldCount is passed as 0 from the subclass, so no observable fields are watched.
   */
  protected AccountListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton accountItemCheckbox, ImageView accountItemDelete,
      FrameLayout accountItemIconLayout1, FrameLayout accountItemIconLayout2,
      ImageView accountItemLogout, ImageView accountItemMove, TextView accountItemName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountItemCheckbox = accountItemCheckbox;
    this.accountItemDelete = accountItemDelete;
    this.accountItemIconLayout1 = accountItemIconLayout1;
    this.accountItemIconLayout2 = accountItemIconLayout2;
    this.accountItemLogout = accountItemLogout;
    this.accountItemMove = accountItemMove;
    this.accountItemName = accountItemName;
  }

  @NonNull
  public static AccountListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compatibility library is not set up.
   *
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static AccountListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflates R.layout.account_list_item and attaches it to root only if attachToRoot is true.
    return ViewDataBinding.<AccountListItemBinding>inflateInternal(inflater, R.layout.account_list_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static AccountListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compatibility library is not set up.
   *
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static AccountListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and does not attach the view.
    return ViewDataBinding.<AccountListItemBinding>inflateInternal(inflater, R.layout.account_list_item, null, false, bindingComponent);
  }

  public static AccountListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compatibility library is not set up.
   *
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static AccountListItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The view must be the root of an account_list_item layout for the cast to work.
    return (AccountListItemBinding)bind(bindingComponent, view, R.layout.account_list_item);
  }
}
