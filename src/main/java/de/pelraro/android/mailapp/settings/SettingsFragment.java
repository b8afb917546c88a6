/*
 * Builds the settings menu screen, where each row forwards its click to the matching screen
 * through the inherited nav object and the privacy row opens the Ogury consent editor. Whether the
 * privacy row shows depends on the selected account's ad flags, which are read once when the view
 * is inflated. Whether the debug row shows depends on a "debugging" preference, which is re-read
 * on every resume. onResume also resets the shared navigation state (main container, ad container,
 * title), and the options menu is emptied.
 */
package de.pelraro.android.mailapp.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;

import com.ogury.cm.OguryChoiceManager;
import com.ogury.cm.OguryConsentListener;
import com.ogury.core.OguryError;

import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.account.Account;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.app.MailDeFragment;
import de.pelraro.android.mailapp.app.MyLog;
import de.pelraro.android.mailapp.databinding.FragmentSettingsBinding;
import de.pelraro.android.mailapp.navigation.NavigationItems;

public class SettingsFragment extends MailDeFragment {

    /**
     * Set in onCreateView and used again in onResume, so it relies on the view being created
     * before the fragment resumes.
     */
    private FragmentSettingsBinding binding;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are not
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentSettingsBinding.inflate(inflater, container, false);
        binding.settingsEmail.setOnClickListener(view -> nav.showMailSettings());
        binding.settingsSignature.setOnClickListener(view -> nav.showSignatureSettings());
        binding.settingsPush.setOnClickListener(view -> nav.showPushSettings());
        binding.settingsAccountInfo.setOnClickListener(view -> nav.showAccountInfo());
        binding.settingsPin.setOnClickListener(view -> nav.showPinSettings());
        binding.settingsCrypto.setOnClickListener(view -> nav.showPgpSettings());
        binding.settingsDebug.setOnClickListener(view -> nav.showDebugFragment());
        // The privacy row needs ads enabled plus at least one ad type. For example, showAds true,
        // interstitial false and thumbnail true gives VISIBLE, while showAds false gives GONE
        // whatever the other two flags are.
        Account account = AccountDetails.getSelectedAccount();
        binding.settingsPrivacy.setVisibility(
                (account.getMe().isShowAds() && (account.getMe().isShowInterstitialAd() || account.getMe().isShowThumbnailAd()))
                ? View.VISIBLE
                : View.GONE
        );
        // Uses the same condition as the row, so the divider never appears without the privacy
        // entry.
        binding.settingsPrivacyDivider.setVisibility(
                (account.getMe().isShowAds() && (account.getMe().isShowInterstitialAd() || account.getMe().isShowThumbnailAd()))
                        ? View.VISIBLE
                        : View.GONE
        );
        binding.settingsPrivacy.setOnClickListener(view -> {
            // Opens the consent editor on the host activity; both callbacks only write a log
            // entry, so the chosen answer is not handled further here.
            OguryChoiceManager.edit(requireActivity(), new OguryConsentListener() {
                @Override
                public void onComplete(OguryChoiceManager.Answer answer) {
                    MyLog.e("Test", "Test");
                }

                @Override
                public void onError(OguryError oguryError) {
                    MyLog.e("Test", "Test");
                }
            });
        });
        return binding.getRoot();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The cast requires the host activity to be MainActivity; the title is hidden only when an
        // action bar exists.
        ActionBar supportActionBar = ((MainActivity) requireActivity()).getSupportActionBar();
        if (supportActionBar != null)
            supportActionBar.setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing removes any items added by the activity or other fragments, so the settings
        // screen shows no menu actions.
        menu.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = MailApp.getInstance().getPrefs();
        // The false default hides the debug row and its divider until the preference has been set.
        boolean smode = prefs.getBoolean("debugging", false);
        binding.settingsDebug.setVisibility(smode ? View.VISIBLE : View.GONE);
        binding.settingsDebugDivider.setVisibility(smode ? View.VISIBLE : View.GONE);
        nav.forceMainContainer();
        nav.showAdContainer();
        // The title is chosen by position: the index of SETTINGS_ITEM in the nav list selects the
        // entry in navigation_items, so both must keep the same order, and an absent item yields
        // -1, which is no valid array index.
        int settingsPosition = nav.getNavList().indexOf(NavigationItems.SETTINGS_ITEM);
        nav.setTitle((getResources().getStringArray(R.array.navigation_items))[settingsPosition]);
        nav.setCurrentMailTitleVisible();
    }
}
