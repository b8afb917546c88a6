/*
 * Keeps each account's mail folder list and the state of the full-screen and thumbnail ads for the
 * main screen. Folders come either from the local cache (readFolderCache) or from an API call made
 * after a token refresh (requestMailFolders). Both paths store the list in the folders map under
 * the account's mail MD5, then call publish, which pushes it to LiveData only for the selected
 * account, and updateUnseen, which hands the inbox to a callback. createAds has to run before
 * loadOguryAds, because the ad fields it sets are used later without null checks. Interstitials
 * load as a waterfall (high, medium, low, then thumbnail), and the last show times are kept in
 * shared preferences to limit how often ads reload.
 */
package de.pelraro.android.mailapp;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonElement;
import com.ogury.ed.OguryThumbnailAd;
import com.ogury.ed.OguryThumbnailAdCallback;

import de.pelraro.android.mailapp.account.Account;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.api.ApiRequest;
import de.pelraro.android.mailapp.api.ApiResultListener;
import de.pelraro.android.mailapp.api.MailFolderSerializer;
import de.pelraro.android.mailapp.api.NetworkHelper;
import de.pelraro.android.mailapp.app.Constants;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.app.MyLog;
import de.pelraro.android.mailapp.cache.mail.MailFolderCache;
import de.pelraro.android.mailapp.interfaces.Action;
import de.pelraro.android.mailapp.interfaces.BiConsumer;
import de.pelraro.android.mailapp.mailfolder.FolderObject;
import de.pelraro.android.mailapp.onlineStorage.StorageFileObject;

import io.presage.common.AdConfig;
import io.presage.interstitial.PresageInterstitial;
import io.presage.interstitial.PresageInterstitialCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class MainViewModel extends AndroidViewModel {

    public static boolean pinProtectionPaused = false;
    public MutableLiveData<StorageFileObject> pickStorageFile = new MutableLiveData<>(null);
    /**
     * Keyed by Account.getMailMd5(); it holds the latest list for every account, not just the
     * selected one, so switching accounts can publish a list that is already here.
     */
    final Map<String, List<FolderObject>> folders = new HashMap<>();
    /**
     * Starts as an empty list, so observers get a non-null list before the first publish.
     */
    private final MutableLiveData<List<FolderObject>> showFolders = new MutableLiveData<>(new ArrayList<>());
    /**
     * Holds -1 until publish posts a real timestamp in milliseconds.
     */
    private final MutableLiveData<Long> updateTime = new MutableLiveData<>((long) -1);
    public OguryThumbnailAd thumbnailAd;
    /**
     * The thumbnail's onAdLoaded calls this without a null check, so it must be assigned before
     * loadThumb runs.
     */
    public Action showThumb;
    /**
     * Gets the account email and its first inbox folder; when null, updateUnseen skips the call.
     */
    public BiConsumer<String, FolderObject> updateUnseenMails;
    public boolean startedPresage = false;
    /**
     * Set to true just before an interstitial is shown and back to false when it closes; while it
     * is true, loadOguryAds starts no new ad load.
     */
    public boolean interstitialVisible = false;
    private PresageInterstitial highInterstitial;
    private PresageInterstitial mediumInterstitial;
    private PresageInterstitial lowInterstitial;
    /**
     * Has no initial value, so it stays null until loadColorWorld runs.
     */
    private final MutableLiveData<String> currentTheme = new MutableLiveData<>();

    public MainViewModel(Application application) {
        super(application);
        MyLog.e("MainViewModel", "Constructor " + this);
    }

    public LiveData<String> getCurrentTheme() {
        return currentTheme;
    }

    public void loadColorWorld(Account account) {
        SharedPreferences mPrefs = MailApp.getInstance().getPrefs();
        if (account != null && mPrefs.contains(account.getMailMd5() + "@theme")) {
            String colorWorld = mPrefs.getString(account.getMailMd5() + "@theme", "style_default");
            currentTheme.setValue(colorWorld);
        } else {
            currentTheme.setValue("style_default");
        }
    }

    public LiveData<List<FolderObject>> getShowFolders() {
        return showFolders;
    }

    public LiveData<Long> getUpdateTime() {
        return updateTime;
    }

    /**
     * The cached list must go into folders before publish and updateUnseen run, because both read
     * it from the map. The timestamp shown is the cache's, not the current time. The account must
     * be non-null.
     */
    public void readFolderCache(Account that) {
        MyLog.d(this.getClass().getName(), "FolderRequestDebug: readFolderCache " + that.getEmail());
        folders.put(that.getMailMd5(), MailFolderCache.read(that.getMailMd5()));
        publish(that, MailFolderCache.getTimeStamp(that.getMailMd5()));
        updateUnseen(that);
    }

    /**
     * Returns without doing anything when there is no account or no network, so nothing is
     * published in that case.
     */
    public void requestMailFolders(Account account) {
        if (account == null || !MailApp.isNetworkAvailable())
            return;

        String mailMd5 = account.getMailMd5();

        // The folder request is sent only from inside the refresh callback, so it always runs
        // after the refresh helper has finished.
        NetworkHelper.INSTANCE.refreshTokenIfNeeded(account.email, account1 -> {

            new ApiRequest(Constants.MAIL_GET_FOLDERS_URL, account, account.getTokens()).executeRequest(new ApiResultListener() {
                @Override
                public void onResult(JsonElement jsonElement) {

                    // On a null result or an error, the list already in the map (or an empty one)
                    // is published again with the current time, so the screen still gets a new
                    // update time.
                    if (jsonElement != null) {
                        // The parsed list is written to MailFolderCache, so a later
                        // readFolderCache returns it. publish then uses the cache's timestamp for
                        // this write.
                        List<FolderObject> tmpFolder = MailFolderSerializer.createCacheFile(String.valueOf(jsonElement), mailMd5);
                        folders.put(account.getMailMd5(), tmpFolder);
                        MailFolderCache.write(tmpFolder, mailMd5);

                        publish(account, MailFolderCache.getTimeStamp(mailMd5));
                        updateUnseen(account);
                    } else {
                        publish(account, System.currentTimeMillis());
                        updateUnseen(account);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    publish(account, System.currentTimeMillis());
                    updateUnseen(account);
                }
            });

            // The refresh callback is a Kotlin function that returns Unit, so the lambda has to
            // return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }

    /**
     * Publishes the folder list and the given timestamp if the account is the selected one.
     */
    final void publish(Account account, long pTimestamp) {
        // Any exception, for example a null email on the selected account, is printed and
        // swallowed, and nothing is posted.
        try {
            // Accounts are matched by email. Results for other accounts stay in folders but are
            // not shown.
            if (AccountDetails.getSelectedAccount() == null || account == null
                    || !account.getEmail().equals(AccountDetails.getSelectedAccount().getEmail()))
                return;

            List<FolderObject> tmpFolder = folders.get(account.getMailMd5());
            if (tmpFolder == null) tmpFolder = new ArrayList<>();

            // postValue can be called from any thread; the values reach observers later on the
            // main thread.
            showFolders.postValue(tmpFolder);
            updateTime.postValue(pTimestamp);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first folder with isInbox() true is reported, because the loop breaks after it.
     * Example: [Sent, Inbox A, Inbox B] sends only Inbox A. With no inbox or no list, nothing is
     * reported.
     */
    final void updateUnseen(Account account) {

        if (account == null)
            return;

        List<FolderObject> tmpFolder = folders.get(account.getMailMd5());
        if (tmpFolder == null) tmpFolder = new ArrayList<>();

        for (FolderObject item : tmpFolder) {
            if (!item.isInbox()) {
                continue;
            }

            if (updateUnseenMails != null)
                updateUnseenMails.accept(account.getEmail(), item);
            break;
        }
    }

    /**
     * Creates the thumbnail ad and three interstitial tiers and links them. When a tier gets
     * onAdNotAvailable or onAdError, it loads the next tier. When any tier gets onAdLoaded,
     * showAdsAsWaterfall shows the highest tier that is loaded.
     */
    void createAds() {
        MyLog.e("MainViewModel", "createAds");
        thumbnailAd = new OguryThumbnailAd(getApplication(), new AdConfig("YOUR_THUMBNAIL_AD_UNIT_ID"));
        highInterstitial = new PresageInterstitial(getApplication(), new AdConfig("YOUR_INTERSTITIAL_AD_UNIT_ID"));
        mediumInterstitial = new PresageInterstitial(getApplication(), new AdConfig("YOUR_INTERSTITIAL_AD_UNIT_ID"));
        lowInterstitial = new PresageInterstitial(getApplication(), new AdConfig("YOUR_LOW_INTERSTITIAL_AD_UNIT_ID"));

        highInterstitial.setInterstitialCallback(new PresageInterstitialCallback() {
            @Override
            public void onAdNotLoaded() {
                MyLog.d("Main", "Ogury Interstitial Callback: onAdNotLoaded");
            }

            @Override
            public void onAdLoaded() {
                showAdsAsWaterfall();
            }

            // If the high tier has nothing to show, the medium tier is tried.
            @Override
            public void onAdNotAvailable() {
                mediumInterstitial.load();
            }

            @Override
            public void onAdAvailable() {
                MyLog.d("Main", "Ogury Interstitial Callback: onAdAvailable");
            }

            @Override
            public void onAdError(int errorCode) {
                mediumInterstitial.load();
            }

            @Override
            public void onAdClosed() {
                MyLog.e("MainViewModel", "onAdClosed highInterstitial");
                // Closing an interstitial also resets the thumbnail timestamp, so the thumbnail
                // interval in loadOguryAds starts again from this moment.
                interstitialVisible = false;
                setLastThumbnailTime();
            }

            @Override
            public void onAdDisplayed() {
                MyLog.e("MainViewModel", "onAdDisplayed highInterstitial");
                // The flag is also set in showAdsAsWaterfall before show(), so it is already true
                // before this callback arrives.
                interstitialVisible = true;
            }
        });

        mediumInterstitial.setInterstitialCallback(new PresageInterstitialCallback() {
            @Override
            public void onAdNotLoaded() {
                MyLog.d("Main", "Ogury Interstitial Callback: onAdNotLoaded");
            }

            @Override
            public void onAdLoaded() {
                showAdsAsWaterfall();
            }

            // If the medium tier has nothing to show, the low tier is tried.
            @Override
            public void onAdNotAvailable() {
                lowInterstitial.load();
            }

            @Override
            public void onAdAvailable() {
                MyLog.d("Main", "Ogury Interstitial Callback: onAdAvailable");
            }

            @Override
            public void onAdError(int errorCode) {
                lowInterstitial.load();
            }

            @Override
            public void onAdClosed() {
                MyLog.e("MainViewModel", "onAdClosed mediumInterstitial");
                interstitialVisible = false;
                setLastThumbnailTime();
            }

            @Override
            public void onAdDisplayed() {
                MyLog.e("MainViewModel", "onAdDisplayed mediumInterstitial");
                interstitialVisible = true;
            }
        });

        lowInterstitial.setInterstitialCallback(new PresageInterstitialCallback() {
            @Override
            public void onAdNotLoaded() {
                MyLog.d("Main", "Ogury Interstitial Callback: onAdNotLoaded");
            }

            @Override
            public void onAdLoaded() {
                showAdsAsWaterfall();
            }

            // The low tier is the last interstitial, so failing here moves on to the thumbnail ad.
            @Override
            public void onAdNotAvailable() {
                loadThumb();
            }

            @Override
            public void onAdAvailable() {
                MyLog.d("Main", "Ogury Interstitial Callback: onAdAvailable");
            }

            @Override
            public void onAdError(int errorCode) {
                loadThumb();
            }

            @Override
            public void onAdClosed() {
                MyLog.e("MainViewModel", "onAdClosed lowInterstitial");
                interstitialVisible = false;
                setLastThumbnailTime();
            }

            @Override
            public void onAdDisplayed() {
                MyLog.e("MainViewModel", "onAdDisplayed lowInterstitial");
                interstitialVisible = true;
            }
        });
        thumbnailAd.setCallback(new OguryThumbnailAdCallback() {
            @Override
            public void onAdAvailable() {
                MyLog.e("Test", "Test");
            }

            @Override
            public void onAdLoaded() {
                // The thumbnail time is recorded when the ad loads, not when it is shown, and then
                // the host shows it through showThumb.
                setLastThumbnailTime();
                showThumb.run();
            }

            @Override
            public void onAdNotLoaded() {
                MyLog.e("Test", "Test");
            }

            @Override
            public void onAdDisplayed() {
                MyLog.e("MainViewModel", "onAdDisplayed Thumb");
            }

            @Override
            public void onAdClosed() {
                MyLog.e("MainViewModel", "onAdClosed Thumb");
                setLastThumbnailTime();
            }

            // The thumbnail is the end of the chain, so nothing else is tried here.
            @Override
            public void onAdNotAvailable() {
            }

            @Override
            public void onAdError(int errorCode) {
                MyLog.e("Test", "Test");
            }
        });
    }

    /**
     * Each interval is given in seconds and converted to milliseconds. Example: last thumbnail at
     * 1,000,000 ms with a 300 s interval gives an expiry of 1,300,000 ms, so the thumbnail is due
     * only from 1,300,001 ms on, because the test is strict. A stored time that is missing counts
     * as 0.
     */
    void loadOguryAds() {
        Account fetchedAccount = AccountDetails.getSelectedAccount();
        if (fetchedAccount == null) return;
        SharedPreferences prefs = MailApp.getInstance().getPrefs();
        long lastFullscreenShown = prefs.getLong("lastFullscrenAdShown", 0);
        long lastThumbnailAdTime = prefs.getLong("lastThumbnailAdShown", 0);
        long time = System.currentTimeMillis();

        long thumbAdExpirationRefreshTime = lastThumbnailAdTime + TimeUnit.SECONDS
            .toMillis(fetchedAccount.getMe().getThumbnailRefreshInterval());
        boolean shouldAdThumb = time > thumbAdExpirationRefreshTime;

        long refreshDiff =
            TimeUnit.SECONDS.toMillis(fetchedAccount.getMe().getInterstitialAdRefreshInterval());
        long interstitialAdExpirationRefreshTime = lastFullscreenShown + refreshDiff;
        boolean shouldAdFullscreen =
            System.currentTimeMillis() > interstitialAdExpirationRefreshTime;

        // The interstitial comes first; a thumbnail is loaded only when the interstitial is not
        // allowed or not due.
        if (!interstitialVisible
                && fetchedAccount.getMe().isShowAds()
                && fetchedAccount.getMe().isShowInterstitialAd()
                && shouldAdFullscreen) {
            // This only starts loading the top tier. The ad is shown later, when its onAdLoaded
            // calls showAdsAsWaterfall.
            highInterstitial.load();
        } else if (!interstitialVisible
                && fetchedAccount.getMe().isShowAds()
                && fetchedAccount.getMe().isShowThumbnailAd()
                && shouldAdThumb) {
            loadThumb();
        }
    }

    private void loadThumb() {
        thumbnailAd.load(180, 180);
    }

    /**
     * Each tier's onAdLoaded calls this. Tiers are checked in priority order and at most one is
     * shown per call. The time is recorded and the visible flag set before show(), so a
     * loadOguryAds call in between does not start another load.
     */
    private void showAdsAsWaterfall() {
        Account acc = AccountDetails.getSelectedAccount();
        if (acc == null || acc.getMe() == null)
            return;
        if (acc.getMe().isShowAds()
                && acc.getMe().isShowInterstitialAd()) {

            if (highInterstitial.isLoaded()) {
                setLastInterstitialTime();
                MyLog.e("MainViewModel", "highInterstitial.show();");
                interstitialVisible = true;
                highInterstitial.show();
            } else if (mediumInterstitial.isLoaded()) {
                setLastInterstitialTime();
                interstitialVisible = true;
                MyLog.e("MainViewModel", "mediumInterstitial.show();");
                mediumInterstitial.show();
            } else if (lowInterstitial.isLoaded()) {
                setLastInterstitialTime();
                MyLog.e("MainViewModel", "lowInterstitial.show();");
                interstitialVisible = true;
                lowInterstitial.show();
            }
        }
    }

    /**
     * loadOguryAds reads this same key. apply() updates the in-memory preferences at once and
     * writes to disk in the background, so the next read already sees the new time.
     */
    private void setLastInterstitialTime() {
        MailApp
            .getInstance()
            .getPrefs()
            .edit()
            .putLong("lastFullscrenAdShown", System.currentTimeMillis()).apply();
    }

    /**
     * This key decides when loadOguryAds next allows a thumbnail load.
     */
    private void setLastThumbnailTime() {
        MailApp
            .getInstance()
            .getPrefs()
            .edit()
            .putLong("lastThumbnailAdShown", System.currentTimeMillis()).apply();
    }
}
