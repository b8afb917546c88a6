/*
 * Holds the login screen's views (two Buttons, two EditTexts, a LinearLayout and its ScrollView)
 * together with a bindable LoginViewModel variable. setVm is abstract, so storing the model and
 * any rebind it triggers are the subclass's job. getVm returns mVm, which is null until a model
 * has been set. Bindings are created or attached through inflate and bind with the default
 * component.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.userlogin.LoginViewModel;

public abstract class FragmentLoginBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnRegisterStart;

  @NonNull
  public final EditText edtLoginEmail;

  @NonNull
  public final EditText edtLoginPwd;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final ScrollView scrollView;

  @Bindable
  protected LoginViewModel mVm;

  /**
   * btnLogin and btnRegisterStart share a type, as do edtLoginEmail and edtLoginPwd, so a subclass
   * that passes them in the wrong order would swap the fields without any compile error.
   */
  protected FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogin,
      Button btnRegisterStart,
      EditText edtLoginEmail,
      EditText edtLoginPwd,
      LinearLayout layoutContent,
      ScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.btnRegisterStart = btnRegisterStart;
    this.edtLoginEmail = edtLoginEmail;
    this.edtLoginPwd = edtLoginPwd;
    this.layoutContent = layoutContent;
    this.scrollView = scrollView;
  }

  public abstract void setVm(@Nullable LoginViewModel vm);

  @Nullable
  public LoginViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // A null root with attachToRoot false leaves the caller to attach the returned tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View view) {
    // The view must have been inflated from fragment_login for the cast to hold.
    return (FragmentLoginBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_login);
  }
}
