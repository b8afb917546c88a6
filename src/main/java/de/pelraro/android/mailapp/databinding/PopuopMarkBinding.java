/*
 * Gives typed access to the popuop_mark layout. It exposes five TextView buttons taken from the
 * inflated tree and offers static factories that either inflate the layout or attach to a view
 * that already exists. Every factory ends in ViewDataBinding with R.layout.popuop_mark. When the
 * caller gives no component, DataBindingUtil.getDefaultComponent is filled in. A concrete subclass
 * supplies the views through the protected constructor.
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

/**
 * Binding for popuop_mark: the mark-as choices of the mail list.
 */
public abstract class PopuopMarkBinding extends ViewDataBinding {
  /**
   * The five button fields are final and set only by the constructor. They therefore point at the
   * views of one inflated tree for the whole life of the binding.
   */
  @NonNull
  public final TextView btnMark;

  @NonNull
  public final TextView btnRead;

  @NonNull
  public final TextView btnRecent;

  @NonNull
  public final TextView btnRemoveMark;

  @NonNull
  public final TextView btnSelect;

  /**
   * _localFieldCount goes to the base class as the number of observable fields it tracks. The view
   * arguments arrive in this parameter order, not in layout order.
   */
  protected PopuopMarkBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnMark, TextView btnRead, TextView btnRecent, TextView btnRemoveMark, TextView btnSelect) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMark = btnMark;
    this.btnRead = btnRead;
    this.btnRecent = btnRecent;
    this.btnRemoveMark = btnRemoveMark;
    this.btnSelect = btnSelect;
  }

  @NonNull
  public static PopuopMarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Adds the default component and delegates, so the result is the same as the four-argument
    // form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopuopMarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is false, root only supplies layout parameters, and the returned root view
    // is not added to it.
    return ViewDataBinding.<PopuopMarkBinding>inflateInternal(inflater, R.layout.popuop_mark, root, attachToRoot, component);
  }

  @NonNull
  public static PopuopMarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root view gets no layout parameters from a container until
    // it is added somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopuopMarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PopuopMarkBinding>inflateInternal(inflater, R.layout.popuop_mark, null, false, component);
  }

  public static PopuopMarkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopuopMarkBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the base lookup to return a binding made for popuop_mark.
    return (PopuopMarkBinding)bind(component, view, R.layout.popuop_mark);
  }
}
