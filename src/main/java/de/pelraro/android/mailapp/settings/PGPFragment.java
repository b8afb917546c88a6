/*
 * Offers a single switch that turns PGP on or off, stored as a boolean under PARAM_PGP. The switch
 * can only stay on while MailApp.checkOpenKeychainInstallation reports the keychain app as
 * installed. Otherwise it flips back and the user gets an install dialog, or a no-connection
 * dialog when offline. Every change is saved at once through saveSetting, which also binds the PGP
 * service when turning on. onResume re-syncs the switch with the stored flag and the installation
 * check.
 */
package de.pelraro.android.mailapp.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;

import de.pelraro.android.mailapp.MainViewModel;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.app.MailDeFragment;
import de.pelraro.android.mailapp.pgp.PGP;

public class PGPFragment extends MailDeFragment {

	/**
	 * Mirrors the switch and is set only in its listener. saveSetting writes this value, not the
	 * switch state.
	 */
	private boolean mIsPGPOn;
	public static final String PARAM_PGP = "pgp";

	private Switch mPgp;

	public static PGPFragment newInstance() {
		PGPFragment f = new PGPFragment();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_pgp, container,
				false);

		initComponents(view);
		initActions();

		return view;
	}

    @Override
	public void onResume() {
		super.onResume();

		boolean openKeyChain = MailApp.checkOpenKeychainInstallation();
        boolean pgpEnabled = MailApp.getInstance().getPrefs().getBoolean(PARAM_PGP, false);
		// If the keychain app is missing or PGP is stored as off, the switch is cleared.
		// setChecked(false) fires the listener only if the switch was on, so saveSetting is also
		// called here to store the current mIsPGPOn.
		if (openKeyChain && pgpEnabled) {
			mPgp.setChecked(true);
		} else {
			mPgp.setChecked(false);
			saveSetting();
		}

		nav.forceMainContainer();
		nav.showAdContainer();

        String titelString = MailApp.get(R.string.cryptography);
		nav.setTitle(titelString);
		nav.setCurrentMailTitleVisible();
	}

	private void initComponents(View view) {
		mPgp = (Switch) view.findViewById(R.id.sw_settings_pgp);
	}

	private void initActions() {
		mPgp.setOnCheckedChangeListener((button, isChecked) -> {
            mIsPGPOn = isChecked;

            if (mIsPGPOn && !MailApp.checkOpenKeychainInstallation()) {
                // This setChecked re-enters the listener with false, which saves false before the
                // call returns. The outer run then shows a dialog and saves false again.
                mPgp.setChecked(false);
                mIsPGPOn = false;

                if (MailApp.isNetworkAvailable())
                    showDownloadDialog();
                else
                    MailApp.showNoConnectionDialog(getLifecycleActivity());
            }

            // Einstellung direkt speichern
            saveSetting();
        });
	}

	private void showDownloadDialog() {
		AlertDialog.Builder helpBuilder = new AlertDialog.Builder(getLifecycleActivity());

        helpBuilder.setTitle(MailApp.get(R.string.pgp_missing_openkeychain_dialog_title));
        helpBuilder.setMessage(MailApp.get(R.string.pgp_missing_openkeychain_dialog_message));

        helpBuilder.setPositiveButton(MailApp.get(R.string.pgp_missing_openkeychain_install_from_playstore),
                (dialog, which) -> {
                    dialog.dismiss();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=org.sufficientlysecure.keychain"));
                    // Set before startActivity, so it is already true when the store page comes to
                    // the front.
                    MainViewModel.pinProtectionPaused = true;
                    startActivity(i);
                });

		AlertDialog helpDialog = helpBuilder.create();
		helpDialog.show();
	}

	private void saveSetting() {
		if (mIsPGPOn) {
			// The service is bound only when turning on; turning off just stores false.
			PGP.bindToPGPservice(getLifecycleActivity());
		}

		SharedPreferences.Editor editor = MailApp.getInstance().getPrefs().edit();
		editor.putBoolean(PARAM_PGP, mIsPGPOn);
		editor.apply();
	}
}
