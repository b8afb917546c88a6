/*
 * Gives access to four Buttons and a MyViewPager of fragment_maildetail_swipe, which a subclass
 * assigns once through the protected constructor. inflate takes an explicit parent and attach
 * flag, while bind wraps a view that already exists, and both go through the default component.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.maildetails.MyViewPager;

public abstract class FragmentMaildetailSwipeBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnForward;

  @NonNull
  public final Button btnMove;

  @NonNull
  public final Button btnReply;

  @NonNull
  public final MyViewPager viewPager;

  protected FragmentMaildetailSwipeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnDelete, Button btnForward, Button btnMove, Button btnReply, MyViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.btnForward = btnForward;
    this.btnMove = btnMove;
    this.btnReply = btnReply;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentMaildetailSwipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated tree is added to root, so root must not be null in that
    // case.
    return ViewDataBinding.<FragmentMaildetailSwipeBinding>inflateInternal(inflater, R.layout.fragment_maildetail_swipe, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMaildetailSwipeBinding bind(@NonNull View view) {
    // The view must come from fragment_maildetail_swipe for the cast to hold.
    return (FragmentMaildetailSwipeBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_maildetail_swipe);
  }
}
