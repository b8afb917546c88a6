/*
 * Exposes the event form's views as final fields. These are EditTexts for title, location and
 * description, an all-day CheckBox, Spinners for calendar, repeat, reminder and show-as, and
 * TextViews for start and end date and time and the repeat text, plus a save button and a
 * ProgressBar. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated ones, so every path ends in
 * inflateInternal or bind. The concrete binding assigns each field once in its constructor.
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

/**
 * Binding for the create/edit event form; no variables.
 */
public abstract class FragmentEditEventBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnSave;

  @NonNull
  public final android.widget.CheckBox cbEventAllDay;

  @NonNull
  public final android.widget.EditText edtEventDescription;

  @NonNull
  public final android.widget.EditText edtEventLocation;

  @NonNull
  public final android.widget.EditText edtEventTitle;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  @NonNull
  public final android.widget.Spinner spinnerEventCalendar;

  @NonNull
  public final android.widget.Spinner spinnerEventReminder;

  @NonNull
  public final android.widget.Spinner spinnerEventRepeat;

  @NonNull
  public final android.widget.Spinner spinnerEventShowAs;

  @NonNull
  public final android.widget.TextView tvEventEndDate;

  @NonNull
  public final android.widget.TextView tvEventEndTime;

  @NonNull
  public final android.widget.TextView tvEventRepeatText;

  @NonNull
  public final android.widget.TextView tvEventStartDate;

  @NonNull
  public final android.widget.TextView tvEventStartTime;

  /**
   * Parameters come in field order, grouped by widget type rather than by position in the layout;
   * a subclass must pass each view in the matching position, or a field ends up holding another
   * view of the same type.
   */
  protected FragmentEditEventBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.Button btnSave,
      android.widget.CheckBox cbEventAllDay,
      android.widget.EditText edtEventDescription,
      android.widget.EditText edtEventLocation,
      android.widget.EditText edtEventTitle,
      android.widget.ProgressBar progressBar,
      android.widget.Spinner spinnerEventCalendar,
      android.widget.Spinner spinnerEventReminder,
      android.widget.Spinner spinnerEventRepeat,
      android.widget.Spinner spinnerEventShowAs,
      android.widget.TextView tvEventEndDate,
      android.widget.TextView tvEventEndTime,
      android.widget.TextView tvEventRepeatText,
      android.widget.TextView tvEventStartDate,
      android.widget.TextView tvEventStartTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.cbEventAllDay = cbEventAllDay;
    this.edtEventDescription = edtEventDescription;
    this.edtEventLocation = edtEventLocation;
    this.edtEventTitle = edtEventTitle;
    this.progressBar = progressBar;
    this.spinnerEventCalendar = spinnerEventCalendar;
    this.spinnerEventReminder = spinnerEventReminder;
    this.spinnerEventRepeat = spinnerEventRepeat;
    this.spinnerEventShowAs = spinnerEventShowAs;
    this.tvEventEndDate = tvEventEndDate;
    this.tvEventEndTime = tvEventEndTime;
    this.tvEventRepeatText = tvEventRepeatText;
    this.tvEventStartDate = tvEventStartDate;
    this.tvEventStartTime = tvEventStartTime;
  }

  @NonNull
  public static FragmentEditEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload, supplying the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // component is untyped here and is handed to inflateInternal unchanged; the annotation allows
    // null.
    return ViewDataBinding.<FragmentEditEventBinding>inflateInternal(inflater, R.layout.fragment_edit_event, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEditEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, through the deprecated two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root view is not added to any ViewGroup.
    return ViewDataBinding.<FragmentEditEventBinding>inflateInternal(inflater, R.layout.fragment_edit_event, null, false, component);
  }

  /**
   * Attaches to a view already inflated from this layout, using the default component.
   */
  public static FragmentEditEventBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEditEventBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentEditEventBinding)bind(component, view, R.layout.fragment_edit_event);
  }
}
