/*
 * Holds a reference to each view of the mail_list_item layout. The row is swipeable and has a
 * checkbox, title, date, subject, preview text, status icons and a progress bar, plus a bottom
 * panel with more and delete buttons. It also carries two bindable variables: the mail shown and
 * the list view model. Callers get instances only through the static inflate and bind factories,
 * which pass the layout resource to the data binding library so it can build the concrete subclass
 * that wires the views. Variables are assigned through the abstract setters, so the subclass can
 * mark them dirty and schedule a rebind.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daimajia.swipe.SwipeLayout;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.mail.MailObject;
import de.pelraro.android.mailapp.maillist.MailListViewModel;

public abstract class MailListItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomWraper;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnMore;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ProgressBar listItemProgressBar;

  @NonNull
  public final CheckBox mailItemCheckbox;

  @NonNull
  public final FrameLayout mailListItemAttachmentAd;

  @NonNull
  public final TextView mailListItemBetreff;

  @NonNull
  public final TextView mailListItemDatum;

  @NonNull
  public final ImageView mailListItemIvAttachment;

  @NonNull
  public final ImageView mailListItemIvForwarded;

  @NonNull
  public final ImageView mailListItemIvInboxAd;

  @NonNull
  public final ImageView mailListItemIvReplied;

  @NonNull
  public final ImageView mailListItemIvStar;

  @NonNull
  public final TextView mailListItemTitle;

  @NonNull
  public final TextView mailListItemVorschau;

  @NonNull
  public final View separator;

  @NonNull
  public final SwipeLayout swipe;

  /**
   * Mail currently shown by this row; it is null until setMail is called, and getMail returns it
   * unchanged.
   */
  @Bindable
  protected MailObject mMail;

  /**
   * View model that the row reports checkbox changes to; it stays null until setVm is called.
   */
  @Bindable
  protected MailListViewModel mVm;

  /**
   * Stores the views the subclass has already located in the public final fields. Every view is
   * passed by position, so the subclass must pass its views in exactly this parameter order.
   */
  protected MailListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomWraper, TextView btnDelete, TextView btnMore, ImageView imageView2,
      ProgressBar listItemProgressBar, CheckBox mailItemCheckbox,
      FrameLayout mailListItemAttachmentAd, TextView mailListItemBetreff,
      TextView mailListItemDatum, ImageView mailListItemIvAttachment,
      ImageView mailListItemIvForwarded, ImageView mailListItemIvInboxAd,
      ImageView mailListItemIvReplied, ImageView mailListItemIvStar, TextView mailListItemTitle,
      TextView mailListItemVorschau, View separator, SwipeLayout swipe) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomWraper = bottomWraper;
    this.btnDelete = btnDelete;
    this.btnMore = btnMore;
    this.imageView2 = imageView2;
    this.listItemProgressBar = listItemProgressBar;
    this.mailItemCheckbox = mailItemCheckbox;
    this.mailListItemAttachmentAd = mailListItemAttachmentAd;
    this.mailListItemBetreff = mailListItemBetreff;
    this.mailListItemDatum = mailListItemDatum;
    this.mailListItemIvAttachment = mailListItemIvAttachment;
    this.mailListItemIvForwarded = mailListItemIvForwarded;
    this.mailListItemIvInboxAd = mailListItemIvInboxAd;
    this.mailListItemIvReplied = mailListItemIvReplied;
    this.mailListItemIvStar = mailListItemIvStar;
    this.mailListItemTitle = mailListItemTitle;
    this.mailListItemVorschau = mailListItemVorschau;
    this.separator = separator;
    this.swipe = swipe;
  }

  /**
   * The subclass implements this so that assigning the mail also sets its dirty bit and requests a
   * rebind.
   */
  public abstract void setMail(@Nullable MailObject mail);

  /**
   * Returns the stored field without triggering any binding work.
   */
  @Nullable
  public MailObject getMail() {
    return mMail;
  }

  public abstract void setVm(@Nullable MailListViewModel vm);

  @Nullable
  public MailListViewModel getVm() {
    return mVm;
  }

  /**
   * Inflates mail_list_item under the given parent using the default binding component. With
   * attachToRoot false, the row takes root's layout params but is not added to root.
   */
  @NonNull
  public static MailListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MailListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    return ViewDataBinding.<MailListItemBinding>inflateInternal(inflater, R.layout.mail_list_item, root, attachToRoot, _bindingComponent);
  }

  /**
   * Inflates with no parent, so the row is never attached and gets no parent layout params.
   */
  @NonNull
  public static MailListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MailListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    return ViewDataBinding.<MailListItemBinding>inflateInternal(inflater, R.layout.mail_list_item, null, false, _bindingComponent);
  }

  /**
   * Wraps a view that was already inflated from mail_list_item. The cast assumes the library
   * returns a binding for that layout.
   */
  @NonNull
  public static MailListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MailListItemBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
    return (MailListItemBinding)bind(_bindingComponent, view, R.layout.mail_list_item);
  }
}
