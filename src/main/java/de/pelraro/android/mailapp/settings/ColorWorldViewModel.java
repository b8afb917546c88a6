/*
 * Holds the selected color style for data binding and reports user choices through
 * setStyleCallback. The constructor reads the lock flag from the account's disabled features and
 * restores the stored style for the selected account.
 */
package de.pelraro.android.mailapp.settings;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

import de.pelraro.android.mailapp.account.Account;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.interfaces.Consumer;

public class ColorWorldViewModel extends AndroidViewModel {

    public ObservableField<String> currentStyleName = new ObservableField<>("");
    /**
     * True when the account's disabled features contain "ColorSets", so the view can mark locked
     * styles.
     */
    public ObservableBoolean showLockImages;
    /**
     * Must be assigned by the owner before onThemeClicked runs, because it is invoked without a
     * null check.
     */
    public Consumer<String> setStyleCallback;

    public ColorWorldViewModel(Application application) {
        super(application);
        showLockImages = new ObservableBoolean();
        showLockImages.set(AccountDetails.getSelectedAccount().getMe().getDisabledFeatures().contains("ColorSets"));
        setCurrentStyle();
    }

    /**
     * Selects the given style and passes it on to the style callback.
     *
     * @param styleName name of the chosen style
     */
    public void onThemeClicked(String styleName) {
        currentStyleName.set(styleName);
        setStyleCallback.accept(styleName);
    }

    // get the stored style id from shared prefs and set style name to previous used style
    void setCurrentStyle() {

        // The preference key is the account's mail hash plus "@theme", so each account keeps its
        // own style. A free-mail account whose stored style is not a free theme is shown
        // style_default instead; the stored value itself is left unchanged.
        Account account = AccountDetails.getSelectedAccount();

        SharedPreferences prefs = MailApp.getInstance().getPrefs();
        if (prefs.contains(account.getMailMd5() + "@theme")) {
            final String storedStyle = prefs.getString(account.getMailMd5() + "@theme", "style_default");
            currentStyleName.set(storedStyle);
        } else {
            currentStyleName.set("style_default");
        }

        String styleName = currentStyleName.get();
        if (account.getMe().isFreeMail() && !ThemeManager.isFreeTheme(styleName)) {
            currentStyleName.set("style_default");
        }
    }
}
