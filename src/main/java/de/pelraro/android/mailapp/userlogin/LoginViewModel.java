/*
 * Backs the login screen through data binding. The two text fields share one callback, which
 * enables the login button only while both hold text. The register handler opens a sign-up web
 * page in an external activity; the page is picked from three boolean resources, and the current
 * locale is added as a query value.
 */
package de.pelraro.android.mailapp.userlogin;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.pelraro.android.mailapp.MainViewModel;
import de.pelraro.android.mailapp.R;

import java.util.Locale;

public class LoginViewModel extends AndroidViewModel {

    public ObservableBoolean registrationButtonVisible = new ObservableBoolean(false);
    /**
     * Starts false, matching the empty initial texts; only the callback below changes it.
     */
    public ObservableBoolean loginButtonEnabled = new ObservableBoolean(false);

    public ObservableField<String> loginText = new ObservableField<>("");
    public ObservableField<String> passwordText = new ObservableField<>("");

    public LoginViewModel(Application application) {
        super(application);

        // One callback serves both fields and rereads both on every change, so editing either one
        // recomputes the state from scratch. The values are dereferenced directly, so neither
        // field may be set to null.
        Observable.OnPropertyChangedCallback loginPwCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                String loginTextValue = loginText.get();
                String pwTextValue = passwordText.get();
                loginButtonEnabled.set((loginTextValue.length()!= 0 &&  pwTextValue.length() != 0));
            }
        };

        loginText.addOnPropertyChangedCallback(loginPwCallback);
        passwordText.addOnPropertyChangedCallback(loginPwCallback);
    }

    public void onButtonRegisterClicked(View v) {
        Intent onBoardingIntent;

        // The flags are checked in a fixed order: mail_ch wins over mail_fr, which wins over
        // mail_co_uk. The last branch is used when all three are false.
        boolean isMailFr = getApplication().getResources().getBoolean(R.bool.mail_fr);
        boolean isMailCoUk = getApplication().getResources().getBoolean(R.bool.mail_co_uk);
        boolean isMailCh = getApplication().getResources().getBoolean(R.bool.mail_ch);

        if (isMailCh) {
            // The locale is appended through Locale.toString, which gives forms such as de_DE or
            // just en.
            String url = "https://signup.provider-ch.example/?app=android&l=" + getCurrentLocale().toString();
            onBoardingIntent = new Intent(Intent.ACTION_VIEW);
            onBoardingIntent.setData(Uri.parse(url));
        }
        else if (isMailFr) {
            String url = "https://signup.provider-fr.example/?app=android&l=" + getCurrentLocale().toString();
            onBoardingIntent = new Intent(Intent.ACTION_VIEW);
            onBoardingIntent.setData(Uri.parse(url));
        }
        else if (isMailCoUk) {
            String url = "https://signup.provider-uk.example/?app=android&l=" + getCurrentLocale().toString();
            onBoardingIntent = new Intent(Intent.ACTION_VIEW);
            onBoardingIntent.setData(Uri.parse(url));
        }
        else {
            String url = "https://signup.provider-de.example/?app=android&l=" + getCurrentLocale().toString();
            onBoardingIntent = new Intent(Intent.ACTION_VIEW);
            onBoardingIntent.setData(Uri.parse(url));
        }

        // The flag is raised before the start attempt and stays set even when no activity can
        // handle the intent. That failure is only recorded with Crashlytics and is not shown to
        // the user.
        MainViewModel.pinProtectionPaused = true;

        try {
            v.getContext().startActivity(onBoardingIntent);
        } catch (ActivityNotFoundException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private Locale getCurrentLocale(){
        // From API 24 the configuration holds a locale list whose first entry is the primary one;
        // older releases expose a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            return getApplication().getResources().getConfiguration().getLocales().get(0);
        } else{
            return getApplication().getResources().getConfiguration().locale;
        }
    }

}
