/*
 * Connects the fragment_new_sms_mms view tree to a NewSmsViewModel: while vm is set, the receivers
 * BubbleTextView carries a TokenListener that forwards token-list changes to
 * vm.onReceiversChanged. The constructor maps the layout's views into an array, hands them to the
 * parent, clears their binding tags and marks everything dirty. setVm and invalidateAll raise bits
 * in mDirtyFlags under the object's lock and request a rebind. executeBindings later takes and
 * clears those bits in one locked step and reapplies the listener when either bit was raised. A
 * single TokenListenerImpl is kept and repointed at each new view model.
 */
package de.pelraro.android.mailapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.compose.BubbleTextView;
import de.pelraro.android.mailapp.compose.ContactBubble;
import de.pelraro.android.mailapp.compose.NewSmsViewModel;
import de.pelraro.android.mailapp.interfaces.TokenListener;

import java.util.List;

public class FragmentNewSmsMmsBindingImpl extends FragmentNewSmsMmsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slots 0 and 1 hold the root ScrollView and the receivers view, which are found through their
    // tags; the ids listed here fill slots 2 to 8 of the nine-slot array.
    sViewsWithIds.put(R.id.credits_reload_layout, 2);
    sViewsWithIds.put(R.id.sms_available, 3);
    sViewsWithIds.put(R.id.sms_price, 4);
    sViewsWithIds.put(R.id.new_sms_mms_sender, 5);
    sViewsWithIds.put(R.id.sms_scrolltext_area_layout, 6);
    sViewsWithIds.put(R.id.new_sms_mms_text, 7);
    sViewsWithIds.put(R.id.sms_num_chars_pages, 8);
  }
  // listeners
  private FragmentNewSmsMmsBindingImpl.TokenListenerImpl mVmOnReceiversChangedDeMailAndroidMailappInterfacesTokenListener;

  public FragmentNewSmsMmsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Nine slots: the root, the tagged receivers view and the seven ids in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private FragmentNewSmsMmsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 means no observable fields are watched, which is why onFieldChange
    // always returns false.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[2]
        , (BubbleTextView) bindings[1]
        , (Spinner) bindings[5]
        , (EditText) bindings[7]
        , (ScrollView) bindings[0]
        , (TextView) bindings[3]
        , (TextView) bindings[8]
        , (TextView) bindings[4]
        , (LinearLayout) bindings[6]
        );
    // Clearing the binding tags after mapping frees the views' tag slots for other use.
    this.newSmsMmsReceivers.setTag(null);
    this.scrollView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 means rebind everything; executeBindings masks with 0x3, so this bit alone makes
        // the listener be reapplied.
        mDirtyFlags = 0x2L;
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
    boolean variableSet = true;
    // 3 is the id this binding uses for vm, the same one setVm passes to notifyPropertyChanged;
    // any other id returns false so the caller can tell that nothing was set.
    if (3 == variableId) {
      setVm((NewSmsViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable NewSmsViewModel Vm) {
    this.mVm = Vm;
    synchronized(this) {
      // Only bit 0x1 is raised, and it is OR-ed in so that a pending 0x2 from invalidateAll is
      // kept.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and clearing in one locked step means a setVm arriving after this point raises a
      // fresh bit and gets its own rebind instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    NewSmsViewModel vm = mVm;
    TokenListenerImpl vmOnReceiversChangedDeMailAndroidMailappInterfacesTokenListener = null;

    // Example: after setVm alone the flags are 0x1, and 0x1 & 0x3 is 1, so the listener is
    // rebuilt; once cleared to 0, nothing is redone. When vm is null the local listener stays
    // null, so the receivers view has its listener cleared.
    if ((dirtyFlags & 0x3L) != 0) {
        if (vm != null) {
          // reuse the listener stub, pointed at the current view model
          vmOnReceiversChangedDeMailAndroidMailappInterfacesTokenListener = (((mVmOnReceiversChangedDeMailAndroidMailappInterfacesTokenListener == null) ? (mVmOnReceiversChangedDeMailAndroidMailappInterfacesTokenListener = new TokenListenerImpl()) : mVmOnReceiversChangedDeMailAndroidMailappInterfacesTokenListener).setValue(vm));
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      this.newSmsMmsReceivers.setTokenListener(vmOnReceiversChangedDeMailAndroidMailappInterfacesTokenListener);
    }
  }
  // Listener Stub Implementations
  public static class TokenListenerImpl implements TokenListener{
    private NewSmsViewModel value;
    /**
     * Returns null for a null model, so the caller ends up installing no listener rather than one
     * that would call into null.
     */
    public TokenListenerImpl setValue( NewSmsViewModel value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onTokenListChanged( List<ContactBubble> tokenList) {
      // Reached only after setValue with a non-null model, since executeBindings installs this
      // stub only when vm is non-null.
      this.value.onReceiversChanged(tokenList);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): vm
      flag 1 (0x2L): null
    flag mapping end*/
}
