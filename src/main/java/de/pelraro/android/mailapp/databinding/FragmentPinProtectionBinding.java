/*
 * Gives typed access to the two Switches of fragment_pin_protection. Plain factories add
 * DataBindingUtil's default component and forward to deprecated overloads. Those overloads call
 * ViewDataBinding with R.layout.fragment_pin_protection. The constructor only stores the two
 * views.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

/**
 * Binding for fragment_pin_protection: the PIN and fingerprint switches.
 */
public abstract class FragmentPinProtectionBinding extends ViewDataBinding {
  @NonNull
  public final Switch fingerprintSwitch;

  @NonNull
  public final Switch pinSwitch;

  /**
   * Both parameters are Switch, so the subclass must pass fingerprint first and PIN second. A swap
   * would compile and wire each field to the other switch.
   */
  protected FragmentPinProtectionBinding(Object _bindingComponent, View _root, int _localFieldCount, Switch fingerprintSwitch, Switch pinSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fingerprintSwitch = fingerprintSwitch;
    this.pinSwitch = pinSwitch;
  }

  @NonNull
  public static FragmentPinProtectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards with the default component, so only the deprecated form calls the library.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPinProtectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root only lends layout parameters.
    return ViewDataBinding.<FragmentPinProtectionBinding>inflateInternal(inflater, R.layout.fragment_pin_protection, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPinProtectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Reaches the two-argument overload, which inflates with no parent and no attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPinProtectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as the four-argument form with a null parent and false.
    return ViewDataBinding.<FragmentPinProtectionBinding>inflateInternal(inflater, R.layout.fragment_pin_protection, null, false, component);
  }

  public static FragmentPinProtectionBinding bind(@NonNull View view) {
    // Wraps an inflated fragment_pin_protection view. The cast in the overload throws for a
    // binding of another layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPinProtectionBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPinProtectionBinding)bind(component, view, R.layout.fragment_pin_protection);
  }
}
