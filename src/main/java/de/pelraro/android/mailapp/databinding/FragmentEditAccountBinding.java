/*
 * Exposes the edit-account form's title, email and password fields and its save and cancel buttons
 * as final fields. Static factories inflate R.layout.fragment_edit_account or attach to a view
 * already inflated from it, both with the default binding component. The concrete binding fills
 * the fields once in its constructor, so callers can read them but not reassign them.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

public abstract class FragmentEditAccountBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final TextView tvEditAccountTitle;

  protected FragmentEditAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancel, Button btnSave, EditText etEmail, EditText etPassword,
      TextView tvEditAccountTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.tvEditAccountTitle = tvEditAccountTitle;
  }

  @NonNull
  public static FragmentEditAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentEditAccountBinding>inflateInternal(inflater, R.layout.fragment_edit_account, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentEditAccountBinding bind(@NonNull View view) {
    // The layout id passed here must be the one the view was inflated from, since the result is
    // cast to this binding type.
    return (FragmentEditAccountBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_edit_account);
  }
}
