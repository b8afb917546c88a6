package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

/**
 * ViewDataBinding for FragmentNavigationDrawerBinding, which inflates fragment_navigation_drawer.xml
 */

public abstract class FragmentNavigationDrawerBinding extends ViewDataBinding {
  /**
   * Views from fragment_navigation_drawer.xml that have ids; each is set once in the constructor.
   */
  @NonNull
  public final ImageView background;

  @NonNull
  public final FrameLayout flMultiAccount;

  @NonNull
  public final ListView navigationDrawerList;

  @NonNull
  public final ImageView navigationDrawerLogo;

  @NonNull
  public final AppCompatTextView tvAccountEdit;

  /**
   * _localFieldCount is the number of observable slots the subclass watches; the Impl passes 0.
   */
  protected FragmentNavigationDrawerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView background, FrameLayout flMultiAccount, ListView navigationDrawerList,
      ImageView navigationDrawerLogo, AppCompatTextView tvAccountEdit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.flMultiAccount = flMultiAccount;
    this.navigationDrawerList = navigationDrawerList;
    this.navigationDrawerLogo = navigationDrawerLogo;
    this.tvAccountEdit = tvAccountEdit;
  }

  @NonNull
  public static FragmentNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater,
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
  public static FragmentNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; root is still used for layout
    // params when it is false.
    return ViewDataBinding.<FragmentNavigationDrawerBinding>inflateInternal(inflater, R.layout.fragment_navigation_drawer, root, attachToRoot, component);
  }

  /**
   * This method receives only the LayoutInflater.
   *
   * @param inflater LayoutInflater obj for this binding
   * @return the reference to obj of this binding class
   */
  @NonNull
  public static FragmentNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static FragmentNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view gets no layout params from a container.
    return ViewDataBinding.<FragmentNavigationDrawerBinding>inflateInternal(inflater, R.layout.fragment_navigation_drawer, null, false, component);
  }

  @NonNull
  public static FragmentNavigationDrawerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNavigationDrawerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of fragment_navigation_drawer; the cast depends on the layout id
    // passed here.
    return (FragmentNavigationDrawerBinding)bind(component, view, R.layout.fragment_navigation_drawer);
  }
}
