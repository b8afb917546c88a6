/*
 * Exposes the six action TextViews of the dialog_more layout as non-null public fields, with
 * static factories that inflate or attach to that layout. Each inflate overload without a
 * component fetches DataBindingUtil's default component and forwards to a deprecated overload,
 * which asks ViewDataBinding.inflateInternal for R.layout.dialog_more. bind does the same for a
 * view that is already inflated. The concrete subclass supplies the view references, so callers
 * only ever see this abstract type.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

public abstract class DialogMoreBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnForward;

  @NonNull
  public final TextView btnMark;

  @NonNull
  public final TextView btnMove;

  @NonNull
  public final TextView btnRead;

  @NonNull
  public final TextView btnReply;

  @NonNull
  public final TextView btnReplyAll;

  /**
   * Receives the views the subclass has already looked up, in this parameter order; they are
   * stored unchanged and, being final, are never reassigned.
   */
  protected DialogMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnForward,
      TextView btnMark,
      TextView btnMove,
      TextView btnRead,
      TextView btnReply,
      TextView btnReplyAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnForward = btnForward;
    this.btnMark = btnMark;
    this.btnMove = btnMove;
    this.btnRead = btnRead;
    this.btnReply = btnReply;
    this.btnReplyAll = btnReplyAll;
  }

  @NonNull
  public static DialogMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static DialogMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogMoreBinding>inflateInternal(inflater, R.layout.dialog_more, root, attachToRoot, component);
  }

  @NonNull
  public static DialogMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root is not attached and its layout_ attributes
    // have no parent to resolve against.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static DialogMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogMoreBinding>inflateInternal(inflater, R.layout.dialog_more, null, false, component);
  }

  public static DialogMoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static DialogMoreBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to a view already inflated from dialog_more rather than inflating a new one; the
    // cast narrows the base-class result.
    return (DialogMoreBinding)bind(component, view, R.layout.dialog_more);
  }
}
