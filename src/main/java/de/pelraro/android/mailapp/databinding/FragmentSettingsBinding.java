/*
 * Exposes the rows of the fragment_settings layout as typed final fields and offers the same
 * inflate and bind factories as the other bindings, keyed on R.layout.fragment_settings. The
 * concrete subclass looks up each view once and passes it through the protected constructor.
 * Callers then attach listeners or toggle visibility on these references directly. Two of the
 * entries are dividers rather than text rows.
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
 * Binding for fragment_settings: one clickable row per settings screen.
 */
public abstract class FragmentSettingsBinding extends ViewDataBinding {
  /**
   * All ten references are set only in the constructor and are expected to be non-null.
   */
  @NonNull
  public final TextView settingsAccountInfo;

  @NonNull
  public final TextView settingsCrypto;

  @NonNull
  public final TextView settingsDebug;

  /**
   * Typed as a plain View because only visibility or layout is needed, not text, so it has no
   * TextView methods.
   */
  @NonNull
  public final View settingsDebugDivider;

  @NonNull
  public final TextView settingsEmail;

  @NonNull
  public final TextView settingsPin;

  @NonNull
  public final TextView settingsPrivacy;

  @NonNull
  public final View settingsPrivacyDivider;

  @NonNull
  public final TextView settingsPush;

  @NonNull
  public final TextView settingsSignature;

  /**
   * Parameters arrive in alphabetical field order, not layout order. The subclass is responsible
   * for matching each resolved view to the right position.
   */
  protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView settingsAccountInfo, TextView settingsCrypto, TextView settingsDebug, View settingsDebugDivider, TextView settingsEmail, TextView settingsPin, TextView settingsPrivacy, View settingsPrivacyDivider, TextView settingsPush, TextView settingsSignature) {
    super(_bindingComponent, _root, _localFieldCount);
    this.settingsAccountInfo = settingsAccountInfo;
    this.settingsCrypto = settingsCrypto;
    this.settingsDebug = settingsDebug;
    this.settingsDebugDivider = settingsDebugDivider;
    this.settingsEmail = settingsEmail;
    this.settingsPin = settingsPin;
    this.settingsPrivacy = settingsPrivacy;
    this.settingsPrivacyDivider = settingsPrivacyDivider;
    this.settingsPush = settingsPush;
    this.settingsSignature = settingsSignature;
  }

  /**
   * Uses the default component from DataBindingUtil. When attachToRoot is false, root only lends
   * layout parameters and receives no child.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Forwards the caller's component unchanged to inflateInternal with the fragment_settings layout
   * id.
   */
  @NonNull
  @Deprecated
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with no parent, so parent-dependent layout attributes take effect only once
   * the view is added to a container.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, null, false, component);
  }

  /**
   * Attaches to a view tree already inflated from fragment_settings, for example one handed to a
   * fragment, using the default component.
   */
  public static FragmentSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The result of the base bind is cast to this type, which only holds when the view comes from
   * the fragment_settings layout.
   */
  @Deprecated
  public static FragmentSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSettingsBinding)bind(component, view, R.layout.fragment_settings);
  }
}
