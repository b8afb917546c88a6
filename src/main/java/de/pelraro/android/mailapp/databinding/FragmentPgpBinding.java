/*
 * Gives typed access to the one Switch of fragment_pgp. Plain factories add DataBindingUtil's
 * default component and forward to deprecated overloads. Those overloads call ViewDataBinding with
 * R.layout.fragment_pgp. The switch state is read and set by calling code.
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
 * Binding for fragment_pgp: the PGP on/off switch.
 */
public abstract class FragmentPgpBinding extends ViewDataBinding {
  @NonNull
  public final Switch swSettingsPgp;

  /**
   * Stores the Switch the subclass cast from its bindings array.
   */
  protected FragmentPgpBinding(Object _bindingComponent, View _root, int _localFieldCount, Switch swSettingsPgp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.swSettingsPgp = swSettingsPgp;
  }

  @NonNull
  public static FragmentPgpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards with the default component, so only the deprecated form calls the library.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPgpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root only lends layout parameters.
    return ViewDataBinding.<FragmentPgpBinding>inflateInternal(inflater, R.layout.fragment_pgp, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPgpBinding inflate(@NonNull LayoutInflater inflater) {
    // Reaches the two-argument overload, which inflates with no parent and no attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPgpBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as the four-argument form with a null parent and false.
    return ViewDataBinding.<FragmentPgpBinding>inflateInternal(inflater, R.layout.fragment_pgp, null, false, component);
  }

  public static FragmentPgpBinding bind(@NonNull View view) {
    // Wraps an inflated fragment_pgp view. The cast in the overload throws for a binding of
    // another layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPgpBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPgpBinding)bind(component, view, R.layout.fragment_pgp);
  }
}
