/*
 * Holds the delete button, the text field and a LinearLayout of the new_contact_notice layout as
 * final fields. Static factories inflate that layout or wrap a view that is already inflated. Each
 * path ends in ViewDataBinding's inflateInternal or bind with R.layout.new_contact_notice, so the
 * library chooses the concrete subclass that fills the fields.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

/**
 * Binding for the notice row of the contact editor.
 */
public abstract class NewContactNoticeBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNoticeDelete;

  @NonNull
  public final EditText etNotice;

  /**
   * Unlike the other rows, an inner LinearLayout is exposed, so callers can reach the container as
   * well as its children.
   */
  @NonNull
  public final LinearLayout llNotice;

  /**
   * A subclass passes the views it mapped; _localFieldCount sets how many observables it can
   * track.
   */
  protected NewContactNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnNoticeDelete, EditText etNotice, LinearLayout llNotice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNoticeDelete = btnNoticeDelete;
    this.etNotice = etNotice;
    this.llNotice = llNotice;
  }

  @NonNull
  public static NewContactNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewContactNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NewContactNoticeBinding>inflateInternal(inflater, R.layout.new_contact_notice, root, attachToRoot, component);
  }

  @NonNull
  public static NewContactNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewContactNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent and without attaching; the caller must place getRoot() itself.
    return ViewDataBinding.<NewContactNoticeBinding>inflateInternal(inflater, R.layout.new_contact_notice, null, false, component);
  }

  public static NewContactNoticeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NewContactNoticeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of a new_contact_notice layout.
    return (NewContactNoticeBinding)bind(component, view, R.layout.new_contact_notice);
  }
}
