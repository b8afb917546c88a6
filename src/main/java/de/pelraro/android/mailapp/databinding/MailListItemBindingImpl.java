/*
 * Concrete binding for the mail list row: it locates the row's views once, keeps a bit set of
 * pending changes, and installs the checkbox listener during a rebind pass. Setting mail or vm
 * records a dirty bit and schedules a rebind. executeBindings takes and clears the bits under the
 * object lock, so several changes made between passes are handled in one pass. When the checkbox
 * toggles, the shared callback routes into _internalCallbackOnCheckedChanged, which forwards the
 * new state and the current mail to the view model. Mail and view model are not pushed into any
 * view here; they are only read when the checkbox fires.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.generated.callback.OnCheckedChangeListener;

public class MailListItemBindingImpl extends MailListItemBinding implements de.pelraro.android.mailapp.generated.callback.OnCheckedChangeListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout view ids to slots of the bindings array. Slots 0 and 1, the swipe root and
        // the checkbox, are not listed; mapBindings finds them through their binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bottom_wraper, 2);
        sViewsWithIds.put(R.id.btn_more, 3);
        sViewsWithIds.put(R.id.btn_delete, 4);
        sViewsWithIds.put(R.id.mail_list_item_attachment_ad, 5);
        sViewsWithIds.put(R.id.mail_list_item_iv_inbox_ad, 6);
        sViewsWithIds.put(R.id.mail_list_item_iv_attachment, 7);
        sViewsWithIds.put(R.id.mail_list_item_iv_star, 8);
        sViewsWithIds.put(R.id.mail_list_item_iv_replied, 9);
        sViewsWithIds.put(R.id.mail_list_item_iv_forwarded, 10);
        sViewsWithIds.put(R.id.mail_list_item_title, 11);
        sViewsWithIds.put(R.id.mail_list_item_datum, 12);
        sViewsWithIds.put(R.id.imageView2, 13);
        sViewsWithIds.put(R.id.mail_list_item_betreff, 14);
        sViewsWithIds.put(R.id.mail_list_item_vorschau, 15);
        sViewsWithIds.put(R.id.list_item_progressBar, 16);
        sViewsWithIds.put(R.id.separator, 17);
    }
    /**
     * Single checkbox listener, created once in the constructor and reused across rebinds. It
     * calls back into this object with source id 1.
     */
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback24;
    // bits: 0x1 mail, 0x2 vm, 0x4 initial bind of the checkbox listener
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Collects 18 views, slots 0 to 17, from the inflated root before delegating to the private
     * constructor.
     */
    public MailListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private MailListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent constructor's parameter order, not in slot order; for
        // example btnDelete takes slot 4 and btnMore takes slot 3.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ProgressBar) bindings[16]
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.view.View) bindings[17]
            , (com.daimajia.swipe.SwipeLayout) bindings[0]
            );
        // Clears the binding tags that mapBindings used to find these views, then stores this
        // binding on the root through setRootTag.
        this.mailItemCheckbox.setTag(null);
        this.swipe.setTag(null);
        setRootTag(root);
        // Created before invalidateAll so that the first rebind pass installs a non-null listener.
        mCallback24 = new OnCheckedChangeListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with 0x4, the only bit executeBindings acts on, so a full
                // invalidation reinstalls the checkbox listener.
                mDirtyFlags = 0x4L;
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
        // Id 1 goes to setMail and id 3 to setVm. Any other id returns false, which tells the
        // caller the variable does not belong to this layout.
        if (1 == variableId) {
            setMail((de.pelraro.android.mailapp.mail.MailObject) variable);
        }
        else if (3 == variableId) {
            setVm((de.pelraro.android.mailapp.maillist.MailListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMail(@Nullable de.pelraro.android.mailapp.mail.MailObject Mail) {
        this.mMail = Mail;
        // The bit is set under the same lock that executeBindings uses to read and clear it. A set
        // that races a pass is therefore either consumed by that pass or left pending for the next
        // one.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property observers with id 1, the same id that setVariable maps to the mail.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setVm(@Nullable de.pelraro.android.mailapp.maillist.MailListViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen together under the lock, so any bit set after this point
        // survives for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.pelraro.android.mailapp.mail.MailObject Mail = mMail;
        de.pelraro.android.mailapp.maillist.MailListViewModel Vm = mVm;

        // Runs only after an invalidation (bit 0x4). A mail or vm change by itself leaves the
        // listener as it was, and the null inverse listener means toggling writes back to no bound
        // property.
        if ((dirtyFlags & 0x4L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mailItemCheckbox, (android.widget.CompoundButton.OnCheckedChangeListener)mCallback24, (androidx.databinding.InverseBindingListener)null);
        }
    }
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // Fields are read at click time, so the view model gets whichever mail is bound now, not
        // the one bound when the listener was installed. sourceId is not checked because this
        // binding has only one callback.
        de.pelraro.android.mailapp.maillist.MailListViewModel vm = mVm;
        de.pelraro.android.mailapp.mail.MailObject mail = mMail;
        // vm != null
        boolean vmJavaLangObjectNull = false;



        // Without a view model the toggle is dropped; a null mail is still passed on.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {



            vm.setMailSelected(mail, callbackArg_1);
        }
    }

    /**
     * No observable fields are tracked (the local field count is 0), so a field change never
     * triggers a rebind here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
