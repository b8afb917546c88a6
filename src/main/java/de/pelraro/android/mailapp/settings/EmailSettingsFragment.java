/*
 * Lets the user choose whether mail views load external and embedded images automatically. Each
 * choice is stored as a boolean in the app's shared preferences under a per-account key: the
 * selected account's getMailMd5 value, then "@", then one of the two constants. The static readers
 * rebuild the same key from the account selected at call time, so other code can read the settings
 * without this fragment. Unset keys fall back to false for external images and true for embedded
 * images.
 */
package de.pelraro.android.mailapp.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import de.pelraro.android.mailapp.account.Account;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.app.MailDeFragment;
import de.pelraro.android.mailapp.databinding.FragmentMailsettingsBinding;

public class EmailSettingsFragment extends MailDeFragment {

    public static final String PARAM_AUTO_LOAD_EXTERNAL_IMAGES = "EmailSettingsFragment_Autoload_external_images";
    public static final String PARAM_AUTO_LOAD_EMBEDDED_IMAGES = "EmailSettingsFragment_Autoload_embedded_images";

    /**
     * Captured once in onCreateView. Both switch listeners write under this value, so a change
     * lands on the account that was selected when the view was built.
     */
    private String mailmd5;

    public static EmailSettingsFragment newInstance() {
        EmailSettingsFragment f = new EmailSettingsFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final FragmentMailsettingsBinding binding = FragmentMailsettingsBinding.inflate(inflater, container, false);

        // The result is used without a null check, so an account must be selected before this view
        // is created.
        Account email = AccountDetails.getSelectedAccount();
        mailmd5 = email.getMailMd5();

        binding.swAutoloadEmbeddedImages.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPreferences.Editor editor = MailApp.getInstance().getPrefs().edit();
            editor.putBoolean(mailmd5 + "@" + PARAM_AUTO_LOAD_EMBEDDED_IMAGES, isChecked);
            editor.apply();
        });

        binding.swAutoloadExternalImages.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPreferences.Editor editor = MailApp.getInstance().getPrefs().edit();
            editor.putBoolean(mailmd5 + "@" + PARAM_AUTO_LOAD_EXTERNAL_IMAGES, isChecked);
            editor.apply();
        });

        // The listeners are already attached here. If setChecked changes a switch, its listener
        // writes the value just read back under the same key; when nothing is stored yet, this
        // stores the default.
        binding.swAutoloadExternalImages.setChecked(globalAutoLoadExternalImages());
        binding.swAutoloadEmbeddedImages.setChecked(globalAutoLoadEmbeddedImages());

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        nav.forceMainContainer();
        nav.showAdContainer();

        String titelString = "Darstellung von E-Mails";
        nav.setTitle(titelString);
        nav.setCurrentMailTitleVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        nav.showAdContainer();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears whatever items the menu already holds, leaving this screen without options.
        menu.clear();
    }

    /**
     * Reads the account selected at call time, not the mailmd5 field, so it works without an
     * instance; it returns false when nothing is stored.
     */
    public static boolean globalAutoLoadExternalImages() {
        Account e = AccountDetails.getSelectedAccount();
        String mailmd5 = e.getMailMd5();
        return MailApp.getInstance().getPrefs().getBoolean(mailmd5 + "@" + PARAM_AUTO_LOAD_EXTERNAL_IMAGES, false);
    }

    /**
     * Defaults to true, so embedded images load for an account until the user turns the switch
     * off.
     */
    public static boolean globalAutoLoadEmbeddedImages() {
        Account e = AccountDetails.getSelectedAccount();
        String mailmd5 = e.getMailMd5();
        return MailApp.getInstance().getPrefs().getBoolean(mailmd5 + "@" + PARAM_AUTO_LOAD_EMBEDDED_IMAGES, true);
    }

}
