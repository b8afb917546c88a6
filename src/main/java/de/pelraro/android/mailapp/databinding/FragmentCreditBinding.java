/*
 * Exposes the WebView, ProgressBar and TextView of fragment_credit and provides inflate and bind
 * helpers that always use DataBindingUtil's default component with R.layout.fragment_credit. There
 * is no single-argument inflate, so callers must choose a parent and attachment mode explicitly.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

public abstract class FragmentCreditBinding extends ViewDataBinding {
  @NonNull
  public final WebView creditWebview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvBalance;

  /**
   * Parameter order is WebView, ProgressBar, then TextView, and the subclass must pass its views
   * in exactly that order.
   */
  protected FragmentCreditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView creditWebview, ProgressBar progressBar, TextView tvBalance) {
    super(_bindingComponent, _root, _localFieldCount);
    this.creditWebview = creditWebview;
    this.progressBar = progressBar;
    this.tvBalance = tvBalance;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters for the inflated view.
   */
  @NonNull
  public static FragmentCreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentCreditBinding>inflateInternal(inflater, R.layout.fragment_credit, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Reuses a view already inflated from fragment_credit instead of inflating a new hierarchy.
   */
  @NonNull
  public static FragmentCreditBinding bind(@NonNull View view) {
    return (FragmentCreditBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_credit);
  }
}
