/*
 * Offers static inflate and bind helpers for R.layout.calendar_reminder_mail without any view
 * fields, so callers reach its views through getRoot(). The two non-deprecated helpers add
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads, which call
 * ViewDataBinding with the layout id.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

public abstract class CalendarReminderMailBinding extends ViewDataBinding {
  /**
   * Only forwards to ViewDataBinding; being protected, it lets subclasses build instances, while
   * callers get them from inflate or bind.
   */
  protected CalendarReminderMailBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static CalendarReminderMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static CalendarReminderMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new view is added to root; with false, root only supplies layout
    // parameters for the layout's top element.
    return ViewDataBinding.<CalendarReminderMailBinding>inflateInternal(inflater, R.layout.calendar_reminder_mail, root, attachToRoot, component);
  }

  @NonNull
  public static CalendarReminderMailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static CalendarReminderMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CalendarReminderMailBinding>inflateInternal(inflater, R.layout.calendar_reminder_mail, null, false, component);
  }

  public static CalendarReminderMailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static CalendarReminderMailBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a calendar_reminder_mail layout; the returned binding is cast
    // to this type.
    return (CalendarReminderMailBinding)bind(component, view, R.layout.calendar_reminder_mail);
  }
}
