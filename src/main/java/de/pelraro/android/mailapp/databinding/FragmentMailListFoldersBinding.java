/*
 * Base type for the folder-list screen's binding. It exposes seven views of
 * fragment_mail_list_folders as final fields, set once by a subclass constructor, together with
 * static factories. The inflate overloads inflate that layout and return its binding, while bind
 * wraps a view tree that is already inflated. The overloads without a component pass
 * DataBindingUtil's default one.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.utilities.SwipeRefreshLayout;

public abstract class FragmentMailListFoldersBinding extends ViewDataBinding {
  @NonNull
  public final ImageView background;

  @NonNull
  public final ListView folderList;

  @NonNull
  public final LinearLayout layoutNoMails;

  @NonNull
  public final View refreshSeperator;

  /**
   * This is the app's own SwipeRefreshLayout from its utilities package, not the AndroidX class.
   */
  @NonNull
  public final SwipeRefreshLayout swipeFolderListRefresh;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvNoMails;

  /**
   * _localFieldCount is how many observable slots the subclass tracks; the view arguments are
   * stored as given and never reassigned.
   */
  protected FragmentMailListFoldersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView background, ListView folderList, LinearLayout layoutNoMails, View refreshSeperator,
      SwipeRefreshLayout swipeFolderListRefresh, TextView tvDate, TextView tvNoMails) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.folderList = folderList;
    this.layoutNoMails = layoutNoMails;
    this.refreshSeperator = refreshSeperator;
    this.swipeFolderListRefresh = swipeFolderListRefresh;
    this.tvDate = tvDate;
    this.tvNoMails = tvNoMails;
  }

  @NonNull
  public static FragmentMailListFoldersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot behave as in LayoutInflater.inflate: root supplies layout parameters
    // and, when attachToRoot is true, also receives the inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMailListFoldersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMailListFoldersBinding>inflateInternal(inflater, R.layout.fragment_mail_list_folders, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMailListFoldersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMailListFoldersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view is not attached anywhere and gets no parent's
    // layout parameters.
    return ViewDataBinding.<FragmentMailListFoldersBinding>inflateInternal(inflater, R.layout.fragment_mail_list_folders, null, false, component);
  }

  @NonNull
  public static FragmentMailListFoldersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMailListFoldersBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of fragment_mail_list_folders; the result is cast to this type.
    return (FragmentMailListFoldersBinding)bind(component, view, R.layout.fragment_mail_list_folders);
  }
}
