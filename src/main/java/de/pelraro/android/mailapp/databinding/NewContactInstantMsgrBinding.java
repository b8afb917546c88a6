/*
 * Holds the delete button, the text field and the two spinners of the new_contact_instant_msgr
 * layout as final fields. Static factories inflate that layout or wrap a root view that already
 * exists. Every path ends in ViewDataBinding's inflateInternal or bind with
 * R.layout.new_contact_instant_msgr, so the library creates the concrete subclass that assigns the
 * fields.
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
 * Binding for the messenger row of the contact editor.
 */
public abstract class NewContactInstantMsgrBinding extends ViewDataBinding {
  @NonNull
  public final Button btnInstantMsgrDelete;

  @NonNull
  public final EditText etInstantMsgr;

  /**
   * One spinner holds the kind and the other the type; the two are separate views with separate
   * ids.
   */
  @NonNull
  public final Spinner spinnerInstantMsgrKind;

  @NonNull
  public final Spinner spinnerInstantMsgrType;

  /**
   * Only a subclass calls this with the views it found; _localFieldCount sets how many observables
   * it can track.
   */
  protected NewContactInstantMsgrBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnInstantMsgrDelete, EditText etInstantMsgr, Spinner spinnerInstantMsgrKind, Spinner spinnerInstantMsgrType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnInstantMsgrDelete = btnInstantMsgrDelete;
    this.etInstantMsgr = etInstantMsgr;
    this.spinnerInstantMsgrKind = spinnerInstantMsgrKind;
    this.spinnerInstantMsgrType = spinnerInstantMsgrType;
  }

  @NonNull
  public static NewContactInstantMsgrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewContactInstantMsgrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot works as in LayoutInflater: when it is true and root is given, the row is added
    // to root.
    return ViewDataBinding.<NewContactInstantMsgrBinding>inflateInternal(inflater, R.layout.new_contact_instant_msgr, root, attachToRoot, component);
  }

  @NonNull
  public static NewContactInstantMsgrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewContactInstantMsgrBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent the row's layout params are not resolved against a container, and the caller
    // must attach it.
    return ViewDataBinding.<NewContactInstantMsgrBinding>inflateInternal(inflater, R.layout.new_contact_instant_msgr, null, false, component);
  }

  public static NewContactInstantMsgrBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NewContactInstantMsgrBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a new_contact_instant_msgr layout.
    return (NewContactInstantMsgrBinding)bind(component, view, R.layout.new_contact_instant_msgr);
  }
}
