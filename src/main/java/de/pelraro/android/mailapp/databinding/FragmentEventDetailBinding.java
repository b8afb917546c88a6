/*
 * Exposes the event detail screen's views as final fields: eleven TextViews, from eventAllDay
 * through eventWiederholen, plus a ProgressBar. Static factories inflate
 * R.layout.fragment_event_detail or bind a view already inflated from it, using the
 * ViewDataBinding helpers with the default component. The concrete binding fills every field once
 * in its constructor.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import de.pelraro.android.mailapp.R;

public abstract class FragmentEventDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView eventAllDay;

  @NonNull
  public final TextView eventEnde;

  @NonNull
  public final TextView eventEndeWiederholung;

  @NonNull
  public final TextView eventErinnerung;

  @NonNull
  public final TextView eventKalender;

  @NonNull
  public final TextView eventName;

  @NonNull
  public final TextView eventNotiz;

  @NonNull
  public final TextView eventOrt;

  @NonNull
  public final TextView eventShowAs;

  @NonNull
  public final TextView eventStart;

  @NonNull
  public final TextView eventWiederholen;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Parameters follow alphabetical field order, with progressBar last; eleven of the twelve share
   * the TextView type, so a subclass that swaps two arguments still compiles, and callers writing
   * to a field would then update another view.
   */
  protected FragmentEventDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView eventAllDay,
      TextView eventEnde,
      TextView eventEndeWiederholung,
      TextView eventErinnerung,
      TextView eventKalender,
      TextView eventName,
      TextView eventNotiz,
      TextView eventOrt,
      TextView eventShowAs,
      TextView eventStart,
      TextView eventWiederholen,
      ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eventAllDay = eventAllDay;
    this.eventEnde = eventEnde;
    this.eventEndeWiederholung = eventEndeWiederholung;
    this.eventErinnerung = eventErinnerung;
    this.eventKalender = eventKalender;
    this.eventName = eventName;
    this.eventNotiz = eventNotiz;
    this.eventOrt = eventOrt;
    this.eventShowAs = eventShowAs;
    this.eventStart = eventStart;
    this.eventWiederholen = eventWiederholen;
    this.progressBar = progressBar;
  }

  @NonNull
  public static FragmentEventDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentEventDetailBinding>inflateInternal(inflater, R.layout.fragment_event_detail, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentEventDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller adds the returned root view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventDetailBinding bind(@NonNull View view) {
    // The layout id given here tells the helper which binding to produce, and the cast expects
    // this type.
    return (FragmentEventDetailBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_event_detail);
  }
}
