/*
 * Binds a navigation view model to a main layout, setting the toolbar title and subtitle, a
 * guideline position and an ad container's visibility, and hosts an included navigation drawer
 * binding. Pending work is kept as bits in mDirtyFlags: setNav, invalidateAll and observable field
 * callbacks set bits, and executeBindings takes and clears them under the lock. It then reads only
 * the properties whose bits are set, re-registers listeners on the current observables, and writes
 * the results to the views. The included drawer binding is invalidated, lifecycle-linked and
 * executed along with this one.
 */
package de.pelraro.android.mailapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

public class FragmentMainBindingImpl extends FragmentMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include table has one entry per binding slot (10). Slot 4 holds the include of
        // fragment_navigation_drawer, and that include's binding goes into slot 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(4, 
            new String[] {"fragment_navigation_drawer"},
            new int[] {5},
            new int[] {R.layout.fragment_navigation_drawer});
        // Views that have ids but no binding expressions get slots 6 to 9, so mapBindings can
        // place them in the same array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.drawer_layout, 6);
        sViewsWithIds.put(R.id.rootLayout, 7);
        sViewsWithIds.put(R.id.nav_container, 8);
        sViewsWithIds.put(R.id.main_container, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and returns an Object[10] indexed by the slot numbers
        // above, which the private constructor then casts field by field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of local observable fields, matching localFieldId 0 to 4 in
        // onFieldChange and the first argument of updateRegistration.
        super(bindingComponent, root, 5
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[6]
            , (de.pelraro.android.mailapp.databinding.FragmentNavigationDrawerBinding) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[8]
            , (com.google.android.material.navigation.NavigationView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.adContainer.setTag(null);
        // Registers the included drawer binding as a child of this binding, so it is tracked with
        // the parent.
        setContainedBinding(this.drawerLayoutInc);
        this.guideline.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.navView.setTag(null);
        this.toolbar.setTag(null);
        // Stores this binding on the root view so the binding can later be found from that view.
        setRootTag(root);
        // Runs only after every field is assigned, so the first executeBindings applies all
        // values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every mask tested in executeBindings (0x61, 0x62, 0x64, 0x68,
                // all inside 0x6f), so this single bit forces every property to be re-read and
                // re-applied.
                mDirtyFlags = 0x40L;
        }
        // The included binding keeps its own flags, so it has to be invalidated separately.
        drawerLayoutInc.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include also counts, since executeBindings runs the include's
        // bindings too.
        if (drawerLayoutInc.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 (nav) is accepted. Any other id leaves the binding unchanged and
        // returns false.
        if (2 == variableId) {
            setNav((de.pelraro.android.mailapp.NavigationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNav(@Nullable de.pelraro.android.mailapp.NavigationViewModel Nav) {
        this.mNav = Nav;
        synchronized(this) {
            // 0x20 is also in every property mask, so a new nav object, including null, re-reads
            // all four properties and moves the listener registrations to the new observables.
            mDirtyFlags |= 0x20L;
        }
        // Notifies observers of this binding that its own nav property (id 2) changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.drawerLayoutInc.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration. Each case sets one dirty bit, and
        // returning true is what asks for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeNavSubtitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeNavSplitViewDividerPosition((androidx.databinding.ObservableFloat) object, fieldId);
            case 2 :
                return onChangeNavAdContainerVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeNavTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeDrawerLayoutInc((de.pelraro.android.mailapp.databinding.FragmentNavigationDrawerBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNavSubtitle(androidx.databinding.ObservableField<java.lang.String> NavSubtitle, int fieldId) {
        // Only fieldId 0, the whole-value notification an observable sends when set, marks the
        // subtitle dirty. Other ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNavSplitViewDividerPosition(androidx.databinding.ObservableFloat NavSplitViewDividerPosition, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNavAdContainerVisible(androidx.databinding.ObservableBoolean NavAdContainerVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNavTitle(androidx.databinding.ObservableField<java.lang.String> NavTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDrawerLayoutInc(de.pelraro.android.mailapp.databinding.FragmentNavigationDrawerBinding DrawerLayoutInc, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x10 is outside every mask in executeBindings. The rebind this triggers
                    // reaches the include only through executeBindingsOn at the end of that
                    // method.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so a change that arrives while views are
        // being updated sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String navSubtitle = null;
        androidx.databinding.ObservableField<java.lang.String> nullableNavTitle = null;
        // These defaults are what the views get when nav or a field is null: null title and
        // subtitle, and a divider position of 0.0f.
        float NavSplitViewDividerPositionJavaLangObjectNull = 0.0f;
        androidx.databinding.ObservableFloat nullableNavSplitViewDividerPosition = null;
        int navAdContainerVisibleAdContainerGONEAdContainerVISIBLE = 0;
        de.pelraro.android.mailapp.NavigationViewModel nav = mNav;
        androidx.databinding.ObservableField<java.lang.String> nullableNavSubtitle = null;
        java.lang.String navTitle = null;
        boolean NavAdContainerVisibleAndroidDatabindingObservableBooleanFalse = false;
        androidx.databinding.ObservableBoolean nullableNavAdContainerVisible = null;

        // 0x6f is the union of the four property bits, nav (0x20) and invalidateAll (0x40). On its
        // own, the drawer bit 0x10 skips all reads.
        if ((dirtyFlags & 0x6fL) != 0) {


            // 0x61 = subtitle (0x1) | nav (0x20) | invalidateAll (0x40). The same mask guards the
            // matching setter below, so a value is only written when it was read.
            if ((dirtyFlags & 0x61L) != 0) {
                    // read nav.subtitle
                    nullableNavSubtitle = (nav != null) ? nav.subtitle : null;
                    // nav.subtitle androidx.databinding.ObservableField<java.lang.String>
                    updateRegistration(0, nullableNavSubtitle);


                    // With no nav or no field, navSubtitle stays null and the toolbar subtitle is
                    // cleared.
                    if (nullableNavSubtitle != null) {
                        // read nav.subtitle.get()
                        navSubtitle = nullableNavSubtitle.get();
                    }
            }
            // 0x62 covers the divider position, nav and invalidateAll, and gates setGuidePercent
            // below.
            if ((dirtyFlags & 0x62L) != 0) {

                    // read nav.splitViewDividerPosition
                    nullableNavSplitViewDividerPosition = (nav != null) ? nav.splitViewDividerPosition : null;
                    // nav.splitViewDividerPosition androidx.databinding.ObservableFloat
                    updateRegistration(1, nullableNavSplitViewDividerPosition);


                    if (nullableNavSplitViewDividerPosition != null) {
                        // read nav.splitViewDividerPosition.get()
                        NavSplitViewDividerPositionJavaLangObjectNull = nullableNavSplitViewDividerPosition.get();
                    }
            }
            // 0x64 covers ad container visibility, nav and invalidateAll, and gates setVisibility
            // below.
            if ((dirtyFlags & 0x64L) != 0) {


                    // read nav.adContainerVisible
                    nullableNavAdContainerVisible = (nav != null) ? nav.adContainerVisible : null;
                    // nav.adContainerVisible androidx.databinding.ObservableBoolean
                    updateRegistration(2, nullableNavAdContainerVisible);


                    if (nullableNavAdContainerVisible != null) {
                        // read nav.adContainerVisible.get()
                        NavAdContainerVisibleAndroidDatabindingObservableBooleanFalse = nullableNavAdContainerVisible.get();
                    }
                // Records in the local flag copy which constant was chosen (0x100 for VISIBLE,
                // 0x80 for GONE). For example, nav null leaves the boolean false and the container
                // GONE.
                if((dirtyFlags & 0x64L) != 0) {
                        if(NavAdContainerVisibleAndroidDatabindingObservableBooleanFalse) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                }


                    // read NavAdContainerVisibleAndroidDatabindingObservableBooleanFalse ? View.VISIBLE : View.GONE
                    navAdContainerVisibleAdContainerGONEAdContainerVISIBLE = ((NavAdContainerVisibleAndroidDatabindingObservableBooleanFalse) ? (adContainer.VISIBLE) : (adContainer.GONE));
            }
            // 0x68 covers the title, nav and invalidateAll, and gates setTitle below.
            if ((dirtyFlags & 0x68L) != 0) {

                    // read nav.title
                    nullableNavTitle = (nav != null) ? nav.title : null;
                    // nav.title androidx.databinding.ObservableField<java.lang.String>
                    updateRegistration(3, nullableNavTitle);


                    if (nullableNavTitle != null) {
                        // read nav.title.get()
                        navTitle = nullableNavTitle.get();
                    }
            }
        }
        // The view setters run after all reads. For example, setNav(null) sets 0x20, so the
        // container goes GONE, the guideline gets 0.0f and the title and subtitle become null.
        if ((dirtyFlags & 0x64L) != 0) {

            this.adContainer.setVisibility(navAdContainerVisibleAdContainerGONEAdContainerVISIBLE);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // Receives the float as read, which is 0.0f when nav or the field is null.
            de.pelraro.android.mailapp.utilities.BindingAdapters.setGuidePercent(this.guideline, NavSplitViewDividerPositionJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.toolbar.setSubtitle(navSubtitle);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            this.toolbar.setTitle(navTitle);
        }
        // Runs the included drawer binding's pending work after this binding's own views are
        // updated.
        executeBindingsOn(drawerLayoutInc);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): nav.subtitle
        flag 1 (0x2L): nav.splitViewDividerPosition
        flag 2 (0x4L): nav.adContainerVisible
        flag 3 (0x8L): nav.title
        flag 4 (0x10L): drawerLayoutInc
        flag 5 (0x20L): nav
        flag 6 (0x40L): null
        flag 7 (0x80L): android.view.View.GONE
        flag 8 (0x100L): android.view.View.VISIBLE
    flag mapping end*/
}
