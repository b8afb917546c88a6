/*
 * Wraps the fragment_debugging layout, whose only referenced view is a SwitchCompat, with inflate
 * and bind helpers. These use DataBindingUtil's default component and R.layout.fragment_debugging.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import de.pelraro.android.mailapp.R;

public abstract class FragmentDebuggingBinding extends ViewDataBinding {
  /**
   * Set once in the constructor; this class registers no listener on the switch.
   */
  @NonNull
  public final SwitchCompat debuggingSwitch;

  protected FragmentDebuggingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchCompat debuggingSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.debuggingSwitch = debuggingSwitch;
  }

  /**
   * With attachToRoot false, root only provides layout parameters for the inflated view.
   */
  @NonNull
  public static FragmentDebuggingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentDebuggingBinding>inflateInternal(inflater, R.layout.fragment_debugging, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the three-argument inflate with a null root and no attachment.
   */
  @NonNull
  public static FragmentDebuggingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaches to a view already inflated from fragment_debugging.
   */
  @NonNull
  public static FragmentDebuggingBinding bind(@NonNull View view) {
    return (FragmentDebuggingBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_debugging);
  }
}
