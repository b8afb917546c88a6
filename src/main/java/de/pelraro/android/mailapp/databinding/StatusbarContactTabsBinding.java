/*
 * Abstract data-binding class for the statusbar_contact_tabs layout, holding final references to
 * its two tab buttons and the outer linear layout. Every static factory ends in
 * ViewDataBinding.inflateInternal or bind with that layout's resource id, so a returned binding
 * always matches that layout. The overloads without a component forward DataBindingUtil's default
 * component, and the deprecated ones take it explicitly. StatusbarContactTabsBindingImpl supplies
 * the actual views through the protected constructor.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

public abstract class StatusbarContactTabsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAddressTabLeft;

  @NonNull
  public final Button btnAddressTabRight;

  @NonNull
  public final LinearLayout settingsSignatureBottomLayout;

  /**
   * Receives views already looked up from the root by the subclass; _localFieldCount goes straight
   * through to ViewDataBinding.
   */
  protected StatusbarContactTabsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAddressTabLeft, Button btnAddressTabRight, LinearLayout settingsSignatureBottomLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddressTabLeft = btnAddressTabLeft;
    this.btnAddressTabRight = btnAddressTabRight;
    this.settingsSignatureBottomLayout = settingsSignatureBottomLayout;
  }

  @NonNull
  public static StatusbarContactTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Callers need not pass a component; the default one is used.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StatusbarContactTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.statusbar_contact_tabs into root, attaching the view only when
    // attachToRoot is true, and returns the binding created for it.
    return ViewDataBinding.<StatusbarContactTabsBinding>inflateInternal(inflater, R.layout.statusbar_contact_tabs, root, attachToRoot, component);
  }

  @NonNull
  public static StatusbarContactTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StatusbarContactTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated view is not attached to any parent.
    return ViewDataBinding.<StatusbarContactTabsBinding>inflateInternal(inflater, R.layout.statusbar_contact_tabs, null, false, component);
  }

  @NonNull
  public static StatusbarContactTabsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StatusbarContactTabsBinding bind(@NonNull View view, @Nullable Object component) {
    // Creates a binding for a view already inflated from this layout; the cast narrows the base
    // ViewDataBinding result.
    return (StatusbarContactTabsBinding)bind(component, view, R.layout.statusbar_contact_tabs);
  }
}
