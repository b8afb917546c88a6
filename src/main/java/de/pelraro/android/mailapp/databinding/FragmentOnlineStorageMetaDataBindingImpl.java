/*
 * Concrete binding for fragment_online_storage_meta_data that only maps views and evaluates no
 * expressions. The constructor maps five slots, passes slots 1 to 4 to the parent, keeps slot 0 as
 * the root FrameLayout, clears its tag and requests a first rebind. executeBindings only resets
 * the single dirty flag, so hasPendingBindings is true only between an invalidateAll and the next
 * pass.
 */
package de.pelraro.android.mailapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

public class FragmentOnlineStorageMetaDataBindingImpl extends FragmentOnlineStorageMetaDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The preview frame takes slot 2 and the preview image slot 3; the constructor's casts depend
    // on this order.
    sViewsWithIds.put(R.id.background, 1);
    sViewsWithIds.put(R.id.online_storage_preview_layout, 2);
    sViewsWithIds.put(R.id.online_storage_preview, 3);
    sViewsWithIds.put(R.id.online_storage_preview_progress, 4);
  }
  // views
  @NonNull
  private final FrameLayout mboundView0;

  public FragmentOnlineStorageMetaDataBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: the root at 0 plus the four ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private FragmentOnlineStorageMetaDataBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (ImageView) bindings[3]
        , (FrameLayout) bindings[2]
        , (ProgressBar) bindings[4]
        );
    // The root FrameLayout is held privately and has its tag cleared after mapping.
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag, and it keeps hasPendingBindings true until executeBindings runs.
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
    // Resetting the flags is the whole pass, as no bound values exist.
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
