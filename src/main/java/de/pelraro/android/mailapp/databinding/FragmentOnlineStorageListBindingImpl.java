/*
 * Concrete binding for fragment_online_storage_list that only wires up view references, with no
 * variables to bind. The constructor maps six slots, passes slots 1 to 5 to the parent in
 * parameter order, keeps slot 0 as the FrameLayout root, clears its tag and requests a first
 * rebind. executeBindings has no expressions to apply, so it only resets the single dirty flag,
 * and after that hasPendingBindings returns false.
 */
package de.pelraro.android.mailapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.utilities.SwipeRefreshLayout;

public class FragmentOnlineStorageListBindingImpl extends FragmentOnlineStorageListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // These slot numbers must match the casts in the constructor; for example, storage_list at 5
    // is cast to ListView there.
    sViewsWithIds.put(R.id.background, 1);
    sViewsWithIds.put(R.id.tv_date, 2);
    sViewsWithIds.put(R.id.refreshSeperator, 3);
    sViewsWithIds.put(R.id.swipe_folder_list_refresh, 4);
    sViewsWithIds.put(R.id.storage_list, 5);
  }
  // views
  @NonNull
  private final FrameLayout mboundView0;

  public FragmentOnlineStorageListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root at 0 plus the five ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private FragmentOnlineStorageListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (View) bindings[3]
        , (ListView) bindings[5]
        , (SwipeRefreshLayout) bindings[4]
        , (TextView) bindings[2]
        );
    // The root FrameLayout is kept privately and has its tag cleared after mapping.
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag, and it keeps hasPendingBindings true until the next binding pass.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Any variable id yields true, and nothing is stored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Resetting the flags is all this pass does, as no views take bound values.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
