/*
 * Base type for the mail-list screen's binding. It exposes ten views of fragment_mail_list_mails
 * as final fields, assigned once by a subclass constructor, along with static factories. inflate
 * creates that layout and returns its binding, bind wraps a tree that is already inflated, and the
 * overloads without a component use DataBindingUtil's default component.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.utilities.SwipeRefreshLayout;

public abstract class FragmentMailListMailsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView cat;

  @NonNull
  public final LinearLayout emptyTrashLayout;

  @NonNull
  public final RecyclerView mailList;

  @NonNull
  public final View refreshSeperator;

  /**
   * This is the app's own SwipeRefreshLayout from its utilities package, not the AndroidX class.
   */
  @NonNull
  public final SwipeRefreshLayout swipeMailListRefresh;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvGlobalSearch;

  @NonNull
  public final TextView tvNoMails;

  @NonNull
  public final TextView tvNoMailsGlobalSearch;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks; every view argument is
   * stored as given and never reassigned.
   */
  protected FragmentMailListMailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView background, ImageView cat, LinearLayout emptyTrashLayout, RecyclerView mailList,
      View refreshSeperator, SwipeRefreshLayout swipeMailListRefresh, TextView tvDate,
      TextView tvGlobalSearch, TextView tvNoMails, TextView tvNoMailsGlobalSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.cat = cat;
    this.emptyTrashLayout = emptyTrashLayout;
    this.mailList = mailList;
    this.refreshSeperator = refreshSeperator;
    this.swipeMailListRefresh = swipeMailListRefresh;
    this.tvDate = tvDate;
    this.tvGlobalSearch = tvGlobalSearch;
    this.tvNoMails = tvNoMails;
    this.tvNoMailsGlobalSearch = tvNoMailsGlobalSearch;
  }

  @NonNull
  public static FragmentMailListMailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Works the same as the four-argument form, using the default component. root gives layout
    // parameters and receives the view only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMailListMailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMailListMailsBinding>inflateInternal(inflater, R.layout.fragment_mail_list_mails, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMailListMailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMailListMailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root view is not attached and gets no parent's layout
    // parameters.
    return ViewDataBinding.<FragmentMailListMailsBinding>inflateInternal(inflater, R.layout.fragment_mail_list_mails, null, false, component);
  }

  @NonNull
  public static FragmentMailListMailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMailListMailsBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of fragment_mail_list_mails; the result is cast to this type.
    return (FragmentMailListMailsBinding)bind(component, view, R.layout.fragment_mail_list_mails);
  }
}
