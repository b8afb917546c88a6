/*
 * Exposes the folder-name EditText and the add button of R.layout.fragment_edit_folder as final
 * fields, with static factories that inflate the layout or bind a view inflated from it. All paths
 * pass the default binding component to the ViewDataBinding helpers and cast the result to this
 * type. The concrete binding sets the fields once in its constructor.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import de.pelraro.android.mailapp.R;

public abstract class FragmentEditFolderBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAdd;

  @NonNull
  public final EditText edtFolderName;

  protected FragmentEditFolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAdd,
      EditText edtFolderName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAdd = btnAdd;
    this.edtFolderName = edtFolderName;
  }

  @NonNull
  public static FragmentEditFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentEditFolderBinding>inflateInternal(inflater, R.layout.fragment_edit_folder, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentEditFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller adds the root view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditFolderBinding bind(@NonNull View view) {
    return (FragmentEditFolderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_edit_folder);
  }
}
