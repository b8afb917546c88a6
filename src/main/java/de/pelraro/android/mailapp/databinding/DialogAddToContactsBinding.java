/*
 * Typed access to the dialog_add_to_contacts layout. It exposes two buttons, to add to an existing
 * contact or to a new contact, and two TextViews for a display name and an email address. The
 * static factories inflate the layout or wrap an existing view. When no binding component is
 * given, DataBindingUtil.getDefaultComponent() is used, and ViewDataBinding builds the concrete
 * subclass from the layout id.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

public abstract class DialogAddToContactsBinding extends ViewDataBinding {
  /**
   * The four view fields are final and non-null; the subclass supplies each one from the view it
   * finds by id.
   */
  @NonNull
  public final Button btnAddToExistingContact;

  @NonNull
  public final Button btnAddToNewContact;

  @NonNull
  public final TextView tvDisplayName;

  @NonNull
  public final TextView tvEmailAddress;

  /**
   * The parameters must come in this exact order (existing, new, name, email), because the
   * subclass passes its slot array entries positionally.
   */
  protected DialogAddToContactsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAddToExistingContact,
      Button btnAddToNewContact,
      TextView tvDisplayName,
      TextView tvEmailAddress) {
    // ViewDataBinding stores the shared state first; the view fields are assigned afterwards.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddToExistingContact = btnAddToExistingContact;
    this.btnAddToNewContact = btnAddToNewContact;
    this.tvDisplayName = tvDisplayName;
    this.tvEmailAddress = tvEmailAddress;
  }

  @NonNull
  public static DialogAddToContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static DialogAddToContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated dialog tree is added to root; otherwise root only
    // sets layout parameters.
    return ViewDataBinding.<DialogAddToContactsBinding>inflateInternal(inflater, R.layout.dialog_add_to_contacts, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAddToContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static DialogAddToContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, as for dialog content the caller places itself.
    return ViewDataBinding.<DialogAddToContactsBinding>inflateInternal(inflater, R.layout.dialog_add_to_contacts, null, false, component);
  }

  public static DialogAddToContactsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static DialogAddToContactsBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on a view from dialog_add_to_contacts; the cast narrows the generic result to
    // this type.
    return (DialogAddToContactsBinding)bind(component, view, R.layout.dialog_add_to_contacts);
  }
}
