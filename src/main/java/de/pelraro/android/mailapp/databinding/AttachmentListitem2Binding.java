/*
 * Gives typed access to the attachment_listitem2 layout, exposing two ImageViews named anhangIcon
 * and attachmentItemDelete and a TextView named attachmentItemName. The inflate overloads build
 * the tree from R.layout.attachment_listitem2, and the bind overloads wrap an existing tree. The
 * short overloads pass DataBindingUtil.getDefaultComponent() on to the long ones. The subclass
 * maps the views and hands them to the constructor here.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

public abstract class AttachmentListitem2Binding extends ViewDataBinding {
  @NonNull
  public final ImageView anhangIcon;

  @NonNull
  public final ImageView attachmentItemDelete;

  @NonNull
  public final TextView attachmentItemName;

  /**
   * The parameter order is icon, delete, name, which is not the order of the mapping slots, so the
   * subclass reorders its array when calling this.
   */
  protected AttachmentListitem2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView anhangIcon,
      ImageView attachmentItemDelete,
      TextView attachmentItemName) {
    // The three fields are final and set here once, before any rebind is requested.
    super(_bindingComponent, _root, _localFieldCount);
    this.anhangIcon = anhangIcon;
    this.attachmentItemDelete = attachmentItemDelete;
    this.attachmentItemName = attachmentItemName;
  }

  @NonNull
  public static AttachmentListitem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot false leaves the view unattached, and root only provides layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static AttachmentListitem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AttachmentListitem2Binding>inflateInternal(inflater, R.layout.attachment_listitem2, root, attachToRoot, component);
  }

  @NonNull
  public static AttachmentListitem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static AttachmentListitem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false give a detached root with no container layout parameters.
    return ViewDataBinding.<AttachmentListitem2Binding>inflateInternal(inflater, R.layout.attachment_listitem2, null, false, component);
  }

  public static AttachmentListitem2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static AttachmentListitem2Binding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding built for the view, and the result is then cast to this
    // type.
    return (AttachmentListitem2Binding)bind(component, view, R.layout.attachment_listitem2);
  }
}
