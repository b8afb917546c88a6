/*
 * Gives typed access to the four id-bearing views of fragment_new_postcard_text: one image and
 * three text views. Plain factories add DataBindingUtil's default component and forward to
 * deprecated overloads. Those overloads make the only ViewDataBinding call, with
 * R.layout.fragment_new_postcard_text. The constructor just stores the views, so all filling of
 * text and image happens in calling code.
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
 * Binding for the postcard summary shown before sending; no variables.
 */
public abstract class FragmentNewPostcardTextBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivPostcardConfirmImage;

  @NonNull
  public final android.widget.TextView tvPostcardConfirmAddress;

  @NonNull
  public final android.widget.TextView tvPostcardConfirmPrice;

  @NonNull
  public final android.widget.TextView tvPostcardConfirmText;

  /**
   * The three TextView parameters share a type, so their order must match the subclass's call.
   * Address, price and text could be swapped without a compile error.
   */
  protected FragmentNewPostcardTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivPostcardConfirmImage,
      android.widget.TextView tvPostcardConfirmAddress,
      android.widget.TextView tvPostcardConfirmPrice,
      android.widget.TextView tvPostcardConfirmText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPostcardConfirmImage = ivPostcardConfirmImage;
    this.tvPostcardConfirmAddress = tvPostcardConfirmAddress;
    this.tvPostcardConfirmPrice = tvPostcardConfirmPrice;
    this.tvPostcardConfirmText = tvPostcardConfirmText;
  }

  @NonNull
  public static FragmentNewPostcardTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, so inflation happens in one place.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewPostcardTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root only lends layout parameters. With true, the view
    // is added to root.
    return ViewDataBinding.<FragmentNewPostcardTextBinding>inflateInternal(inflater, R.layout.fragment_new_postcard_text, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNewPostcardTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Reaches the two-argument overload, which inflates with no parent and no attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewPostcardTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and false.
    return ViewDataBinding.<FragmentNewPostcardTextBinding>inflateInternal(inflater, R.layout.fragment_new_postcard_text, null, false, component);
  }

  public static FragmentNewPostcardTextBinding bind(@NonNull View view) {
    // Wraps a view already inflated from fragment_new_postcard_text.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNewPostcardTextBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast throws if the view is bound to a binding for another layout.
    return (FragmentNewPostcardTextBinding)bind(component, view, R.layout.fragment_new_postcard_text);
  }
}
