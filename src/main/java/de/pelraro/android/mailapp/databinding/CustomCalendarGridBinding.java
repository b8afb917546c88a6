/*
 * Typed access to the custom_calendar_grid layout, whose one exposed view is the gridItemLabel
 * TextView. Static inflate overloads create the layout, with or without a parent, and bind wraps
 * an already-inflated view. When no binding component is given,
 * DataBindingUtil.getDefaultComponent() is used, and ViewDataBinding resolves the concrete
 * subclass from the layout id.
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

public abstract class CustomCalendarGridBinding extends ViewDataBinding {
  /**
   * Final and non-null; fixed once from the view the subclass finds under grid_item_label.
   */
  @NonNull
  public final TextView gridItemLabel;

  protected CustomCalendarGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView gridItemLabel) {
    // ViewDataBinding keeps the root and field count; the label reference is stored after it.
    super(_bindingComponent, _root, _localFieldCount);
    this.gridItemLabel = gridItemLabel;
  }

  @NonNull
  public static CustomCalendarGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and forwards to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static CustomCalendarGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true the inflated tree is added under root; otherwise root only shapes
    // the layout parameters.
    return ViewDataBinding.<CustomCalendarGridBinding>inflateInternal(inflater, R.layout.custom_calendar_grid, root, attachToRoot, component);
  }

  @NonNull
  public static CustomCalendarGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static CustomCalendarGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the caller must add the returned root to a container.
    return ViewDataBinding.<CustomCalendarGridBinding>inflateInternal(inflater, R.layout.custom_calendar_grid, null, false, component);
  }

  public static CustomCalendarGridBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static CustomCalendarGridBinding bind(@NonNull View view, @Nullable Object component) {
    // Only a view inflated from custom_calendar_grid yields a binding that this cast accepts.
    return (CustomCalendarGridBinding)bind(component, view, R.layout.custom_calendar_grid);
  }
}
