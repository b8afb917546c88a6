/*
 * Binds the colour-theme screen to a ColorWorldViewModel in three ways. It shows only the
 * selection marker whose style name equals the view model's currentStyleName, and none if the name
 * matches no style. It shows or hides all lock images together from showLockImages. It forwards
 * taps on each theme image to vm.onThemeClicked with that theme's style name. Changes arrive
 * through setVm or through the two observables, which set bits in mDirtyFlags and request a
 * rebind; executeBindings then takes and clears those bits and updates only the views those bits
 * cover. Click listeners are built once in the constructor, each tagged with a source id that
 * _internalCallbackOnClick maps back to a style name.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.settings.ColorWorldViewModel;

/**
 * Clicks from every theme listener arrive here through the Listener interface, told apart only by
 * the source id each listener was built with.
 */
public class FragmentColorWorldBindingImpl extends FragmentColorWorldBinding implements de.pelraro.android.mailapp.generated.callback.OnClickListener.Listener {

	@Nullable
	private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final android.util.SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		// Views that are found by resource id rather than bound by expressions get fixed slots 48
		// to 53 in the 54-slot array that mapBindings fills; slots 0 to 47 hold the views handed
		// to the superclass and mboundView0 below.
		sViewsWithIds = new android.util.SparseIntArray();
		// btn_cancel and btn_save take slots 50 and 51 and reach the superclass as its first two
		// views; the toolbar LinearLayout is slot 49 and the HorizontalScrollView is slot 53.
		sViewsWithIds.put(R.id.iv_colorworld_background, 48);
		sViewsWithIds.put(R.id.toolbar, 49);
		sViewsWithIds.put(R.id.btn_cancel, 50);
		sViewsWithIds.put(R.id.btn_save, 51);
		sViewsWithIds.put(R.id.mail_list, 52);
		sViewsWithIds.put(R.id.theme_scroll_view, 53);
	}

	@NonNull
	private final android.widget.FrameLayout mboundView0;
	@Nullable
	private final android.view.View.OnClickListener mCallback15;
	@Nullable
	private final android.view.View.OnClickListener mCallback16;
	@Nullable
	private final android.view.View.OnClickListener mCallback9;
	@Nullable
	private final android.view.View.OnClickListener mCallback13;
	@Nullable
	private final android.view.View.OnClickListener mCallback8;
	@Nullable
	private final android.view.View.OnClickListener mCallback14;
	@Nullable
	private final android.view.View.OnClickListener mCallback7;
	@Nullable
	private final android.view.View.OnClickListener mCallback11;
	@Nullable
	private final android.view.View.OnClickListener mCallback19;
	@Nullable
	private final android.view.View.OnClickListener mCallback6;
	@Nullable
	private final android.view.View.OnClickListener mCallback12;
	@Nullable
	private final android.view.View.OnClickListener mCallback5;
	@Nullable
	private final android.view.View.OnClickListener mCallback17;
	@Nullable
	private final android.view.View.OnClickListener mCallback4;
	@Nullable
	private final android.view.View.OnClickListener mCallback10;
	@Nullable
	private final android.view.View.OnClickListener mCallback18;
	@Nullable
	private final android.view.View.OnClickListener mCallback3;
	/**
	 * Bit 0x1 marks a currentStyleName change, 0x2 a showLockImages change, 0x4 a new view model
	 * and 0x8 a full invalidation; the -1 start value is replaced when invalidateAll runs at the
	 * end of the constructor.
	 */
	private long mDirtyFlags = -1L;

	public FragmentColorWorldBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// 54 is the total slot count: indices 0 to 47 for the bound views and 48 to 53 for the
		// id-only views listed in sViewsWithIds.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 54, sIncludes, sViewsWithIds));
	}

	private FragmentColorWorldBindingImpl(DataBindingComponent bindingComponent, View root,
	                                      Object[] bindings) {
		// The 2 is the number of observables this binding watches: local field 0 is
		// currentStyleName and 1 is showLockImages, matching the ids used by updateRegistration
		// and onFieldChange.
		super(bindingComponent, root, 2, (android.widget.TextView) bindings[50]
				, (android.widget.TextView) bindings[51]
				, (android.widget.ImageView) bindings[48]
				, (android.widget.ImageView) bindings[32]
				, (android.widget.ImageView) bindings[35]
				, (android.widget.ImageView) bindings[11]
				, (android.widget.ImageView) bindings[14]
				, (android.widget.ImageView) bindings[17]
				, (android.widget.ImageView) bindings[20]
				, (android.widget.ImageView) bindings[23]
				, (android.widget.ImageView) bindings[26]
				, (android.widget.ImageView) bindings[29]
				, (android.widget.ImageView) bindings[38]
				, (android.widget.ImageView) bindings[41]
				, (android.widget.ImageView) bindings[44]
				, (android.widget.ImageView) bindings[47]
				, (android.widget.ListView) bindings[52]
				, (android.widget.ImageView) bindings[2]
				, (android.widget.ImageView) bindings[31]
				, (android.widget.ImageView) bindings[34]
				, (android.widget.ImageView) bindings[4]
				, (android.widget.ImageView) bindings[6]
				, (android.widget.ImageView) bindings[10]
				, (android.widget.ImageView) bindings[13]
				, (android.widget.ImageView) bindings[16]
				, (android.widget.ImageView) bindings[19]
				, (android.widget.ImageView) bindings[22]
				, (android.widget.ImageView) bindings[25]
				, (android.widget.ImageView) bindings[28]
				, (android.widget.ImageView) bindings[37]
				, (android.widget.ImageView) bindings[40]
				, (android.widget.ImageView) bindings[43]
				, (android.widget.ImageView) bindings[46]
				, (android.widget.ImageView) bindings[8]
				, (android.widget.ImageView) bindings[1]
				, (android.widget.ImageView) bindings[30]
				, (android.widget.ImageView) bindings[33]
				, (android.widget.ImageView) bindings[3]
				, (android.widget.ImageView) bindings[5]
				, (android.widget.ImageView) bindings[9]
				, (android.widget.ImageView) bindings[12]
				, (android.widget.ImageView) bindings[15]
				, (android.widget.ImageView) bindings[18]
				, (android.widget.ImageView) bindings[21]
				, (android.widget.ImageView) bindings[24]
				, (android.widget.ImageView) bindings[27]
				, (android.widget.ImageView) bindings[36]
				, (android.widget.ImageView) bindings[39]
				, (android.widget.ImageView) bindings[42]
				, (android.widget.ImageView) bindings[45]
				, (android.widget.ImageView) bindings[7]
				, (android.widget.HorizontalScrollView) bindings[53]
				, (android.widget.LinearLayout) bindings[49]
		);
		// Clears the tags that mapBindings used to locate each view, so those tags are free once
		// the views are mapped.
		this.lock10.setTag(null);
		this.lock10b.setTag(null);
		this.lock4.setTag(null);
		this.lock4b.setTag(null);
		this.lock5.setTag(null);
		this.lock6.setTag(null);
		this.lock7.setTag(null);
		this.lock8.setTag(null);
		this.lock8b.setTag(null);
		this.lock9.setTag(null);
		this.lock9b.setTag(null);
		this.lock9c.setTag(null);
		this.lock9d.setTag(null);
		// Slot 0, the root FrameLayout, is not among the views passed to the superclass, so this
		// class keeps its own reference to it.
		this.mboundView0 = (android.widget.FrameLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.select1.setTag(null);
		this.select10.setTag(null);
		this.select10b.setTag(null);
		this.select2.setTag(null);
		this.select3.setTag(null);
		this.select4.setTag(null);
		this.select4b.setTag(null);
		this.select5.setTag(null);
		this.select6.setTag(null);
		this.select7.setTag(null);
		this.select8.setTag(null);
		this.select8b.setTag(null);
		this.select9.setTag(null);
		this.select9b.setTag(null);
		this.select9c.setTag(null);
		this.select9d.setTag(null);
		this.selectDark.setTag(null);
		this.theme1.setTag(null);
		this.theme10.setTag(null);
		this.theme10b.setTag(null);
		this.theme2.setTag(null);
		this.theme3.setTag(null);
		this.theme4.setTag(null);
		this.theme4b.setTag(null);
		this.theme5.setTag(null);
		this.theme6.setTag(null);
		this.theme7.setTag(null);
		this.theme8.setTag(null);
		this.theme8b.setTag(null);
		this.theme9.setTag(null);
		this.theme9b.setTag(null);
		this.theme9c.setTag(null);
		this.theme9d.setTag(null);
		this.themeDark.setTag(null);
		// Stores this binding on the root view so that a later lookup of the binding for that view
		// returns this instance.
		setRootTag(root);
		// Each listener carries a source id from 1 to 17 that _internalCallbackOnClick turns into
		// a style name; the ids do not follow the field numbers, e.g. mCallback3 has id 1
		// (style_default) and mCallback6 has id 4 (style_dark).
		mCallback15 = new de.pelraro.android.mailapp.generated.callback.OnClickListener(this, 13);
		mCallback16 = new de.pelraro.android.mailapp.generated.callback.OnClickListener(this, 14);
		mCallback9 = new de.pelraro.android.mailapp.generated.callback.OnClickListener(this, 7);
		mCallback13 = new de.pelraro.android.mailapp.generated.callback.OnClickListener(this, 11);
		mCallback8 = new de.pelraro.android.mailapp.generated.callback.OnClickListener(this, 6);
		mCallback14 = new de.pelraro.android.mailapp.generated.callback.OnClickListener(this, 12);
		mCallback7 = new de.pelraro.android.mailapp.generated.callback.OnClickListener(this, 5);
		mCallback11 = new de.pelraro.android.mailapp.generated.callback.OnClickListener(this, 9);
		mCallback19 = new de.pelraro.android.mailapp.generated.callback.OnClickListener(this, 17);
		mCallback6 = new de.pelraro.android.mailapp.generated.callback.OnClickListener(this, 4);
		mCallback12 = new de.pelraro.android.mailapp.generated.callback.OnClickListener(this, 10);
		mCallback5 = new de.pelraro.android.mailapp.generated.callback.OnClickListener(this, 3);
		mCallback17 = new de.pelraro.android.mailapp.generated.callback.OnClickListener(this, 15);
		mCallback4 = new de.pelraro.android.mailapp.generated.callback.OnClickListener(this, 2);
		mCallback10 = new de.pelraro.android.mailapp.generated.callback.OnClickListener(this, 8);
		mCallback18 = new de.pelraro.android.mailapp.generated.callback.OnClickListener(this, 16);
		mCallback3 = new de.pelraro.android.mailapp.generated.callback.OnClickListener(this, 1);
		// Runs last so the first executeBindings sees bit 0x8, which lies inside every mask used
		// there, and therefore computes all visibilities and attaches every listener.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Assigns rather than ORs: 0x8 alone is enough because it is part of the 0xd, 0xe and
			// 0x8 masks in executeBindings, so every view is refreshed.
			mDirtyFlags = 0x8L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// Any set bit counts as pending work, including the 0x8 left by the constructor before
			// the first pass.
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		// Id 3 is the vm variable, the same id setVm passes to notifyPropertyChanged; any other id
		// returns false so the caller knows this layout has no such variable.
		if (3 == variableId) {
			setVm((ColorWorldViewModel) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setVm(@Nullable ColorWorldViewModel Vm) {
		// A null view model is allowed: the next executeBindings then unregisters both observables
		// and hides every selection marker and every lock image.
		this.mVm = Vm;
		synchronized (this) {
			// Bit 0x4 lies in both the 0xd and 0xe masks, so a new view model refreshes markers
			// and locks but does not reattach the click listeners, which read mVm only when
			// tapped.
			mDirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(3);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Local field ids are the ones given to updateRegistration in executeBindings: 0 for
		// currentStyleName and 1 for showLockImages; returning true asks for a rebind, and unknown
		// ids return false.
		switch (localFieldId) {
			case 0:
				return onChangeVmCurrentStyleName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
			case 1:
				return onChangeVmShowLockImages((androidx.databinding.ObservableBoolean) object, fieldId);
		}
		return false;
	}

	private boolean onChangeVmCurrentStyleName(androidx.databinding.ObservableField<java.lang.String> VmCurrentStyleName, int fieldId) {
		// Only fieldId 0 sets the style bit; any other id returns false and leaves the bindings
		// unchanged.
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeVmShowLockImages(androidx.databinding.ObservableBoolean VmShowLockImages, int fieldId) {
		// Follows the same rule as the style handler but sets bit 0x2, so only the lock images are
		// refreshed.
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// Copies and clears the flags under the lock, so a change that arrives while views are
		// being updated sets fresh bits and leads to another pass instead of being lost.
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// Read once into a local so the whole pass works with one view model even if setVm runs
		// meanwhile.
		de.pelraro.android.mailapp.settings.ColorWorldViewModel vm = mVm;
		java.lang.String vmCurrentStyleName = null;
		androidx.databinding.ObservableField<java.lang.String> vmCurrentStyleName1 = null;
		androidx.databinding.ObservableBoolean vmShowLockImages = null;
		boolean vmShowLockImages1 = false;
		boolean vmCurrentStyleNameYellowBlack2 = false;
		boolean vmCurrentStyleNameYellowBlack1 = false;
		boolean vmCurrentStyleNameDark = false;
		boolean vmCurrentStyleNameBlueWhite = false;
		boolean vmCurrentStyleNameFlag = false;
		boolean vmCurrentStyleNameYellowBlack4 = false;
		boolean vmCurrentStyleNameRedWhite3 = false;
		boolean vmCurrentStyleNameGreenBlack = false;
		boolean vmCurrentStyleNameGreenWhite = false;
		boolean vmCurrentStyleNameRedRed = false;
		boolean vmCurrentStyleNameDefault = false;
		boolean vmCurrentStyleNameYellow = false;
		boolean vmCurrentStyleNamePink = false;
		boolean vmCurrentStyleNameRedWhite = false;
		boolean vmCurrentStyleNameRedWhite2 = false;
		boolean vmCurrentStyleNameYellowBlack3 = false;
		boolean vmCurrentStyleNameBlueWhite2 = false;
		// These default to 0, which is View.VISIBLE, but each is written to a view only under the
		// same mask that computed it, so the default never reaches a view.
		int select1Visibility = 0;
		int select2Visibility = 0;
		int select3Visibility = 0;
		int select4Visibility = 0;
		int select4bVisibility = 0;
		int select5Visibility = 0;
		int select6Visibility = 0;
		int select7Visibility = 0;
		int select8Visibility = 0;
		int select8bVisibility = 0;
		int select9Visibility = 0;
		int select9bVisibility = 0;
		int select9cVisibility = 0;
		int select9dVisibility = 0;
		int select10Visibility = 0;
		int select10bVisibility = 0;
		int selectDarkVisibility = 0;
		int lock = 0;

		// 0xf covers all four change bits; with none set nothing is read from the view model and
		// no view is touched.
		if ((dirtyFlags & 0xfL) != 0) {

			// 0xd is 0x1 | 0x4 | 0x8: the style name changed, the view model changed, or
			// everything was invalidated.
			if ((dirtyFlags & 0xdL) != 0) {

				if (vm != null) {
					// read VmCurrentStyleName
					vmCurrentStyleName1 = vm.currentStyleName;
				}
				// Re-subscribes local field 0 to the current observable and drops the old one if
				// the view model or its field was replaced; with null it only unregisters.
				updateRegistration(0, vmCurrentStyleName1);

				if (vmCurrentStyleName1 != null) {
					// read VmCurrentStyleName.get()
					vmCurrentStyleName = vmCurrentStyleName1.get();
				}

				// With a null name every comparison stays false, so every marker is hidden. These
				// strings must match those passed to onThemeClicked exactly, e.g. style_pink here
				// and in source id 3.
				if (vmCurrentStyleName != null) {
					// read VmCurrentStyleName.equals("style_yellowblack2")
					vmCurrentStyleNameYellowBlack2 = vmCurrentStyleName.equals("style_yellowblack2");
					// read VmCurrentStyleName.equals("style_yellowblack1")
					vmCurrentStyleNameYellowBlack1 = vmCurrentStyleName.equals("style_yellowblack1");
					// read VmCurrentStyleName.equals("style_dark")
					vmCurrentStyleNameDark = vmCurrentStyleName.equals("style_dark");
					// read VmCurrentStyleName.equals("style_bluewhite")
					vmCurrentStyleNameBlueWhite = vmCurrentStyleName.equals("style_bluewhite");
					// read VmCurrentStyleName.equals("style_flag")
					vmCurrentStyleNameFlag = vmCurrentStyleName.equals("style_flag");
					// read VmCurrentStyleName.equals("style_yellowblack4")
					vmCurrentStyleNameYellowBlack4 = vmCurrentStyleName.equals("style_yellowblack4");
					// read VmCurrentStyleName.equals("style_redwhite3")
					vmCurrentStyleNameRedWhite3 = vmCurrentStyleName.equals("style_redwhite3");
					// read VmCurrentStyleName.equals("style_greenblack")
					vmCurrentStyleNameGreenBlack = vmCurrentStyleName.equals("style_greenblack");
					// read VmCurrentStyleName.equals("style_greenwhite")
					vmCurrentStyleNameGreenWhite = vmCurrentStyleName.equals("style_greenwhite");
					// read VmCurrentStyleName.equals("style_redred")
					vmCurrentStyleNameRedRed = vmCurrentStyleName.equals("style_redred");
					// read VmCurrentStyleName.equals("style_default")
					vmCurrentStyleNameDefault = vmCurrentStyleName.equals("style_default");
					// read VmCurrentStyleName.equals("style_yellow")
					vmCurrentStyleNameYellow = vmCurrentStyleName.equals("style_yellow");
					// read VmCurrentStyleName.equals("style_pink")
					vmCurrentStyleNamePink = vmCurrentStyleName.equals("style_pink");
					// read VmCurrentStyleName.equals("style_redwhite")
					vmCurrentStyleNameRedWhite = vmCurrentStyleName.equals("style_redwhite");
					// read VmCurrentStyleName.equals("style_redwhite2")
					vmCurrentStyleNameRedWhite2 = vmCurrentStyleName.equals("style_redwhite2");
					// read VmCurrentStyleName.equals("style_yellowblack3")
					vmCurrentStyleNameYellowBlack3 = vmCurrentStyleName.equals("style_yellowblack3");
					// read VmCurrentStyleName.equals("style_bluewhite2")
					vmCurrentStyleNameBlueWhite2 = vmCurrentStyleName.equals("style_bluewhite2");
				}
				// These branches only record each comparison's outcome in the local copy of the
				// flags; mDirtyFlags itself is not changed by them.
				if ((dirtyFlags & 0xdL) != 0) {
					if (vmCurrentStyleNameYellowBlack2) {
						dirtyFlags |= 0x800000L;
					} else {
						dirtyFlags |= 0x400000L;
					}
				}
				if ((dirtyFlags & 0xdL) != 0) {
					if (vmCurrentStyleNameYellowBlack1) {
						dirtyFlags |= 0x800L;
					} else {
						dirtyFlags |= 0x400L;
					}
				}
				if ((dirtyFlags & 0xdL) != 0) {
					if (vmCurrentStyleNameDark) {
						dirtyFlags |= 0x8000000000L;
					} else {
						dirtyFlags |= 0x4000000000L;
					}
				}
				if ((dirtyFlags & 0xdL) != 0) {
					if (vmCurrentStyleNameBlueWhite) {
						dirtyFlags |= 0x200000000L;
					} else {
						dirtyFlags |= 0x100000000L;
					}
				}
				if ((dirtyFlags & 0xdL) != 0) {
					if (vmCurrentStyleNameFlag) {
						dirtyFlags |= 0x80L;
					} else {
						dirtyFlags |= 0x40L;
					}
				}
				if ((dirtyFlags & 0xdL) != 0) {
					if (vmCurrentStyleNameYellowBlack4) {
						dirtyFlags |= 0x20000L;
					} else {
						dirtyFlags |= 0x10000L;
					}
				}
				if ((dirtyFlags & 0xdL) != 0) {
					if (vmCurrentStyleNameRedWhite3) {
						dirtyFlags |= 0x2000L;
					} else {
						dirtyFlags |= 0x1000L;
					}
				}
				if ((dirtyFlags & 0xdL) != 0) {
					if (vmCurrentStyleNameGreenBlack) {
						dirtyFlags |= 0x200000L;
					} else {
						dirtyFlags |= 0x100000L;
					}
				}
				if ((dirtyFlags & 0xdL) != 0) {
					if (vmCurrentStyleNameGreenWhite) {
						dirtyFlags |= 0x8000L;
					} else {
						dirtyFlags |= 0x4000L;
					}
				}
				if ((dirtyFlags & 0xdL) != 0) {
					if (vmCurrentStyleNameRedRed) {
						dirtyFlags |= 0x80000000L;
					} else {
						dirtyFlags |= 0x40000000L;
					}
				}
				if ((dirtyFlags & 0xdL) != 0) {
					if (vmCurrentStyleNameDefault) {
						dirtyFlags |= 0x20L;
					} else {
						dirtyFlags |= 0x10L;
					}
				}
				if ((dirtyFlags & 0xdL) != 0) {
					if (vmCurrentStyleNameYellow) {
						dirtyFlags |= 0x2000000000L;
					} else {
						dirtyFlags |= 0x1000000000L;
					}
				}
				if ((dirtyFlags & 0xdL) != 0) {
					if (vmCurrentStyleNamePink) {
						dirtyFlags |= 0x200L;
					} else {
						dirtyFlags |= 0x100L;
					}
				}
				if ((dirtyFlags & 0xdL) != 0) {
					if (vmCurrentStyleNameRedWhite) {
						dirtyFlags |= 0x2000000L;
					} else {
						dirtyFlags |= 0x1000000L;
					}
				}
				if ((dirtyFlags & 0xdL) != 0) {
					if (vmCurrentStyleNameRedWhite2) {
						dirtyFlags |= 0x8000000L;
					} else {
						dirtyFlags |= 0x4000000L;
					}
				}
				if ((dirtyFlags & 0xdL) != 0) {
					if (vmCurrentStyleNameYellowBlack3) {
						dirtyFlags |= 0x20000000L;
					} else {
						dirtyFlags |= 0x10000000L;
					}
				}
				if ((dirtyFlags & 0xdL) != 0) {
					if (vmCurrentStyleNameBlueWhite2) {
						dirtyFlags |= 0x80000L;
					} else {
						dirtyFlags |= 0x40000L;
					}
				}
				// only the marker of the current style is visible, all others are gone
				select9bVisibility = ((vmCurrentStyleNameYellowBlack2) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
				select9Visibility = ((vmCurrentStyleNameYellowBlack1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
				selectDarkVisibility = ((vmCurrentStyleNameDark) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
				select4Visibility = ((vmCurrentStyleNameBlueWhite) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
				select5Visibility = ((vmCurrentStyleNameFlag) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
				select9dVisibility = ((vmCurrentStyleNameYellowBlack4) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
				select8bVisibility = ((vmCurrentStyleNameRedWhite3) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
				select6Visibility = ((vmCurrentStyleNameGreenBlack) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
				select7Visibility = ((vmCurrentStyleNameGreenWhite) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
				select8Visibility = ((vmCurrentStyleNameRedRed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
				// Example: currentStyleName "style_default" makes only select1 VISIBLE; tapping
				// theme1 sends source id 1, which passes that same name to onThemeClicked.
				select1Visibility = ((vmCurrentStyleNameDefault) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
				select2Visibility = ((vmCurrentStyleNameYellow) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
				select3Visibility = ((vmCurrentStyleNamePink) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
				select10Visibility = ((vmCurrentStyleNameRedWhite) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
				select10bVisibility = ((vmCurrentStyleNameRedWhite2) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
				select9cVisibility = ((vmCurrentStyleNameYellowBlack3) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
				select4bVisibility = ((vmCurrentStyleNameBlueWhite2) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
			}
			// 0xe is 0x2 | 0x4 | 0x8: the lock flag changed, the view model changed, or everything
			// was invalidated.
			if ((dirtyFlags & 0xeL) != 0) {

				if ((dirtyFlags & 0xeL) != 0) {

					if (vm != null) {
						// read VmShowLockImages
						vmShowLockImages = vm.showLockImages;
					}
					// Local field 1 is re-registered the same way as field 0 above, so later
					// showLockImages changes reach onChangeVmShowLockImages.
					updateRegistration(1, vmShowLockImages);

					if (vmShowLockImages != null) {
						// read VmShowLockImages.get()
						vmShowLockImages1 = vmShowLockImages.get();
					}
					if ((dirtyFlags & 0xeL) != 0) {
						if (vmShowLockImages1) {
							dirtyFlags |= 0x800000000L;
						} else {
							dirtyFlags |= 0x400000000L;
						}
					}
				}
				// read VmShowLockImages.get() ? View.VISIBLE : View.GONE
				lock = ((vmShowLockImages1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
			}
		}
		// All thirteen lock images share one visibility: VISIBLE when showLockImages is true, GONE
		// when it is false or when the view model or its field is null.
		if ((dirtyFlags & 0xeL) != 0) {
			this.lock10.setVisibility(lock);
			this.lock10b.setVisibility(lock);
			this.lock4.setVisibility(lock);
			this.lock4b.setVisibility(lock);
			this.lock5.setVisibility(lock);
			this.lock6.setVisibility(lock);
			this.lock7.setVisibility(lock);
			this.lock8.setVisibility(lock);
			this.lock8b.setVisibility(lock);
			this.lock9.setVisibility(lock);
			this.lock9b.setVisibility(lock);
			this.lock9c.setVisibility(lock);
			this.lock9d.setVisibility(lock);
		}
		// Markers are pushed only when a style-related bit was set, so a lock-only change (bit
		// 0x2) leaves them as they were.
		if ((dirtyFlags & 0xdL) != 0) {
			this.select1.setVisibility(select1Visibility);
			this.select10.setVisibility(select10Visibility);
			this.select10b.setVisibility(select10bVisibility);
			this.select2.setVisibility(select2Visibility);
			this.select3.setVisibility(select3Visibility);
			this.select4.setVisibility(select4Visibility);
			this.select4b.setVisibility(select4bVisibility);
			this.select5.setVisibility(select5Visibility);
			this.select6.setVisibility(select6Visibility);
			this.select7.setVisibility(select7Visibility);
			this.select8.setVisibility(select8Visibility);
			this.select8b.setVisibility(select8bVisibility);
			this.select9.setVisibility(select9Visibility);
			this.select9b.setVisibility(select9bVisibility);
			this.select9c.setVisibility(select9cVisibility);
			this.select9d.setVisibility(select9dVisibility);
			this.selectDark.setVisibility(selectDarkVisibility);
		}
		// Listeners are attached only on a full invalidation; they stay valid across setVm because
		// each one reaches mVm only when tapped.
		if ((dirtyFlags & 0x8L) != 0) {
			// Each theme image is paired with its style through the listener's id, e.g. theme8b
			// gets mCallback13 with id 11, which sends style_redwhite3, the style that also shows
			// select8b.
			this.theme1.setOnClickListener(mCallback3);
			this.theme10.setOnClickListener(mCallback14);
			this.theme10b.setOnClickListener(mCallback15);
			this.theme2.setOnClickListener(mCallback4);
			this.theme3.setOnClickListener(mCallback5);
			this.theme4.setOnClickListener(mCallback7);
			this.theme4b.setOnClickListener(mCallback8);
			this.theme5.setOnClickListener(mCallback9);
			this.theme6.setOnClickListener(mCallback10);
			this.theme7.setOnClickListener(mCallback11);
			this.theme8.setOnClickListener(mCallback12);
			this.theme8b.setOnClickListener(mCallback13);
			this.theme9.setOnClickListener(mCallback16);
			this.theme9b.setOnClickListener(mCallback17);
			this.theme9c.setOnClickListener(mCallback18);
			this.theme9d.setOnClickListener(mCallback19);
			this.themeDark.setOnClickListener(mCallback6);
		}
	}

	@Override
	public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
		// each source id belongs to one theme button
		switch (sourceId) {
			case 1: {
				de.pelraro.android.mailapp.settings.ColorWorldViewModel vm = mVm;
				// mVm is read at tap time; if no view model is set, the tap is ignored.
				if (vm != null) {
					vm.onThemeClicked("style_default");
				}
				break;
			}
			case 2: {
				de.pelraro.android.mailapp.settings.ColorWorldViewModel vm = mVm;
				if (vm != null) {
					vm.onThemeClicked("style_yellow");
				}
				break;
			}
			case 3: {
				de.pelraro.android.mailapp.settings.ColorWorldViewModel vm = mVm;
				if (vm != null) {
					vm.onThemeClicked("style_pink");
				}
				break;
			}
			case 4: {
				de.pelraro.android.mailapp.settings.ColorWorldViewModel vm = mVm;
				if (vm != null) {
					vm.onThemeClicked("style_dark");
				}
				break;
			}
			case 5: {
				de.pelraro.android.mailapp.settings.ColorWorldViewModel vm = mVm;
				if (vm != null) {
					vm.onThemeClicked("style_bluewhite");
				}
				break;
			}
			case 6: {
				de.pelraro.android.mailapp.settings.ColorWorldViewModel vm = mVm;
				if (vm != null) {
					vm.onThemeClicked("style_bluewhite2");
				}
				break;
			}
			case 7: {
				de.pelraro.android.mailapp.settings.ColorWorldViewModel vm = mVm;
				if (vm != null) {
					vm.onThemeClicked("style_flag");
				}
				break;
			}
			case 8: {
				de.pelraro.android.mailapp.settings.ColorWorldViewModel vm = mVm;
				if (vm != null) {
					vm.onThemeClicked("style_greenblack");
				}
				break;
			}
			case 9: {
				de.pelraro.android.mailapp.settings.ColorWorldViewModel vm = mVm;
				if (vm != null) {
					vm.onThemeClicked("style_greenwhite");
				}
				break;
			}
			case 10: {
				de.pelraro.android.mailapp.settings.ColorWorldViewModel vm = mVm;
				if (vm != null) {
					vm.onThemeClicked("style_redred");
				}
				break;
			}
			case 11: {
				de.pelraro.android.mailapp.settings.ColorWorldViewModel vm = mVm;
				if (vm != null) {
					vm.onThemeClicked("style_redwhite3");
				}
				break;
			}
			case 12: {
				de.pelraro.android.mailapp.settings.ColorWorldViewModel vm = mVm;
				if (vm != null) {
					vm.onThemeClicked("style_redwhite");
				}
				break;
			}
			case 13: {
				de.pelraro.android.mailapp.settings.ColorWorldViewModel vm = mVm;
				if (vm != null) {
					vm.onThemeClicked("style_redwhite2");
				}
				break;
			}
			case 14: {
				de.pelraro.android.mailapp.settings.ColorWorldViewModel vm = mVm;
				if (vm != null) {
					// Example: theme9 is attached to mCallback16, whose id 14 lands here, and
					// select9 is the marker shown for this name.
					vm.onThemeClicked("style_yellowblack1");
				}
				break;
			}
			case 15: {
				de.pelraro.android.mailapp.settings.ColorWorldViewModel vm = mVm;
				if (vm != null) {
					vm.onThemeClicked("style_yellowblack2");
				}
				break;
			}
			case 16: {
				de.pelraro.android.mailapp.settings.ColorWorldViewModel vm = mVm;
				if (vm != null) {
					vm.onThemeClicked("style_yellowblack3");
				}
				break;
			}
			case 17: {
				de.pelraro.android.mailapp.settings.ColorWorldViewModel vm = mVm;
				if (vm != null) {
					vm.onThemeClicked("style_yellowblack4");
				}
				break;
			}
			// Ids outside 1 to 17 are ignored.
			default:
				break;
		}
	}
}
