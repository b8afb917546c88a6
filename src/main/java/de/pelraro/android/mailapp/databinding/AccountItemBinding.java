package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

/**
 * Binding for the account_item layout. It gives typed access to the layout's views by id, with no
 * bound variables.
 */
public abstract class AccountItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout accountItem;

  @NonNull
  public final TextView accountItemMessageCount;

  @NonNull
  public final TextView accountItemName;

  @NonNull
  public final View accountItemSeperator;

  /**
   * _localFieldCount is the number of observables this binding watches. The subclass passes 0, so
   * no observable field can trigger a rebind.
   */
  protected AccountItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout accountItem, TextView accountItemMessageCount, TextView accountItemName,
      View accountItemSeperator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountItem = accountItem;
    this.accountItemMessageCount = accountItemMessageCount;
    this.accountItemName = accountItemName;
    this.accountItemSeperator = accountItemSeperator;
  }

  @NonNull
  public static AccountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil, which may be null.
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
  public static AccountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates R.layout.account_item and returns its binding. If attachToRoot is
    // true, the view is added to root.
    return ViewDataBinding.<AccountItemBinding>inflateInternal(inflater, R.layout.account_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static AccountItemBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static AccountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and without attaching, so the caller adds the view itself.
    return ViewDataBinding.<AccountItemBinding>inflateInternal(inflater, R.layout.account_item, null, false, bindingComponent);
  }

  public static AccountItemBinding bind(@NonNull View view) {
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
  public static AccountItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The view must be the root of an account_item layout, or the cast and the binding lookup will
    // fail.
    return (AccountItemBinding)bind(bindingComponent, view, R.layout.account_item);
  }
}
