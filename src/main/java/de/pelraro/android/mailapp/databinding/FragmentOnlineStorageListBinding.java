/*
 * Gives typed, non-null access to the five views of the fragment_online_storage_list layout, whose
 * list is a plain ListView rather than a RecyclerView. It has no layout variables, so a caller
 * inflates or binds it and then only reads the public fields set once in the constructor. The
 * overloads differ only in parent handling and binding component. The short forms pass
 * DataBindingUtil's default component, and every form ends in ViewDataBinding with
 * R.layout.fragment_online_storage_list.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.utilities.SwipeRefreshLayout;

public abstract class FragmentOnlineStorageListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView background;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View refreshSeperator;

  @NonNull
  public final ListView storageList;

  /**
   * This is the project's SwipeRefreshLayout from its utilities package, not the AndroidX class.
   */
  @NonNull
  public final SwipeRefreshLayout swipeFolderListRefresh;

  @NonNull
  public final TextView tvDate;

  /**
   * The parameter order must match the slot casts in the subclass constructor.
   */
  protected FragmentOnlineStorageListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView background, View refreshSeperator, ListView storageList,
      SwipeRefreshLayout swipeFolderListRefresh, TextView tvDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.refreshSeperator = refreshSeperator;
    this.storageList = storageList;
    this.swipeFolderListRefresh = swipeFolderListRefresh;
    this.tvDate = tvDate;
  }

  @NonNull
  public static FragmentOnlineStorageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The default component decides which binding adapter provider is used for this inflation.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnlineStorageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentOnlineStorageListBinding>inflateInternal(inflater, R.layout.fragment_online_storage_list, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentOnlineStorageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnlineStorageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and no attaching, so the caller must place the returned root in a
    // container.
    return ViewDataBinding.<FragmentOnlineStorageListBinding>inflateInternal(inflater, R.layout.fragment_online_storage_list, null, false, component);
  }

  public static FragmentOnlineStorageListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOnlineStorageListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid only when view is the root of fragment_online_storage_list.
    return (FragmentOnlineStorageListBinding)bind(component, view, R.layout.fragment_online_storage_list);
  }
}
