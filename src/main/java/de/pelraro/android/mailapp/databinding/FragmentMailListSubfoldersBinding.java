/*
 * Declares the seven views of fragment_mail_list_subfolders that callers reach through this
 * binding: an ImageView, a ListView, a LinearLayout, two TextViews, a plain View and the app's
 * SwipeRefreshLayout. A subclass passes all seven once through the protected constructor, and the
 * final fields keep those references for the binding's lifetime. inflate and bind create or attach
 * a binding through the default component.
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

public abstract class FragmentMailListSubfoldersBinding extends ViewDataBinding {
  @NonNull
  public final ImageView background;

  @NonNull
  public final ListView folderList;

  @NonNull
  public final LinearLayout layoutNoSubfolders;

  @NonNull
  public final TextView noSubfolders;

  /**
   * refreshSeperator is typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View refreshSeperator;

  /**
   * This field uses the app's SwipeRefreshLayout from the utilities package, not the androidx
   * class, so calls go to that type's API.
   */
  @NonNull
  public final SwipeRefreshLayout swipeFolderListRefresh;

  @NonNull
  public final TextView tvDate;

  /**
   * noSubfolders and tvDate are both TextViews, so swapping their arguments would compile and
   * silently exchange the two fields.
   */
  protected FragmentMailListSubfoldersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView background,
      ListView folderList,
      LinearLayout layoutNoSubfolders,
      TextView noSubfolders,
      View refreshSeperator,
      SwipeRefreshLayout swipeFolderListRefresh,
      TextView tvDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.folderList = folderList;
    this.layoutNoSubfolders = layoutNoSubfolders;
    this.noSubfolders = noSubfolders;
    this.refreshSeperator = refreshSeperator;
    this.swipeFolderListRefresh = swipeFolderListRefresh;
    this.tvDate = tvDate;
  }

  @NonNull
  public static FragmentMailListSubfoldersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentMailListSubfoldersBinding>inflateInternal(inflater, R.layout.fragment_mail_list_subfolders, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMailListSubfoldersBinding inflate(@NonNull LayoutInflater inflater) {
    // A null root with attachToRoot false returns a tree with no parent, which the caller must
    // attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMailListSubfoldersBinding bind(@NonNull View view) {
    // The view must come from fragment_mail_list_subfolders for the cast to hold.
    return (FragmentMailListSubfoldersBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_mail_list_subfolders);
  }
}
