/*
 * Exposes the four ImageViews of the pin_layout layout as final fields, so callers can change each
 * PIN dot directly. The layout declares no variable. Static factories inflate pin_layout or wrap a
 * view that already exists, and every path ends in ViewDataBinding's inflateInternal or bind with
 * R.layout.pin_layout, so the library supplies the subclass that fills the fields.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

/**
 * Binding for pin_layout: the four PIN dots.
 */
public abstract class PinLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView pin1;

  @NonNull
  public final ImageView pin2;

  @NonNull
  public final ImageView pin3;

  @NonNull
  public final ImageView pin4;

  /**
   * A subclass passes the four views it looked up; _localFieldCount sets how many observables it
   * can track.
   */
  protected PinLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView pin1, ImageView pin2, ImageView pin3, ImageView pin4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pin1 = pin1;
    this.pin2 = pin2;
    this.pin3 = pin3;
    this.pin4 = pin4;
  }

  @NonNull
  public static PinLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PinLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot works as in LayoutInflater: when it is true and root is given, the dots are
    // added to root.
    return ViewDataBinding.<PinLayoutBinding>inflateInternal(inflater, R.layout.pin_layout, root, attachToRoot, component);
  }

  @NonNull
  public static PinLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PinLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Returns the layout detached, so the caller must place getRoot() itself.
    return ViewDataBinding.<PinLayoutBinding>inflateInternal(inflater, R.layout.pin_layout, null, false, component);
  }

  public static PinLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PinLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of a pin_layout layout.
    return (PinLayoutBinding)bind(component, view, R.layout.pin_layout);
  }
}
