/*
 * Drives screen changes for a single activity by swapping fragments in three containers:
 * activity_container for top-level screens, nav_container for the folder or list pane, and
 * main_container for content. All swaps go through the FragmentManager fm and use callbacks such
 * as closeLeftDrawer, back and moveTaskToBack, so the host must assign these before any navigation
 * call. navigationState records which section is showing. setSelectedNavigationIndex turns it into
 * the highlighted drawer item, and onBackPressed reads it to decide what back does. The observable
 * fields splitViewDividerPosition, title, subtitle and adContainerVisible carry layout state for a
 * bound view. Several entry points first check fm.isStateSaved and return without doing anything,
 * because committing a transaction after the state is saved throws IllegalStateException.
 */
package de.pelraro.android.mailapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.JsonElement;
import com.roomorama.caldroid.CaldroidFragment;

import de.pelraro.android.mailapp.account.Account;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.account.AccountFragment;
import de.pelraro.android.mailapp.account.CreditFragment;
import de.pelraro.android.mailapp.account.EditAccountFragment;
import de.pelraro.android.mailapp.account.PinRepository;
import de.pelraro.android.mailapp.addressbook.AddressbookFragment;
import de.pelraro.android.mailapp.addressbook.Contact;
import de.pelraro.android.mailapp.addressbook.ContactDetailsAdapter;
import de.pelraro.android.mailapp.addressbook.ContactDetailsFragment;
import de.pelraro.android.mailapp.addressbook.ContactDetailsViewModel;
import de.pelraro.android.mailapp.addressbook.NewContactFragment;
import de.pelraro.android.mailapp.api.ApiRequest;
import de.pelraro.android.mailapp.api.ApiResultListener;
import de.pelraro.android.mailapp.api.MailFolderSerializer;
import de.pelraro.android.mailapp.api.NetworkHelper;
import de.pelraro.android.mailapp.app.Constants;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.app.MailDeFragment;
import de.pelraro.android.mailapp.app.MyLog;
import de.pelraro.android.mailapp.cache.MailRepository;
import de.pelraro.android.mailapp.cache.mail.MailFolderCache;
import de.pelraro.android.mailapp.calendar.CalendarDayFragment;
import de.pelraro.android.mailapp.calendar.CalendarEventDetailFragment;
import de.pelraro.android.mailapp.calendar.CalendarEventEditFragment;
import de.pelraro.android.mailapp.calendar.CalendarFragment;
import de.pelraro.android.mailapp.calendar.utilities.CalendarObject;
import de.pelraro.android.mailapp.calendar.utilities.EventObject;
import de.pelraro.android.mailapp.compose.CountryFragment;
import de.pelraro.android.mailapp.compose.NewFaxFragment;
import de.pelraro.android.mailapp.compose.NewMailFragment;
import de.pelraro.android.mailapp.compose.NewPostcardFragment;
import de.pelraro.android.mailapp.compose.NewSmsFragment;
import de.pelraro.android.mailapp.interfaces.Action;
import de.pelraro.android.mailapp.interfaces.Consumer;
import de.pelraro.android.mailapp.interfaces.NavigationState;
import de.pelraro.android.mailapp.interfaces.PinActivationListener;
import de.pelraro.android.mailapp.mail.Attachment;
import de.pelraro.android.mailapp.mail.EmailNamePair;
import de.pelraro.android.mailapp.mail.MailObject;
import de.pelraro.android.mailapp.maildetails.MailDetailSwipe;
import de.pelraro.android.mailapp.mailfolder.EditFolderFragment;
import de.pelraro.android.mailapp.mailfolder.FolderObject;
import de.pelraro.android.mailapp.mailfolder.MailFolderFragment;
import de.pelraro.android.mailapp.mailfolder.MailSubFolderFragment;
import de.pelraro.android.mailapp.maillist.MailListFragment;
import de.pelraro.android.mailapp.navigation.AbstractNavigationAdapter;
import de.pelraro.android.mailapp.navigation.NavigationItems;
import de.pelraro.android.mailapp.onlineStorage.OnlineStorageAddFolderFragment;
import de.pelraro.android.mailapp.onlineStorage.OnlineStorageFilesFragment;
import de.pelraro.android.mailapp.onlineStorage.OnlineStorageFolderFragment;
import de.pelraro.android.mailapp.onlineStorage.OnlineStorageMetaDataFragment;
import de.pelraro.android.mailapp.onlineStorage.OnlineStorageUploadHelper;
import de.pelraro.android.mailapp.onlineStorage.StorageFileObject;
import de.pelraro.android.mailapp.onlineStorage.StorageFolderObject;
import de.pelraro.android.mailapp.settings.AccountInfoFragment;
import de.pelraro.android.mailapp.settings.BillingFragment;
import de.pelraro.android.mailapp.settings.ColorWorldFragment;
import de.pelraro.android.mailapp.settings.DebuggingFragment;
import de.pelraro.android.mailapp.settings.EmailSettingsFragment;
import de.pelraro.android.mailapp.settings.InfoFragment;
import de.pelraro.android.mailapp.settings.InfoWebViewFragment;
import de.pelraro.android.mailapp.settings.InputPinFragment;
import de.pelraro.android.mailapp.settings.PGPFragment;
import de.pelraro.android.mailapp.settings.PinProtectionFragment;
import de.pelraro.android.mailapp.settings.PushFragment;
import de.pelraro.android.mailapp.settings.SettingsFragment;
import de.pelraro.android.mailapp.settings.SignatureFragment;
import de.pelraro.android.mailapp.share.ShareFragment;
import de.pelraro.android.mailapp.userlogin.LoginFragment;
import de.pelraro.android.mailapp.utilities.AddMailFragment;
import de.pelraro.android.mailapp.utilities.DialogHelper;
import de.pelraro.android.mailapp.utilities.FileChooseDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

/**
 * fm, closeLeftDrawer, closeRightDrawer, back and moveTaskToBack are used without null checks
 * wherever they appear, so they must be set before the methods that use them run.
 * setLeftDrawerLocked, mDrawerToggle, invalidateOptionsMenu and navigationAdapter are null-checked
 * before use and may stay unset.
 */
public class NavigationViewModel extends AndroidViewModel {
    /**
     * Top-level screens placed in activity_container by navigate. VIEW_MAIL has no branch there,
     * so passing it only records it in currentNavState.
     */
    public enum MainNavigation {
        LOGIN, MAIN, COLORWORLD, BILLING, SHARE, VIEW_MAIL
    }

    /**
     * Receives the index of the highlighted drawer item from setSelectedNavigationIndex whenever
     * it is non-null.
     */
    public AbstractNavigationAdapter navigationAdapter;

    /**
     * Filled from boolean resources in the constructor. When all three are false, drawer
     * selections, showMail and backToMail hide the ad container.
     */
    public boolean mailFr;
    public boolean mailCoUk;
    public boolean mailCh;

    /**
     * Never assigned here, so it stays false until the host sets it. showMailFolder needs it
     * together with a large screen to take the dual-pane branch, and onBackPressed uses it to
     * choose between sending the task back and returning to the folder pane.
     */
    public boolean dualPaneAllowed;
    /**
     * Both flags come from resources. When either is true, showMail and backToMail also fill
     * nav_container, so a list or folder pane shows next to the content.
     */
    public boolean largeScreen;
    public boolean xLargeScreen;

    /**
     * The last value passed to navigate that got past the saved-state check. It is set before the
     * switch, so it changes even for values with no branch.
     */
    public MainNavigation currentNavState;
    /**
     * Selects the branch taken in share and must be set first. A switch on a null enum throws
     * NullPointerException.
     */
    public ShareFragment.ShareDataType shareType;

    /**
     * showBackIcon dereferences this without a null check, while showBackIconInToolbar skips it
     * when it is null.
     */
    public ActionBarDrawerToggle mDrawerToggle;
    public Action loadAds;
    public Action moveTaskToBack;
    public Action back;
    public boolean initialized = false;

    public Action closeLeftDrawer;

    /**
     * Starts at MAILLIST. onBackPressed reads it to decide what back does when no back-stack entry
     * is left.
     */
    public NavigationState navigationState = NavigationState.MAILLIST;

    /**
     * Kept so that repeated navigate(MAIN) calls reuse one MainFragment instance instead of
     * creating a new one each time.
     */
    private MainFragment mainFragment;

    /**
     * Starts at NONE and is overwritten with a drawer item on every setSelectedNavigationIndex
     * call.
     */
    public NavigationItems mCurrentSelectedItem = NavigationItems.NONE;

    public boolean keyboardVisible = false;

    /**
     * onBackPressed checks this flag and rightDrawerOpen before anything else, so the host must
     * keep both in step with the real drawers or back will try to close a drawer that is already
     * shut.
     */
    public boolean leftDrawerOpen = false;

    public boolean rightDrawerOpen = false;

    /**
     * Split fraction for the layout, taken from an integer resource divided by 100f. A resource
     * value of 30 would give 0.3f. forceMainContainer sets 0f and forceNavContainer sets 1f.
     */
    public ObservableFloat splitViewDividerPosition = new ObservableFloat(0.0f);

    public Action closeRightDrawer;

    /**
     * Called with the same boolean as showBackIconInToolbar, so true locks the left drawer while
     * the back icon shows.
     */
    public Consumer<Boolean> setLeftDrawerLocked;

    public Action invalidateOptionsMenu;

    public ObservableField<String> title = new ObservableField<>("");
    public ObservableField<String> subtitle = new ObservableField<>("");
    public ObservableBoolean adContainerVisible = new ObservableBoolean(false);

    /**
     * All transactions and fragment lookups go through this. Its lookups find fragments by the
     * tags given when they were added, mostly class names.
     */
    public FragmentManager fm;

    /**
     * The file paths and shareText are read only by share, which turns them into attachments or
     * compose content depending on shareType.
     */
    public ArrayList<String> shareFilePaths = new ArrayList<>();
    public String shareText = "";

    /**
     * The order of this list defines the adapter positions. indexOf returns -1 for an item that is
     * not in the list, and that -1 is passed to the adapter unchanged.
     */
    private List<NavigationItems> navList = new ArrayList<>();

    public List<NavigationItems> getNavList() {
        return navList;
    }

    public void setNavList(List<NavigationItems> navList) {
        this.navList = navList;
    }

    /**
     * Reads the region and screen-size flags once, then places the divider at the main-container
     * weight so the first layout shows the content side.
     */
    public NavigationViewModel(Application application) {
        super(application);
        MyLog.e("NavigationViewModel", "Constructor " + this);
        this.mailFr = application.getResources().getBoolean(R.bool.mail_fr);
        this.mailCoUk = application.getResources().getBoolean(R.bool.mail_co_uk);
        this.mailCh = application.getResources().getBoolean(R.bool.mail_ch);
        this.largeScreen = application.getResources().getBoolean(R.bool.isLargeScreen);
        this.xLargeScreen = application.getResources().getBoolean(R.bool.isXLargeScreen);
        setMainContainerVisible();
    }

    public void setNavContainerVisible() {
        MyLog.e("NavigationViewModel", "setNavContainerVisible");
        // Dividing by 100f rather than 100 keeps the fraction. An integer resource of 40 gives
        // 0.4f, where integer division would give 0.
        splitViewDividerPosition.set(getApplication().getResources().getInteger(R.integer.show_folder_nav_weight) / 100f);
    }

    public NavigationState getNavigationState() {
        return navigationState;
    }

    public void setNavigationState(NavigationState navigationState) {
        MyLog.e("NavigationViewModel", "setNavigationState " + navigationState);
        this.navigationState = navigationState;
    }

    public NavigationItems getSelectedNavigationIndex() {
        return mCurrentSelectedItem;
    }

    /**
     * Without the early return, a commit after onSaveInstanceState would throw. LOGIN and MAIN
     * replace the container with no back stack. COLORWORLD and BILLING add an overlay on the back
     * stack so back removes it and shows the screen underneath. SHARE adds without a back-stack
     * entry.
     */
    public void navigate(MainNavigation nav) {
        if (fm.isStateSaved()) {
            MyLog.e("NavigationViewModel", "navigate not executed because state is saved");
            return;
        }
        MyLog.e("NavigationViewModel", "nav: " + nav);
        currentNavState = nav;
        switch (nav) {
            case LOGIN:
                LoginFragment loginFragment = new LoginFragment();
                fm.beginTransaction().replace(R.id.activity_container, loginFragment).commit();
                break;
            case MAIN:
                if (mainFragment == null) {
                    mainFragment = new MainFragment();
                }
                // If the cached MainFragment is already attached, the call with a null name and
                // POP_BACK_STACK_INCLUSIVE clears every back-stack entry before it is replaced in
                // again.
                if (mainFragment.isAdded()) {
                    fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                fm.beginTransaction().replace(R.id.activity_container, mainFragment).commit();
                break;
            case COLORWORLD:
                Fragment colorWorldFragment = new ColorWorldFragment();
                // The four animations are for enter, exit, pop-enter and pop-exit, in that order,
                // so the screen slides in from the bottom and slides out on back.
                fm.beginTransaction().setCustomAnimations(
                        R.anim.push_bottom_in,
                        R.anim.nothing,
                        R.anim.push_bottom_in,
                        R.anim.push_bottom_out)
                        .add(R.id.activity_container, colorWorldFragment)
                        .addToBackStack(ColorWorldFragment.class.getSimpleName())
                        .commit();
                break;
            case BILLING:
                Fragment billingFragment = new BillingFragment();
                String billingTag = BillingFragment.class.getSimpleName();
                fm.beginTransaction().setCustomAnimations(R.anim.push_bottom_in, R.anim.nothing, R.anim.push_bottom_in, R.anim.push_bottom_out).add(R.id.activity_container, billingFragment).addToBackStack(billingTag).commit();
                break;
            case SHARE:
                Fragment shareFragment = new ShareFragment();
                // With no back-stack entry, a back-stack pop will not remove this screen.
                fm.beginTransaction().add(R.id.activity_container, shareFragment).commit();
                break;
        }
    }

    /**
     * Any state without its own case, such as MAILLIST, MAILFOLDER, MAILDETAILS, NEW_ACTION or
     * GLOBALSEARCH, highlights the mail folder item. For example, NEW_ACTION maps to
     * MAILFOLDER_ITEM.
     */
    public void setSelectedNavigationIndex(NavigationState state) {
        MyLog.e("MainActivity", "setSelectedNavigationIndex " + state);
        switch (state) {
            case ADDRESSBOOK:
                mCurrentSelectedItem = NavigationItems.ADDRESSBOOK_ITEM;
                break;
            case CALENDAR:
                mCurrentSelectedItem = NavigationItems.CALENDAR_ITEM;
                break;
            case STORAGE:
                mCurrentSelectedItem = NavigationItems.ONLINE_STORAGE_ITEM;
                break;
            case PINPROTECTION:
                mCurrentSelectedItem = NavigationItems.PIN_ITEM;
                break;
            case BALANCE:
                mCurrentSelectedItem = NavigationItems.BALANCE_ITEM;
                break;
            case SETTINGS:
                mCurrentSelectedItem = NavigationItems.SETTINGS_ITEM;
                break;
            case INFO:
                mCurrentSelectedItem = NavigationItems.INFO_ITEM;
                break;
            default:
                mCurrentSelectedItem = NavigationItems.MAILFOLDER_ITEM;
                break;
        }
        if (navigationAdapter != null) {
            // The index is looked up in navList, so it is -1 when the host's list does not contain
            // the mapped item.
            navigationAdapter.setSelectedIndex(navList.indexOf(mCurrentSelectedItem));
        }
    }

    public boolean showBackIcon() {
        // True while the drawer indicator is disabled, which is the state
        // showBackIconInToolbar(true) leaves it in.
        return !mDrawerToggle.isDrawerIndicatorEnabled();
    }

    //SHOW MAIN CONTENT
    public void setMainContainerVisible() {
        MyLog.e("NavigationViewModel", "setMainContainerVisible");
        // The default split. Both the constructor and showDefaultFragments start from this layout.
        splitViewDividerPosition.set(getApplication().getResources().getInteger(R.integer.nav_weight) / 100f);
    }

    public void forceMainContainer() {
        MyLog.e("NavigationViewModel", "forceMainContainer");
        // A divider at 0f gives the whole width to the main container.
        splitViewDividerPosition.set(0f);
    }

    public void forceNavContainer() {
        MyLog.e("NavigationViewModel", "forceNavContainer");
        // A divider at 1f gives the whole width to the navigation container.
        splitViewDividerPosition.set(1f);
    }

    //NAVIGATION ITEMS
    public void onNavigationDrawerItemSelected(NavigationItems item, Activity activity) {
        // Compose items (mail, SMS, fax, postcard) replace main_container and push a back-stack
        // entry, so back can leave them. Section items (addressbook, calendar, storage, PIN,
        // balance, settings, info) replace it with no entry and show the drawer icon. Every path
        // ends by re-highlighting from navigationState and hiding ads where no region flag is set.
        MyLog.e("NavigationViewModel", "onNavigationDrawerItemSelected " + item);
        switch (item) {
            case MAILFOLDER_ITEM:
                showMailFolder();
                break;
            case MAIL_ITEM:
                // The state only moves to NEW_ACTION when it was MAILFOLDER. From any other state
                // it stays, and onBackPressed later acts on that earlier state.
                if (getNavigationState() == NavigationState.MAILFOLDER) {
                    setNavigationState(NavigationState.NEW_ACTION);
                }
                NewMailFragment newMailFragment = NewMailFragment.newMail();
                String mailTag = newMailFragment.getClass().getName();
                fm.beginTransaction().replace(R.id.main_container, newMailFragment, mailTag).addToBackStack(null).commit();
                showBackIconInToolbar(true);
                break;
            case SMS_ITEM:
                if (getNavigationState() == NavigationState.MAILFOLDER) {
                    setNavigationState(NavigationState.NEW_ACTION);
                }
                NewSmsFragment newSmsFragment = NewSmsFragment.newSMS();
                String smsTag = newSmsFragment.getClass().getName();
                fm.beginTransaction().replace(R.id.main_container, newSmsFragment, smsTag).addToBackStack(null).commit();
                showBackIconInToolbar(true);
                break;
            case FAX_ITEM:
                // Fax compose opens only when the mail_de or acdc resource flag is set. Otherwise
                // this branch does nothing, apart from the highlight update and ad hiding that
                // follow the switch.
                boolean mailDe = getApplication().getResources().getBoolean(R.bool.mail_de);
                boolean acdc = getApplication().getResources().getBoolean(R.bool.acdc);
                if ((mailDe || acdc)) {
                    if (getNavigationState() == NavigationState.MAILFOLDER) {
                        setNavigationState(NavigationState.NEW_ACTION);
                    }
                    NewFaxFragment newFaxFragment = NewFaxFragment.newInstance();
                    String faxTag = newFaxFragment.getClass().getName();
                    Account account = AccountDetails.getSelectedAccount();
                    // The selected account is dereferenced directly, so one must exist here. The
                    // literal string "null" counts as an empty fax number, the same as null or "",
                    // and in that case an error dialog is shown instead of the compose screen.
                    boolean emptyFaxNumber = TextUtils.isEmpty(account.getMe().getFaxNumber()) || account.getMe().getFaxNumber().equals("null");
                    if (!emptyFaxNumber) {
                        fm.beginTransaction().replace(R.id.main_container, newFaxFragment, faxTag).addToBackStack(null).commit();
                        showBackIconInToolbar(true);
                    } else {
                       DialogHelper.showNoFaxNumberErrorDialog(activity);
                    }
                }
                break;
            case POSTCARD_ITEM:
                if (getNavigationState() == NavigationState.MAILFOLDER) {
                    setNavigationState(NavigationState.NEW_ACTION);
                }
                NewPostcardFragment newPostcardFragment = NewPostcardFragment.newInstance();
                String postcardTag = newPostcardFragment.getClass().getName();
                fm.beginTransaction().replace(R.id.main_container, newPostcardFragment, postcardTag).addToBackStack(null).commit();
                showBackIconInToolbar(true);
                break;
            // Top-level sections replace main_container without a back-stack entry, so back from
            // them falls through to the per-state handling in onBackPressed.
            case ADDRESSBOOK_ITEM:
                setNavigationState(NavigationState.ADDRESSBOOK);
                AddressbookFragment addressbookFragment = AddressbookFragment.newInstance();
                String adbTag = addressbookFragment.getClass().getName();
                fm.beginTransaction().replace(R.id.main_container, addressbookFragment, adbTag).commit();
                showBackIconInToolbar(false);
                break;
            case CALENDAR_ITEM:
                setNavigationState(NavigationState.CALENDAR);
                CalendarFragment calendarFragment = CalendarFragment.newInstance();
                String calendarTag = calendarFragment.getClass().getName();
                Bundle args2 = new Bundle();
                Calendar cal = Calendar.getInstance();
                args2.putInt("month", cal.get(Calendar.MONTH) + 1);
                args2.putInt("year", cal.get(Calendar.YEAR));
                args2.putInt("startDayOfWeek", CaldroidFragment.MONDAY);
                args2.putBoolean("enableSwipe", true);
                args2.putBoolean("sixWeeksInCalendar", true);
                fm.beginTransaction().replace(R.id.main_container, calendarFragment, calendarTag).commit();
                showBackIconInToolbar(false);
                break;
            case ONLINE_STORAGE_ITEM:
                setNavigationState(NavigationState.STORAGE);
                OnlineStorageFolderFragment folderFragment = OnlineStorageFolderFragment.newInstance();
                String folderTag = folderFragment.getClass().getName();
                fm.beginTransaction().replace(R.id.main_container, folderFragment, folderTag).commit();
                showBackIconInToolbar(false);
                break;
            case COLOR_WORLD_ITEM:
                // Goes through navigate, so the saved-state guard and the bottom slide-in overlay
                // apply.
                navigate(NavigationViewModel.MainNavigation.COLORWORLD);
                break;
            case PIN_ITEM:
                setNavigationState(NavigationState.PINPROTECTION);
                String pinTag = InputPinFragment.class.getName();
                InputPinFragment pinFragment;
                // With PIN protection already on, the fragment opens in its unset flow. Otherwise
                // it opens in its set flow.
                if (PinRepository.isPinProtectionActive()) {
                    pinFragment = InputPinFragment.unset();
                } else {
                    pinFragment = InputPinFragment.set();
                }
                fm.beginTransaction().replace(R.id.main_container, pinFragment, pinTag).commit();
                showBackIconInToolbar(false);
                break;
            case BALANCE_ITEM:
                setNavigationState(NavigationState.BALANCE);
                CreditFragment creditFragment = CreditFragment.Companion.newInstance();
                String creditTag = creditFragment.getClass().getName();
                fm.beginTransaction().replace(R.id.main_container, creditFragment, creditTag).commit();
                showBackIconInToolbar(false);
                break;
            case SETTINGS_ITEM:
                setNavigationState(NavigationState.SETTINGS);
                SettingsFragment settingsFragment = SettingsFragment.newInstance();
                String settingsTag = settingsFragment.getClass().getName();
                fm.beginTransaction().replace(R.id.main_container, settingsFragment, settingsTag).commit();
                showBackIconInToolbar(false);
                break;
            case INFO_ITEM:
                setNavigationState(NavigationState.INFO);
                InfoFragment infoFragment = InfoFragment.newInstance();
                String infoTag = infoFragment.getClass().getName();
                fm.beginTransaction().replace(R.id.main_container, infoFragment, infoTag).commit();
                showBackIconInToolbar(false);
                break;
            default:
                break;
        }

        // Items that leave navigationState unchanged, such as the color world item, or compose
        // items opened from a state other than MAILFOLDER, keep the highlight of the current
        // state.
        setSelectedNavigationIndex(getNavigationState());
        // Ads stay as they are when any of the fr, co.uk or ch flags is set. Otherwise they are
        // hidden after every drawer choice.
        if (!mailCh && !mailFr && !mailCoUk) {
            hideAdContainer();
        }
    }

    public void setTitle(String title) {
        this.title.set(title);
    }

    /**
     * Uses the selected account's address as the subtitle. With no selected account, the subtitle
     * keeps its previous value.
     */
    public void setCurrentMailTitleVisible() {
        Account selectedAccount = AccountDetails.getSelectedAccount();
        if (selectedAccount != null) {
            String mail = selectedAccount.getEmail();
            subtitle.set(mail);
        }
    }

    public void setCurrentMailTitleInvisible() {
        subtitle.set("");
    }

    public void resumeAdContainer() {
        // Re-runs showAdContainer only while the container is marked visible. That re-checks the
        // account flags and may hide it if they have changed.
        if (adContainerVisible.get()) {
            showAdContainer();
        }
    }

    public void hideAddContainerBecauseKeyboard() {
        // Clears the same flag as hideAdContainer. resumeAdContainer will not bring the container
        // back afterwards, because it only acts while the flag is true.
        adContainerVisible.set(false);
    }

    public void hideAdContainer() {
        adContainerVisible.set(false);
    }

    public void showAdContainer() {
        // Any other case, including no selected account, goes through hideAdContainer, so the flag
        // never stays true once the account disallows sticky ads.
        Account selectedAccount = AccountDetails.getSelectedAccount();
        // Both flags must be set on the selected account for the container to be shown.
        if (selectedAccount != null && selectedAccount.getMe().isShowAds() && selectedAccount.getMe().isShowStickyAd()) {
            MyLog.e("MainActivity", "showAdContainer");
            adContainerVisible.set(true);
        } else {
            hideAdContainer();
        }
    }

    public void showBackIconInToolbar(boolean isShowIcon) {
        // Showing the back icon locks the left drawer and disables the drawer indicator on the
        // toggle. Passing false does the reverse. Either callback is skipped when it is null.
        if (setLeftDrawerLocked != null) {
            setLeftDrawerLocked.accept(isShowIcon);
        }
        if (mDrawerToggle != null) {
            mDrawerToggle.setDrawerIndicatorEnabled(!isShowIcon);
        }
    }

    /**
     * Resets to the mail list and places the folder list and the inbox list in one transaction, so
     * both panes change together. The back icon shows on a large screen in portrait or on a screen
     * that is neither large nor extra large. For example, large in landscape gives false, and
     * extra-large but not large gives false.
     */
    public void showDefaultFragments(String log) {
        MyLog.e(MainActivity.class.getSimpleName(), log);
        setMainContainerVisible();
        setNavigationState(NavigationState.MAILLIST);
        setSelectedNavigationIndex(getNavigationState());
        fm.beginTransaction()
                .replace(R.id.nav_container, MailFolderFragment.newInstance(), MailFolderFragment.TAG)
                .replace(R.id.main_container, MailListFragment.newInstance("INBOX", MailApp.get(R.string.inbox)), MailListFragment.TAG)
                .commit();
        boolean isShowIcon = largeScreen && getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        boolean isMiddleScreen = !largeScreen && !xLargeScreen;
        showBackIconInToolbar(isShowIcon || isMiddleScreen);
    }

    /**
     * Opens one mail at list position pos in main_container with no back-stack entry. On large
     * screens the folder's list is also placed in nav_container.
     */
    public void showMail(final String folderName, final int pos) {
        if (fm.isStateSaved()) {
            MyLog.e("NavigationViewModel", "navigate not executed because state is saved");
            return;
        }
        // The state becomes MAILDETAILS before the folder lookup. If the folder is not in
        // MailFolderCache, the method returns with that state set and nothing committed.
        setNavigationState(NavigationState.MAILDETAILS);
        FragmentTransaction transaction = fm.beginTransaction();
        if (largeScreen || xLargeScreen) {
            FolderObject folder = MailFolderCache.getFolderByGlobalName(folderName);
            if (folder == null) {
                return;
            }
            MailListFragment mailListFragment = MailListFragment.newInstance(folder.getGlobalName(), folder.getName());
            transaction.replace(R.id.nav_container, mailListFragment, MailListFragment.TAG);
        }
        MailDetailSwipe mailDetailSwipe = MailDetailSwipe.newInstance(folderName, pos);
        transaction.replace(R.id.main_container, mailDetailSwipe, MailDetailSwipe.class.getName());
        transaction.commit();
        showBackIconInToolbar(true);
        if (!mailCh && !mailFr && !mailCoUk) {
            hideAdContainer();
        }
    }

    /**
     * Package-private. It is used by onBackPressed, directly or after getFolders finishes loading.
     * On large screens the folder pane comes back with its options menu off, and the list in
     * main_container gets the menu.
     */
    void backToMail(String folderName) {
        if (fm.isStateSaved()) {
            MyLog.e("NavigationViewModel", "navigate not executed because state is saved");
            return;
        }
        MyLog.e(getClass().getSimpleName(), "backToMail " + folderName);
        setNavigationState(NavigationState.MAILLIST);
        FragmentTransaction transaction = fm.beginTransaction();
        if (largeScreen || xLargeScreen) {
            MailFolderFragment mailFolderFragment = MailFolderFragment.newInstance();
            mailFolderFragment.setHasOptionsMenu(false);
            transaction.replace(R.id.nav_container, mailFolderFragment, MailFolderFragment.TAG);
        }
        // The lookup happens after the transaction has begun. If the folder is missing, the method
        // returns with the state already MAILLIST and the transaction never committed.
        FolderObject folder = MailFolderCache.getFolderByGlobalName(folderName);
        if (folder == null) { return; }
        MailListFragment mailListFragment = MailListFragment.newInstance(folder.getGlobalName(), folder.getName());
        mailListFragment.setHasOptionsMenu(true);
        transaction.replace(R.id.main_container, mailListFragment, MailListFragment.TAG);
        transaction.commit();
        setMainContainerVisible();
        boolean isShowIcon = largeScreen && getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        boolean isMiddleScreen = !largeScreen && !xLargeScreen;
        showBackIconInToolbar(isShowIcon || isMiddleScreen);
        if (!mailCh && !mailFr && !mailCoUk) {
            hideAdContainer();
        }
    }

    /**
     * Opens the folder overview with the inbox. In the dual-pane case on a large screen, the state
     * is MAILLIST, an existing folder fragment is kept if found by tag, and the title is the inbox
     * name. Otherwise the state is MAILFOLDER, both panes are replaced, and the title is the first
     * navigation item label. Both branches need closeLeftDrawer to be set.
     */
    void showMailFolder() {
        if (fm.isStateSaved()) {
            MyLog.e("NavigationViewModel", "navigate not executed because state is saved");
            return;
        }
        MyLog.e(getClass().getSimpleName(), "showMailFolder");
        if ((largeScreen || xLargeScreen) && dualPaneAllowed) {
            setNavigationState(NavigationState.MAILLIST);
            String toolbarTitle = MailApp.get(R.string.inbox);
            MailListFragment inboxFragment = MailListFragment.newInstance("INBOX", toolbarTitle);
            // Found by tag so that a folder list already in nav_container is not recreated, which
            // would lose its state.
            MailFolderFragment mailFolderFragment = (MailFolderFragment) fm.findFragmentByTag(MailFolderFragment.TAG);
            FragmentTransaction transaction = fm.beginTransaction();
            if (mailFolderFragment == null) {
                transaction.replace(R.id.nav_container, MailFolderFragment.newInstance(), MailFolderFragment.TAG);
            }
            transaction.replace(R.id.main_container, inboxFragment, MailListFragment.TAG);
            transaction.commit();
            showBackIconInToolbar(false);
            closeLeftDrawer.run();
            setNavContainerVisible();
            setCurrentMailTitleVisible();
            setTitle(toolbarTitle);
            setSelectedNavigationIndex(getNavigationState());
        } else {
            setNavigationState(NavigationState.MAILFOLDER);
            // The first entry of the navigation_items string array serves as the title.
            String toolbarTitle = getApplication().getResources().getStringArray(R.array.navigation_items)[0];
            MailListFragment inboxFragment = MailListFragment.newInstance("INBOX", MailApp.get(R.string.inbox));
            fm.beginTransaction().replace(R.id.nav_container, MailFolderFragment.newInstance(), MailFolderFragment.TAG)
                    .replace(R.id.main_container, inboxFragment, MailListFragment.TAG)
                    .commit();
            showBackIconInToolbar(false);
            closeLeftDrawer.run();
            setNavContainerVisible();
            setCurrentMailTitleVisible();
            setTitle(toolbarTitle);
            setSelectedNavigationIndex(getNavigationState());
        }
        if (invalidateOptionsMenu != null) {
            invalidateOptionsMenu.run();
        }
    }

    /**
     * Switches the list to the given folder, which must be non-null. Any search is ended in the
     * cache first, so the list does not show stale search results. An existing list fragment is
     * retargeted in place with no back-stack entry. A new one is added with a back-stack entry so
     * back can leave it.
     */
    public void gotoMailFragment(FolderObject folder) {
        if (fm.isStateSaved()) {
            MyLog.e("NavigationViewModel", "navigate not executed because state is saved");
            return;
        }
        setNavigationState(NavigationState.MAILLIST);
        String globalName = folder.getGlobalName();
        String mailFolderName = folder.getName();
        MailRepository.getInstance().getCache().exitSearch();
        MailListFragment mailFragment = (MailListFragment) fm.findFragmentByTag(MailListFragment.TAG);
        if (mailFragment != null) {
            mailFragment.closeSearch();
            mailFragment.setFolder(globalName, mailFolderName, true);
        } else {
            mailFragment = MailListFragment.newInstance(globalName, mailFolderName);
            fm.beginTransaction().replace(R.id.main_container, mailFragment, MailListFragment.TAG).addToBackStack(null).commit();
        }
        showBackIconInToolbar(true);
        setTitle(mailFolderName);
        setCurrentMailTitleVisible();
        setMainContainerVisible();
        mailFragment.setHasOptionsMenu(true);
        if (invalidateOptionsMenu != null) {
            invalidateOptionsMenu.run();
        }
    }

    /**
     * Handles back in priority order: open drawers first, then visible compose screens (mail asks
     * whether to save a draft, SMS and fax are deleted, postcard gets its own back), then
     * back-stack entries, and finally handling by navigationState when the stack is empty. intent
     * may be null and is only read in the MAILDETAILS case.
     */
    public void onBackPressed(Intent intent) {
        if (fm.isStateSaved()) {
            MyLog.e("NavigationViewModel", "navigate not executed because state is saved");
            return;
        }
        // All three lookups happen before any pop, so they describe the fragments present when
        // back was pressed.
        MailListFragment mailListFragment = (MailListFragment) fm.findFragmentByTag(MailListFragment.TAG);
        MailFolderFragment mailFolderFragment = (MailFolderFragment) fm.findFragmentByTag(MailFolderFragment.TAG);
        OnlineStorageMetaDataFragment storageFileFragment = (OnlineStorageMetaDataFragment) fm.findFragmentByTag(OnlineStorageMetaDataFragment.class.getName());
        int backstackCount = fm.getBackStackEntryCount();
        if (leftDrawerOpen) {
            closeLeftDrawer.run();
        } else if (rightDrawerOpen) {
            closeRightDrawer.run();
        } else if (isNewMailFragmentVisible()) {
            getNewMailFragment().showSaveAsDraftDialog();
        } else if (isNewSmsFragmentVisible()) {
            getNewSmsFragment().deleteSMS();
        } else if (isNewFaxFragmentVisible()) {
            getNewFaxFragment().deleteFax();
        } else if (isNewPostcardFragmentVisible()) {
            getNewPostcardFragment().back();
        } else if (backstackCount > 0) {
            // Adjusts the state before the pop when leaving mail details. With one entry left, the
            // state becomes GLOBALSEARCH if a folder search is active and MAILLIST otherwise. With
            // two entries, only the divider is reset to the main weight.
            if (getNavigationState() == NavigationState.MAILDETAILS) {
                if (fm.getBackStackEntryCount() == 1) {
                    boolean folderSearchActive = MailRepository.getInstance().getCache().isFolderSearchActive();
                    if (folderSearchActive) {
                        setNavigationState(NavigationState.GLOBALSEARCH);
                    } else {
                        setNavigationState(NavigationState.MAILLIST);
                    }
                } else if (fm.getBackStackEntryCount() == 2) {
                    setMainContainerVisible();
                }
            }

            // Folder editing pops through the host's back callback rather than directly.
            // Afterwards the list reloads for the selected account, which must exist because its
            // email is read without a check.
            EditFolderFragment fragment = (EditFolderFragment) fm.findFragmentByTag(EditFolderFragment.class.getName());
            if (fragment != null) {
                showBackIconInToolbar(!dualPaneAllowed);
                back.run();
                if (dualPaneAllowed) {
                    setMainContainerVisible();
                }
                if (mailListFragment != null) {
                    mailListFragment.initData(AccountDetails.getSelectedAccount().email);
                }
            } else if (storageFileFragment != null) {
                // The preview file is deleted before the pop so it is not left behind once the
                // metadata screen is gone.
                storageFileFragment.deletePreviewFile();
                fm.popBackStackImmediate();
            } else {
                // The pop runs immediately, so the count read next already reflects it. For
                // example, two entries leave one, and the back icon stays because backStackCount
                // is greater than 0.
                fm.popBackStackImmediate();
                int backStackCount = fm.getBackStackEntryCount();
                boolean isShowIcon = largeScreen && getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                boolean isMiddleScreen = !largeScreen && !xLargeScreen;
                boolean isMailList = navigationState == NavigationState.MAILLIST;
                // With an empty stack, the back icon remains only in the mail list on a large
                // screen in portrait or on a screen that is neither large nor extra large. The
                // accounts state keeps it regardless.
                boolean showBackIcon = (isShowIcon || isMiddleScreen) && isMailList;
                boolean isAccount = navigationState == NavigationState.ACCOUNTS;
                showBackIconInToolbar(backStackCount > 0 || showBackIcon || isAccount);
            }
        } else {
            switch (navigationState) {
                // In the folder state, back first closes an expanded search and restores the nav
                // split. Only without a search does it send the task to the background.
                case MAILFOLDER:
                    boolean isSearchViewExpanded = MailRepository.getInstance().getCache().isSearchViewExpanded();
                    if (isSearchViewExpanded) {
                        if (mailFolderFragment != null) {
                            mailFolderFragment.closeSearch();
                            setNavContainerVisible();
                            mailFolderFragment.setTitle();
                        }
                    } else {
                        moveTaskToBack.run();
                    }
                    break;
                // In the mail list, back closes an expanded search first. In dual-pane mode it
                // sends the task back. In single-pane mode it returns to the folder pane, turns
                // the list's options menu off and the folder menu on, and creates the folder
                // fragment if none is attached.
                case MAILLIST:
                    isSearchViewExpanded = MailRepository.getInstance().getCache().isSearchViewExpanded();
                    if (isSearchViewExpanded) {
                        if (mailListFragment != null) {
                            mailListFragment.closeSearch();
                        }
                    } else if (dualPaneAllowed) {
                        moveTaskToBack.run();
                    } else {
                        showBackIconInToolbar(false);
                        MyLog.e(getClass().getSimpleName(), "onBackPressed MAILLIST");
                        setNavigationState(NavigationState.MAILFOLDER);
                        setNavContainerVisible();
                        if (mailListFragment != null) {
                            mailListFragment.setHasOptionsMenu(false);
                        }
                        if (mailFolderFragment != null) {
                            mailFolderFragment.initData();
                            mailFolderFragment.setHasOptionsMenu(true);
                        } else {
                            mailFolderFragment = MailFolderFragment.newInstance();
                            mailFolderFragment.setHasOptionsMenu(true);
                            fm.beginTransaction().replace(R.id.nav_container, mailFolderFragment, MailFolderFragment.TAG).commit();
                        }
                        if (invalidateOptionsMenu != null) {
                            invalidateOptionsMenu.run();
                        }
                    }
                    break;
                case MAILDETAILS:
                    // The folder to return to comes from the intent extra NOTIFICATION_MAIL_FOLDER
                    // and defaults to INBOX when there is no intent, no extras or no such key.
                    Bundle extras = intent == null ? null : intent.getExtras();
                    String startFolderName = "INBOX";
                    if (extras != null) {
                        startFolderName = extras.getString("NOTIFICATION_MAIL_FOLDER", "INBOX");
                    }
                    boolean isFullyLoadedApplication = largeScreen || xLargeScreen;
                    boolean folderDoesNotExist = MailFolderCache.getFolderByGlobalName(startFolderName) == null;
                    // On large or extra-large screens, a folder missing from the cache is fetched
                    // first and backToMail runs inside the callback. If the fetch fails or there
                    // is no network, nothing happens. On other screens backToMail runs at once and
                    // returns without navigating if the folder is missing.
                    if (isFullyLoadedApplication && folderDoesNotExist) {
                        // startFolderName is reassigned above, so the lambda needs this
                        // effectively final copy to capture it.
                        String finalStartFolderName = startFolderName;
                        getFolders(() -> backToMail(finalStartFolderName));
                    } else {
                        backToMail(startFolderName);
                    }
                    break;
                case GLOBALSEARCH:
                    MyLog.e(getClass().getSimpleName(), "onBackPressed GLOBALSEARCH");
                    // Leaving global search returns to the folder pane. The folder fragment is
                    // created or refreshed, its search is closed, and the list's search is closed
                    // too when a list exists.
                    setNavigationState(NavigationState.MAILFOLDER);
                    setNavContainerVisible();
                    if (mailFolderFragment == null) {
                        mailFolderFragment = MailFolderFragment.newInstance();
                        fm.beginTransaction().replace(R.id.nav_container, mailFolderFragment, MailFolderFragment.TAG).commit();
                    } else {
                        mailFolderFragment.initData();
                    }
                    mailFolderFragment.closeSearch();
                    if (mailListFragment != null) {
                        mailListFragment.closeSearch();
                        mailListFragment.setHasOptionsMenu(false);
                        // The folder menu is only enabled here when a list fragment exists. Its
                        // menu is switched off at the same time, so only one pane contributes menu
                        // items.
                        mailFolderFragment.setHasOptionsMenu(true);
                    }
                    if (invalidateOptionsMenu != null) {
                        invalidateOptionsMenu.run();
                    }
                    break;
                default:
                    // Any other state, including section screens like settings or the calendar,
                    // returns to the folder overview.
                    showMailFolder();
                    break;
            }
        }
    }

    public void gotoAccountFragment() {
        // Clears the whole back stack synchronously before showing accounts. Unlike navigate,
        // there is no isStateSaved check here.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        AccountFragment accountFragment = AccountFragment.Companion.newInstance();
        String accountTag = accountFragment.getClass().getName();
        fm.beginTransaction().replace(R.id.main_container, accountFragment, accountTag).commit();
        showBackIconInToolbar(true);
    }

    /**
     * Builds a compose fragment from shareText or shareFilePaths according to shareType and pushes
     * it with a back-stack entry named by its tag. FILE_ONLINE_STORAGE hands the paths to the
     * upload helper and creates no fragment, so no transaction follows.
     */
    public void share(FragmentActivity activity) {
        MailDeFragment fragment = null;
        String tagToAdd = null;
        switch (shareType) {
            case SEND_MAIL:
                String rawEmail = shareText.substring(7);
                Uri uri = Uri.parse(shareText);
                String query = uri.getQuery();
                String[] extrasToAdd = new String[0];
                if (null != query && !query.equals("")) {
                    rawEmail = rawEmail.substring(0, rawEmail.indexOf("?"));
                    extrasToAdd = query.split("&");
                }
                fragment = NewMailFragment.shareMail(rawEmail, extrasToAdd);
                tagToAdd = fragment.getClass().getName();
                break;
            case FILE_MAIL:
                ArrayList<Attachment> attachments = new ArrayList<>();
                for (String fileName : shareFilePaths) {
                    File file = new File(fileName);
                    attachments.add(Attachment.fromLocalFile(file));
                }
                fragment = NewMailFragment.shareFiles(attachments);
                tagToAdd = fragment.getClass().getName();
                break;
            case FILE_FAX:
                // Only the first shared path is used, and an empty list throws
                // IndexOutOfBoundsException. The same holds for the postcard case.
                fragment = NewFaxFragment.shareFile(shareFilePaths.get(0));
                tagToAdd = fragment.getClass().getName();
                break;
            case FILE_POSTCARD:
                fragment = NewPostcardFragment.shareFile(shareFilePaths.get(0));
                tagToAdd = fragment.getClass().getName();
                break;
            case FILE_ONLINE_STORAGE:
                Account selectedAccount = AccountDetails.getSelectedAccount();
                OnlineStorageUploadHelper.share(selectedAccount, activity, shareFilePaths);
                break;
            case TEXT_MAIL:
                fragment = NewMailFragment.shareText(shareText);
                tagToAdd = fragment.getClass().getName();
                break;
            case TEXT_SMS:
                fragment = NewSmsFragment.share(shareText);
                tagToAdd = fragment.getClass().getName();
                break;
            case TEXT_FAX:
                fragment = NewFaxFragment.share(shareText);
                tagToAdd = fragment.getClass().getName();
                break;
            case TEXT_POSTCARD:
                fragment = NewPostcardFragment.share(shareText);
                tagToAdd = fragment.getClass().getName();
                break;
        }
        // Both values are set together in every branch except FILE_ONLINE_STORAGE, which leaves
        // both null and so skips the commit.
        if (fragment != null && tagToAdd != null) {
            showBackIconInToolbar(true);
            fm.beginTransaction().replace(R.id.main_container, fragment, tagToAdd).addToBackStack(tagToAdd).commit();
        }
    }

    public void editAccountFragment() {
        EditAccountFragment editAccountFragment = EditAccountFragment.Companion.addAccount();
        String editTag = editAccountFragment.getClass().getName();
        // Pushed with its tag as the back-stack name, so back returns to the previous content.
        fm.beginTransaction().replace(R.id.main_container, editAccountFragment, editTag).addToBackStack(editTag).commit();
    }

    public void loginAccount(Account account) {
        EditAccountFragment editAccountFragment = EditAccountFragment.Companion.loginAccount(account);
        String editTag = editAccountFragment.getClass().getName();
        fm.beginTransaction().replace(R.id.main_container, editAccountFragment, editTag).addToBackStack(editTag).commit();
    }

    public void startContactDetailsFragment(FragmentActivity activity, Contact contact) {
        // The contact reaches the fragment through the activity-scoped ContactDetailsViewModel
        // rather than through arguments. The fragment must be hosted by the same activity to see
        // it.
        ContactDetailsViewModel contactDetailViewModel = ViewModelProviders.of(activity).get(ContactDetailsViewModel.class);
        contactDetailViewModel.setMContact(contact);
        showBackIconInToolbar(true);
        fm.beginTransaction().replace(R.id.main_container, new ContactDetailsFragment(), ContactDetailsFragment.class.getSimpleName()).addToBackStack(ContactDetailsFragment.class.getSimpleName()).commit();
    }

    public void startNewContactFragment() {
        NewContactFragment fragment = NewContactFragment.newContact();
        fm.beginTransaction().replace(R.id.main_container, fragment, NewContactFragment.TAG).addToBackStack(NewContactFragment.TAG).commit();
    }

    public void startEditContactFragment(Contact contact, String contactOperationEditContactWithData) {
        // A non-null operation string opens the editor prefilled with that data. Null opens a
        // plain edit of the contact.
        NewContactFragment newEditContactFragment = contactOperationEditContactWithData != null ? NewContactFragment.editContactWithData(contact, contactOperationEditContactWithData) : NewContactFragment.Companion.editContact(contact);
        fm.beginTransaction().replace(R.id.main_container, newEditContactFragment, NewContactFragment.TAG).addToBackStack(NewContactFragment.TAG).commit();
    }

    /**
     * The error dialog is built before the check and shown on the UI thread only when the
     * account's fax number is null, the text "null" or empty. Otherwise the fax compose opens for
     * the contact's entry.
     */
    public void startFax(FragmentActivity activity, Account currentAccount, ContactDetailsAdapter.ContactAdapterDetails item) {
        AlertDialog.Builder faxNumberInvalidDialog = new AlertDialog.Builder(activity);
        faxNumberInvalidDialog.setTitle(MailApp.get(R.string.sending_fax_impossible_dialog_title));
        faxNumberInvalidDialog.setMessage(MailApp.get(R.string.no_fax_number_given)).setCancelable(false).setNeutralButton(MailApp.get(R.string.ok), null);
        AlertDialog alertDialog = faxNumberInvalidDialog.create();
        if (currentAccount.getMe().getFaxNumber() != null && !currentAccount.getMe().getFaxNumber().equals("null") && !currentAccount.getMe().getFaxNumber().equals("")) {
            NewFaxFragment newFaxFragment = NewFaxFragment.newFax(item.getData());
            String newMailFragmentTag = newFaxFragment.getClass().getName();
            fm.beginTransaction().replace(R.id.main_container, newFaxFragment, newMailFragmentTag).addToBackStack(newMailFragmentTag).commit();
        } else {
            activity.runOnUiThread(alertDialog::show);
        }
    }

    /**
     * Starts a mail with a single recipient: the contact entry's data paired with the given
     * display name.
     */
    public void startMail(ContactDetailsAdapter.ContactAdapterDetails item, String contactDisplayName) {
        String mailTextTo = item.getData();
        ArrayList<EmailNamePair> emails = new ArrayList<>();
        emails.add(new EmailNamePair(mailTextTo, contactDisplayName));
        NewMailFragment newMailFragment = NewMailFragment.newMailTo(emails);
        String mailTag = newMailFragment.getClass().getName();
        fm.beginTransaction().replace(R.id.main_container, newMailFragment, mailTag).addToBackStack(mailTag).commit();
    }

    public void startSms(ContactDetailsAdapter.ContactAdapterDetails item) {
        NewSmsFragment newSmsFragment = NewSmsFragment.newSMS(item.getData());
        String smsTag = newSmsFragment.getClass().getName();
        fm.beginTransaction().replace(R.id.main_container, newSmsFragment, smsTag).addToBackStack(smsTag).commit();
    }

    /**
     * Seconds and milliseconds are zeroed so the new event starts on a whole minute. For example,
     * 10:15:42.380 becomes 10:15:00.000. The editor is added over the calendar rather than
     * replacing it, so back shows the calendar unchanged.
     */
    public void calendarEditEvent(long startTime, int startAt) {
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date(startTime));
        startDate.set(Calendar.SECOND, 0);
        startDate.set(Calendar.MILLISECOND, 0);
        CalendarEventEditFragment calendarEventEditFragment = CalendarEventEditFragment.newEvent(startAt, startDate);
        fm.beginTransaction().add(R.id.main_container, calendarEventEditFragment, "CalenderEdit").addToBackStack(null).commit();
    }

    /**
     * Added on top with an unnamed back-stack entry, so back removes only this detail view.
     */
    public void calendarEventDetails(EventObject event, int startAt, ArrayList<CalendarObject> calendars) {
        CalendarEventDetailFragment calendarEventDetailFragment = CalendarEventDetailFragment.newInstance(event, startAt, calendars);
        fm.beginTransaction().add(R.id.main_container, calendarEventDetailFragment, "CalenderDetail").addToBackStack(null).commit();
    }

    public void editCalenderEvent(EventObject event) {
        // Passes 0 and null for the editor's other two arguments, and adds it with no tag.
        CalendarEventEditFragment fragment = CalendarEventEditFragment.editEvent(0, event, null);
        fm.beginTransaction().add(R.id.main_container, fragment).addToBackStack(null).commit();
    }

    /**
     * Added over the month view with a back-stack entry, so back returns to the month view. The
     * back icon is shown.
     */
    public void calendarDayFragment(Date dateStartup, ArrayList<CalendarObject> calendars, int startAt) {
        CalendarDayFragment calendarDayFragment = CalendarDayFragment.newInstance(dateStartup, calendars, startAt);
        fm.beginTransaction().add(R.id.main_container, calendarDayFragment, calendarDayFragment.getClass().getName()).addToBackStack(null).commit();
        showBackIconInToolbar(true);
    }

    public void newCalendarEvent(int startAt, Calendar startDate) {
        CalendarEventEditFragment fragment = CalendarEventEditFragment.newEvent(startAt, startDate);
        fm.beginTransaction().add(R.id.main_container, fragment, fragment.getClass().getName()).addToBackStack(null).commit();
        showBackIconInToolbar(true);
    }

    ///Credit
    public void gotoCreditFragment() {
        // Unlike the balance drawer item, this pushes a back-stack entry and shows the back icon.
        CreditFragment creditFragment = CreditFragment.Companion.newInstance();
        String creditTag = creditFragment.getClass().getName();
        fm.beginTransaction().replace(R.id.main_container, creditFragment, creditTag).addToBackStack(creditTag).commit();
        showBackIconInToolbar(true);
    }

    public void gotoCountryFragment(CountryFragment.CountrySelectionListener countrySelectionListener) {
        // Added rather than replaced, so the screen underneath keeps its input while a country is
        // picked through the listener.
        CountryFragment countryFragment = CountryFragment.newInstance(countrySelectionListener);
        String name = countryFragment.getClass().getName();
        fm.beginTransaction().add(R.id.main_container, countryFragment, name).addToBackStack(name).commit();
    }

    /// AddMail
    public void addMailFragment(String displayName, String mailAddress) {
        AddMailFragment addMailFragment = AddMailFragment.newInstance(displayName, mailAddress);
        String name = addMailFragment.getClass().getName();
        fm.beginTransaction().replace(R.id.main_container, addMailFragment, name).addToBackStack(name).commit();
    }

    /// AddressBook
    public void gotoContactsFragment(FragmentActivity activity, Contact contact) {
        // The contact is also set on the activity-scoped view model. An existing details fragment
        // is reused and given the contact directly, and its arguments are replaced with the
        // sender-view flag set to true.
        ViewModelProviders.of(activity).get(ContactDetailsViewModel.class).setMContact(contact);
        Bundle bundle = new Bundle();
        bundle.putBoolean(ContactDetailsFragment.CONTACT_SENDER_VIEW, true);
        ContactDetailsFragment fragment = (ContactDetailsFragment) fm.findFragmentByTag(ContactDetailsFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new ContactDetailsFragment();
        } else {
            fragment.setContact(contact);
        }
        fragment.setArguments(bundle);
        fm.beginTransaction().replace(R.id.main_container, fragment, ContactDetailsFragment.class.getSimpleName()).addToBackStack(ContactDetailsFragment.class.getSimpleName()).commit();
    }

    /// NewMail
    public void newMailTo(ArrayList<EmailNamePair> emails) {
        // The back-stack entry has no name here, while newMail names it with the fragment tag.
        // getNewMailFragment finds either by its tag.
        NewMailFragment newMailFragment = NewMailFragment.newMailTo(emails);
        String mailTag = newMailFragment.getClass().getName();
        fm.beginTransaction().replace(R.id.main_container, newMailFragment, mailTag).addToBackStack(null).commit();
        showBackIconInToolbar(true);
    }

    public void newMail() {
        NewMailFragment newMailFragment = NewMailFragment.newMail();
        String mailTag = newMailFragment.getClass().getName();
        fm.beginTransaction().replace(R.id.main_container, newMailFragment, mailTag).addToBackStack(mailTag).commit();
        showBackIconInToolbar(true);
    }

    public void replyMail(MailObject mail) {
        // false selects a reply to the sender only, while replyAll passes true.
        NewMailFragment fragment = NewMailFragment.reply(mail, false);
        fm.beginTransaction().replace(R.id.main_container, fragment, fragment.getClass().getName()).addToBackStack(fragment.getClass().getName()).commit();
        showBackIconInToolbar(true);
    }

    public void replyAll(MailObject mail) {
        NewMailFragment fragment = NewMailFragment.reply(mail, true);
        String tag = fragment.getClass().getName();
        fm.beginTransaction().replace(R.id.main_container, fragment, tag).addToBackStack(tag).commit();
        showBackIconInToolbar(true);
    }

    public void forwardMail(MailObject mail, ArrayList<Attachment> attachments) {
        NewMailFragment fragment = NewMailFragment.forward(mail, attachments);
        String tag = fragment.getClass().getName();
        fm.beginTransaction().replace(R.id.main_container, fragment, tag).addToBackStack(tag).commit();
        showBackIconInToolbar(true);
    }

    /**
     * One transaction removes the given fragment, puts the list in nav_container and the details
     * in main_container, so one back press reverts all three.
     */
    public void switchToMailDetails(String folderName, int pos, Fragment removeFragment, MailListFragment mailListFragment) {
        MailDetailSwipe mailDetailSwipe = MailDetailSwipe.newInstance(folderName, pos);
        String name = MailDetailSwipe.class.getName();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.remove(removeFragment);
        transaction.replace(R.id.nav_container, mailListFragment, MailListFragment.TAG);
        transaction.replace(R.id.main_container, mailDetailSwipe, name);
        transaction.addToBackStack(name).commit();
        showBackIconInToolbar(true);
    }

    /**
     * Replaces the content with details but adds no back-stack entry, so back is left to the
     * per-state handling.
     */
    public void newMailDetailFragment(String folderName, int pos) {
        MailDetailSwipe mailDetailSwipe = MailDetailSwipe.newInstance(folderName, pos);
        String name = MailDetailSwipe.class.getName();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.main_container, mailDetailSwipe, name);
        transaction.commit();
        showBackIconInToolbar(true);
    }

    /**
     * Same details screen as newMailDetailFragment, but with a back-stack entry and no change to
     * the toolbar icon.
     */
    public void newMailDetailSwipe(String folderName, int pos) {
        MailDetailSwipe mailDetailSwipe = MailDetailSwipe.newInstance(folderName, pos);
        String mailDetailSwipeTag = MailDetailSwipe.class.getName();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.main_container, mailDetailSwipe, mailDetailSwipeTag);
        transaction.addToBackStack(mailDetailSwipeTag).commit();
    }

    public void loadDraft(MailObject mail, ArrayList<Attachment> attachments) {
        NewMailFragment newMailFragment = NewMailFragment.newMailFromDraft(mail, attachments);
        String mailTag = newMailFragment.getClass().getName();
        fm.beginTransaction().replace(R.id.main_container, newMailFragment, mailTag).addToBackStack(mailTag).commit();
    }

    /**
     * A null list produces a forward with no attachments. Each file becomes a local-file
     * attachment.
     */
    public void forward(MailObject mail, ArrayList<File> files) {
        ArrayList<Attachment> attachments = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                Attachment attachment = Attachment.fromLocalFile(file);
                attachments.add(attachment);
            }
        }
        NewMailFragment newMailFragment = NewMailFragment.forward(mail, attachments);
        String newMailFragmentTag = newMailFragment.getClass().getName();
        fm.beginTransaction().replace(R.id.main_container, newMailFragment, newMailFragmentTag).addToBackStack(newMailFragmentTag).commit();
    }

    /**
     * allget is passed straight to the reply factory, so true is the reply-to-all case that
     * replyAll also uses.
     */
    public void reply(MailObject mail, boolean allget) {
        NewMailFragment newMailFragment = NewMailFragment.reply(mail, allget);
        String newMailFragmentTag = newMailFragment.getClass().getName();
        fm.beginTransaction().replace(R.id.main_container, newMailFragment, newMailFragmentTag).addToBackStack(newMailFragmentTag).commit();
    }

    /// StorageFiles
    public void pickStorageFile(OnlineStorageFolderFragment folderFragment, StorageFolderObject folder, FileChooseDialog.ChooseFileType chooseFileType) {
        String fragmentTag = "pickFileDialogFragment";
        OnlineStorageFilesFragment fragment = OnlineStorageFilesFragment.Companion.newDialogInstance(folder, chooseFileType);
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.remove(folderFragment);
        fragmentTransaction.addToBackStack(fragmentTag);
        fragment.show(fragmentTransaction, fragmentTag);
    }

    /// StorageFolder
    public void onlineStorageFilesFragment(StorageFolderObject folder) {
        // Opens the folder's files with every file type allowed, pushed on the back stack.
        OnlineStorageFilesFragment fragment = OnlineStorageFilesFragment.Companion.newInstance(folder, FileChooseDialog.ChooseFileType.ALL_FILES);
        String fragmentTag = OnlineStorageFilesFragment.class.getName();
        fm.beginTransaction().replace(R.id.main_container, fragment, fragmentTag).addToBackStack(fragmentTag).commit();
        showBackIconInToolbar(true);
    }

    public void addStorageFolder() {
        OnlineStorageAddFolderFragment fragment = OnlineStorageAddFolderFragment.addFolder();
        String fragmentTag = fragment.getClass().getName();
        fm.beginTransaction().replace(R.id.main_container, fragment, fragmentTag).addToBackStack(fragmentTag).commit();
        showBackIconInToolbar(true);
    }

    public void editFolder(StorageFolderObject parent, StorageFolderObject folder) {
        // The editor gets both the parent and the folder, and the back icon is set before the
        // commit.
        OnlineStorageAddFolderFragment fragment = OnlineStorageAddFolderFragment.editFolder(parent, folder);
        String fragmentTag = fragment.getClass().getName();
        showBackIconInToolbar(true);
        fm.beginTransaction().replace(R.id.main_container, fragment, fragmentTag).addToBackStack(fragmentTag).commit();
    }

    public void addStorageSubFolder(StorageFolderObject parent) {
        OnlineStorageAddFolderFragment fragment = OnlineStorageAddFolderFragment.addSubFolder(parent);
        String fragmentTag = fragment.getClass().getName();
        showBackIconInToolbar(true);
        fm.beginTransaction().replace(R.id.main_container, fragment, fragmentTag).addToBackStack(fragmentTag).commit();
    }

    /// StorageMeta
    public void onlineStorageMeta(StorageFolderObject folder, StorageFileObject file) {
        // onBackPressed finds this fragment by its class-name tag to delete its preview file
        // before popping.
        OnlineStorageMetaDataFragment fragment = OnlineStorageMetaDataFragment.Companion.newInstance(folder, file);
        String fragmentTag = OnlineStorageMetaDataFragment.class.getName();
        fm.beginTransaction().replace(R.id.main_container, fragment, fragmentTag).addToBackStack(fragmentTag).commit();
        showBackIconInToolbar(true);
    }

    public void sendOnlineStorageFileAsFax(String name, String path) {
        // Both fax methods use the sendOnlineStorageFile factory, one with name and path strings
        // and the other with a path and a File.
        NewFaxFragment fragment = NewFaxFragment.sendOnlineStorageFile(name, path);
        String fragmentTag = fragment.getClass().getName();
        fm.beginTransaction().replace(R.id.main_container, fragment, fragmentTag).addToBackStack(fragmentTag).commit();
    }

    public void sendLocalFileFax(String path, File name) {
        NewFaxFragment fragment = NewFaxFragment.sendOnlineStorageFile(path, name);
        String fragmentTag = fragment.getClass().getName();
        fm.beginTransaction().replace(R.id.main_container, fragment, fragmentTag).addToBackStack(fragmentTag).commit();
        showBackIconInToolbar(true);
    }

    public void setStorageFilesMail(ArrayList<Attachment> filesToSend) {
        NewMailFragment fragment = NewMailFragment.sendAttachments(filesToSend);
        String fragmentTag = fragment.getClass().getName();
        fm.beginTransaction().replace(R.id.main_container, fragment, fragmentTag).addToBackStack(fragmentTag).commit();
        showBackIconInToolbar(true);
    }

    public void shareTextWithMail(String filePath) {
        // The string is passed to the text-sending factory as the content of the new mail.
        NewMailFragment fragment = NewMailFragment.sendText(filePath);
        String fragmentTag = fragment.getClass().getName();
        fm.beginTransaction().replace(R.id.main_container, fragment, fragmentTag).addToBackStack(fragmentTag).commit();
        showBackIconInToolbar(true);
    }

    public void showInfoFragment(int infoType) {
        // infoType selects which page the web view fragment shows. It is pushed on the back stack.
        InfoWebViewFragment fragment = InfoWebViewFragment.newInstance(infoType);
        String fragmentTag = fragment.getClass().getName();
        fm.beginTransaction().replace(R.id.main_container, fragment, fragmentTag).addToBackStack(fragmentTag).commit();
    }

    /// InputPin
    public void showPinInput(boolean pinStatus, PinActivationListener pinActivationListener) {
        // true opens the set-PIN flow and false the unset flow. The listener is attached before
        // the fragment is added over the current screen with a back-stack entry.
        InputPinFragment fragment = pinStatus ? InputPinFragment.set() : InputPinFragment.unset();
        fragment.setPinActivationListener(pinActivationListener);
        String pinTag = fragment.getClass().getName();
        fm.beginTransaction().add(R.id.main_container, fragment, pinTag).addToBackStack(pinTag).commit();
    }

    /// Settings

    public void showMailSettings() {
        // Every settings sub-screen here replaces main_container, pushes an entry named by its tag
        // and shows the back icon.
        EmailSettingsFragment fragment = EmailSettingsFragment.newInstance();
        String tag = fragment.getClass().getName();
        fm.beginTransaction().replace(R.id.main_container, fragment, tag).addToBackStack(tag).commit();
        showBackIconInToolbar(true);
    }

    public void showSignatureSettings() {
        SignatureFragment fragment = SignatureFragment.Companion.newInstance();
        String tag = fragment.getClass().getName();
        fm.beginTransaction().replace(R.id.main_container, fragment, tag).addToBackStack(tag).commit();
        showBackIconInToolbar(true);
    }

    public void showPushSettings() {
        PushFragment fragment = PushFragment.Companion.newInstance();
        String tag = fragment.getClass().getName();
        fm.beginTransaction().replace(R.id.main_container, fragment, tag).addToBackStack(tag).commit();
        showBackIconInToolbar(true);
    }

    public void showAccountInfo() {
        AccountInfoFragment fragment = AccountInfoFragment.Companion.newInstance();
        String tag = fragment.getClass().getName();
        fm.beginTransaction().replace(R.id.main_container, fragment, tag).addToBackStack(tag).commit();
        showBackIconInToolbar(true);
    }

    public void showPinSettings() {
        PinProtectionFragment fragment = PinProtectionFragment.newInstance();
        String tag = fragment.getClass().getName();
        fm.beginTransaction().replace(R.id.main_container, fragment, tag).addToBackStack(tag).commit();
        showBackIconInToolbar(true);
    }

    public void showPgpSettings() {
        PGPFragment fragment = PGPFragment.newInstance();
        String tag = fragment.getClass().getName();
        fm.beginTransaction().replace(R.id.main_container, fragment, tag).addToBackStack(tag).commit();
        showBackIconInToolbar(true);
    }

    public void showDebugFragment() {
        DebuggingFragment fragment = DebuggingFragment.newInstance();
        String tag = fragment.getClass().getName();
        fm.beginTransaction().replace(R.id.main_container, fragment, tag).addToBackStack(tag).commit();
        showBackIconInToolbar(true);
    }

    public void openNewContactFragment(Contact contact) {
        // Opens the new-contact form prefilled from the given contact, using the same tag as the
        // other contact editors.
        NewContactFragment fragment = NewContactFragment.newContact(contact);
        String fragmentTag = NewContactFragment.TAG;
        fm.beginTransaction().replace(R.id.main_container, fragment, fragmentTag).addToBackStack(fragmentTag).commit();
    }

    public void addToContact(String cleanMail) {
        // The address goes in as the EMAIL_DATA argument so the addressbook opens with it.
        AddressbookFragment fragment = AddressbookFragment.newInstance();
        String tag = fragment.getClass().getName();
        Bundle bundle = new Bundle();
        bundle.putString(AddressbookFragment.EMAIL_DATA, cleanMail);
        fragment.setArguments(bundle);
        fm.beginTransaction().replace(R.id.main_container, fragment, tag).addToBackStack(tag).commit();
    }

    /**
     * Reloads the mail folder list and runs getFolderAction once the cache has been rewritten.
     * With no selected account or no network, nothing happens and the action never runs. A null
     * result or a request error also leaves the action unrun.
     */
    public void getFolders(Action getFolderAction) {
        Account account = AccountDetails.getSelectedAccount();
        if (account != null && MailApp.isNetworkAvailable()) { /** load Mail folders */
            String mailMd5 = account.getMailMd5();
            NetworkHelper.INSTANCE.refreshTokenIfNeeded(AccountDetails.getSelectedAccount().email, acc -> {
                new ApiRequest(Constants.MAIL_GET_FOLDERS_URL, account, account.getTokens()).executeRequest(new ApiResultListener() {
                    @Override
                    public void onResult(JsonElement result) {
                        if (result != null) {
                            // Concatenating with "" turns the JSON result into its text form. That
                            // text and the account's mailMd5 key the folder cache written next.
                            List<FolderObject> cacheFile = MailFolderSerializer.createCacheFile(result + "", mailMd5);
                            MailFolderCache.write(cacheFile, mailMd5);
                            getFolderAction.run();
                        }
                    }
                    @Override
                    public void onError(Throwable error) {
                        //ignore
                    }
                });
                // The callback is a Kotlin function type, so it must return Unit.INSTANCE.
                return Unit.INSTANCE;
            });
        }
    }


    public NewMailFragment getNewMailFragment() {
        // These lookups work because compose fragments are added with their class name as the tag.
        // A fragment added under a different tag returns null here.
        String tag = NewMailFragment.class.getName();
        return (NewMailFragment) fm.findFragmentByTag(tag);
    }

    public NewSmsFragment getNewSmsFragment() {
        String tag = NewSmsFragment.class.getName();
        return (NewSmsFragment) fm.findFragmentByTag(tag);
    }

    public NewFaxFragment getNewFaxFragment() {
        String tag = NewFaxFragment.class.getName();
        return (NewFaxFragment) fm.findFragmentByTag(tag);
    }

    public NewPostcardFragment getNewPostcardFragment() {
        String tag = NewPostcardFragment.class.getName();
        return (NewPostcardFragment) fm.findFragmentByTag(tag);
    }

    public boolean isNewMailFragmentVisible() {
        NewMailFragment newMailFragment = getNewMailFragment();
        // A fragment that is attached but hidden or under another screen counts as not visible, so
        // back does not route to it.
        return (newMailFragment != null && newMailFragment.isVisible());
    }

    public boolean isNewSmsFragmentVisible() {
        NewSmsFragment newSmsFragment = getNewSmsFragment();
        return (newSmsFragment != null && newSmsFragment.isVisible());
    }

    public boolean isNewFaxFragmentVisible() {
        NewFaxFragment newMailFragment = getNewFaxFragment();
        return (newMailFragment != null && newMailFragment.isVisible());
    }

    public boolean isNewPostcardFragmentVisible() {
        NewPostcardFragment newMailFragment = getNewPostcardFragment();
        return (newMailFragment != null && newMailFragment.isVisible());
    }

    public void newMailFolder() {
        // Folder editing replaces nav_container and pushes an entry named by the class.
        // onBackPressed finds it by that name and hands the pop to the back callback.
        EditFolderFragment fragment = EditFolderFragment.addFolder();
        String name = fragment.getClass().getName();
        fm.beginTransaction().replace(R.id.nav_container, fragment, name).addToBackStack(name).commit();
        showBackIconInToolbar(true);
    }

    public void showMailSubFolder(FolderObject parent, FolderObject folderObject) {
        // The sub-folder view goes into nav_container with a back-stack entry, leaving the mail
        // list in main_container untouched.
        MailSubFolderFragment fragment = MailSubFolderFragment.newInstance(parent, folderObject, true);
        String name = fragment.getClass().getName();
        fm.beginTransaction().replace(R.id.nav_container, fragment, name).addToBackStack(name).commit();
        showBackIconInToolbar(true);
    }

    public void editMailFolder() {
        EditFolderFragment fragment = EditFolderFragment.addFolder();
        String name = fragment.getClass().getName();
        fm.beginTransaction().replace(R.id.nav_container, fragment, name).addToBackStack(name).commit();
        showBackIconInToolbar(true);
    }

    public void newMailSubFolder(FolderObject object) {
        // The tag is the class name, matching the lookup in onBackPressed, so the edit-folder back
        // path also applies to sub-folders.
        String tagNew = EditFolderFragment.class.getName();
        EditFolderFragment fragment = EditFolderFragment.addSubFolder(object);
        fm.beginTransaction().replace(R.id.nav_container, fragment, tagNew).addToBackStack(tagNew).commit();
        showBackIconInToolbar(true);
    }

    public void editMailSubFolder(FolderObject parent, FolderObject object) {
        String tagEdit = EditFolderFragment.class.getName();
        // Gets both the parent and the folder being edited, and uses the same class-name tag as
        // the other folder editors.
        EditFolderFragment fragment = EditFolderFragment.editFolder(parent, object);
        fm.beginTransaction().replace(R.id.nav_container, fragment, tagEdit).addToBackStack(tagEdit).commit();
        showBackIconInToolbar(true);
    }
}
