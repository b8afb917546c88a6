/*
 * Holds one account's signature settings as observable fields for data binding and stores them in
 * the app's shared preferences. Each key is the selected account's mail hash followed by a fixed
 * suffix. The constructor reads the hash and loads the stored values. After that, every change to
 * the signature text and every call to a mode setter writes all four values back. The setters keep
 * the modes none, for-all and for-main mutually exclusive, switch the signature's visibility, and
 * report the required focus through focusOnSignature.
 */
package de.pelraro.android.mailapp.settings;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.interfaces.Consumer;

public class SignatureViewModel extends AndroidViewModel {

    public static final String PARAM_SIGNATUR_TEXT = "@SignatureFragment_Signature_text";
    public static final String PARAM_SIGNATUR_NONE = "@SignatureFragment_Signature_none";
    public static final String PARAM_SIGNATUR_FOR_MAIN = "@SignatureFragment_Signature_for_main";
    public static final String PARAM_SIGNATUR_FOR_ALL = "@SignatureFragment_Signature_for_all";

    public ObservableField<String> signature = new ObservableField<>();
    public ObservableBoolean none = new ObservableBoolean();
    public ObservableBoolean forAll = new ObservableBoolean();
    public ObservableBoolean forMain = new ObservableBoolean();
    public ObservableBoolean signatureVisible = new ObservableBoolean();

    private String mailMd5;

    /**
     * Must be assigned before any of the three setters runs, because each one calls accept on it
     * directly.
     */
    Consumer<Boolean> focusOnSignature;

    public SignatureViewModel(Application application) {
        super(application);

        // Registered before load(), so the signature.set inside load triggers a save that writes
        // the loaded values back, including the default text when nothing was stored yet.
        signature.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                save();
            }
        });

        // Read before load() because both load and the save triggered during it build their keys
        // from this hash.
        mailMd5 = AccountDetails.getSelectedAccount().getMailMd5();
        load();
    }

    private void load() {
        SharedPreferences prefs = MailApp.getInstance().getPrefs();
        // Defaults to true, so an account with nothing stored starts with no signature.
        none.set(prefs.getBoolean(mailMd5 + PARAM_SIGNATUR_NONE, true));
        forAll.set(prefs.getBoolean(mailMd5 + PARAM_SIGNATUR_FOR_ALL, false));
        forMain.set(prefs.getBoolean(mailMd5 + PARAM_SIGNATUR_FOR_MAIN, false));
        // The flags are checked in order and the first true one picks the domain for the default
        // text; if none is true, the default stays empty.
        String standard = "";
        if (MailApp.getInstance().getResources().getBoolean(R.bool.mail_de))
            standard = MailApp.get(R.string.signature_default, "pelraro.de");
        else if (MailApp.getInstance().getResources().getBoolean(R.bool.mail_ch))
            standard = MailApp.get(R.string.signature_default, "mail.ch");
        else if (MailApp.getInstance().getResources().getBoolean(R.bool.mail_fr))
            standard = MailApp.get(R.string.signature_default, "mail.fr");
        else if (MailApp.getInstance().getResources().getBoolean(R.bool.mail_co_uk))
            standard = MailApp.get(R.string.signature_default, "mail.co.uk");
        // Stored text and default are trimmed alike.
        signature.set(prefs.getString(mailMd5 + PARAM_SIGNATUR_TEXT, standard).trim());
        // Visibility follows only the none flag; forAll and forMain do not affect it here.
        signatureVisible.set(!none.get());
    }

    private void save() {
        String sig = signature.get().trim();
        SharedPreferences.Editor e = MailApp.getInstance().getPrefs().edit();
        e.putBoolean(mailMd5 + PARAM_SIGNATUR_NONE, none.get());
        e.putBoolean(mailMd5 + PARAM_SIGNATUR_FOR_ALL, forAll.get());
        e.putBoolean(mailMd5 + PARAM_SIGNATUR_FOR_MAIN, forMain.get());
        e.putString(mailMd5 + PARAM_SIGNATUR_TEXT, sig);
        // All four keys are committed in one editor, asynchronously via apply.
        e.apply();
    }

    public void setNone() {
        none.set(true);
        forAll.set(false);
        forMain.set(false);
        signatureVisible.set(false);
        // Passes false because the signature field has just been hidden; the other two setters
        // pass true because they show it.
        focusOnSignature.accept(false);
        save();
    }

    public void setForAll() {
        none.set(false);
        forAll.set(true);
        forMain.set(false);
        signatureVisible.set(true);
        focusOnSignature.accept(true);
        save();
    }

    public void setForMain() {
        none.set(false);
        forAll.set(false);
        forMain.set(true);
        signatureVisible.set(true);
        focusOnSignature.accept(true);
        save();
    }
}
