/*
 * Holds the views of the fragment_main layout and one bindable NavigationViewModel. Instances come
 * only from inflate or bind, which hand the work to ViewDataBinding with DataBindingUtil's default
 * component. The layout id R.layout.fragment_main tells the library which concrete binding to
 * build. Every view reference is final and is set once in the constructor, so it stays fixed for
 * the binding's lifetime. Setting the model is left to the abstract setNav, while getNav reads the
 * protected mNav field.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.navigation.NavigationView;
import de.pelraro.android.mailapp.NavigationViewModel;
import de.pelraro.android.mailapp.R;

public abstract class FragmentMainBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout adContainer;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * This is a binding for an included layout, not a plain view, so the views inside the drawer
   * include are reached through it.
   */
  @NonNull
  public final FragmentNavigationDrawerBinding drawerLayoutInc;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final FrameLayout navContainer;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected NavigationViewModel mNav;

  /**
   * The subclass passes the views already cast. Their order must match this parameter list,
   * because the two FrameLayouts would still compile if swapped.
   */
  protected FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout adContainer,
      DrawerLayout drawerLayout,
      FragmentNavigationDrawerBinding drawerLayoutInc,
      Guideline guideline,
      FrameLayout mainContainer,
      FrameLayout navContainer,
      NavigationView navView,
      ConstraintLayout rootLayout,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainer = adContainer;
    this.drawerLayout = drawerLayout;
    this.drawerLayoutInc = drawerLayoutInc;
    this.guideline = guideline;
    this.mainContainer = mainContainer;
    this.navContainer = navContainer;
    this.navView = navView;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
  }

  /**
   * Abstract, so the concrete binding decides how the model is stored and rebound. It takes null.
   */
  public abstract void setNav(@Nullable NavigationViewModel nav);

  @Nullable
  public NavigationViewModel getNav() {
    return mNav;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, a non-null root only lends layout parameters and the caller adds
    // the returned root view. With true, the view is added to root.
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the view comes back unattached and without parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated. The cast throws if the library builds a binding for
    // some other layout.
    return (FragmentMainBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_main);
  }
}
