/*
 * Gives typed access to the single WebView of the fragment_infowebview layout. inflate builds the
 * view tree and the binding together through the data binding default component, and bind wraps a
 * view that is already inflated. A concrete subclass supplies the WebView reference once through
 * the protected constructor.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import de.pelraro.android.mailapp.R;

public abstract class FragmentInfowebviewBinding extends ViewDataBinding {
  @NonNull
  public final WebView infoWebview;

  /**
   * The local field count is passed straight to ViewDataBinding, which uses it to size its
   * listener slots.
   */
  protected FragmentInfowebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView infoWebview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.infoWebview = infoWebview;
  }

  @NonNull
  public static FragmentInfowebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentInfowebviewBinding>inflateInternal(inflater, R.layout.fragment_infowebview, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentInfowebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null root with attachToRoot false returns a view tree with no parent, so the caller must
    // add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfowebviewBinding bind(@NonNull View view) {
    // Expects a view inflated from fragment_infowebview and casts the binding the library returns
    // to this type.
    return (FragmentInfowebviewBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_infowebview);
  }
}
