/*
 * Caldroid calendar fragment that supplies CaldroidGridAdapterExtends for each month grid, themed
 * from the current theme held by the activity-scoped MainViewModel. It also stretches its root
 * view to fill a FrameLayout parent and keeps the month title unselectable. mvm is set only in
 * onCreate, and getNewDatesGridAdapter reads it, so adapters must not be requested before
 * onCreate.
 */
package de.pelraro.android.mailapp.calendar.libExtends;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import de.pelraro.android.mailapp.MainViewModel;
import de.pelraro.android.mailapp.settings.ThemeManager;

import java.lang.reflect.Field;

//This class extends CaldroidFragment. We need our own edited grid adapter (for markers).
public class CaldroidFragmentExtends extends CaldroidFragment {

    private MainViewModel mvm;
    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year){
        CaldroidGridAdapter adapter = null;
        // Returns null while there is no live activity; otherwise it wraps the activity in the
        // theme's style so the adapter resolves that theme's attributes.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Context context = new ContextThemeWrapper(requireActivity(), ThemeManager.getStyle(mvm.getCurrentTheme().getValue()));
            adapter = new CaldroidGridAdapterExtends(getActivity(), context.getTheme(), month, year, getCaldroidData(), extraData);
        }
        return adapter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mvm = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // MATCH_PARENT FrameLayout params replace whatever the library's inflate produced, so the
        // calendar fills its container.
        View rootView =super.onCreateView(inflater, container, savedInstanceState);
        if(rootView!=null)
            rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        getMonthTitleTextView().setTextIsSelectable(false);
        return rootView;
    }

    // Caldroid's onDetach nulls Fragment.mChildFragmentManager, which fragment 1.3 still uses after it.
    @Override
    public void onDetach() {
        // The child manager is read before super.onDetach so the same instance can be written back
        // afterwards; any reflection failure is rethrown as IllegalStateException.
        FragmentManager children = getChildFragmentManager();
        super.onDetach();
        try {
            Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            field.set(this, children);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
