/*
 * Exposes the marker LinearLayout and the tv1 TextView of R.layout.caldroid_custom_cell, with
 * static inflate and bind helpers that all resolve through that layout id. Both
 * CaldroidCustomCellBindingImpl and CaldroidCustomCellBindingLandImpl extend it, so code that uses
 * the two fields works with whichever subclass inflate or bind returns.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

public abstract class CaldroidCustomCellBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout marker;

  @NonNull
  public final TextView tv1;

  /**
   * The two parameters differ in type, so a subclass cannot swap marker and tv1 without a compile
   * error; both are stored once and stay final.
   */
  protected CaldroidCustomCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout marker,
      TextView tv1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.marker = marker;
    this.tv1 = tv1;
  }

  @NonNull
  public static CaldroidCustomCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static CaldroidCustomCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The deprecated component argument is passed straight to inflateInternal; the public
    // overloads supply DataBindingUtil.getDefaultComponent(), which is null while none has been
    // set.
    return ViewDataBinding.<CaldroidCustomCellBinding>inflateInternal(inflater, R.layout.caldroid_custom_cell, root, attachToRoot, component);
  }

  @NonNull
  public static CaldroidCustomCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static CaldroidCustomCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CaldroidCustomCellBinding>inflateInternal(inflater, R.layout.caldroid_custom_cell, null, false, component);
  }

  public static CaldroidCustomCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static CaldroidCustomCellBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a caldroid_custom_cell layout; the result is cast to this
    // abstract type, whichever subclass built it.
    return (CaldroidCustomCellBinding)bind(component, view, R.layout.caldroid_custom_cell);
  }
}
