/*
 * Holds the delete button, text field and spinner of the new_contact_email layout as final fields.
 * Static factories either inflate that layout or wrap a view that is already inflated. Every
 * factory ends in ViewDataBinding's inflateInternal or bind with R.layout.new_contact_email, so
 * the data binding library picks the concrete subclass that fills the fields.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

/**
 * Binding for the e-mail row of the contact editor.
 */
public abstract class NewContactEmailBinding extends ViewDataBinding {
  @NonNull
  public final Button btnEmailDelete;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final Spinner spinnerEmail;

  /**
   * Only a subclass calls this, passing the views it looked up; _localFieldCount sets how many
   * observables the binding can track.
   */
  protected NewContactEmailBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnEmailDelete, EditText etEmail, Spinner spinnerEmail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEmailDelete = btnEmailDelete;
    this.etEmail = etEmail;
    this.spinnerEmail = spinnerEmail;
  }

  @NonNull
  public static NewContactEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes on the default component held by DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewContactEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NewContactEmailBinding>inflateInternal(inflater, R.layout.new_contact_email, root, attachToRoot, component);
  }

  @NonNull
  public static NewContactEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewContactEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent the root is inflated detached, so the caller must add getRoot() to a
    // container itself.
    return ViewDataBinding.<NewContactEmailBinding>inflateInternal(inflater, R.layout.new_contact_email, null, false, component);
  }

  public static NewContactEmailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NewContactEmailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a new_contact_email layout.
    return (NewContactEmailBinding)bind(component, view, R.layout.new_contact_email);
  }
}
