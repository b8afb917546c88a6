/*
 * Declares the typed view holder for the mail details layout, with a MailDetailViewModel variable.
 * It holds final references to the layout's linear layouts, text views, attachment views and
 * divider, a WebView, and the nested PgpHeaderBinding. A concrete subclass assigns these through
 * the constructor and writes model values into them after setVm. Instances come from the inflate
 * overloads or from bind on an existing view. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent() and end in inflateInternal or bind for the same layout.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.maildetails.MailDetailViewModel;

public abstract class LayoutMailDetailsBinding extends ViewDataBinding {
  /**
   * Parameters arrive in the same order as the fields and are assigned one to one. pgp is a child
   * binding object rather than a view.
   */
  protected LayoutMailDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout attachmentHandle, ImageView btnAttachment, TextView btnAttachmentCount,
      View detailDivider, LinearLayout headerView, LinearLayout layoutAn,
      LinearLayout layoutBlindcopie, LinearLayout layoutCopie, LinearLayout layoutTextviewAn,
      LinearLayout layoutTextviewBcc, LinearLayout layoutTextviewCc, WebView mailDetail,
      PgpHeaderBinding pgp, TextView textView, TextView tvBetreff, TextView tvDate,
      TextView tvShowEmbeddedImages, TextView tvShowExternalImages, TextView tvVon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attachmentHandle = attachmentHandle;
    this.btnAttachment = btnAttachment;
    this.btnAttachmentCount = btnAttachmentCount;
    this.detailDivider = detailDivider;
    this.headerView = headerView;
    this.layoutAn = layoutAn;
    this.layoutBlindcopie = layoutBlindcopie;
    this.layoutCopie = layoutCopie;
    this.layoutTextviewAn = layoutTextviewAn;
    this.layoutTextviewBcc = layoutTextviewBcc;
    this.layoutTextviewCc = layoutTextviewCc;
    this.mailDetail = mailDetail;
    this.pgp = pgp;
    this.textView = textView;
    this.tvBetreff = tvBetreff;
    this.tvDate = tvDate;
    this.tvShowEmbeddedImages = tvShowEmbeddedImages;
    this.tvShowExternalImages = tvShowExternalImages;
    this.tvVon = tvVon;
  }

  /**
   * Implementations keep the model in mVm and schedule a rebind; getVm returns that reference, or
   * null until one is set.
   */
  public abstract void setVm(@Nullable MailDetailViewModel vm);

  @Nullable
  public MailDetailViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static LayoutMailDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static LayoutMailDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both overloads with attachToRoot reach inflateInternal with R.layout.layout_mail_details;
    // when attachToRoot is true, the new views are added to root.
    return ViewDataBinding.<LayoutMailDetailsBinding>inflateInternal(inflater, R.layout.layout_mail_details, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutMailDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static LayoutMailDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated root stays detached and becomes the binding's root.
    return ViewDataBinding.<LayoutMailDetailsBinding>inflateInternal(inflater, R.layout.layout_mail_details, null, false, component);
  }

  @NonNull
  public static LayoutMailDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static LayoutMailDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the view having been inflated from this same layout.
    return (LayoutMailDetailsBinding)bind(component, view, R.layout.layout_mail_details);
  }

  @Bindable
  protected MailDetailViewModel mVm;

  public final FrameLayout attachmentHandle;

  public final ImageView btnAttachment;

  public final TextView btnAttachmentCount;

  public final View detailDivider;

  public final LinearLayout headerView;

  public final LinearLayout layoutAn;

  public final LinearLayout layoutBlindcopie;

  public final LinearLayout layoutCopie;

  public final LinearLayout layoutTextviewAn;

  public final LinearLayout layoutTextviewBcc;

  public final LinearLayout layoutTextviewCc;

  public final WebView mailDetail;

  /**
   * The views of the included pgp layout are reached through this child binding rather than
   * through fields of this class.
   */
  public final PgpHeaderBinding pgp;

  public final TextView textView;

  public final TextView tvBetreff;

  public final TextView tvDate;

  public final TextView tvShowEmbeddedImages;

  public final TextView tvShowExternalImages;

  public final TextView tvVon;
}
