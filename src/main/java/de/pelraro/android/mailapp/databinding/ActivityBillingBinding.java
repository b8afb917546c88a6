/*
 * Typed handle to the activity_billing layout: three billing buttons and three mail-count labels
 * held as final fields, filled once by the subclass that maps the inflated view tree. The inflate
 * overloads inflate the layout through ViewDataBinding with the default binding component, and
 * bind wraps a view already inflated from that layout. The overloads that take a component pass it
 * straight through.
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

public abstract class ActivityBillingBinding extends ViewDataBinding {
  @NonNull
  public final Button btnBilling1;

  @NonNull
  public final Button btnBilling2;

  @NonNull
  public final Button btnBilling3;

  @NonNull
  public final TextView tvFiveMails;

  @NonNull
  public final TextView tvOneMail;

  @NonNull
  public final TextView tvTwoMails;

  /**
   * Receives views the subclass has already located; _localFieldCount is the number of observed
   * fields, which the subclass passes as 0.
   */
  protected ActivityBillingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnBilling1,
      Button btnBilling2,
      Button btnBilling3,
      TextView tvFiveMails,
      TextView tvOneMail,
      TextView tvTwoMails) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBilling1 = btnBilling1;
    this.btnBilling2 = btnBilling2;
    this.btnBilling3 = btnBilling3;
    this.tvFiveMails = tvFiveMails;
    this.tvOneMail = tvOneMail;
    this.tvTwoMails = tvTwoMails;
  }

  /**
   * With attachToRoot true the layout is added to root; the binding is returned either way.
   */
  @NonNull
  public static ActivityBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ActivityBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBillingBinding>inflateInternal(inflater, R.layout.activity_billing, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root element's layout params are not resolved against any
   * container.
   */
  @NonNull
  public static ActivityBillingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ActivityBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBillingBinding>inflateInternal(inflater, R.layout.activity_billing, null, false, component);
  }

  /**
   * The view must be the root of an activity_billing layout; the result is cast to this type.
   */
  public static ActivityBillingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ActivityBillingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityBillingBinding)bind(component, view, R.layout.activity_billing);
  }
}
