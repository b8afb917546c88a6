/*
 * Shows a two-tab address book. The first tab lists the account's contacts: it loads them from a
 * local cache, then from a web API. The second tab lists every contact on the device, read through
 * the contacts content provider on a background thread. Both loaders end in setupListData, which
 * sorts the contacts, groups them into letter sections for AlphabetListAdapter and fills mAlphabet
 * and mSections; updateList and displayListItem use these to draw and drive a touchable side
 * index. The active tab lives in the static TAB_ACTIVE, which the menu, refresh and click paths
 * all read. When an EMAIL_DATA argument is present, tapping a contact on the first tab opens the
 * editor to add that address instead of opening the details screen.
 */
package de.pelraro.android.mailapp.addressbook;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.account.Account;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.api.ApiRequest;
import de.pelraro.android.mailapp.api.ApiResultListener;
import de.pelraro.android.mailapp.api.JsonHelper;
import de.pelraro.android.mailapp.api.NetworkHelper;
import de.pelraro.android.mailapp.api.TokenBundle;
import de.pelraro.android.mailapp.app.Constants;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.app.MailDeFragment;
import de.pelraro.android.mailapp.cache.contact.ContactCache;
import de.pelraro.android.mailapp.databinding.FragmentAdressbookBinding;
import de.pelraro.android.mailapp.navigation.NavigationItems;
import de.pelraro.android.mailapp.settings.ThemeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

/**
 * Fragment for showing {@link Contact}s.
 */
public class AddressbookFragment extends MailDeFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

  /**
   * Argument key read in onResume. A non-null value makes item clicks on the first tab open the
   * edit screen and keeps the options menu empty.
   */
  public static final String EMAIL_DATA = "emailData";

  //Tabs for mail.de and google addresses
  final static int TAB_MAIL_DE = 0;
  final static int TAB_GOOGLE = 1;
  /**
   * Static, so the selected tab outlives this fragment instance and is shared by every instance.
   * It is changed only in onClick, and read by menu creation, refresh, item clicks and
   * setupListData.
   */
  static int TAB_ACTIVE = 0;

  public FragmentAdressbookBinding binding;

  /**
   * Number of entries in mAlphabet as of the last updateList. displayListItem divides the side
   * index height by it to map a touch to an entry.
   */
  private int mIndexListSize;
  private int mSideIndexHeight;
  /**
   * Last touch Y on the side index, in pixels relative to llSideindex. The touch listener writes
   * it just before calling displayListItem, which reads it.
   */
  private static float mSideIndexY;
  /**
   * One entry per section, each holding {upper-case letter, index of the section's first row,
   * index of its last row} in the adapter's row list. setupListData clears and rebuilds it.
   */
  private final List<String[]> mAlphabet = new ArrayList<>();
  /**
   * Maps an upper-case section letter to the row index of its section header, so a side index
   * touch can scroll the list to that header.
   */
  private final HashMap<String, Integer> mSections = new HashMap<>();

  /**
   * Null unless the fragment was started with the EMAIL_DATA argument.
   */
  private String mEmailData;
  private ApiRequest mApiRequest;
  /**
   * Set when a contact is opened from the list and cleared at the end of onResume. While true,
   * refreshGoogleContacts first redisplays the cached device list.
   */
  private boolean mWasDetailViewShown = false;

  /**
   * Orientation from the last configuration change. It stays 0 (undefined) until the first
   * onConfigurationChanged, so the letter and bullet alternation in updateList only starts after a
   * change.
   */
  private int mOrientation;

  /**
   * Update mail.de addresses.
   */
  private void refreshMailDeContacts() {
    Account account = AccountDetails.getSelectedAccount();
    // Runs only for a selected account with a non-empty mail MD5, which is the cache key.
    // Otherwise nothing is loaded and the list is not touched.
    if (account != null && !TextUtils.isEmpty(account.getMailMd5())) {
      // The cached addressbook is shown first so the list appears without waiting for the network.
      // doApiRequest later replaces it with the server's data.
      contactsVm.setAddressbook(ContactCache.read(account.getMailMd5()));
      if (TAB_ACTIVE == TAB_MAIL_DE) {
        // setupListData stops the spinner here. When online, initData has already posted a
        // runnable that restarts the spinner after this synchronous call, so it keeps spinning
        // until the API answers.
        setupListData(new ArrayList<>(contactsVm.getAddressbook().contactsById.values()));
      }
      if (MailApp.isNetworkAvailable()) {
        doApiRequest();
      } else {
        // Offline, the cache is all there is, so the pull-to-refresh spinner is stopped at once.
        binding.swipeContactListRefresh.setRefreshing(false);
      }
    }
  }


  //Querys and constants
  private final String[] PROJECTION_CONTACTS = new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE};
  /**
   * Column order in each projection matters, because the getters below read columns by position.
   * For example, in getName getString(0) is the given name and getString(1) the family name.
   */
  private final String[] PROJECTION_DATA_STRUCTURED_NAME = new String[]{ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME};
  private final String[] PROJECTION_RAW = new String[]{ContactsContract.RawContacts.CONTACT_ID, ContactsContract.RawContacts.ACCOUNT_TYPE, ContactsContract.RawContacts.ACCOUNT_NAME};
  private final String[] PROJECTION_DATA_EMAIL = new String[]{ContactsContract.CommonDataKinds.Email.ADDRESS, ContactsContract.CommonDataKinds.Email.TYPE};
  private final String[] PROJECTION_DATA_PHONE = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE};
  private final String[] PROJECTION_DATA_POSTAL = new String[]{ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.STREET, ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, ContactsContract.CommonDataKinds.StructuredPostal.CITY, ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY};
  private final String[] PROJECTION_DATA_ORGANIZATION = new String[]{ContactsContract.CommonDataKinds.Organization.TITLE, ContactsContract.CommonDataKinds.Organization.COMPANY, ContactsContract.CommonDataKinds.Organization.JOB_DESCRIPTION};
  private final String[] PROJECTION_DATA_WEBSITE = new String[]{ContactsContract.CommonDataKinds.Website.URL, ContactsContract.CommonDataKinds.Website.TYPE};

  /**
   * Each selection binds the contact id with LIKE. The data-table ones also bind a MIME type,
   * because that table holds rows of every kind for a contact.
   */
  private final String SELECTION_DATA_STRUCTURED_NAME = ContactsContract.Data.CONTACT_ID + " LIKE ? AND " + ContactsContract.Data.MIMETYPE + " LIKE ?";
  private final String SELECTION_RAW = ContactsContract.RawContacts.CONTACT_ID + " LIKE ? AND " + ContactsContract.RawContacts.ACCOUNT_TYPE + " LIKE ?";
  private final String SELECTION_DATA_EMAIL = ContactsContract.CommonDataKinds.Email.CONTACT_ID + " LIKE ?";
  private final String SELECTION_DATA_PHONE = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " LIKE ?";
  private final String SELECTION_DATA_POSTAL = ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " LIKE ?";
  private final String SELECTION_DATA_ORGANIZATION = ContactsContract.Data.CONTACT_ID + " LIKE ? AND " + ContactsContract.Data.MIMETYPE + " LIKE ?";
  private final String SELECTION_DATA_WEBSITE = ContactsContract.Data.CONTACT_ID + " LIKE ? AND " + ContactsContract.Data.MIMETYPE + " LIKE ?";

  private final String ACCOUNT_TYPE_GOOGLE = "com.google";
  private final String ORGANIZATION_CONTENT_ITEM_TYPE = ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE;
  private final String WEBSITE_CONTENT_ITEM_TYPE = ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE;
  private final String STRUCTURED_NAME_CONTENT_ITEM_TYPE = ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE;

  private final Uri CONTACTS_URI = ContactsContract.Contacts.CONTENT_URI;
  private final Uri DATA_STRUCTURED_NAME_URI = ContactsContract.Data.CONTENT_URI;
  private final Uri RAW_URI = ContactsContract.RawContacts.CONTENT_URI;
  private final Uri DATA_EMAIL_URI = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
  private final Uri DATA_PHONE_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
  private final Uri DATA_POSTAL_URI = ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI;
  private final Uri DATA_ORGANIZATION_URI = ContactsContract.Data.CONTENT_URI;
  private final Uri DATA_WEBSITE_URI = ContactsContract.Data.CONTENT_URI;

  /**
   * Holds one e-mail address and its ContactsContract Email type while readAllMails builds its
   * map.
   */
  private static class MailBundle {
    public String data;
    public long type;

    private MailBundle(String data, long type) {
      this.data = data;
      this.type = type;
    }
  }

  /**
   * Projection used by readAllMails. Email.DATA1 is the same column as Email.ADDRESS, which
   * readAllMails looks up by name.
   */
  private final String[] PROJECTION = new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.DATA1, ContactsContract.CommonDataKinds.Email.TYPE};

  /**
   * Creates a new AddressbookFragment.
   *
   * @return The AddressbookFragment.
   */
  public static AddressbookFragment newInstance() {
    return new AddressbookFragment();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Required so that onCreateOptionsMenu and onPrepareOptionsMenu are called for this fragment.
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_adressbook, container, false);
    // initComponents installs the AlphabetListAdapter that setupListData and onItemClick later
    // cast and use, so it must run before any data arrives.
    initComponents();
    initActions();

    // Reapplies the background, adapter theme, side index and tab colors whenever the theme
    // changes. LiveData also delivers the current value once the view lifecycle becomes active.
    mvm.getCurrentTheme().observe(getViewLifecycleOwner(), s -> setBackground(s));

    return binding.getRoot();
  }

  @Override
  public void onResume() {
    super.onResume();

    nav.forceMainContainer();
    nav.hideAdContainer();

    // The title is taken from the navigation_items array at the address book's position in the
    // navigation list.
    int position = nav.getNavList().indexOf(NavigationItems.ADDRESSBOOK_ITEM);
    nav.setTitle(getResources().getStringArray(R.array.navigation_items)[position]);
    nav.setCurrentMailTitleVisible();

    // get email data, when called from an email
    Bundle arguments = getArguments();
    // Arguments are re-read on every resume, so mEmailData is current before initData and the menu
    // rely on it.
    if (arguments != null) {
      mEmailData = arguments.getString(EMAIL_DATA);
    }

    initData();
    // Cleared only after initData has run. A return from a details screen therefore lets
    // refreshGoogleContacts show the cached device list before reloading it.
    mWasDetailViewShown = false;
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    MainActivity mainActivity = (MainActivity) requireActivity();
    //Hide main title for this view
    ActionBar actionBar = mainActivity.getSupportActionBar();
    if (actionBar != null) {
      // The action bar title is hidden each time the menu is prepared, since this screen shows its
      // own tab bar.
      actionBar.setDisplayShowTitleEnabled(false);
    }
  }

  @Override
  public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
    menu.clear();
    // The new-contact menu appears only on the first tab and only when not picking a contact for
    // an e-mail address. onTabChanged invalidates the menu so this check runs again after each
    // switch.
    if (TAB_ACTIVE != TAB_GOOGLE && mEmailData == null) {
      inflater.inflate(R.menu.message_addresbook_main, menu);
    }
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {

    // Offline, every menu item is consumed here after the no-connection dialog is shown, including
    // items the superclass would otherwise handle.
    if (!MailApp.isNetworkAvailable()) {
      MailApp.showNoConnectionDialog(requireActivity());
      return true;
    }

    switch (item.getItemId()) {
      case R.id.newContact:
        nav.startNewContactFragment();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onClick(View view) {
    // Stays false when the tapped tab is already active or when permission is still missing, so no
    // reload happens in those cases.
    boolean changed = false;
    switch (view.getId()) {
      case R.id.btn_address_tab_left:
        if (TAB_ACTIVE != TAB_MAIL_DE) {
          changed = true;
          TAB_ACTIVE = TAB_MAIL_DE;
        }
        break;
      case R.id.btn_address_tab_right:
        // Without READ_CONTACTS the tab is not switched. Permission is requested instead, and
        // onRequestPermissionsResult repeats this click once it is granted.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
          this.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 9998);
        } else {
          if (TAB_ACTIVE != TAB_GOOGLE) {
            changed = true;
            TAB_ACTIVE = TAB_GOOGLE;
          }
        }
        break;
    }

    if (changed) {
      // onTabChanged runs first, so the menu, scroll position and tab colors match the new tab
      // before loading starts.
      onTabChanged();
      initData();
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
    mWasDetailViewShown = true;

    // Relies on the adapter set in initComponents and on the clicked row being an Item that
    // carries a contact.
    AlphabetListAdapter listAdapter = (AlphabetListAdapter) binding.lvAddressbook.getAdapter();
    AlphabetListAdapter.Item item = (AlphabetListAdapter.Item) listAdapter.getItem(position);

    switch (TAB_ACTIVE) {
      case TAB_MAIL_DE:
        // If email data is set, this view is called from an email
        // likewise it opens the edit dialog to directly add the email address to an existing contact
        if (mEmailData != null) {
          nav.startEditContactFragment(item.mContact, mEmailData);
        } else {
          nav.startContactDetailsFragment(requireActivity(), item.mContact);
        }
        break;
      case TAB_GOOGLE:
        // Device contacts in the list carry only an id, a name and at most one e-mail, so the
        // remaining details are read from the provider before the details screen opens.
        loadGoogleContactDetails(item.mContact);
        break;
    }
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // Stored for updateList, which alternates letters and bullets in landscape.
    mOrientation = newConfig.orientation;
    // The side index is rebuilt because the new orientation changes the space it has.
    updateList(new ContextThemeWrapper(requireActivity(), ThemeManager.getStyle(mvm.getCurrentTheme().getValue())).getTheme());
  }

  private void initComponents() {
    // The first branding flag that is true picks the left tab's label. If none is set, the label
    // from the layout stays.
    if (getResources().getBoolean(R.bool.mail_de)) {
      binding.layoutStatusbar.btnAddressTabLeft.setText("Mail.de");
    } else if (getResources().getBoolean(R.bool.mail_ch)) {
      binding.layoutStatusbar.btnAddressTabLeft.setText("Mail.ch");
    } else if (getResources().getBoolean(R.bool.mail_fr)) {
      binding.layoutStatusbar.btnAddressTabLeft.setText("Mail.fr");
    } else if (getResources().getBoolean(R.bool.mail_co_uk)) {
      binding.layoutStatusbar.btnAddressTabLeft.setText("Mail.co.uk");
    }

    // A Theme is obtained by wrapping the activity with the current theme's style. The same
    // construction recurs wherever a Theme is needed, so colors follow the theme chosen in the
    // view model.
    Resources.Theme theme = new ContextThemeWrapper(requireActivity(), ThemeManager.getStyle(mvm.getCurrentTheme().getValue())).getTheme();
    binding.lvAddressbook.setAdapter(new AlphabetListAdapter(getLifecycleActivity(), theme));
    int color = ContextCompat.getColor(requireActivity(), R.color.checkbox_background);
    // The refresh spinner cycles through four colors, alternating the accent color and white.
    binding.swipeContactListRefresh.setColorSchemeColors(
        color,
        Color.WHITE,
        color,
        Color.WHITE
    );
    // Applies the initial menu, scroll position and tab colors for the tab stored in TAB_ACTIVE.
    onTabChanged();
  }

  private void onTabChanged() {
    // Makes the activity call onCreateOptionsMenu again, so the menu matches TAB_ACTIVE.
    requireActivity().invalidateOptionsMenu();
    // Jumps to the top, because row positions from the old tab do not apply to the new list.
    binding.lvAddressbook.setSelection(0);
    setTabColor();
  }

  /**
   * Initializes the data and sets the {@link #binding} options.
   */
  private void initData() {
    switch (TAB_ACTIVE) {
      case TAB_MAIL_DE:
        // Posted runnables run after this method returns, that is, after refreshMailDeContacts has
        // shown cached data and called setRefreshing(false). So the spinner restarts for the
        // pending API request, and the empty-state text stays hidden until the request answers.
        if (MailApp.isNetworkAvailable()) {
          binding.swipeContactListRefresh.post(() -> {
            binding.swipeContactListRefresh.setRefreshing(true);
            binding.tvNoContacts.setVisibility(View.GONE);
          });
        }
        refreshMailDeContacts();
        break;
      case TAB_GOOGLE:
        // On the device tab the spinner is always shown. Loading runs on a background thread, and
        // its result reaches setupListData, which stops the spinner.
        binding.swipeContactListRefresh.post(() -> {
          binding.swipeContactListRefresh.setRefreshing(true);
          binding.tvNoContacts.setVisibility(View.GONE);
        });
        refreshGoogleContacts();
        break;
    }
  }

  private void setTabColor() {
    Resources.Theme theme = new ContextThemeWrapper(requireActivity(), ThemeManager.getStyle(mvm.getCurrentTheme().getValue())).getTheme();

    // Both drawables are resolved from theme attributes, so the tab styling follows the current
    // theme.
    @DrawableRes int buttonSelected = ThemeManager.getDrawableRessource(theme, R.attr.buttonSelected);
    @DrawableRes int buttonNormal = ThemeManager.getDrawableRessource(theme, R.attr.buttonNormal);

    // The left button is highlighted while the first tab is active and the right button otherwise.
    if (binding.layoutStatusbar.btnAddressTabLeft != null && binding.layoutStatusbar.btnAddressTabRight != null) {
      binding.layoutStatusbar.btnAddressTabLeft.setBackgroundResource(TAB_ACTIVE == TAB_MAIL_DE ? buttonSelected : buttonNormal);
      binding.layoutStatusbar.btnAddressTabRight.setBackgroundResource(TAB_ACTIVE == TAB_MAIL_DE ? buttonNormal : buttonSelected);
    }
  }

  private void initActions() {
    binding.layoutStatusbar.btnAddressTabLeft.setOnClickListener(this);
    binding.layoutStatusbar.btnAddressTabRight.setOnClickListener(this);
    binding.lvAddressbook.setOnItemClickListener(this);

    // Pull-to-refresh reloads only the active tab. The refresh gesture itself shows the spinner,
    // so the posting done in initData is not needed here.
    binding.swipeContactListRefresh.setOnRefreshListener(() -> {
      switch (TAB_ACTIVE) {
        case TAB_MAIL_DE:
          refreshMailDeContacts();
          break;
        case TAB_GOOGLE:
          refreshGoogleContacts();
          break;
      }
    });

    // Every touch event, including moves, retargets the list, so dragging along the index scrolls
    // continuously. Returning true keeps the rest of the gesture coming to this listener.
    binding.llSideindex.setOnTouchListener((v, event) -> {
      //when the user scrolls within listview section, highlight the touched section
      mSideIndexY = event.getY();
      displayListItem();
      return true;
    });
  }

  private boolean isLandscapeOrientation() {
    // Rotation values 1 and 3 are Surface.ROTATION_90 and Surface.ROTATION_270, the two sideways
    // rotations of the display.
    return requireActivity().getWindowManager().getDefaultDisplay().getRotation() == 1 || requireActivity().getWindowManager().getDefaultDisplay().getRotation() == 3;
  }

  //Load google contact details for clicked contact
  void loadGoogleContactDetails(final Contact contact) {
    // Runs on a new thread because content provider queries block. Each getter fills the passed
    // contact in place, in the order name, phones, addresses, organisation, websites.
    new Thread(() -> {
      final String id = contact.mId;
      ContentResolver cr = MailApp.getInstance().getContentResolver();
      if (cr == null) {
        return;
      }
      getName(id, cr, contact);
      getPhones(id, cr, contact);
      getAddress(id, cr, contact);
      getOrganisation(id, cr, contact);
      getWebsiteForContact(id, cr, contact);

      // If the activity is gone or finishing when the queries end, the filled contact is dropped
      // instead of opening the details screen.
      if (getLifecycleActivity() == null || getLifecycleActivity().isFinishing()) {
        return;
      }
      getLifecycleActivity().runOnUiThread(() -> nav.startContactDetailsFragment(requireActivity(), contact));
    }).start();
  }

  //Refresh all contacts on the device (also other IDs)
  private void refreshGoogleContacts() {
    // After a details screen, the last device list from the view model is shown at once while a
    // fresh load runs.
    if (mWasDetailViewShown) {
      setupListData(contactsVm.getCONTACTS_GOOGLE());
    }

    new Thread(() -> {
      List<Contact> listGoogleContacts = new ArrayList<>();
      ContentResolver cr = MailApp.getInstance().getContentResolver();

      Cursor cursor = null;
      try {
        // The provider returns contacts sorted case-insensitively by the alternative display name.
        // setupListData then sorts again with ContactNameComparator.
        cursor = cr.query(CONTACTS_URI, PROJECTION_CONTACTS, null, null, ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE + " COLLATE NOCASE ASC");

        // All e-mail rows are read in one query and matched by contact id, instead of one query
        // per contact.
        Map<String, MailBundle> emailMap = readAllMails();
        while (cursor != null && cursor.moveToNext()) {
          int idx1 = cursor.getColumnIndex(ContactsContract.Contacts._ID);
          int idx2 = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE);
          String id = cursor.getString(idx1);
          String displayName = cursor.getString(idx2);

          Contact contact = new Contact();
          Contact.MailAddress contactMailAddress = new Contact.MailAddress();
          //no contactName, show configured name from settings
          if (displayName == null) {
            // A contact without a name gets a placeholder string, so it still sorts and lands in a
            // section.
            contact.mDisplayName = getString(R.string.addressbook_no_contact_name);
          } else {
            contact.mDisplayName = displayName;
          }
          contact.mId = id;
          contact.mMailAddresses = new ArrayList<>();
          // Each contact gets at most one address, because readAllMails keeps a single entry per
          // contact id.
          if (emailMap.containsKey(id)) {
            MailBundle bundle = emailMap.get(id);
            contactMailAddress.mMailAddress = bundle.data;
            // Only work addresses are non-private. Home, mobile, other and custom types are all
            // marked private.
            contactMailAddress.mIsPrivate = (bundle.type != ContactsContract.CommonDataKinds.Email.TYPE_WORK);
            contact.mMailAddresses.add(contactMailAddress);
          }
          listGoogleContacts.add(contact);
        }
      } catch (Exception ignored) {
        // Any failure ends the scan, but the contacts read before it are still published below.
        ignored.printStackTrace();
      } finally {
        if (cursor != null && !cursor.isClosed()) {
          cursor.close();
        }
      }

      if (getLifecycleActivity() == null || getLifecycleActivity().isFinishing()) {
        return;
      }

      // The list is published to the view model and the UI on the main thread, since the views and
      // the adapter may only be touched there.
      getLifecycleActivity().runOnUiThread(() -> {
        if (listGoogleContacts != null) {
          contactsVm.setCONTACTS_GOOGLE(listGoogleContacts);
          setupListData(listGoogleContacts);
        }
      });
    }).start();

  }

  private Map<String, MailBundle> readAllMails() {
    Map<String, MailBundle> emails = new HashMap<>();
    // Runs on the caller's thread, which is the background thread of refreshGoogleContacts. The
    // result is empty if the query returns no cursor.
    Cursor cursor = MailApp.getInstance().getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, PROJECTION, null, null, null);

    if (cursor != null) {
      try {
        int contactIdIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID);
        int addressIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS);
        int typeIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE);
        while (cursor.moveToNext()) {
          String email = cursor.getString(contactIdIdx);
          String address = cursor.getString(addressIdx);
          long type = cursor.getInt(typeIdx);
          // Keys are contact ids, and put replaces earlier entries. For a contact with several
          // addresses, the last row the cursor returns wins: rows (7, a@x) then (7, b@x) leave 7
          // mapped to b@x.
          emails.put(email, new MailBundle(address, type));
        }
      } catch (Exception ignored) {
        ignored.printStackTrace();
      } finally {
        cursor.close();
      }
    }
    return emails;
  }

  //Read contact details via the content resolver
  private void getName(String rawId, ContentResolver cr, Contact contact) {
    Cursor cursorStructuredName = null;
    try {
      // Reads the contact's structured-name row from the data table. Only the first row is used,
      // and the contact is left unchanged if there is no row or the query throws.
      cursorStructuredName = cr.query(DATA_STRUCTURED_NAME_URI, PROJECTION_DATA_STRUCTURED_NAME, SELECTION_DATA_STRUCTURED_NAME, new String[]{rawId, STRUCTURED_NAME_CONTENT_ITEM_TYPE}, null);
      if (cursorStructuredName != null && cursorStructuredName.moveToFirst()) {
        contact.mFirstname = cursorStructuredName.getString(0);
        contact.mSurname = cursorStructuredName.getString(1);
      }
    } catch (Exception ex) {
      //No name data
    } finally {
      if (cursorStructuredName != null) {
        cursorStructuredName.close();
      }
    }
  }

  // Get phone, mobile and fax data
  // If type is home ==> phone or fax
  // If type is mobile ==> mobile phone
  // If type is work ==> phone, (other) and once (fax)
  private void getPhones(String contactID, ContentResolver cr, Contact contact) {
    Cursor cursorPhone = null;
    try {
      // Each phone row is sorted by its type into phones, mobiles or faxes. Home, mobile and
      // home-fax numbers are marked private, and types not listed, such as pager, are dropped.
      cursorPhone = cr.query(DATA_PHONE_URI, PROJECTION_DATA_PHONE, SELECTION_DATA_PHONE, new String[]{contactID}, null);

      if (cursorPhone != null && cursorPhone.getCount() > 0) {
        List<Contact.Number> listPhones = new ArrayList<>();
        List<Contact.Number> listMobilePhones = new ArrayList<>();
        List<Contact.Number> listFaxes = new ArrayList<>();

        while (cursorPhone.moveToNext()) {
          // Column 1 is Phone.TYPE and column 0 the number, following PROJECTION_DATA_PHONE.
          int type = cursorPhone.getInt(1);
          if (type == CommonDataKinds.Phone.TYPE_HOME) {
            Contact.Number number = new Contact.Number();
            number.mNumber = cursorPhone.getString(0);
            number.mIsPrivate = true;
            listPhones.add(number);
          } else if (type == CommonDataKinds.Phone.TYPE_MOBILE) {
            Contact.Number number = new Contact.Number();
            number.mNumber = cursorPhone.getString(0);
            number.mIsPrivate = true;
            listMobilePhones.add(number);
          } else if (type == CommonDataKinds.Phone.TYPE_WORK) {
            Contact.Number number = new Contact.Number();
            number.mNumber = cursorPhone.getString(0);
            listPhones.add(number);
          } else if (type == CommonDataKinds.Phone.TYPE_WORK_MOBILE) {
            Contact.Number number = new Contact.Number();
            number.mNumber = cursorPhone.getString(0);
            listMobilePhones.add(number);
          } else if (type == CommonDataKinds.Phone.TYPE_OTHER) {
            Contact.Number number = new Contact.Number();
            number.mNumber = cursorPhone.getString(0);
            listPhones.add(number);
          } else if (type == CommonDataKinds.Phone.TYPE_CUSTOM) {
            Contact.Number number = new Contact.Number();
            number.mNumber = cursorPhone.getString(0);
            listPhones.add(number);
          } else if (type == CommonDataKinds.Phone.TYPE_FAX_HOME) {
            Contact.Number number = new Contact.Number();
            number.mNumber = cursorPhone.getString(0);
            number.mIsPrivate = true;
            listFaxes.add(number);
          } else if (type == CommonDataKinds.Phone.TYPE_FAX_WORK) {
            Contact.Number number = new Contact.Number();
            number.mNumber = cursorPhone.getString(0);
            listFaxes.add(number);
          }
        }
        // A field is replaced only when at least one number of that kind was found. Otherwise the
        // contact keeps whatever value it already held.
        if (listPhones.size() > 0) {
          contact.mPhones = new ArrayList<>(listPhones);
        }
        if (listMobilePhones.size() > 0) {
          contact.mMobilePhones = new ArrayList<>(listMobilePhones);
        }
        if (listFaxes.size() > 0) {
          contact.mFaxes = new ArrayList<>(listFaxes);
        }
      }
    } catch (Exception ignored) {
      //No iw data
    } finally {
      if (cursorPhone != null) {
        cursorPhone.close();
      }
    }
  }

  //Get Address of contact
  private void getAddress(String contactID, ContentResolver cr, Contact contact) {
    Cursor cursorAddress = null;
    try {
      // Every postal row becomes an Address. Column positions follow PROJECTION_DATA_POSTAL: type,
      // street, postcode, city, country.
      cursorAddress = cr.query(DATA_POSTAL_URI, PROJECTION_DATA_POSTAL, SELECTION_DATA_POSTAL, new String[]{contactID}, null);
      List<Contact.Address> listAddresses = new ArrayList<>();
      while (cursorAddress != null && cursorAddress.moveToNext()) {
        Contact.Address address = new Contact.Address();
        int type = cursorAddress.getInt(0);
        address.mStreet = cursorAddress.getString(1);
        address.mZipCode = cursorAddress.getString(2);
        address.mCity = cursorAddress.getString(3);
        address.mCountry = cursorAddress.getString(4);
        // Only TYPE_WORK addresses are non-private. Home, other and custom types are all marked
        // private.
        address.mIsPrivate = (type != CommonDataKinds.StructuredPostal.TYPE_WORK ? true : false);
        listAddresses.add(address);
      }
      // As with phones, mAddresses keeps its old value when no rows are found.
      if (listAddresses.size() > 0) {
        contact.mAddresses = new ArrayList<>(listAddresses);
      }
    } catch (Exception ignored) {
      //No iw data
    } finally {
      if (cursorAddress != null) {
        cursorAddress.close();
      }
    }

  }

  //Get position and company of current contact
  private void getOrganisation(String id, ContentResolver cr, Contact contact) {
    Cursor cursorOrganisation = null;

    try {
      // When several organisation rows exist, each column takes the last non-null value seen.
      // Title, company and job description may therefore come from different rows.
      cursorOrganisation = cr.query(DATA_ORGANIZATION_URI, PROJECTION_DATA_ORGANIZATION, SELECTION_DATA_ORGANIZATION, new String[]{id, ORGANIZATION_CONTENT_ITEM_TYPE}, null);
      while (cursorOrganisation != null && cursorOrganisation.moveToNext()) {
        if (cursorOrganisation.getString(0) != null) {
          contact.mTitle = cursorOrganisation.getString(0);
        }
        if (cursorOrganisation.getString(1) != null) {
          contact.mCompanyGoogle = cursorOrganisation.getString(1);
        }
        if (cursorOrganisation.getString(2) != null) {
          contact.mJobDescriptionGoogle = cursorOrganisation.getString(2);
        }
      }

    } catch (Exception ignored) {
      //No iw data
    } finally {
      if (cursorOrganisation != null) {
        cursorOrganisation.close();
      }
    }
  }

  //Websites
  private void getWebsiteForContact(final String id, ContentResolver cr, Contact contact) {
    Cursor cursor = null;
    try {
      // Each website row becomes a Website, and only TYPE_WORK links are non-private.
      cursor = cr.query(DATA_WEBSITE_URI, PROJECTION_DATA_WEBSITE, SELECTION_DATA_WEBSITE, new String[]{id, WEBSITE_CONTENT_ITEM_TYPE}, null);
      List<Contact.Website> listWebsites = new ArrayList<>();
      while (cursor != null && cursor.moveToNext()) {
        Contact.Website website = new Contact.Website();
        website.mLink = cursor.getString(0);
        website.mIsPrivate = (cursor.getInt(1) != CommonDataKinds.Website.TYPE_WORK);
        listWebsites.add(website);
      }
      // Unlike the other getters, mWebsites is replaced even by an empty list whenever the query
      // completes without throwing.
      contact.mWebsites = new ArrayList<>(listWebsites);

    } catch (Exception ignored) {
      //No iw data
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Loads the addresses from the api.
   */
  private void doApiRequest() {
    Account account = AccountDetails.getSelectedAccount();
    // The token and account captured here are the ones the request below is built from.
    TokenBundle token = account != null ? account.getTokens() : null;

    //Do api request with refresh token
    NetworkHelper.INSTANCE.refreshTokenIfNeeded(account.email, account1 -> {
      mApiRequest = new ApiRequest(Constants.ADDRESS_LIST_CONTACTS_URL, account, token);
      mApiRequest.executeRequest(new ApiResultListener() {

        @Override
        public void onResult(final JsonElement element) {
          // Results may arrive after the fragment's activity is gone or finishing, in which case
          // they are dropped.
          if (getLifecycleActivity() == null || getLifecycleActivity().isFinishing()) {
            return;
          }

          getLifecycleActivity().runOnUiThread(() -> {
            binding.swipeContactListRefresh.setRefreshing(false);
            // Only a response with a "contacts" member replaces the addressbook. Any other JSON
            // just stops the spinner and keeps the cached list.
            if (JsonHelper.has(element, "contacts")) {
              // Gson maps the whole response object onto Addressbook. The result is then written
              // to the cache and shown only if the first tab is still active, since the user may
              // have switched tabs while waiting.
              contactsVm.setAddressbook(new Gson().fromJson(element.getAsJsonObject(), Addressbook.class));
              //Store unique contacts on local storage
              ContactCache.write(contactsVm.getAddressbook());

              //Make sure, that we are on MAIL.DE tab before updating the UI
              if (TAB_ACTIVE == TAB_MAIL_DE) {
                //Setup contacts as list with sections
                setupListData(new ArrayList<>(contactsVm.getAddressbook().contactsById.values()));
              }
            }
          });
        }

        @Override
        public void onError(final Throwable error) {
          if (getLifecycleActivity() == null || getLifecycleActivity().isFinishing()) {
            return;
          }

          // Errors only stop the spinner, leaving the cached list from refreshMailDeContacts in
          // place.
          getLifecycleActivity().runOnUiThread(() -> binding.swipeContactListRefresh.setRefreshing(false));
        }
      });
      return Unit.INSTANCE;
    });

  }

  /**
   * Builds or rebuilds the index section from the given addresses.
   *
   * @param listAddresses The addresses to show.
   */
  void setupListData(List<Contact> listAddresses) {
    // Stops the spinner for every caller, whether the data came from the cache, the API or the
    // device.
    binding.swipeContactListRefresh.setRefreshing(false);

    // Sorts the caller's list in place, so the list passed in, which may also be held by the view
    // model, is reordered too.
    Collections.sort(listAddresses, new ContactNameComparator());
    // The empty-state text depends on the tab and on connectivity. It is only made visible when
    // the list is empty.
    if (TAB_ACTIVE == TAB_GOOGLE) {
      binding.tvNoContacts.setText(MailApp.get(R.string.no_google_contacts_available));
    } else if (MailApp.isNetworkAvailable()) {
      if (getResources().getBoolean(R.bool.mail_de)) {
        binding.tvNoContacts.setText(MailApp.get(R.string.no_mailde_contacts_available, "Mail.de"));
      } else if (getResources().getBoolean(R.bool.mail_ch)) {
        binding.tvNoContacts.setText(MailApp.get(R.string.no_mailde_contacts_available, "Mail.ch"));
      } else if (getResources().getBoolean(R.bool.mail_fr)) {
        binding.tvNoContacts.setText(MailApp.get(R.string.no_mailde_contacts_available, "Mail.fr"));
      } else if (getResources().getBoolean(R.bool.mail_co_uk)) {
        binding.tvNoContacts.setText(MailApp.get(R.string.no_mailde_contacts_available, "Mail.co.uk"));
      }
    } else {
      binding.tvNoContacts.setText(MailApp.get(R.string.no_internet_dialog_title) + "\n" + MailApp.get(R.string.no_internet_dialog_message));
    }
    binding.tvNoContacts.setVisibility(listAddresses.isEmpty() ? View.VISIBLE : View.GONE);


    mAlphabet.clear();
    List<AlphabetListAdapter.Row> rows = new ArrayList<>();
    int sectionStartIndex = 0;
    Pattern p = Pattern.compile("[0-9]");
    String currentSection = "";
    // Walks the sorted contacts. It emits a Section row whenever the first character changes
    // (ignoring case), closes the previous section in mAlphabet, and adds an Item row per contact.
    // Example: Anna, Alex, Ben give rows [A, Anna, Alex, B, Ben], mAlphabet {A,0,2},{B,3,4} and
    // mSections A→0, B→3.
    for (int i = 0; i < listAddresses.size(); i++) {
      Contact contact = listAddresses.get(i);

      // A blank is used when the display name is empty, so such contacts fall into a section
      // headed by a space.
      String name = " ";

      // Use the first character of the display name as section letter
      if (!TextUtils.isEmpty(contact.mDisplayName)) {
        name = contact.mDisplayName.substring(0, 1);
      }

      String previousSection = currentSection;
      Matcher matcher = p.matcher(name);

      // The pattern matches one digit 0-9, so every name starting with a digit goes into the
      // shared "#" section.
      if (matcher.matches()) {
        // Names starting with a number will be grouped into the group '#'
        name = "#";
      }
      // The first contact opens the first section. Its letter is upper-cased and previousSection
      // is set equal to it, so no empty index entry is emitted before it.
      if (i == 0) {
        // (first char initial)
        currentSection = name.toUpperCase(Locale.GERMAN);
        previousSection = currentSection;
      } else {
        // Later letters are not upper-cased here, so a header row keeps the case of the name's
        // first character. Comparisons ignore case and map keys are upper-cased.
        currentSection = name;
      }

      if (currentSection.compareToIgnoreCase(previousSection) != 0) {
        // The closed section ends at the last row added so far, which is the previous section's
        // last Item.
        String[] indexRow = new String[]{previousSection.toUpperCase(Locale.GERMAN), String.valueOf(sectionStartIndex), String.valueOf(rows.size() - 1)};
        mAlphabet.add(indexRow);
        sectionStartIndex = rows.size();
      }

      if (i == 0 || currentSection.compareToIgnoreCase(previousSection) != 0) {
        rows.add(new AlphabetListAdapter.Section(currentSection));
        mSections.put(currentSection.toUpperCase(Locale.GERMAN), sectionStartIndex);
      }

      rows.add(new AlphabetListAdapter.Item(contact));
    }

    // The last section is closed after the loop. With an empty list this still adds one entry with
    // an empty letter, which displayListItem skips.
    String[] indexRow = new String[]{currentSection.toUpperCase(Locale.GERMAN), String.valueOf(sectionStartIndex), String.valueOf(rows.size() - 1)};
    mAlphabet.add(indexRow);

    // create view
    AlphabetListAdapter adapter = (AlphabetListAdapter) binding.lvAddressbook.getAdapter();
    // The adapter receives the new rows and is told to redraw.
    adapter.setRows(rows);
    adapter.notifyDataSetChanged();
    // draw scroll list dependent on number of entries
    updateList(new ContextThemeWrapper(requireActivity(), ThemeManager.getStyle(mvm.getCurrentTheme().getValue())).getTheme());
  }

  /**
   * Cancels a running api request.
   */
  void cancelRequest() {
    // Cancels only the most recent request, because each doApiRequest callback replaces
    // mApiRequest.
    if (mApiRequest != null) {
      mApiRequest.cancel();
    }
  }

  private void displayListItem() {
    // Maps the touch Y proportionally over all mAlphabet entries, not over the labels actually
    // drawn. With a 540px index and 27 entries each entry takes 20px, so a touch at y=105 selects
    // entry 5.
    mSideIndexHeight = binding.llSideindex.getHeight();
    // compute number of pixels for every side index item
    double pixelPerIndexItem = (double) mSideIndexHeight / mIndexListSize;
    // compute the item index for given event position belongs to
    int itemPosition = (int) (mSideIndexY / pixelPerIndexItem);
    // Touches above or below the index fall outside the range and are ignored.
    if (itemPosition >= 0 && itemPosition < mAlphabet.size()) {
      String letter = mAlphabet.get(itemPosition)[0];
      if (!TextUtils.isEmpty(letter)) {
        // Looks up that letter's header row and scrolls the list so the header is at the top.
        int position = mSections.get(letter);
        binding.lvAddressbook.setSelection(position);
      }
    }
  }

  private void updateList(Resources.Theme theme) {
    // clear previous scroll menu and re-populate
    binding.llSideindex.removeAllViews();
    // The index is cleared and rebuilt on every call. With no sections the index stays empty.
    mIndexListSize = mAlphabet.size();
    if (mIndexListSize < 1) {
      return;
    }

    // Allows about 20 pixels per label and halves the entry count until it fits. Example: a 400px
    // index allows 20 labels, so 27 entries halve to 13. Then delta = 27/13 is integer division
    // giving 2, and labels for entries 1, 3, …, 27 (14 in all) are drawn.
    int indexMaxSize = (int) Math.floor(binding.llSideindex.getHeight() / 20);
    int tmpIndexListSize = mIndexListSize;
    while (tmpIndexListSize > indexMaxSize) {
      tmpIndexListSize = tmpIndexListSize / 2;
    }
    double delta;
    if (tmpIndexListSize > 0) {
      delta = mIndexListSize / tmpIndexListSize;
    } else {
      delta = 1;
    }

    TextView tmpTV;
    for (double i = 1; i <= mIndexListSize; i = i + delta) {
      Object[] objectText = mAlphabet.get((int) i - 1);
      String strText = objectText[0].toString();
      tmpTV = new TextView(requireActivity());
      if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
        // In landscape, entries at an even offset from the first show their letter and the others
        // a bullet character. With an even delta such as 2, every drawn entry shows its letter.
        if (((i - 1) % 2) == 0) {
          tmpTV.setText(strText);
        } else {
          tmpTV.setText("\u2022");
        }
      } else {
        tmpTV.setText(strText);
      }
      tmpTV.setGravity(Gravity.CENTER);
      // Uses smaller text when the display is sideways and there are more than 18 sections.
      if (isLandscapeOrientation() && mIndexListSize > 18) {
        tmpTV.setTextSize(9);
      } else {
        tmpTV.setTextSize(12);
      }
      tmpTV.setTextColor(ThemeManager.getColor(theme, R.attr.emphasizeColor));

      // A weight of 1 makes the labels share the index height equally.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
      params.rightMargin = (int) MailApp.getInstance().getResources().getDimension(R.dimen.alphabet_index_scroll_margin);
      tmpTV.setLayoutParams(params);
      binding.llSideindex.addView(tmpTV);
    }
    mSideIndexHeight = binding.llSideindex.getHeight();
  }

  private void setBackground(String themeName) {
    Resources.Theme theme = new ContextThemeWrapper(requireActivity(), ThemeManager.getStyle(themeName)).getTheme();
    // The background image comes from the theme attribute, so it changes with the selected theme.
    binding.background.setImageResource(ThemeManager.getDrawableRessource(theme, R.attr.colorworld_background));
    binding.background.setScaleType(ImageView.ScaleType.CENTER_CROP);

    AlphabetListAdapter adapter = (AlphabetListAdapter) binding.lvAddressbook.getAdapter();
    if (adapter != null) {
      // The adapter is re-themed so its rows use the new theme's colors.
      adapter.setTheme(theme);
    }

    // The side index and tab buttons are redrawn with the new theme's colors.
    updateList(theme);
    setTabColor();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // When the first requested permission is granted, the right-tab click is replayed. It then
    // passes the permission check and switches to the device tab.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      binding.layoutStatusbar.btnAddressTabRight.performClick();
    }
  }
}
