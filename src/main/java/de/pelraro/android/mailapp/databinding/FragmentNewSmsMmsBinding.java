/*
 * Gives typed, non-null access to the views of the fragment_new_sms_mms layout and holds the
 * NewSmsViewModel variable vm that the layout binds to. Callers get an instance from one of the
 * inflate or bind factories, and every factory ends in ViewDataBinding with
 * R.layout.fragment_new_sms_mms. The three-argument inflate, the one-argument inflate and the
 * one-argument bind all pass DataBindingUtil's default component. The view fields are set once in
 * the constructor, while mVm changes only through setVm, whose body lives in the concrete subclass
 * that also pushes the view model into the views.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.compose.BubbleTextView;
import de.pelraro.android.mailapp.compose.NewSmsViewModel;

public abstract class FragmentNewSmsMmsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout creditsReloadLayout;

  @NonNull
  public final BubbleTextView newSmsMmsReceivers;

  @NonNull
  public final Spinner newSmsMmsSender;

  @NonNull
  public final EditText newSmsMmsText;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView smsAvailable;

  @NonNull
  public final TextView smsNumCharsPages;

  @NonNull
  public final TextView smsPrice;

  @NonNull
  public final LinearLayout smsScrolltextAreaLayout;

  /**
   * Read by getVm and written by the subclass's setVm; it stays null until a view model is set,
   * and getVm then returns null.
   */
  @Bindable
  protected NewSmsViewModel mVm;

  /**
   * The order of the view parameters must match the casts in the subclass constructor, because
   * each one is taken from a fixed slot of the mapped view array.
   */
  protected FragmentNewSmsMmsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout creditsReloadLayout, BubbleTextView newSmsMmsReceivers, Spinner newSmsMmsSender,
      EditText newSmsMmsText, ScrollView scrollView, TextView smsAvailable,
      TextView smsNumCharsPages, TextView smsPrice, LinearLayout smsScrolltextAreaLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.creditsReloadLayout = creditsReloadLayout;
    this.newSmsMmsReceivers = newSmsMmsReceivers;
    this.newSmsMmsSender = newSmsMmsSender;
    this.newSmsMmsText = newSmsMmsText;
    this.scrollView = scrollView;
    this.smsAvailable = smsAvailable;
    this.smsNumCharsPages = smsNumCharsPages;
    this.smsPrice = smsPrice;
    this.smsScrolltextAreaLayout = smsScrolltextAreaLayout;
  }

  /**
   * Implementations store vm, mark it dirty and schedule a rebind, so the views pick up the model
   * on the next binding pass rather than during this call.
   */
  public abstract void setVm(@Nullable NewSmsViewModel vm);

  @Nullable
  public NewSmsViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentNewSmsMmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The default component decides which binding adapter provider is used for this inflation.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewSmsMmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentNewSmsMmsBinding>inflateInternal(inflater, R.layout.fragment_new_sms_mms, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentNewSmsMmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewSmsMmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller must add the returned root to a
    // container itself.
    return ViewDataBinding.<FragmentNewSmsMmsBinding>inflateInternal(inflater, R.layout.fragment_new_sms_mms, null, false, component);
  }

  public static FragmentNewSmsMmsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNewSmsMmsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of fragment_new_sms_mms, since the lookup is keyed
    // by that layout id.
    return (FragmentNewSmsMmsBinding)bind(component, view, R.layout.fragment_new_sms_mms);
  }
}
