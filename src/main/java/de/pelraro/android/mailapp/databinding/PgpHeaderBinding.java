/*
 * Exposes the encryption text, the signature text and the progress bar of the pgp_header layout,
 * together with the MailDetailViewModel they are bound to. The view model is held in mVm but set
 * only through the subclass's setVm, which also marks it dirty and schedules a rebind. Static
 * factories inflate the layout or wrap a view that already exists, always through
 * R.layout.pgp_header.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.maildetails.MailDetailViewModel;

/**
 * Binding for pgp_header: encryption and signature state of the shown mail, bound to MailDetailViewModel.
 */
public abstract class PgpHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView pgpEncryption;

  @NonNull
  public final ProgressBar pgpProgress;

  @NonNull
  public final TextView pgpSignature;

  /**
   * Written only by setVm in the subclass; assigning the field directly would skip the dirty flag
   * and leave the views stale.
   */
  @Bindable
  protected MailDetailViewModel mVm;

  /**
   * _localFieldCount is the number of observables the subclass can register listeners for.
   */
  protected PgpHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView pgpEncryption, ProgressBar pgpProgress, TextView pgpSignature) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pgpEncryption = pgpEncryption;
    this.pgpProgress = pgpProgress;
    this.pgpSignature = pgpSignature;
  }

  /**
   * Abstract so that the subclass can mark the change dirty and request a rebind in the same step.
   */
  public abstract void setVm(@Nullable MailDetailViewModel vm);

  @Nullable
  public MailDetailViewModel getVm() {
    // Returns the last view model passed to setVm, or null before the first call.
    return mVm;
  }

  @NonNull
  public static PgpHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PgpHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PgpHeaderBinding>inflateInternal(inflater, R.layout.pgp_header, root, attachToRoot, component);
  }

  @NonNull
  public static PgpHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PgpHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached; the caller must add getRoot() to a container and then call setVm.
    return ViewDataBinding.<PgpHeaderBinding>inflateInternal(inflater, R.layout.pgp_header, null, false, component);
  }

  public static PgpHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PgpHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a pgp_header layout.
    return (PgpHeaderBinding)bind(component, view, R.layout.pgp_header);
  }
}
