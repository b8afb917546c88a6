/*
 * Wraps the onlinestorage_rename_dialog layout without exposing any child view, so callers reach
 * its contents only through getRoot(). Static factories inflate the layout or wrap a root that
 * already exists. Every path ends in ViewDataBinding's inflateInternal or bind with
 * R.layout.onlinestorage_rename_dialog, so the library supplies the subclass.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

/**
 * Binding for onlinestorage_rename_dialog; no view is looked up.
 */
public abstract class OnlinestorageRenameDialogBinding extends ViewDataBinding {
  /**
   * Only the root is stored by the base class; no child field exists to set.
   */
  protected OnlinestorageRenameDialogBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static OnlinestorageRenameDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OnlinestorageRenameDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true and root is given, the dialog content is added to root.
    return ViewDataBinding.<OnlinestorageRenameDialogBinding>inflateInternal(inflater, R.layout.onlinestorage_rename_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static OnlinestorageRenameDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OnlinestorageRenameDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent the view is returned detached, which suits handing it to a dialog builder.
    return ViewDataBinding.<OnlinestorageRenameDialogBinding>inflateInternal(inflater, R.layout.onlinestorage_rename_dialog, null, false, component);
  }

  public static OnlinestorageRenameDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OnlinestorageRenameDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an onlinestorage_rename_dialog layout.
    return (OnlinestorageRenameDialogBinding)bind(component, view, R.layout.onlinestorage_rename_dialog);
  }
}
