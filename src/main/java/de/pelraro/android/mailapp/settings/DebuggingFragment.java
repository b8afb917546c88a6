/*
 * A settings screen with one switch that writes its checked state to the shared "debugging"
 * preference. onResume sets up the navigation host's main container, ad area and title.
 */
package de.pelraro.android.mailapp.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.app.MailDeFragment;
import de.pelraro.android.mailapp.databinding.FragmentDebuggingBinding;

public class DebuggingFragment extends MailDeFragment {

    public static DebuggingFragment newInstance() {
        return new DebuggingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        FragmentDebuggingBinding binding = FragmentDebuggingBinding.inflate(inflater, container, false);

        // Each toggle is saved immediately with apply(), which writes to disk asynchronously.
        binding.debuggingSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            MailApp.getInstance().getPrefs().edit().putBoolean("debugging",isChecked).apply();
        });

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // nav comes from the base fragment. These calls run on every resume, so returning from
        // another screen restores this screen's title and containers.
        nav.forceMainContainer();
        nav.showAdContainer();
        nav.setTitle("Debugging");
        nav.setCurrentMailTitleVisible();

    }
}
