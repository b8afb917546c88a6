/*
 * Gives typed access to 21 views of the fragment_account_info layout: twelve TextViews and nine
 * fields whose names contain Diagram, typed only as View. Static inflate and bind methods create
 * or attach the binding for R.layout.fragment_account_info. The overloads without a component pass
 * DataBindingUtil's default component on to the deprecated versions. Fields and constructor
 * parameters are both sorted alphabetically by name rather than in layout order, and the concrete
 * subclass passes its views in that same order. Anyone adding a view must therefore keep the field
 * list, the parameter list and the subclass's argument list aligned.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

public abstract class FragmentAccountInfoBinding extends ViewDataBinding {
  /**
   * The TextView fields receive no text from this binding, because its subclass's executeBindings
   * updates no view; whoever holds the binding sets their contents.
   */
  @NonNull
  public final TextView accountInfoCountFiles;

  @NonNull
  public final TextView accountInfoCountFilesAvailable;

  @NonNull
  public final TextView accountInfoCountMails;

  @NonNull
  public final TextView accountInfoCountMailsAvailable;

  @NonNull
  public final TextView accountInfoCustomerId;

  /**
   * The nine Diagram fields are declared as View, so only generic View operations such as sizing,
   * visibility or background apply without a cast.
   */
  @NonNull
  public final View accountInfoDiagramCountFilesFree;

  @NonNull
  public final View accountInfoDiagramCountFilesUsed;

  @NonNull
  public final View accountInfoDiagramCountMailsFree;

  @NonNull
  public final View accountInfoDiagramCountMailsUsed;

  /**
   * Storage comes as three Diagram fields (files, free and mails), whereas transfer and each of
   * the two counts have a used and a free field.
   */
  @NonNull
  public final View accountInfoDiagramStorageFiles;

  @NonNull
  public final View accountInfoDiagramStorageFree;

  @NonNull
  public final View accountInfoDiagramStorageMails;

  @NonNull
  public final View accountInfoDiagramTransferFree;

  @NonNull
  public final View accountInfoDiagramTransferUsed;

  @NonNull
  public final TextView accountInfoEmail;

  @NonNull
  public final TextView accountInfoEmailPaket;

  @NonNull
  public final TextView accountInfoFileStorageUsed;

  @NonNull
  public final TextView accountInfoMailStorageUsed;

  @NonNull
  public final TextView accountInfoStorageAvailable;

  @NonNull
  public final TextView accountInfoTransferAvailable;

  @NonNull
  public final TextView accountInfoTransferUsed;

  /**
   * Parameter order matches the field order exactly. Because most neighbours share the TextView
   * type, swapping two of them still compiles, and the mistake would only show up as text landing
   * in the wrong view.
   */
  protected FragmentAccountInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView accountInfoCountFiles,
      TextView accountInfoCountFilesAvailable,
      TextView accountInfoCountMails,
      TextView accountInfoCountMailsAvailable,
      TextView accountInfoCustomerId,
      View accountInfoDiagramCountFilesFree,
      View accountInfoDiagramCountFilesUsed,
      View accountInfoDiagramCountMailsFree,
      View accountInfoDiagramCountMailsUsed,
      View accountInfoDiagramStorageFiles,
      View accountInfoDiagramStorageFree,
      View accountInfoDiagramStorageMails,
      View accountInfoDiagramTransferFree,
      View accountInfoDiagramTransferUsed,
      TextView accountInfoEmail,
      TextView accountInfoEmailPaket,
      TextView accountInfoFileStorageUsed,
      TextView accountInfoMailStorageUsed,
      TextView accountInfoStorageAvailable,
      TextView accountInfoTransferAvailable,
      TextView accountInfoTransferUsed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountInfoCountFiles = accountInfoCountFiles;
    this.accountInfoCountFilesAvailable = accountInfoCountFilesAvailable;
    this.accountInfoCountMails = accountInfoCountMails;
    this.accountInfoCountMailsAvailable = accountInfoCountMailsAvailable;
    this.accountInfoCustomerId = accountInfoCustomerId;
    this.accountInfoDiagramCountFilesFree = accountInfoDiagramCountFilesFree;
    this.accountInfoDiagramCountFilesUsed = accountInfoDiagramCountFilesUsed;
    this.accountInfoDiagramCountMailsFree = accountInfoDiagramCountMailsFree;
    this.accountInfoDiagramCountMailsUsed = accountInfoDiagramCountMailsUsed;
    this.accountInfoDiagramStorageFiles = accountInfoDiagramStorageFiles;
    this.accountInfoDiagramStorageFree = accountInfoDiagramStorageFree;
    this.accountInfoDiagramStorageMails = accountInfoDiagramStorageMails;
    this.accountInfoDiagramTransferFree = accountInfoDiagramTransferFree;
    this.accountInfoDiagramTransferUsed = accountInfoDiagramTransferUsed;
    this.accountInfoEmail = accountInfoEmail;
    this.accountInfoEmailPaket = accountInfoEmailPaket;
    this.accountInfoFileStorageUsed = accountInfoFileStorageUsed;
    this.accountInfoMailStorageUsed = accountInfoMailStorageUsed;
    this.accountInfoStorageAvailable = accountInfoStorageAvailable;
    this.accountInfoTransferAvailable = accountInfoTransferAvailable;
    this.accountInfoTransferUsed = accountInfoTransferUsed;
  }

  /**
   * With attachToRoot false, root only provides layout parameters; with true, the inflated
   * ScrollView hierarchy is added to root.
   */
  @NonNull
  public static FragmentAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static FragmentAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAccountInfoBinding>inflateInternal(inflater, R.layout.fragment_account_info, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, leaving the caller to add getRoot() to a container.
   */
  @NonNull
  public static FragmentAccountInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static FragmentAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAccountInfoBinding>inflateInternal(inflater, R.layout.fragment_account_info, null, false, component);
  }

  /**
   * Attaches to a view already inflated from fragment_account_info; the layout id tells the
   * library which binding to build.
   */
  public static FragmentAccountInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static FragmentAccountInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAccountInfoBinding)bind(component, view, R.layout.fragment_account_info);
  }
}
