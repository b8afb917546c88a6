/*
 * Gives typed access to the three id-bearing views of fragment_new_postcard_front_text and offers
 * factories that inflate or wrap that layout. Plain factories add DataBindingUtil's default
 * component and forward to deprecated overloads. Those overloads make the only ViewDataBinding
 * call, with R.layout.fragment_new_postcard_front_text. The constructor just stores the views it
 * receives.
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
 * Binding for the text side of the postcard; no variables.
 */
public abstract class FragmentNewPostcardFrontTextBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageButton btnPostcardFlipBack;

  @NonNull
  public final android.widget.EditText edtPostcardText;

  @NonNull
  public final android.widget.TextView tvPostcardTextCount;

  /**
   * The subclass passes each view already cast. The three parameters have distinct types, so a
   * wrong order fails at the cast in the subclass.
   */
  protected FragmentNewPostcardFrontTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageButton btnPostcardFlipBack,
      android.widget.EditText edtPostcardText,
      android.widget.TextView tvPostcardTextCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPostcardFlipBack = btnPostcardFlipBack;
    this.edtPostcardText = edtPostcardText;
    this.tvPostcardTextCount = tvPostcardTextCount;
  }

  @NonNull
  public static FragmentNewPostcardFrontTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, so inflation happens in one place.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewPostcardFrontTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root only lends layout parameters.
    return ViewDataBinding.<FragmentNewPostcardFrontTextBinding>inflateInternal(inflater, R.layout.fragment_new_postcard_front_text, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNewPostcardFrontTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Reaches the two-argument overload, which inflates with no parent and no attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewPostcardFrontTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and false.
    return ViewDataBinding.<FragmentNewPostcardFrontTextBinding>inflateInternal(inflater, R.layout.fragment_new_postcard_front_text, null, false, component);
  }

  public static FragmentNewPostcardFrontTextBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNewPostcardFrontTextBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast throws if the view is bound to a binding for another layout.
    return (FragmentNewPostcardFrontTextBinding)bind(component, view, R.layout.fragment_new_postcard_front_text);
  }
}
