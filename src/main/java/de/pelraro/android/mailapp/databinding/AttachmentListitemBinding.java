/*
 * Exposes the four views of R.layout.attachment_listitem as final fields and offers static inflate
 * and bind helpers that all end in a ViewDataBinding call keyed by that layout id. The
 * non-deprecated overloads only add DataBindingUtil.getDefaultComponent() and forward to the
 * deprecated ones, so a default component set once reaches every path. A subclass resolves the
 * views and passes them to the protected constructor, after which the references never change.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

public abstract class AttachmentListitemBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox anhangCheckbox;

  @NonNull
  public final TextView anhangFilename;

  @NonNull
  public final ImageView anhangIcon;

  @NonNull
  public final ImageView attachmentArrow;

  /**
   * The two ImageView parameters share a type, so a subclass that swaps them still compiles but
   * would bind anhangIcon to the arrow view; each argument must match the field of the same name.
   */
  protected AttachmentListitemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox anhangCheckbox,
      TextView anhangFilename,
      ImageView anhangIcon,
      ImageView attachmentArrow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.anhangCheckbox = anhangCheckbox;
    this.anhangFilename = anhangFilename;
    this.anhangIcon = anhangIcon;
    this.attachmentArrow = attachmentArrow;
  }

  @NonNull
  public static AttachmentListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static AttachmentListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters for the inflated view; with
    // true, the view is also added to root.
    return ViewDataBinding.<AttachmentListitemBinding>inflateInternal(inflater, R.layout.attachment_listitem, root, attachToRoot, component);
  }

  @NonNull
  public static AttachmentListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static AttachmentListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the layout's top element gets no LayoutParams from its size attributes,
    // so code that adds the view later must supply them.
    return ViewDataBinding.<AttachmentListitemBinding>inflateInternal(inflater, R.layout.attachment_listitem, null, false, component);
  }

  public static AttachmentListitemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static AttachmentListitemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an attachment_listitem layout; the result is cast to this
    // abstract type, whichever subclass built it.
    return (AttachmentListitemBinding)bind(component, view, R.layout.attachment_listitem);
  }
}
