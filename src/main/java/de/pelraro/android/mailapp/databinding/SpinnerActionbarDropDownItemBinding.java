/*
 * Gives typed access to the spinner_actionbar_drop_down_item layout. The binding declares no view
 * fields, so the only view reachable through it is the root, from getRoot. Each static factory
 * either inflates R.layout.spinner_actionbar_drop_down_item or wraps a view that already exists.
 * When no component is given, DataBindingUtil.getDefaultComponent is supplied.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

/**
 * Binding for spinner_actionbar_drop_down_item, a plain TextView row of an ArrayAdapter.
 */
public abstract class SpinnerActionbarDropDownItemBinding extends ViewDataBinding {
  /**
   * Only forwards to the base class. There are no view fields to assign.
   */
  protected SpinnerActionbarDropDownItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static SpinnerActionbarDropDownItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Adds the default component and delegates, so the result matches the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SpinnerActionbarDropDownItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is false, root only supplies layout parameters, and the inflated row is not
    // added to it.
    return ViewDataBinding.<SpinnerActionbarDropDownItemBinding>inflateInternal(inflater, R.layout.spinner_actionbar_drop_down_item, root, attachToRoot, component);
  }

  @NonNull
  public static SpinnerActionbarDropDownItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row gets no container layout parameters until a caller
    // places it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SpinnerActionbarDropDownItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<SpinnerActionbarDropDownItemBinding>inflateInternal(inflater, R.layout.spinner_actionbar_drop_down_item, null, false, component);
  }

  public static SpinnerActionbarDropDownItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SpinnerActionbarDropDownItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the base lookup to return a binding made for
    // spinner_actionbar_drop_down_item.
    return (SpinnerActionbarDropDownItemBinding)bind(component, view, R.layout.spinner_actionbar_drop_down_item);
  }
}
