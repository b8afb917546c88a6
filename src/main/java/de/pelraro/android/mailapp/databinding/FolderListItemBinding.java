/*
 * Holds typed references to the five views of the folder_list_item layout (two ImageViews, two
 * TextViews and a plain View) and offers static methods that either inflate that layout or attach
 * to a view already built from it. The inflate and bind overloads without a component pass
 * DataBindingUtil's default component to the deprecated overloads. Those call
 * ViewDataBinding.inflateInternal or bind with R.layout.folder_list_item. A concrete subclass
 * fills the fields from the views the library locates, so every reference is set once in the
 * constructor and never changes afterwards.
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

public abstract class FolderListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivFolderItemDeleteIcon;

  @NonNull
  public final ImageView ivFolderItemIcon;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView tvFolderItemLabel;

  @NonNull
  public final TextView tvFolderItemMessageCount;

  /**
   * Stores each view exactly as passed; _localFieldCount goes to ViewDataBinding and sets how many
   * observable fields it will track for this binding.
   */
  protected FolderListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivFolderItemDeleteIcon,
      ImageView ivFolderItemIcon,
      View separator,
      TextView tvFolderItemLabel,
      TextView tvFolderItemMessageCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFolderItemDeleteIcon = ivFolderItemDeleteIcon;
    this.ivFolderItemIcon = ivFolderItemIcon;
    this.separator = separator;
    this.tvFolderItemLabel = tvFolderItemLabel;
    this.tvFolderItemMessageCount = tvFolderItemMessageCount;
  }

  /**
   * With attachToRoot true the inflated hierarchy is added to root; with false, root only supplies
   * layout parameters, and the annotation allows root to be null.
   */
  @NonNull
  public static FolderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static FolderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FolderListItemBinding>inflateInternal(inflater, R.layout.folder_list_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add getRoot() to a container
   * itself before it can be shown.
   */
  @NonNull
  public static FolderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static FolderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FolderListItemBinding>inflateInternal(inflater, R.layout.folder_list_item, null, false, component);
  }

  /**
   * Use this when a view from folder_list_item already exists; the layout id passed on tells the
   * library which binding to build for it.
   */
  public static FolderListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static FolderListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (FolderListItemBinding)bind(component, view, R.layout.folder_list_item);
  }
}
