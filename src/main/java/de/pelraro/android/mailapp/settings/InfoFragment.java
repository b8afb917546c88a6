/*
 * Shows the info menu built by InfoListAdapter and handles row taps in onListItemClick. The first
 * row starts a new mail to the support address, the last row counts taps towards switching on
 * debug mode, and other rows open an info page through nav.showInfoFragment. Debug mode is kept
 * under the "debugging" preference; it is read when the view is created and written when the
 * seventh counted tap arrives. The tap counter is reset in every onResume, so the seven taps must
 * happen within one visit to the screen.
 */
package de.pelraro.android.mailapp.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;

import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.NavigationViewModel;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.app.MailDeFragment;
import de.pelraro.android.mailapp.databinding.FragmentInfoBinding;
import de.pelraro.android.mailapp.mail.EmailNamePair;
import de.pelraro.android.mailapp.navigation.NavigationItems;

import java.util.ArrayList;

/**
 * Stellt die Informations Einstellungen dar. Hier kann unter anderem der Debugmodus aktiviert werden.
 */

public class InfoFragment extends MailDeFragment implements InfoListAdapter.ListItemClickListener {
    /**
     * Counts taps on the last row since the last onResume. It is only used while debugMode is
     * false.
     */
    int developerCount = 0;
    private InfoListAdapter mAdapter;
    private Toast mToast;
    private boolean debugMode;
    /**
     * Fetched in onCreate from a ViewModelProvider scoped to the activity, so it is the
     * NavigationViewModel instance held for the hosting activity.
     */
    private NavigationViewModel nav;

    public static InfoFragment newInstance() {
        InfoFragment f = new InfoFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nav = new ViewModelProvider(requireActivity()).get(NavigationViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FragmentInfoBinding binding = FragmentInfoBinding.inflate(inflater, container, false);
        setHasOptionsMenu(true);

        // ListItem Adapter
        this.mAdapter = new InfoListAdapter(requireActivity(), this);
        binding.list.setAdapter(mAdapter);

        // One Toast is created here and given new text for every step, so onListItemClick only
        // calls setText and show.
        mToast = Toast.makeText(requireActivity(), "", Toast.LENGTH_SHORT);

        debugMode = MailApp.getInstance().getPrefs().getBoolean("debugging", false);

        return binding.getRoot();
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The cast requires the host to be MainActivity. The action bar's own title is switched
        // off each time the menu is prepared.
        MainActivity activity = (MainActivity) requireActivity();
        ActionBar actionbar = activity.getSupportActionBar();
        if (actionbar != null)
            actionbar.setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    @Override
    public void onResume() {
        super.onResume();

        nav.forceMainContainer();
        nav.showAdContainer();

        // The position of INFO_ITEM in the navigation list indexes the navigation_items array, so
        // both must keep the same order. An index of -1 would make the array access throw.
        int index = nav.getNavList().indexOf(NavigationItems.INFO_ITEM);
        String titelString = getResources().getStringArray(R.array.navigation_items)[index];
        nav.setTitle(titelString);
        nav.setCurrentMailTitleInvisible();

        // Entwickler Modus wieder zurücksetzen
        developerCount = 0;
    }

    @Override
    public void onListItemClick(int clickedItemIndex) {
        if (getLifecycleActivity() != null) {

            // Support
            if (clickedItemIndex == 0) {
                ArrayList<EmailNamePair> toList = new ArrayList<>();
                String supportMail = MailApp.get(R.string.support);
                toList.add(new EmailNamePair(supportMail, supportMail));
                nav.newMailTo(toList);
            } else if (debugMode == false && clickedItemIndex == mAdapter.getItemCount() - 1) {
                developerCount++;
                // 7 Klicks auf die Version aktivieren den Debugmodus
                if (developerCount == 7) {
                    mToast.setText("Debug Modus aktiviert");
                    mToast.show();
                    debugMode = true;
                    MailApp.getInstance().getPrefs().edit().putBoolean("debugging", debugMode).apply();
                } else if (developerCount == 6) {
                    mToast.setText(" Noch 1 Schritt zum Debug Modus");
                    mToast.show();
                } else if (developerCount == 5) {
                    mToast.setText(" Noch 2 Schritte zum Debug Modus");
                    mToast.show();
                } else if (developerCount == 4) {
                    mToast.setText(" Noch 3 Schritte zum Debug Modus");
                    mToast.show();
                } else if (developerCount == 3) {
                    mToast.setText(" Noch 4 Schritte zum Debug Modus");
                    mToast.show();
                }

            } else {
                // Row 5 opens nothing and row 4 is passed on as 5, so rows 1 to 3 keep their own
                // index.
                if (clickedItemIndex == 5) {
                    return;
                }

                // Öffne info fragment
                if (clickedItemIndex == 4) {
                    clickedItemIndex++;
                }

                nav.showInfoFragment(clickedItemIndex);
            }
        }
    }
}
