/*
 * Holds final references to the four views of the info list item layout (a text view, a version
 * text view, an image view and a divider) and has no bound variables. Instances come from the
 * inflate or bind overloads, which end in ViewDataBinding.inflateInternal or bind for the same
 * layout and supply DataBindingUtil.getDefaultComponent() when no component is given.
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

public abstract class InfoListItemBinding extends ViewDataBinding {
  /**
   * Stores the views the subclass has looked up; the subclass passes a _localFieldCount of 0
   * because nothing here is observed.
   */
  protected InfoListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, ImageView imageView, TextView textView, TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.imageView = imageView;
    this.textView = textView;
    this.tvVersion = tvVersion;
  }

  @NonNull
  public static InfoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static InfoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<InfoListItemBinding>inflateInternal(inflater, R.layout.info_list_item, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the returned root is not attached to any view group.
   */
  @NonNull
  public static InfoListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static InfoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<InfoListItemBinding>inflateInternal(inflater, R.layout.info_list_item, null, false, component);
  }

  /**
   * Wraps a view already inflated from R.layout.info_list_item instead of creating new views; the
   * cast depends on that.
   */
  @NonNull
  public static InfoListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static InfoListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (InfoListItemBinding)bind(component, view, R.layout.info_list_item);
  }

  public final View divider;

  public final ImageView imageView;

  public final TextView textView;

  public final TextView tvVersion;
}
