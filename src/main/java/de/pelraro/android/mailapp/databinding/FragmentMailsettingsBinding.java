/*
 * Holds the two SwitchCompat views of fragment_mailsettings, which a subclass assigns once through
 * the protected constructor, and offers inflate and bind factories that go through the default
 * component.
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

public abstract class FragmentMailsettingsBinding extends ViewDataBinding {
  @NonNull
  public final SwitchCompat swAutoloadEmbeddedImages;

  @NonNull
  public final SwitchCompat swAutoloadExternalImages;

  /**
   * Both parameters are SwitchCompat, so passing them in the wrong order would swap the embedded
   * and external switches without any compile error.
   */
  protected FragmentMailsettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchCompat swAutoloadEmbeddedImages,
      SwitchCompat swAutoloadExternalImages) {
    super(_bindingComponent, _root, _localFieldCount);
    this.swAutoloadEmbeddedImages = swAutoloadEmbeddedImages;
    this.swAutoloadExternalImages = swAutoloadExternalImages;
  }

  @NonNull
  public static FragmentMailsettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentMailsettingsBinding>inflateInternal(inflater, R.layout.fragment_mailsettings, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMailsettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null root with attachToRoot false leaves the caller to attach the returned tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMailsettingsBinding bind(@NonNull View view) {
    // The view must come from fragment_mailsettings for the cast to hold.
    return (FragmentMailsettingsBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_mailsettings);
  }
}
