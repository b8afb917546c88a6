/*
 * Exposes the five id-bearing views of fragment_new_postcard as public final fields. Static
 * factories either inflate that layout or wrap a view that is already inflated. Each plain factory
 * forwards to a deprecated overload with DataBindingUtil's default component. That overload is the
 * only place that calls ViewDataBinding.inflateInternal or bind with
 * R.layout.fragment_new_postcard. The constructor does nothing but store the view references.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

/**
 * Binding for the postcard screen: info lines, the card (photo and text side) and the address; no variables.
 */
public abstract class FragmentNewPostcardBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnPostcardSend;

  @NonNull
  public final android.widget.FrameLayout postcardAddress;

  @NonNull
  public final android.widget.TextView postcardAvailable;

  @NonNull
  public final android.widget.FrameLayout postcardCard;

  @NonNull
  public final android.widget.TextView postcardPrice;

  /**
   * The subclass passes the views already cast. Their order must match this list:
   * postcardAvailable and postcardPrice are both TextView, and the two FrameLayouts share a type
   * too, so a swap would still compile.
   */
  protected FragmentNewPostcardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.Button btnPostcardSend,
      android.widget.FrameLayout postcardAddress,
      android.widget.TextView postcardAvailable,
      android.widget.FrameLayout postcardCard,
      android.widget.TextView postcardPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPostcardSend = btnPostcardSend;
    this.postcardAddress = postcardAddress;
    this.postcardAvailable = postcardAvailable;
    this.postcardCard = postcardCard;
    this.postcardPrice = postcardPrice;
  }

  @NonNull
  public static FragmentNewPostcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, so the deprecated overload holds the one real inflate
    // call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewPostcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root only lends layout parameters. With true, the
    // inflated view is added to root.
    return ViewDataBinding.<FragmentNewPostcardBinding>inflateInternal(inflater, R.layout.fragment_new_postcard, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNewPostcardBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument overload, which inflates with no parent and no attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewPostcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and false.
    return ViewDataBinding.<FragmentNewPostcardBinding>inflateInternal(inflater, R.layout.fragment_new_postcard, null, false, component);
  }

  public static FragmentNewPostcardBinding bind(@NonNull View view) {
    // Wraps a view already inflated from fragment_new_postcard, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNewPostcardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast throws if the view belongs to a binding for another layout.
    return (FragmentNewPostcardBinding)bind(component, view, R.layout.fragment_new_postcard);
  }
}
