/*
 * Exposes the twelve views of the dummy_mail_list_item layout as final non-null fields, set once
 * by the constructor from references the subclass looks up: a progress bar, a LinearLayout, a
 * checkbox, four TextViews, four ImageViews and a separator View. Static inflate overloads either
 * attach the item to a parent or return it detached, and bind wraps an existing view of that
 * layout. Overloads without a component use DataBindingUtil's default and forward to the
 * deprecated component-taking ones.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

public abstract class DummyMailListItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout listItemLayout;

  @NonNull
  public final ProgressBar listItemProgressBar;

  @NonNull
  public final CheckBox mailItemCheckbox;

  @NonNull
  public final TextView mailListItemBetreff;

  @NonNull
  public final TextView mailListItemDatum;

  @NonNull
  public final ImageView mailListItemIvAttachment;

  @NonNull
  public final ImageView mailListItemIvForwarded;

  @NonNull
  public final ImageView mailListItemIvReplied;

  @NonNull
  public final ImageView mailListItemIvStar;

  @NonNull
  public final TextView mailListItemTitle;

  @NonNull
  public final TextView mailListItemVorschau;

  /**
   * Typed as a plain View, so callers can use only View methods on it without a cast.
   */
  @NonNull
  public final View separator;

  /**
   * Parameters come in alphabetical field order, which differs from the slot order in the
   * subclass's id table, so each argument there must pick the matching bindings index.
   */
  protected DummyMailListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout listItemLayout,
      ProgressBar listItemProgressBar,
      CheckBox mailItemCheckbox,
      TextView mailListItemBetreff,
      TextView mailListItemDatum,
      ImageView mailListItemIvAttachment,
      ImageView mailListItemIvForwarded,
      ImageView mailListItemIvReplied,
      ImageView mailListItemIvStar,
      TextView mailListItemTitle,
      TextView mailListItemVorschau,
      View separator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listItemLayout = listItemLayout;
    this.listItemProgressBar = listItemProgressBar;
    this.mailItemCheckbox = mailItemCheckbox;
    this.mailListItemBetreff = mailListItemBetreff;
    this.mailListItemDatum = mailListItemDatum;
    this.mailListItemIvAttachment = mailListItemIvAttachment;
    this.mailListItemIvForwarded = mailListItemIvForwarded;
    this.mailListItemIvReplied = mailListItemIvReplied;
    this.mailListItemIvStar = mailListItemIvStar;
    this.mailListItemTitle = mailListItemTitle;
    this.mailListItemVorschau = mailListItemVorschau;
    this.separator = separator;
  }

  @NonNull
  public static DummyMailListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the parent with attachToRoot false keeps the item's layout_ attributes resolved
    // against the parent while leaving the adding to the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static DummyMailListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DummyMailListItemBinding>inflateInternal(inflater, R.layout.dummy_mail_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static DummyMailListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static DummyMailListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root element's layout_ attributes are not applied to the returned
    // view.
    return ViewDataBinding.<DummyMailListItemBinding>inflateInternal(inflater, R.layout.dummy_mail_list_item, null, false, component);
  }

  public static DummyMailListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static DummyMailListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from dummy_mail_list_item; the cast narrows ViewDataBinding to
    // this type.
    return (DummyMailListItemBinding)bind(component, view, R.layout.dummy_mail_list_item);
  }
}
