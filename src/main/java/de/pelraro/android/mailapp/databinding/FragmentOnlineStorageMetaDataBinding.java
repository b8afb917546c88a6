/*
 * Gives typed, non-null access to the four views of the fragment_online_storage_meta_data layout:
 * a background image, a preview image, the frame around it and a progress bar. The layout declares
 * no variables, so a caller inflates or binds it and then reads the public fields, which the
 * constructor fills once. Every factory ends in ViewDataBinding with
 * R.layout.fragment_online_storage_meta_data. The short overloads pass DataBindingUtil's default
 * component.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

public abstract class FragmentOnlineStorageMetaDataBinding extends ViewDataBinding {
  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView onlineStoragePreview;

  @NonNull
  public final FrameLayout onlineStoragePreviewLayout;

  @NonNull
  public final ProgressBar onlineStoragePreviewProgress;

  /**
   * The parameter order must match the slot casts in the subclass constructor; for example, the
   * preview image comes from slot 3 and its frame from slot 2.
   */
  protected FragmentOnlineStorageMetaDataBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView background, ImageView onlineStoragePreview,
      FrameLayout onlineStoragePreviewLayout, ProgressBar onlineStoragePreviewProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.onlineStoragePreview = onlineStoragePreview;
    this.onlineStoragePreviewLayout = onlineStoragePreviewLayout;
    this.onlineStoragePreviewProgress = onlineStoragePreviewProgress;
  }

  @NonNull
  public static FragmentOnlineStorageMetaDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The default component decides which binding adapter provider is used for this inflation.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnlineStorageMetaDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentOnlineStorageMetaDataBinding>inflateInternal(inflater, R.layout.fragment_online_storage_meta_data, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentOnlineStorageMetaDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnlineStorageMetaDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and no attaching, so the caller must add the root to a container
    // itself.
    return ViewDataBinding.<FragmentOnlineStorageMetaDataBinding>inflateInternal(inflater, R.layout.fragment_online_storage_meta_data, null, false, component);
  }

  public static FragmentOnlineStorageMetaDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOnlineStorageMetaDataBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid only when view is the root of fragment_online_storage_meta_data.
    return (FragmentOnlineStorageMetaDataBinding)bind(component, view, R.layout.fragment_online_storage_meta_data);
  }
}
