/*
 * Tests the address book's rules: the name order, which form rows a new contact sends to the
 * server and under which keys, when saving is refused, and what the book shows offline. Each test
 * gets a fresh local server in the set-up, logs in and drives the screens through the shared
 * steps. The save tests then read back exactly what the server received on its contacts/add call.
 */
package de.pelraro.android.mailapp.addressbook;

import static de.pelraro.android.mailapp.addressbook.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.Spinner;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.cache.contact.ContactCache;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the address book's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ContactRulesTest {
  /**
   * A fresh server for each test, so requests recorded by one test never show up in another.
   */
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
    // The active tab is a static field, so it is set before every test rather than left at
    // whatever value an earlier test gave it.
    AddressbookFragment.TAB_ACTIVE = AddressbookFragment.TAB_MAIL_DE;
  }

  @Test
  public void namesSortIgnoringCase() {
    List<Contact> list = new ArrayList<>();
    // Mixed case, a leading digit, an accent and two names that differ only in case check how the
    // comparator orders names.
    for (String name : new String[]{"claire", "Ben", "Émile", "10 Rue", "anna", "BEN"}) {
      Contact c = new Contact();
      c.mDisplayName = name;
      list.add(c);
    }
    list.sort(new ContactNameComparator());
    // The expected order ignores case. The two equal-ignoring-case names keep their input order,
    // because List.sort is stable. The accented name comes after the plain letters.
    assertEquals("[10 Rue, anna, Ben, BEN, claire, Émile]", list.toString());
  }

  @Test
  public void saveNumbersFilledRowsPerKindDatesToo() throws Exception {
    MainActivity a = openBook();
    menu(a, TestApp.fragment(a, AddressbookFragment.class), R.id.newContact);
    // One form row is added per tap: two dates, three e-mails, four phones and two addresses. Some
    // are left empty, so the test shows that only filled rows are sent.
    NewContactFragment form = waitForForm(a);
    set(form.getView(), R.id.et_firstname, "Léa");
    set(form.getView(), R.id.et_surname, "Roux");
    for (int add : new int[]{R.id.btn_add_date, R.id.btn_add_date, R.id.btn_add_email, R.id.btn_add_email, R.id.btn_add_email,
        R.id.btn_add_phone, R.id.btn_add_phone, R.id.btn_add_phone, R.id.btn_add_phone, R.id.btn_add_address, R.id.btn_add_address}) {
      form.getView().findViewById(add).performClick();
    }
    set(form.mDates.get(0), R.id.et_date, "05.1990"); // no year: not sent, and the next date takes number 1
    set(form.mDates.get(1), R.id.et_date, "24.12.1990");
    ((Spinner) form.mDates.get(1).findViewById(R.id.spinner_date)).setSelection(1);
    set(form.mEmails.get(1), R.id.et_email, "lea@example.org");
    ((Spinner) form.mEmails.get(1).findViewById(R.id.spinner_email)).setSelection(1);
    set(form.mEmails.get(2), R.id.et_email, "lea@example.net");
    String[] phones = {"0611", "0144", "0145", "0622"};
    // These are spinner positions. The sent keys follow the chosen kind, and each kind is numbered
    // from 1 on its own: the first and fourth rows become mobilePhone_1 and mobilePhone_2, while
    // fax and phone each get _1.
    int[] kinds = {1, 4, 2, 0}; // mobile business, fax private, phone private, mobile private
    for (int i = 0; i < 4; i++) {
      set(form.mPhones.get(i), R.id.et_phone, phones[i]);
      ((Spinner) form.mPhones.get(i).findViewById(R.id.spinner_phone)).setSelection(kinds[i]);
    }
    ((Spinner) form.mAddresses.get(1).findViewById(R.id.spinner_address)).setSelection(1);
    set(form.mAddresses.get(1), R.id.et_address_company_name, "Roux SA");
    set(form.mAddresses.get(1), R.id.et_address_city, "Nantes");
    // Saving leaves the form. Waiting for the list to return makes sure the request has been sent
    // before the server is read.
    menu(a, form, R.id.saveContact);
    TestApp.waitFor("the list", () -> TestApp.view(a, AddressbookFragment.class) != null);

    // A TreeMap on both sides compares the keys without regard to order.
    Map<String, String> sent = new TreeMap<>(server.received("contacts/add"));
    // The date row with spinner 1 is sent as NameDay. The first e-mail row and the first address
    // row are empty, so the second row of each takes number 1. Every kind that has a row also
    // sends _default as 1. The sent type codes differ from the spinner positions; for example,
    // e-mail spinner 1 is sent as type 0.
    assertEquals(new TreeMap<>(Map.ofEntries(Map.entry("displayName", "Léa Roux"), Map.entry("firstname", "Léa"), Map.entry("surname", "Roux"),
        Map.entry("dateType_1", "NameDay"), Map.entry("dateDay_1", "24"), Map.entry("dateMonth_1", "12"), Map.entry("dateYear_1", "1990"),
        Map.entry("mailAddress_1", "lea@example.org"), Map.entry("mailAddressType_1", "0"),
        Map.entry("mailAddress_2", "lea@example.net"), Map.entry("mailAddressType_2", "1"), Map.entry("mailAddress_default", "1"),
        Map.entry("mobilePhone_1", "0611"), Map.entry("mobilePhoneType_1", "0"), Map.entry("mobilePhone_2", "0622"),
        Map.entry("mobilePhoneType_2", "1"), Map.entry("mobilePhone_default", "1"), Map.entry("fax_1", "0144"), Map.entry("faxType_1", "1"),
        Map.entry("fax_default", "1"), Map.entry("phone_1", "0145"), Map.entry("phoneType_1", "1"), Map.entry("phone_default", "1"),
        Map.entry("addressCompanyName_1", "Roux SA"), Map.entry("addressCity_1", "Nantes"), Map.entry("addressType_1", "0"),
        Map.entry("address_default", "1"))), sent);
  }

  @Test
  public void saveIsRefusedWithoutNameOrWithABadAddress() throws Exception {
    MainActivity a = openBook();
    menu(a, TestApp.fragment(a, AddressbookFragment.class), R.id.newContact);
    NewContactFragment form = waitForForm(a);
    form.getView().findViewById(R.id.btn_add_email).performClick();
    // Typed key by key so that the field's filter drops the space, as the next assertion shows.
    type(form.mEmails.get(0).findViewById(R.id.et_email), "lea example.org");
    assertEquals("leaexample.org", ((EditText) form.mEmails.get(0).findViewById(R.id.et_email)).getText().toString());
    menu(a, form, R.id.saveContact);
    TestApp.idle(300);
    // With no name, the form shows a dialog and nothing reaches the server.
    assertEquals(a.getString(R.string.please_enter_a_name), TestApp.texts(TestApp.dialog().findViewById(android.R.id.message)));
    assertNull(server.received("contacts/add"));

    TestApp.dialog().dismiss();
    set(form.getView(), R.id.et_firstname, "Léa");
    menu(a, form, R.id.saveContact);
    // With a name but an address that still has no @, saving is refused with a toast, and the form
    // stays on screen.
    TestApp.waitFor("the refusal", () -> a.getString(R.string.save_contact_error).equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(form, TestApp.fragment(a, NewContactFragment.class));
  }

  @Test
  public void offlineTheBookShowsTheCachedContacts() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    String md5 = AccountDetails.getSelectedAccount().getMailMd5();
    // The contacts are first cached while online. The test waits for both so that the offline list
    // below has something to show.
    TestApp.waitFor("the cached contacts", () -> ContactCache.read(md5).contactsById.size() == 2);
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    // With no active network info the app sees the device as offline.
    shadowOf(cm).setActiveNetworkInfo(null);
    openBook(a);
    // The list is built from the cache and contains a letter header before each group of names.
    assertEquals("B | Ben Durand | C | Claire Petit", rows(TestApp.view(a, AddressbookFragment.class).findViewById(R.id.lv_addressbook)));
    menu(a, TestApp.fragment(a, AddressbookFragment.class), R.id.newContact);
    TestApp.idle(300);
    // Creating a contact while offline is stopped with the no-internet dialog.
    assertEquals(a.getString(R.string.no_internet_dialog_message), TestApp.texts(TestApp.dialog().findViewById(android.R.id.message)));
  }
}
