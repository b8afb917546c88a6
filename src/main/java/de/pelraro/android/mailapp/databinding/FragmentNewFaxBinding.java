package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.compose.BubbleTextView;
import de.pelraro.android.mailapp.compose.NewFaxViewModel;

/**
 * ViewDataBinding for the fragment_new_fax.xml layout
 */
public abstract class FragmentNewFaxBinding extends ViewDataBinding {
  /**
   * Views from fragment_new_fax.xml that have ids, including the attachment button, the preview
   * and progress views, the receiver bubble field and the fax text.
   */
  @NonNull
  public final ImageView btnAttachment;

  @NonNull
  public final LinearLayout creditsReloadLayout;

  @NonNull
  public final TextView faxAvailable;

  @NonNull
  public final FrameLayout faxImageLayout;

  @NonNull
  public final TextView faxPdfFileName;

  @NonNull
  public final ProgressBar faxPreviewProgress;

  @NonNull
  public final TextView faxPrice;

  @NonNull
  public final LinearLayout faxScrolltextAreaLayout;

  @NonNull
  public final TextView faxVon;

  @NonNull
  public final ImageView newFaxImage;

  @NonNull
  public final BubbleTextView newFaxReceivers;

  @NonNull
  public final TextView newFaxSender;

  @NonNull
  public final EditText newFaxText;

  /**
   * The view model for the layout; the Impl's setVm stores it here and schedules a rebind.
   */
  @Bindable
  protected NewFaxViewModel mVm;

  /**
   * Arguments come in alphabetical field order; the Impl maps each to its binding slot.
   */
  protected FragmentNewFaxBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnAttachment, LinearLayout creditsReloadLayout, TextView faxAvailable,
      FrameLayout faxImageLayout, TextView faxPdfFileName, ProgressBar faxPreviewProgress,
      TextView faxPrice, LinearLayout faxScrolltextAreaLayout, TextView faxVon,
      ImageView newFaxImage, BubbleTextView newFaxReceivers, TextView newFaxSender,
      EditText newFaxText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAttachment = btnAttachment;
    this.creditsReloadLayout = creditsReloadLayout;
    this.faxAvailable = faxAvailable;
    this.faxImageLayout = faxImageLayout;
    this.faxPdfFileName = faxPdfFileName;
    this.faxPreviewProgress = faxPreviewProgress;
    this.faxPrice = faxPrice;
    this.faxScrolltextAreaLayout = faxScrolltextAreaLayout;
    this.faxVon = faxVon;
    this.newFaxImage = newFaxImage;
    this.newFaxReceivers = newFaxReceivers;
    this.newFaxSender = newFaxSender;
    this.newFaxText = newFaxText;
  }

  /**
   * Implemented by the Impl; it can be null, which the layout expressions then have to handle.
   */
  public abstract void setVm(@Nullable NewFaxViewModel vm);

  @Nullable
  public NewFaxViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentNewFaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent that was set through DataBindingUtil, which can be
    // null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the LayoutInflater, the root ViewGroup, and the boolean to attach the root.
   *
   * @param inflater LayoutInflater obj for this binding
   * @param root ViewGroup obj that will refer to the inflated layout
   * @param attachToRoot boolean to tell whether layout is attached to its parent
   * (i.e. root view/ParentView) or not.
   *
   * @return the reference to obj of this binding class
   */
  @NonNull
  @Deprecated
  public static FragmentNewFaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; root is still used for layout
    // params when it is false.
    return ViewDataBinding.<FragmentNewFaxBinding>inflateInternal(inflater, R.layout.fragment_new_fax, root, attachToRoot, component);
  }

  /**
   * This method receives only the LayoutInflater.
   *
   * @param inflater LayoutInflater obj for this binding
   * @return the reference to obj of this binding class
   */
  @NonNull
  public static FragmentNewFaxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the LayoutInflater and a binding component.
   *
   * @param inflater LayoutInflater obj for this binding
   * @return the reference to obj of this binding class
   */
  @NonNull
  @Deprecated
  public static FragmentNewFaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view gets no layout params from a container.
    return ViewDataBinding.<FragmentNewFaxBinding>inflateInternal(inflater, R.layout.fragment_new_fax, null, false, component);
  }

  @NonNull
  public static FragmentNewFaxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNewFaxBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of fragment_new_fax; the cast depends on the layout id passed
    // here.
    return (FragmentNewFaxBinding)bind(component, view, R.layout.fragment_new_fax);
  }
}
