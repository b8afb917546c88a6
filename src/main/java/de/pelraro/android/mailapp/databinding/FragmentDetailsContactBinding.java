/*
 * Exposes the contact-details layout's ListView and display-name TextView as final fields, with
 * static factories that inflate R.layout.fragment_details_contact or bind a view already inflated
 * from it. Both paths go through the ViewDataBinding helpers with the default component and cast
 * the result to this type. Callers then reach the views through the fields instead of looking them
 * up by id.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import de.pelraro.android.mailapp.R;

public abstract class FragmentDetailsContactBinding extends ViewDataBinding {
  @NonNull
  public final ListView lvContactDetails;

  @NonNull
  public final TextView tvDisplayNameDetails;

  protected FragmentDetailsContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView lvContactDetails,
      TextView tvDisplayNameDetails) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lvContactDetails = lvContactDetails;
    this.tvDisplayNameDetails = tvDisplayNameDetails;
  }

  @NonNull
  public static FragmentDetailsContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentDetailsContactBinding>inflateInternal(inflater, R.layout.fragment_details_contact, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDetailsContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller adds the returned root view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailsContactBinding bind(@NonNull View view) {
    return (FragmentDetailsContactBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_details_contact);
  }
}
