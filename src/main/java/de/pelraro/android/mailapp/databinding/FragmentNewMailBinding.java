/*
 * Declares the typed binding for the new-mail layout, with one final reference per view and a
 * bindable NewMailViewModel slot. The static inflate and bind methods resolve
 * R.layout.fragment_new_mail through the data binding runtime and return the concrete subclass.
 * That subclass receives the view references through the protected constructor and implements
 * setVm. The overloads without a component supply DataBindingUtil's default component and delegate
 * to the deprecated overloads that take one.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.compose.BubbleTextView;
import de.pelraro.android.mailapp.compose.NewMailViewModel;
import de.pelraro.android.mailapp.utilities.MyScrollView;

public abstract class FragmentNewMailBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout attachmentHandle;

  @NonNull
  public final LinearLayout attachments;

  @NonNull
  public final View bccDivider;

  @NonNull
  public final LinearLayout bccLayout;

  @NonNull
  public final ImageView btnAttachment;

  @NonNull
  public final TextView btnAttachmentCount;

  @NonNull
  public final Button btnMailAttachmentCamera;

  @NonNull
  public final Button btnMailAttachmentDevice;

  @NonNull
  public final Button btnMailAttachmentOnlineStorage;

  @NonNull
  public final CheckBox cbEncryptContent;

  @NonNull
  public final CheckBox cbSignContent;

  @NonNull
  public final View ccDivider;

  @NonNull
  public final LinearLayout ccLayout;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RelativeLayout llPgpContainer;

  @NonNull
  public final ListView lvAttachmentlist;

  @NonNull
  public final BubbleTextView newMailBcc;

  @NonNull
  public final BubbleTextView newMailCc;

  @NonNull
  public final AppCompatSpinner newMailFrom;

  @NonNull
  public final LinearLayout newMailFromLayout;

  @NonNull
  public final TextView newMailFromTitle;

  @NonNull
  public final EditText newMailSubject;

  @NonNull
  public final EditText newMailText;

  @NonNull
  public final BubbleTextView newMailTo;

  @NonNull
  public final MyScrollView scrollview;

  /**
   * Holds the model currently bound; only the subclass's setVm writes it, and getVm returns it
   * unchanged.
   */
  @Bindable
  protected NewMailViewModel mVm;

  /**
   * The views arrive already cast by the subclass, in this parameter order. _localFieldCount is
   * the number of observable fields the subclass tracks.
   */
  protected FragmentNewMailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout attachmentHandle, LinearLayout attachments, View bccDivider,
      LinearLayout bccLayout, ImageView btnAttachment, TextView btnAttachmentCount,
      Button btnMailAttachmentCamera, Button btnMailAttachmentDevice,
      Button btnMailAttachmentOnlineStorage, CheckBox cbEncryptContent, CheckBox cbSignContent,
      View ccDivider, LinearLayout ccLayout, DrawerLayout drawerLayout,
      RelativeLayout llPgpContainer, ListView lvAttachmentlist, BubbleTextView newMailBcc,
      BubbleTextView newMailCc, AppCompatSpinner newMailFrom, LinearLayout newMailFromLayout,
      TextView newMailFromTitle, EditText newMailSubject, EditText newMailText,
      BubbleTextView newMailTo, MyScrollView scrollview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attachmentHandle = attachmentHandle;
    this.attachments = attachments;
    this.bccDivider = bccDivider;
    this.bccLayout = bccLayout;
    this.btnAttachment = btnAttachment;
    this.btnAttachmentCount = btnAttachmentCount;
    this.btnMailAttachmentCamera = btnMailAttachmentCamera;
    this.btnMailAttachmentDevice = btnMailAttachmentDevice;
    this.btnMailAttachmentOnlineStorage = btnMailAttachmentOnlineStorage;
    this.cbEncryptContent = cbEncryptContent;
    this.cbSignContent = cbSignContent;
    this.ccDivider = ccDivider;
    this.ccLayout = ccLayout;
    this.drawerLayout = drawerLayout;
    this.llPgpContainer = llPgpContainer;
    this.lvAttachmentlist = lvAttachmentlist;
    this.newMailBcc = newMailBcc;
    this.newMailCc = newMailCc;
    this.newMailFrom = newMailFrom;
    this.newMailFromLayout = newMailFromLayout;
    this.newMailFromTitle = newMailFromTitle;
    this.newMailSubject = newMailSubject;
    this.newMailText = newMailText;
    this.newMailTo = newMailTo;
    this.scrollview = scrollview;
  }

  /**
   * Subclasses store the model and schedule a rebind, so layout expressions update on the next
   * binding pass.
   */
  public abstract void setVm(@Nullable NewMailViewModel vm);

  @Nullable
  public NewMailViewModel getVm() {
    return mVm;
  }

  /**
   * Uses the default binding component; attachToRoot decides whether the inflated view is added to
   * root.
   */
  @NonNull
  public static FragmentNewMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the fixed layout resource and casts the binding created for it to
    // this type.
    return ViewDataBinding.<FragmentNewMailBinding>inflateInternal(inflater, R.layout.fragment_new_mail, root, attachToRoot, component);
  }

  /**
   * Passes no parent, so the result is never attached and layout parameters from a parent are not
   * applied.
   */
  @NonNull
  public static FragmentNewMailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false attach give a detached view, which the caller must add to a hierarchy
    // itself.
    return ViewDataBinding.<FragmentNewMailBinding>inflateInternal(inflater, R.layout.fragment_new_mail, null, false, component);
  }

  /**
   * Wraps a view that was inflated without data binding, using the default component.
   */
  public static FragmentNewMailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNewMailBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the runtime check that the view came from fragment_new_mail before
    // building the binding, which is then cast to this type.
    return (FragmentNewMailBinding)bind(component, view, R.layout.fragment_new_mail);
  }
}
