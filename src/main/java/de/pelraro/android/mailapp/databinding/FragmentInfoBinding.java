/*
 * Exposes the RecyclerView of R.layout.fragment_info as the final field list, with static
 * factories that inflate the layout or bind a view already inflated from it, all through the
 * ViewDataBinding helpers with the default component.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import de.pelraro.android.mailapp.R;

public abstract class FragmentInfoBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  protected FragmentInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentInfoBinding>inflateInternal(inflater, R.layout.fragment_info, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the caller must add the returned root view to a
    // parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoBinding bind(@NonNull View view) {
    // The cast expects the view to come from this layout.
    return (FragmentInfoBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_info);
  }
}
