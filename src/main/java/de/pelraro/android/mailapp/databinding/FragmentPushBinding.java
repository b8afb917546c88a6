/*
 * Holds typed references to the views of the fragment_push layout and provides static factories
 * that either inflate that layout or attach to a view already inflated from it. Every factory ends
 * in a ViewDataBinding call keyed on R.layout.fragment_push, which returns the concrete subclass.
 * That subclass fills the six final fields once, through the protected constructor, so callers
 * read views directly instead of searching the tree by id.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

/**
 * Binding for fragment_push: the three push options and the notification channel row.
 */
public abstract class FragmentPushBinding extends ViewDataBinding {
  /**
   * Like every view field here, it is assigned only in the constructor and never reassigned
   * afterwards.
   */
  @NonNull
  public final LinearLayout llPushSettings;

  @NonNull
  public final TextView notificationOptions;

  @NonNull
  public final TextView openNotificationOptions;

  @NonNull
  public final TextView settingsPushAll;

  @NonNull
  public final TextView settingsPushInbox;

  @NonNull
  public final TextView settingsPushNone;

  /**
   * The concrete subclass calls this with views already resolved from the inflated tree, and
   * _localFieldCount is handed to the base class unchanged.
   */
  protected FragmentPushBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llPushSettings, TextView notificationOptions, TextView openNotificationOptions, TextView settingsPushAll, TextView settingsPushInbox, TextView settingsPushNone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llPushSettings = llPushSettings;
    this.notificationOptions = notificationOptions;
    this.openNotificationOptions = openNotificationOptions;
    this.settingsPushAll = settingsPushAll;
    this.settingsPushInbox = settingsPushInbox;
    this.settingsPushNone = settingsPushNone;
  }

  /**
   * Uses the default component from DataBindingUtil. When attachToRoot is false, root still
   * supplies layout parameters, but the view is not added to it.
   */
  @NonNull
  public static FragmentPushBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the caller's component straight through to inflateInternal with the fragment_push
   * layout id.
   */
  @NonNull
  @Deprecated
  public static FragmentPushBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPushBinding>inflateInternal(inflater, R.layout.fragment_push, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the result is detached and any parent-dependent layout attributes
   * are not applied until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentPushBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPushBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentPushBinding>inflateInternal(inflater, R.layout.fragment_push, null, false, component);
  }

  /**
   * Wraps a view tree that was already inflated from fragment_push, instead of inflating a new
   * one.
   */
  public static FragmentPushBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPushBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPushBinding)bind(component, view, R.layout.fragment_push);
  }
}
