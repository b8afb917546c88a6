/*
 * Gives typed, non-null access to the seven views of the fragment_online_storage_files layout: a
 * RecyclerView list, a pull-to-refresh container, an empty-state panel with its text, a date
 * label, a separator and a background image. It declares no layout variables, so after inflate or
 * bind a caller only reads the public view fields, which the constructor sets once. Every factory
 * ends in ViewDataBinding with R.layout.fragment_online_storage_files. The short forms supply
 * DataBindingUtil's default component, and the one-argument inflate neither uses a parent nor
 * attaches.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.utilities.SwipeRefreshLayout;

public abstract class FragmentOnlineStorageFilesBinding extends ViewDataBinding {
  @NonNull
  public final ImageView background;

  @NonNull
  public final LinearLayout layoutNoFiles;

  @NonNull
  public final TextView noFilesFound;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View refreshSeperator;

  @NonNull
  public final RecyclerView storageList;

  /**
   * This is the project's SwipeRefreshLayout from its utilities package, not the AndroidX class.
   */
  @NonNull
  public final SwipeRefreshLayout swipeFolderListRefresh;

  @NonNull
  public final TextView tvDate;

  /**
   * The view parameters must arrive in this order, because the subclass fills them from fixed
   * slots of the mapped view array.
   */
  protected FragmentOnlineStorageFilesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView background, LinearLayout layoutNoFiles, TextView noFilesFound,
      View refreshSeperator, RecyclerView storageList, SwipeRefreshLayout swipeFolderListRefresh,
      TextView tvDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.layoutNoFiles = layoutNoFiles;
    this.noFilesFound = noFilesFound;
    this.refreshSeperator = refreshSeperator;
    this.storageList = storageList;
    this.swipeFolderListRefresh = swipeFolderListRefresh;
    this.tvDate = tvDate;
  }

  @NonNull
  public static FragmentOnlineStorageFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The default component decides which binding adapter provider is used for this inflation.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnlineStorageFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentOnlineStorageFilesBinding>inflateInternal(inflater, R.layout.fragment_online_storage_files, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentOnlineStorageFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnlineStorageFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and no attaching, so the caller must add the returned root to a
    // container itself.
    return ViewDataBinding.<FragmentOnlineStorageFilesBinding>inflateInternal(inflater, R.layout.fragment_online_storage_files, null, false, component);
  }

  public static FragmentOnlineStorageFilesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOnlineStorageFilesBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid only when view is the root of fragment_online_storage_files.
    return (FragmentOnlineStorageFilesBinding)bind(component, view, R.layout.fragment_online_storage_files);
  }
}
