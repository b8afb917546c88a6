/*
 * Exposes the inputs of one address entry in the contact editor as typed final fields: a type
 * spinner, a delete button and seven text fields. The static factories inflate or attach to the
 * new_contact_address layout. The non-deprecated forms fill in the default component from
 * DataBindingUtil. The concrete subclass resolves every view once and passes it through the
 * protected constructor, so the editor can read field text and wire up the delete button directly.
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
 * Binding for the address row of the contact editor.
 */
public abstract class NewContactAddressBinding extends ViewDataBinding {
  /**
   * Every view reference is assigned once in the constructor and never replaced, so a binding
   * always points at the same row.
   */
  @NonNull
  public final Button btnAddressDelete;

  @NonNull
  public final EditText etAddressCity;

  @NonNull
  public final EditText etAddressCompanyName;

  @NonNull
  public final EditText etAddressCompanyPosition;

  @NonNull
  public final EditText etAddressCountry;

  @NonNull
  public final EditText etAddressSecondAddress;

  @NonNull
  public final EditText etAddressStreet;

  @NonNull
  public final EditText etAddressZipcode;

  /**
   * The only non-text input in the row, and it is passed last in the constructor even though it
   * comes first in the layout mapping.
   */
  @NonNull
  public final Spinner spinnerAddress;

  /**
   * Parameters are in alphabetical field order. The subclass must line up each resolved view with
   * its position, because all seven EditTexts share a type and a mix-up would compile.
   */
  protected NewContactAddressBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnAddressDelete, EditText etAddressCity, EditText etAddressCompanyName, EditText etAddressCompanyPosition, EditText etAddressCountry, EditText etAddressSecondAddress, EditText etAddressStreet, EditText etAddressZipcode, Spinner spinnerAddress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddressDelete = btnAddressDelete;
    this.etAddressCity = etAddressCity;
    this.etAddressCompanyName = etAddressCompanyName;
    this.etAddressCompanyPosition = etAddressCompanyPosition;
    this.etAddressCountry = etAddressCountry;
    this.etAddressSecondAddress = etAddressSecondAddress;
    this.etAddressStreet = etAddressStreet;
    this.etAddressZipcode = etAddressZipcode;
    this.spinnerAddress = spinnerAddress;
  }

  /**
   * Uses the default component. When attachToRoot is false, a row can be inflated with the
   * parent's layout parameters and added later.
   */
  @NonNull
  public static NewContactAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Forwards the caller's component unchanged to inflateInternal with the new_contact_address
   * layout id.
   */
  @NonNull
  @Deprecated
  public static NewContactAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NewContactAddressBinding>inflateInternal(inflater, R.layout.new_contact_address, root, attachToRoot, component);
  }

  /**
   * Produces a detached row with no parent, so parent-dependent layout attributes apply only once
   * it is added to a container.
   */
  @NonNull
  public static NewContactAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewContactAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<NewContactAddressBinding>inflateInternal(inflater, R.layout.new_contact_address, null, false, component);
  }

  /**
   * Attaches to a row already inflated from new_contact_address, using the default component.
   */
  public static NewContactAddressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the base bind result to this type, which holds only for views from the
   * new_contact_address layout.
   */
  @Deprecated
  public static NewContactAddressBinding bind(@NonNull View view, @Nullable Object component) {
    return (NewContactAddressBinding)bind(component, view, R.layout.new_contact_address);
  }
}
