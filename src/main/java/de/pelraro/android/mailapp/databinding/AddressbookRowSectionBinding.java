/*
 * Gives typed access to the addressbook_row_section layout, whose one named view is the section
 * TextView. Inflating from R.layout.addressbook_row_section or binding an existing tree both
 * return this abstract type. The concrete subclass does the view lookup and hands the TextView to
 * the constructor here. Overloads without a component argument insert
 * DataBindingUtil.getDefaultComponent() before reaching inflateInternal or the base bind.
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

public abstract class AddressbookRowSectionBinding extends ViewDataBinding {
  /**
   * Assigned once by the constructor, and the subclass supplies it from mapping slot 1.
   */
  @NonNull
  public final TextView tvAddressbookSection;

  protected AddressbookRowSectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvAddressbookSection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAddressbookSection = tvAddressbookSection;
  }

  @NonNull
  public static AddressbookRowSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root is used only for layout parameters and the view is not added
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static AddressbookRowSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AddressbookRowSectionBinding>inflateInternal(inflater, R.layout.addressbook_row_section, root, attachToRoot, component);
  }

  @NonNull
  public static AddressbookRowSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static AddressbookRowSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and false, so the root is left unattached.
    return ViewDataBinding.<AddressbookRowSectionBinding>inflateInternal(inflater, R.layout.addressbook_row_section, null, false, component);
  }

  public static AddressbookRowSectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static AddressbookRowSectionBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base bind which binding to build, and the result is then cast to
    // this type.
    return (AddressbookRowSectionBinding)bind(component, view, R.layout.addressbook_row_section);
  }
}
