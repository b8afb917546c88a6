/*
 * Exposes the views of fragment_input_pin: a ViewFlipper, two TextViews, two ImageViews, ten digit
 * buttons and two nested PinLayoutBinding instances. Subclasses hand in every reference through
 * the protected constructor in a fixed order, and the final fields never change after that.
 * inflate and bind create or attach a binding through the default component, and the concrete
 * subclass they return can differ from one layout variant to another.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import de.pelraro.android.mailapp.R;

public abstract class FragmentInputPinBinding extends ViewDataBinding {
  @NonNull
  public final TextView fingerprint;

  @NonNull
  public final ImageView fingerprintIcon;

  @NonNull
  public final ViewFlipper flipper;

  @NonNull
  public final ImageView pinBack;

  /**
   * pinLayout and pinRepeatLayout are bindings of included layouts, not plain views. Each keeps
   * its own dirty state, which the subclass must forward calls to.
   */
  @NonNull
  public final PinLayoutBinding pinLayout;

  /**
   * pinNumber0 through pinNumber9 are separate fields rather than an array, so code that loops
   * over the digits has to list all ten.
   */
  @NonNull
  public final Button pinNumber0;

  @NonNull
  public final Button pinNumber1;

  @NonNull
  public final Button pinNumber2;

  @NonNull
  public final Button pinNumber3;

  @NonNull
  public final Button pinNumber4;

  @NonNull
  public final Button pinNumber5;

  @NonNull
  public final Button pinNumber6;

  @NonNull
  public final Button pinNumber7;

  @NonNull
  public final Button pinNumber8;

  @NonNull
  public final Button pinNumber9;

  @NonNull
  public final PinLayoutBinding pinRepeatLayout;

  @NonNull
  public final TextView pinText;

  /**
   * Subclasses pass the views by index from their mapped bindings array in this parameter order.
   * The eleven Buttons, and likewise the two PinLayoutBindings, share a type, so swapping two
   * arguments would swap digits or rows without any compile error.
   */
  protected FragmentInputPinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView fingerprint,
      ImageView fingerprintIcon,
      ViewFlipper flipper,
      ImageView pinBack,
      PinLayoutBinding pinLayout,
      Button pinNumber0,
      Button pinNumber1,
      Button pinNumber2,
      Button pinNumber3,
      Button pinNumber4,
      Button pinNumber5,
      Button pinNumber6,
      Button pinNumber7,
      Button pinNumber8,
      Button pinNumber9,
      PinLayoutBinding pinRepeatLayout,
      TextView pinText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fingerprint = fingerprint;
    this.fingerprintIcon = fingerprintIcon;
    this.flipper = flipper;
    this.pinBack = pinBack;
    this.pinLayout = pinLayout;
    this.pinNumber0 = pinNumber0;
    this.pinNumber1 = pinNumber1;
    this.pinNumber2 = pinNumber2;
    this.pinNumber3 = pinNumber3;
    this.pinNumber4 = pinNumber4;
    this.pinNumber5 = pinNumber5;
    this.pinNumber6 = pinNumber6;
    this.pinNumber7 = pinNumber7;
    this.pinNumber8 = pinNumber8;
    this.pinNumber9 = pinNumber9;
    this.pinRepeatLayout = pinRepeatLayout;
    this.pinText = pinText;
  }

  @NonNull
  public static FragmentInputPinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentInputPinBinding>inflateInternal(inflater, R.layout.fragment_input_pin, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentInputPinBinding inflate(@NonNull LayoutInflater inflater) {
    // A null root with attachToRoot false gives a tree with no parent that the caller attaches
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInputPinBinding bind(@NonNull View view) {
    // The view must come from a fragment_input_pin variant before the cast to this type can hold.
    return (FragmentInputPinBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_input_pin);
  }
}
