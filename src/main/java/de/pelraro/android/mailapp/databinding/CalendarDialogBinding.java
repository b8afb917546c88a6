/*
 * Holds typed, final references to the twenty id-carrying views of R.layout.calendar_dialog, which
 * by name fall into daily, weekly, monthly and yearly sections plus save and cancel buttons. A
 * subclass resolves every view and passes it to the protected constructor, after which the
 * references never change. The static inflate and bind helpers all end in a ViewDataBinding call
 * keyed by that layout id, and the non-deprecated ones only add
 * DataBindingUtil.getDefaultComponent().
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.calendar.StaticHeightGridView;

public abstract class CalendarDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final RadioButton cbMonthlyAt;

  @NonNull
  public final RadioButton cbMonthlyEvery;

  @NonNull
  public final EditText edtOwnDailyValue;

  @NonNull
  public final EditText edtOwnMonthlyValue;

  @NonNull
  public final EditText edtOwnWeeklyValue;

  /**
   * The three grid fields use StaticHeightGridView from the calendar package, so the subclass must
   * cast the mapped views to that type.
   */
  @NonNull
  public final StaticHeightGridView gridViewMonthly;

  @NonNull
  public final StaticHeightGridView gridViewWeekly;

  @NonNull
  public final StaticHeightGridView gridViewYearly;

  @NonNull
  public final LinearLayout layoutOwnDaily;

  @NonNull
  public final LinearLayout layoutOwnMonthly;

  @NonNull
  public final LinearLayout layoutOwnWeekly;

  @NonNull
  public final LinearLayout layoutOwnYearly;

  /**
   * Typed CheckBox, unlike the two monthly RadioButton fields, so code that handles the yearly and
   * monthly choices the same way has to deal with different widget types.
   */
  @NonNull
  public final CheckBox rbYearlyAt;

  @NonNull
  public final Spinner spinnerOwnMonthlyDay;

  @NonNull
  public final Spinner spinnerOwnMonthlySelection;

  @NonNull
  public final Spinner spinnerOwnStep;

  @NonNull
  public final Spinner spinnerOwnYearlyDay;

  @NonNull
  public final Spinner spinnerOwnYearlySelection;

  /**
   * Of the twenty view parameters many share a type (three EditText, three grids, four
   * LinearLayout, five Spinner), so a swapped argument still compiles and binds a field to the
   * wrong view; each argument must match the field of the same name.
   */
  protected CalendarDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancel,
      Button btnSave,
      RadioButton cbMonthlyAt,
      RadioButton cbMonthlyEvery,
      EditText edtOwnDailyValue,
      EditText edtOwnMonthlyValue,
      EditText edtOwnWeeklyValue,
      StaticHeightGridView gridViewMonthly,
      StaticHeightGridView gridViewWeekly,
      StaticHeightGridView gridViewYearly,
      LinearLayout layoutOwnDaily,
      LinearLayout layoutOwnMonthly,
      LinearLayout layoutOwnWeekly,
      LinearLayout layoutOwnYearly,
      CheckBox rbYearlyAt,
      Spinner spinnerOwnMonthlyDay,
      Spinner spinnerOwnMonthlySelection,
      Spinner spinnerOwnStep,
      Spinner spinnerOwnYearlyDay,
      Spinner spinnerOwnYearlySelection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.cbMonthlyAt = cbMonthlyAt;
    this.cbMonthlyEvery = cbMonthlyEvery;
    this.edtOwnDailyValue = edtOwnDailyValue;
    this.edtOwnMonthlyValue = edtOwnMonthlyValue;
    this.edtOwnWeeklyValue = edtOwnWeeklyValue;
    this.gridViewMonthly = gridViewMonthly;
    this.gridViewWeekly = gridViewWeekly;
    this.gridViewYearly = gridViewYearly;
    this.layoutOwnDaily = layoutOwnDaily;
    this.layoutOwnMonthly = layoutOwnMonthly;
    this.layoutOwnWeekly = layoutOwnWeekly;
    this.layoutOwnYearly = layoutOwnYearly;
    this.rbYearlyAt = rbYearlyAt;
    this.spinnerOwnMonthlyDay = spinnerOwnMonthlyDay;
    this.spinnerOwnMonthlySelection = spinnerOwnMonthlySelection;
    this.spinnerOwnStep = spinnerOwnStep;
    this.spinnerOwnYearlyDay = spinnerOwnYearlyDay;
    this.spinnerOwnYearlySelection = spinnerOwnYearlySelection;
  }

  @NonNull
  public static CalendarDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static CalendarDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the dialog view is added to root; with false, root only supplies its
    // layout parameters.
    return ViewDataBinding.<CalendarDialogBinding>inflateInternal(inflater, R.layout.calendar_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static CalendarDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static CalendarDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the layout's top element gets no LayoutParams from its size
    // attributes.
    return ViewDataBinding.<CalendarDialogBinding>inflateInternal(inflater, R.layout.calendar_dialog, null, false, component);
  }

  public static CalendarDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static CalendarDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a calendar_dialog layout for the lookup to yield this binding
    // type; the result is then cast to it.
    return (CalendarDialogBinding)bind(component, view, R.layout.calendar_dialog);
  }
}
