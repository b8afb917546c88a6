/*
 * Gives typed access to the share_dialog layout through nine views: a LinearLayout account
 * container, a ScrollView, and seven TextViews for the account label and the actions. The static
 * factories either inflate the layout or wrap a view that already exists. Every path reaches
 * ViewDataBinding with R.layout.share_dialog, and DataBindingUtil.getDefaultComponent is used when
 * the caller passes no component. A concrete subclass finds the views and hands them to the
 * protected constructor, which is the only place the fields are assigned.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

/**
 * Binding for share_dialog: account list and share actions.
 */
public abstract class ShareDialogBinding extends ViewDataBinding {
  /**
   * accountContainer is typed as a LinearLayout and svShareDialogAccount as a ScrollView, so the
   * layout must declare those ids with these view classes.
   */
  @NonNull
  public final LinearLayout accountContainer;

  @NonNull
  public final TextView selectAction;

  @NonNull
  public final ScrollView svShareDialogAccount;

  @NonNull
  public final TextView tvShareDialogAccount;

  /**
   * The five action TextViews are separate final fields. Each one refers to exactly one view of
   * the inflated tree.
   */
  @NonNull
  public final TextView tvShareDialogActionFax;

  @NonNull
  public final TextView tvShareDialogActionMail;

  @NonNull
  public final TextView tvShareDialogActionMms;

  @NonNull
  public final TextView tvShareDialogActionOnlineStorage;

  @NonNull
  public final TextView tvShareDialogActionPostcard;

  /**
   * The views arrive in this fixed parameter order, which is alphabetical by field name rather
   * than the order in the layout. _localFieldCount tells the base class how many observable fields
   * to track.
   */
  protected ShareDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout accountContainer, TextView selectAction, ScrollView svShareDialogAccount, TextView tvShareDialogAccount, TextView tvShareDialogActionFax, TextView tvShareDialogActionMail, TextView tvShareDialogActionMms, TextView tvShareDialogActionOnlineStorage, TextView tvShareDialogActionPostcard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountContainer = accountContainer;
    this.selectAction = selectAction;
    this.svShareDialogAccount = svShareDialogAccount;
    this.tvShareDialogAccount = tvShareDialogAccount;
    this.tvShareDialogActionFax = tvShareDialogActionFax;
    this.tvShareDialogActionMail = tvShareDialogActionMail;
    this.tvShareDialogActionMms = tvShareDialogActionMms;
    this.tvShareDialogActionOnlineStorage = tvShareDialogActionOnlineStorage;
    this.tvShareDialogActionPostcard = tvShareDialogActionPostcard;
  }

  @NonNull
  public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Adds the default component and delegates, so this call behaves like the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is false, root only supplies layout parameters, and the inflated dialog view
    // is not added to it.
    return ViewDataBinding.<ShareDialogBinding>inflateInternal(inflater, R.layout.share_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root view has no container layout parameters until a
    // caller places it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ShareDialogBinding>inflateInternal(inflater, R.layout.share_dialog, null, false, component);
  }

  public static ShareDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShareDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the base lookup to have produced a binding for share_dialog.
    return (ShareDialogBinding)bind(component, view, R.layout.share_dialog);
  }
}
