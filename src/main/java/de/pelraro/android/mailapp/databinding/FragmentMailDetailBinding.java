/*
 * Holds typed references to the mail-detail layout's views: the attachment list, three buttons, a
 * drawer, containers, and a nested binding for an included details layout. It also holds a
 * bindable MailDetailViewModel slot that subclasses fill through setVm. The static inflate methods
 * build the view tree from R.layout.fragment_mail_detail, and the bind methods wrap a tree that
 * already exists. Versions without a component argument use DataBindingUtil's default component.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.maildetails.MailDetailViewModel;

public abstract class FragmentMailDetailBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView anhangList;

  @NonNull
  public final RelativeLayout attachments;

  @NonNull
  public final Button btnDownloads;

  @NonNull
  public final Button btnOnlineStorage;

  @NonNull
  public final Button btnSaveAs;

  /**
   * Binding for an included layout; the included views are reached through this object, not as
   * fields here.
   */
  @NonNull
  public final LayoutMailDetailsBinding details;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final FrameLayout rootFrame2;

  @Bindable
  protected MailDetailViewModel mVm;

  protected FragmentMailDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView anhangList, RelativeLayout attachments, Button btnDownloads,
      Button btnOnlineStorage, Button btnSaveAs, LayoutMailDetailsBinding details,
      DrawerLayout drawerLayout, LinearLayout layout, FrameLayout rootFrame2) {
    // _localFieldCount sizes the table of observable slots the subclass can register.
    super(_bindingComponent, _root, _localFieldCount);
    this.anhangList = anhangList;
    this.attachments = attachments;
    this.btnDownloads = btnDownloads;
    this.btnOnlineStorage = btnOnlineStorage;
    this.btnSaveAs = btnSaveAs;
    this.details = details;
    this.drawerLayout = drawerLayout;
    this.layout = layout;
    this.rootFrame2 = rootFrame2;
  }

  public abstract void setVm(@Nullable MailDetailViewModel vm);

  @Nullable
  public MailDetailViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentMailDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout params and the caller adds the view
    // itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMailDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentMailDetailBinding>inflateInternal(inflater, R.layout.fragment_mail_detail, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentMailDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMailDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with a null parent, so the root view gets no layout params from a parent.
    return ViewDataBinding.<FragmentMailDetailBinding>inflateInternal(inflater, R.layout.fragment_mail_detail, null, false, bindingComponent);
  }

  public static FragmentMailDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMailDetailBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The view must come from fragment_mail_detail, and the result is cast to this type.
    return (FragmentMailDetailBinding)bind(bindingComponent, view, R.layout.fragment_mail_detail);
  }
}
