/*
 * Declares the typed view holder for the signature settings layout. It keeps final references to
 * the three radio buttons, the signature text field and the dividers, plus the SignatureViewModel
 * variable that a concrete subclass binds into them. Callers get an instance through one of the
 * inflate methods, or through bind on an existing view. Each overload without a component argument
 * supplies DataBindingUtil.getDefaultComponent() and ends in ViewDataBinding.inflateInternal or
 * bind for the same layout. The view fields are assigned once in the constructor and never
 * reassigned.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.settings.SignatureViewModel;

public abstract class FragmentSignatureBinding extends ViewDataBinding {
  /**
   * Receives the views the subclass has already located; _localFieldCount tells the base class how
   * many observables may be registered at once.
   */
  protected FragmentSignatureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View div1, View div2, View div3, RadioButton settingsSignatureForAll,
      RadioButton settingsSignatureForMain, RadioButton settingsSignatureNone,
      EditText settingsSignatureText, View settingsSignatureTextLowerDivider,
      View settingsSignatureTextUpperDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.div1 = div1;
    this.div2 = div2;
    this.div3 = div3;
    this.settingsSignatureForAll = settingsSignatureForAll;
    this.settingsSignatureForMain = settingsSignatureForMain;
    this.settingsSignatureNone = settingsSignatureNone;
    this.settingsSignatureText = settingsSignatureText;
    this.settingsSignatureTextLowerDivider = settingsSignatureTextLowerDivider;
    this.settingsSignatureTextUpperDivider = settingsSignatureTextUpperDivider;
  }

  /**
   * Implementations store the model and schedule a rebind; getVm returns whatever was last passed
   * here, or null before any call.
   */
  public abstract void setVm(@Nullable SignatureViewModel vm);

  @Nullable
  public SignatureViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component so that both attaching paths inflate the same layout
    // through one code path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static FragmentSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSignatureBinding>inflateInternal(inflater, R.layout.fragment_signature, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static FragmentSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSignatureBinding>inflateInternal(inflater, R.layout.fragment_signature, null, false, component);
  }

  /**
   * Wraps a view already inflated from R.layout.fragment_signature instead of inflating new views;
   * the cast depends on the view coming from that layout.
   */
  @NonNull
  public static FragmentSignatureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static FragmentSignatureBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSignatureBinding)bind(component, view, R.layout.fragment_signature);
  }

  /**
   * Read by the concrete binding on each rebind; while null, every bound value falls back to its
   * default.
   */
  @Bindable
  protected SignatureViewModel mVm;

  public final View div1;

  public final View div2;

  public final View div3;

  public final RadioButton settingsSignatureForAll;

  public final RadioButton settingsSignatureForMain;

  public final RadioButton settingsSignatureNone;

  public final EditText settingsSignatureText;

  public final View settingsSignatureTextLowerDivider;

  public final View settingsSignatureTextUpperDivider;
}
