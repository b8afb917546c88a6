/*
 * Abstract binding for the calendar-day layout, exposing its background image, header row, date
 * text and event list as final fields that are set once in the constructor. Callers get an
 * instance either by inflating fragment_calendar_day through the static inflate methods or by
 * wrapping an existing view with bind. The overloads that take no component use DataBindingUtil's
 * default one. FragmentCalendarDayBindingImpl fills the fields from the view tree.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

public abstract class FragmentCalendarDayBinding extends ViewDataBinding {
  @NonNull
  public final ImageView background;

  @NonNull
  public final ListView eventListView;

  @NonNull
  public final LinearLayout layoutHead;

  @NonNull
  public final TextView tvDate;

  /**
   * Parameters follow field-name order, so the subclass passes array slots 1, 4, 2 and 3 rather
   * than 1 to 4.
   */
  protected FragmentCalendarDayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView background, ListView eventListView, LinearLayout layoutHead, TextView tvDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.eventListView = eventListView;
    this.layoutHead = layoutHead;
    this.tvDate = tvDate;
  }

  @NonNull
  public static FragmentCalendarDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCalendarDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding for its root. attachToRoot
    // decides whether that root is added to the container.
    return ViewDataBinding.<FragmentCalendarDayBinding>inflateInternal(inflater, R.layout.fragment_calendar_day, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCalendarDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCalendarDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent container and therefore no inherited layout parameters.
    return ViewDataBinding.<FragmentCalendarDayBinding>inflateInternal(inflater, R.layout.fragment_calendar_day, null, false, component);
  }

  public static FragmentCalendarDayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCalendarDayBinding bind(@NonNull View view, @Nullable Object component) {
    // Works on a view already inflated from fragment_calendar_day; the cast depends on that layout
    // id.
    return (FragmentCalendarDayBinding)bind(component, view, R.layout.fragment_calendar_day);
  }
}
