/*
 * Shows a PIN protection switch and a fingerprint switch backed by the use_touch_id preference. A
 * tap on the PIN switch doesn't change it directly. Instead, onCheckedChanged asks
 * nav.showPinInput for the wanted state, passing this fragment as PinActivationListener, and puts
 * the switch back; the real state arrives later through onPinProtectionChanged. setSwitch is the
 * only place the PIN switch is set. It enables the fingerprint switch only while PIN protection is
 * on and clears the fingerprint preference when it is off.
 */
package de.pelraro.android.mailapp.settings;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.account.PinRepository;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.app.MailDeFragment;
import de.pelraro.android.mailapp.databinding.FragmentPinProtectionBinding;
import de.pelraro.android.mailapp.interfaces.PinActivationListener;

public class PinProtectionFragment extends MailDeFragment implements PinActivationListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Kept as a field because setSwitch also runs from callbacks after onCreateView.
     */
    private FragmentPinProtectionBinding binding;

    public static PinProtectionFragment newInstance() {
        return new PinProtectionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentPinProtectionBinding.inflate(inflater, container, false);

        // Runs before the fingerprint preference is read. With PIN protection off, setSwitch
        // stores use_touch_id as false, so the read below gets false.
        setSwitch(PinRepository.isPinProtectionActive());

        SharedPreferences prefs = MailApp.getInstance().getPrefs();
        boolean touchIdEnabled = prefs.getBoolean("use_touch_id", false);
        binding.fingerprintSwitch.setChecked(touchIdEnabled);
        // Attached after setChecked, so loading the stored value doesn't write it back.
        binding.fingerprintSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                prefs.edit().putBoolean("use_touch_id", isChecked).apply());

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        nav.forceMainContainer();
        nav.showAdContainer();

        String titelString = MailApp.get(R.string.pin_protection);
        nav.setTitle(titelString);
        nav.setCurrentMailTitleVisible();
    }

    @Override
    public void onPinProtectionChanged(boolean active) {
        setSwitch(active);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        nav.showPinInput(isChecked, this);
        // For example, a tap that turns the switch on calls showPinInput(true, this) and then
        // setSwitch(false). This returns the switch to off and clears use_touch_id until
        // onPinProtectionChanged(true) arrives.
        setSwitch(!isChecked);
    }

    private void setSwitch(boolean active) {
        // Switch aktualisieren, ohne listener zu triggern
        binding.pinSwitch.setOnCheckedChangeListener(null);//free listener avoiding loops
        binding.pinSwitch.setChecked(active);
        binding.pinSwitch.setOnCheckedChangeListener(this);//re-bind listener

        // Touch ID Switch anpassen
        binding.fingerprintSwitch.setEnabled(active);
        // While PIN protection is off, the disabled fingerprint switch is also unchecked and
        // greyed, so it can't show as on.
        if (!active) {
            binding.fingerprintSwitch.setChecked(false);
            binding.fingerprintSwitch.setTextColor(Color.LTGRAY);
            // Touch ID aus Prefs auch mit deaktivieren
            MailApp.getInstance().getPrefs().edit().putBoolean("use_touch_id", false).apply();
        } else {
            binding.fingerprintSwitch.setTextColor(Color.BLACK);
        }
    }
}
