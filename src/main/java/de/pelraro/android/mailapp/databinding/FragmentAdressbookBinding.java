/*
 * Holds references to the views of the fragment_adressbook layout: an ImageView, a ListView, a
 * LinearLayout, a TextView, the app's SwipeRefreshLayout and the nested binding of an included
 * layout. Static methods create or attach this binding. Unlike several sibling bindings it has no
 * overloads taking a component: inflate and bind pass DataBindingUtil's default component straight
 * to the library together with R.layout.fragment_adressbook.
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

public abstract class FragmentAdressbookBinding extends ViewDataBinding {
  @NonNull
  public final ImageView background;

  /**
   * An included layout gets its own nested binding, so the views it contains are reached through
   * this field rather than as direct fields here.
   */
  @NonNull
  public final StatusbarContactTabsBinding layoutStatusbar;

  @NonNull
  public final LinearLayout llSideindex;

  @NonNull
  public final ListView lvAddressbook;

  /**
   * This is the project's own SwipeRefreshLayout from the utilities package, not the androidx
   * class.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContactListRefresh;

  @NonNull
  public final TextView tvNoContacts;

  protected FragmentAdressbookBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView background,
      StatusbarContactTabsBinding layoutStatusbar,
      LinearLayout llSideindex,
      ListView lvAddressbook,
      SwipeRefreshLayout swipeContactListRefresh,
      TextView tvNoContacts) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.layoutStatusbar = layoutStatusbar;
    this.llSideindex = llSideindex;
    this.lvAddressbook = lvAddressbook;
    this.swipeContactListRefresh = swipeContactListRefresh;
    this.tvNoContacts = tvNoContacts;
  }

  /**
   * With attachToRoot false, root only contributes layout parameters to the inflated view.
   */
  @NonNull
  public static FragmentAdressbookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentAdressbookBinding>inflateInternal(inflater, R.layout.fragment_adressbook, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  /**
   * Equivalent to the three-argument inflate with a null root and no attachment, so getRoot() must
   * be added to a parent by the caller.
   */
  @NonNull
  public static FragmentAdressbookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Binds to a view already inflated from fragment_adressbook.
   */
  @NonNull
  public static FragmentAdressbookBinding bind(@NonNull View view) {
    return (FragmentAdressbookBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_adressbook);
  }
}
