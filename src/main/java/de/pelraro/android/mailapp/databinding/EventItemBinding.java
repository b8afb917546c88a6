/*
 * Exposes the four TextViews of the event_item layout, tvStart, tvStop, tvName and tvDesc, as
 * final non-null fields filled once by the constructor. Static inflate overloads create the layout
 * through ViewDataBinding.inflateInternal, either attached to a parent or detached, and bind wraps
 * an existing view of it. The variants without a component pass DataBindingUtil's default
 * component to their deprecated counterparts.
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

public abstract class EventItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvStop;

  /**
   * Parameters are in alphabetical field order, so tvDesc comes first even though its view has the
   * highest slot in the subclass.
   */
  protected EventItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvDesc,
      TextView tvName,
      TextView tvStart,
      TextView tvStop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDesc = tvDesc;
    this.tvName = tvName;
    this.tvStart = tvStart;
    this.tvStop = tvStop;
  }

  @NonNull
  public static EventItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static EventItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EventItemBinding>inflateInternal(inflater, R.layout.event_item, root, attachToRoot, component);
  }

  @NonNull
  public static EventItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static EventItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false: the view is returned unattached and its layout_
    // attributes are not resolved.
    return ViewDataBinding.<EventItemBinding>inflateInternal(inflater, R.layout.event_item, null, false, component);
  }

  public static EventItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static EventItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to a view already inflated from event_item; the cast narrows the base return type.
    return (EventItemBinding)bind(component, view, R.layout.event_item);
  }
}
