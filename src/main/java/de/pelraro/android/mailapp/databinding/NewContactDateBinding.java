/*
 * Exposes one date entry of the contact editor as three typed final fields: a type spinner, a text
 * field and a delete button. The static factories either inflate the new_contact_date layout or
 * attach to a view already built from it. Every factory ends in a ViewDataBinding call keyed on
 * R.layout.new_contact_date, and the concrete subclass fills the fields once through the protected
 * constructor.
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
 * Binding for the date row of the contact editor.
 */
public abstract class NewContactDateBinding extends ViewDataBinding {
  /**
   * Set once in the constructor and expected to be non-null. The same holds for the other two
   * fields.
   */
  @NonNull
  public final Button btnDateDelete;

  @NonNull
  public final EditText etDate;

  @NonNull
  public final Spinner spinnerDate;

  /**
   * Parameters are in alphabetical field order, button, field, then spinner, which the subclass
   * must follow when it passes the resolved views.
   */
  protected NewContactDateBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnDateDelete, EditText etDate, Spinner spinnerDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDateDelete = btnDateDelete;
    this.etDate = etDate;
    this.spinnerDate = spinnerDate;
  }

  /**
   * Uses the default component. When attachToRoot is false, the new row takes the parent's layout
   * parameters but is not added to it.
   */
  @NonNull
  public static NewContactDateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Forwards the caller's component unchanged to inflateInternal with the new_contact_date layout
   * id.
   */
  @NonNull
  @Deprecated
  public static NewContactDateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NewContactDateBinding>inflateInternal(inflater, R.layout.new_contact_date, root, attachToRoot, component);
  }

  /**
   * Inflates a detached row with no parent, so parent-dependent layout attributes apply only after
   * it is added somewhere.
   */
  @NonNull
  public static NewContactDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewContactDateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<NewContactDateBinding>inflateInternal(inflater, R.layout.new_contact_date, null, false, component);
  }

  /**
   * Wraps a date row already inflated from new_contact_date, using the default component.
   */
  public static NewContactDateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NewContactDateBinding bind(@NonNull View view, @Nullable Object component) {
    return (NewContactDateBinding)bind(component, view, R.layout.new_contact_date);
  }
}
