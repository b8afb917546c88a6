/*
 * Tests the address book through the running app, using helper steps imported from Steps. It
 * covers the list of server and device contacts with its section headers and side index, the
 * actions on a contact's detail rows, and creating, editing and deleting a contact with every
 * field type. It also covers turning a mail's sender into a contact. Each test reaches the screens
 * by taps and menu items, then checks the visible texts, the started intents and the contacts the
 * local server stored.
 */
package de.pelraro.android.mailapp.addressbook;

import static de.pelraro.android.mailapp.addressbook.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonObject;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.compose.BubbleTextView;
import de.pelraro.android.mailapp.compose.NewMailFragment;
import de.pelraro.android.mailapp.compose.NewSmsFragment;
import de.pelraro.android.mailapp.utilities.AddMailFragment;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The address book's jobs, from MainActivity as a user does them. */
@RunWith(RobolectricTestRunner.class)
public class AddressbookTest {
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
    // The static tab setting outlives a test within the JVM, so it is reset before each one.
    AddressbookFragment.TAB_ACTIVE = AddressbookFragment.TAB_MAIL_DE; // a new process starts on the app tab
  }

  @Test
  public void listShowsAppAndDeviceContactsInSections() throws Exception {
    DeviceContacts device = DeviceContacts.install();
    // A contact with no name, known only by an email row; the list shows it as (no name) under a (
    // section.
    device.data(device.contact(null), Email.CONTENT_ITEM_TYPE, "anon@example.com", Email.TYPE_HOME);
    long alice = device.contact("Alice Roy");
    device.data(alice, StructuredName.CONTENT_ITEM_TYPE, "Alice Roy", "Alice", "Roy");
    device.data(alice, Phone.CONTENT_ITEM_TYPE, "0611111111", Phone.TYPE_MOBILE);
    device.data(alice, Website.CONTENT_ITEM_TYPE, "alice.example.com", Website.TYPE_HOME);
    // Names chosen to test sorting: one starts with a digit and goes under #, and an accented one
    // is sorted among plain letters, as the expected list below shows.
    for (String name : "Arthur Roy,2 Frères,Bruno Roy,Chloé Roy,Camille Roy,David Roy,Denise Roy,Emma Roy,Eric Roy".split(",")) {
      device.contact(name);
    }
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    MainActivity a = openBook();
    ListView list = TestApp.view(a, AddressbookFragment.class).findViewById(R.id.lv_addressbook);
    // The app tab shows the server's seeded contacts, with each section letter as its own row.
    assertEquals("B | Ben Durand | C | Claire Petit", rows(list));

    TestApp.view(a, AddressbookFragment.class).findViewById(R.id.btn_address_tab_right).performClick();
    // The list grows beyond the app tab's four rows once the device contacts are shown.
    TestApp.waitFor("the device contacts", () -> list.getCount() > 4);
    assertEquals("( | (no name) | # | 2 Frères | A | Alice Roy | Arthur Roy | B | Bruno Roy | C | Camille Roy | Chloé Roy"
        + " | D | David Roy | Denise Roy | E | Emma Roy | Eric Roy", rows(list));

    LinearLayout index = TestApp.view(a, AddressbookFragment.class).findViewById(R.id.ll_sideindex);
    // Child 3 of the side index is B, as asserted, so the entries before it fill indices 0 to 2.
    View b = index.getChildAt(3);
    assertEquals("B", ((TextView) b).getText().toString());
    // A press at the vertical centre of the B entry, 5 px from the left, jumps the list to that
    // section.
    index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, b.getTop() + b.getHeight() / 2f, 0));
    TestApp.idle(300);
    // After the jump, the first visible row is the B section header.
    assertEquals("B", TestApp.texts(list.getChildAt(0)));

    tap(list, "Alice Roy");
    TestApp.waitFor("the details", () -> TestApp.view(a, ContactDetailsFragment.class) != null);
    // Each detail row reads label | value; the phone and website types come out as Mobile
    // (private) and Private.
    assertEquals("First name | Alice | Last name | Roy | Display name | Alice Roy | Mobile (private) | 0611111111 | Private | alice.example.com",
        rows(TestApp.view(a, ContactDetailsFragment.class).findViewById(R.id.lv_contact_details)));
    assertNull(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.editContact)); // device contacts are not edited here
  }

  @Test
  public void detailsActionsCallOpenMailAndSms() throws Exception {
    MainActivity a = openBook();
    tap(TestApp.view(a, AddressbookFragment.class).findViewById(R.id.lv_addressbook), "Claire Petit");
    TestApp.waitFor("the details", () -> TestApp.view(a, ContactDetailsFragment.class) != null);
    ListView details = TestApp.view(a, ContactDetailsFragment.class).findViewById(R.id.lv_contact_details);
    tap(details, "0033145678900");
    // The phone row opens the dialer with the number as stored; started gives the intent's action
    // and data joined by a space.
    assertEquals(Intent.ACTION_DIAL + " tel:0033145678900", started(a));
    tap(details, "claire.example.net");
    assertEquals(Intent.ACTION_VIEW + " http://claire.example.net", started(a));
    tap(details, "0033145678901"); // fax: this flavour sends no fax, so nothing opens
    TestApp.idle(300);
    // No activity was started and the details are still in front, so tapping the fax row does
    // nothing.
    assertNull(shadowOf(a).getNextStartedActivity());
    assertEquals(ContactDetailsFragment.class, shown(a).getClass());

    tap(details, "claire@example.net");
    TestApp.waitFor("the new mail", () -> TestApp.view(a, NewMailFragment.class) != null);
    assertEquals("claire@example.net", ((BubbleTextView) a.findViewById(R.id.new_mail_to)).getObjects().get(0).getRawdata());
    // Going back from the mail form asks whether to keep a draft, and the negative button discards
    // it.
    a.onBackPressed();
    ((AlertDialog) TestApp.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // no draft
    TestApp.waitFor("the details", () -> TestApp.view(a, ContactDetailsFragment.class) != null);
    a.onBackPressed();
    TestApp.waitFor("the list", () -> TestApp.view(a, AddressbookFragment.class) != null);

    tap(TestApp.view(a, AddressbookFragment.class).findViewById(R.id.lv_addressbook), "Ben Durand");
    TestApp.waitFor("the details", () -> TestApp.view(a, ContactDetailsFragment.class) != null);
    // Tapping this number opens a choice dialog, and its Send SMS row opens the SMS form.
    tap(TestApp.view(a, ContactDetailsFragment.class).findViewById(R.id.lv_contact_details), "0033611223344");
    tap(((AlertDialog) TestApp.dialog()).getListView(), "Send SMS");
    TestApp.waitFor("the new SMS", () -> TestApp.view(a, NewSmsFragment.class) != null);
    assertEquals("0033611223344", ((BubbleTextView) a.findViewById(R.id.new_sms_mms_receivers)).getObjects().get(0).getRawdata());
  }

  @Test
  public void contactIsCreatedEditedAndDeleted() throws Exception {
    MainActivity a = openBook();
    menu(a, TestApp.fragment(a, AddressbookFragment.class), R.id.newContact);
    NewContactFragment form = waitForForm(a);
    set(form.getView(), R.id.et_firstname, "Zoé");
    set(form.getView(), R.id.et_surname, "Martin");
    // Taps each add button once, so every optional section has exactly one entry, at index 0.
    for (int add : new int[]{R.id.btn_add_title, R.id.btn_add_date, R.id.btn_add_email, R.id.btn_add_phone, R.id.btn_add_address,
        R.id.btn_add_website, R.id.btn_add_notice, R.id.btn_add_instant_msgr, R.id.btn_add_social_ntw}) {
      form.getView().findViewById(add).performClick();
    }
    ((Spinner) form.mTitles.get(0).findViewById(R.id.spinner_title)).setSelection(1);
    ((Spinner) form.mAddresses.get(0).findViewById(R.id.spinner_address)).setSelection(1);
    // Tapping the date field opens a DatePickerDialog, which the idle lets appear before it is
    // fetched.
    form.mDates.get(0).findViewById(R.id.et_date).performClick();
    TestApp.idle(100);
    DatePickerDialog picker = (DatePickerDialog) TestApp.dialog();
    // DatePicker months are zero-based, so 2 is the third month; the app stores the date as
    // day-month-year, as asserted below.
    picker.updateDate(1991, 2, 4);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Typed with a space, which the app drops: the stored address has none.
    type(form.mEmails.get(0).findViewById(R.id.et_email), "zoe @example.org");
    set(form.mPhones.get(0), R.id.et_phone, "0612345678");
    set(form.mAddresses.get(0), R.id.et_address_city, "Lyon");
    set(form.mWebsites.get(0), R.id.et_website_link, "zoe.example.org");
    set(form.mNotices.get(0), R.id.et_notice, "Voisine");
    set(form.mInstantMsgrs.get(0), R.id.et_instant_msgr, "zoe.m");
    set(form.mSocialNtws.get(0), R.id.et_social_ntw, "fb.com/zoe");
    menu(a, form, R.id.saveContact);
    TestApp.waitFor("the list", () -> TestApp.view(a, AddressbookFragment.class) != null);
    // The saved record is read back from the server by the contact's full name, not taken from the
    // form.
    JsonObject zoe = stored(server, "Zoé Martin");
    // Joins the first entry of each field list, so one comparison covers every section; the title
    // is the one picked through the spinner's index 1 above.
    assertEquals("Prof. 04-03-1991 zoe@example.org 0612345678 Lyon zoe.example.org Voisine zoe.m fb.com/zoe",
        String.join(" ", zoe.get("title").getAsString(), first(zoe, "dates", "date"), first(zoe, "mailAddresses", "mailAddress"),
            first(zoe, "mobilePhones", "number"), first(zoe, "addresses", "city"), first(zoe, "websites", "link"),
            zoe.get("notice").getAsString(), first(zoe, "instantMessengers", "number"), first(zoe, "socialNetworks", "link")));
    ListView list = TestApp.view(a, AddressbookFragment.class).findViewById(R.id.lv_addressbook);
    // The new contact ends the list, under its own Z section.
    TestApp.waitFor("Zoé listed", () -> rows(list).endsWith("Z | Zoé Martin"));

    tap(list, "Zoé Martin");
    TestApp.waitFor("the details", () -> TestApp.view(a, ContactDetailsFragment.class) != null);
    // Opens the edit form, in which only the display name is then changed.
    menu(a, TestApp.fragment(a, ContactDetailsFragment.class), R.id.editContact);
    set(waitForForm(a).getView(), R.id.et_displayname, "Zoé M.");
    menu(a, TestApp.fragment(a, NewContactFragment.class), R.id.saveContact);
    TestApp.waitFor("the details", () -> TestApp.view(a, ContactDetailsFragment.class) != null);
    assertEquals("Zoé M.", server.contacts(TestApp.EMAIL).getAsJsonObject(zoe.get("id").getAsString()).get("displayName").getAsString());
    // The details header shows the name with a leading space, as asserted.
    assertEquals(" Zoé M.", ((TextView) a.findViewById(R.id.tv_display_name_details)).getText().toString());

    menu(a, TestApp.fragment(a, ContactDetailsFragment.class), R.id.editContact);
    // The delete button sits on the edit form, and confirming it removes the contact on the server
    // and returns to the list.
    waitForForm(a).getView().findViewById(R.id.btn_contact_delete).performClick();
    ((AlertDialog) TestApp.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    TestApp.waitFor("the list", () -> TestApp.view(a, AddressbookFragment.class) != null);
    assertNull(server.contacts(TestApp.EMAIL).get(zoe.get("id").getAsString()));
    ListView after = TestApp.view(a, AddressbookFragment.class).findViewById(R.id.lv_addressbook);
    // Polled because the list reloads after the deletion; it ends up back at the seeded contacts.
    TestApp.waitFor("the list without Zoé", () -> rows(after).equals("B | Ben Durand | C | Claire Petit"));
  }

  @Test
  public void senderOfAMailBecomesAContact() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    // Waits until the inbox row with that subject exists; the row is a swipe layout, so the tap
    // goes to its surface view.
    TestApp.waitFor("the mail", () -> mailRow(a, "Votre commande 4711") != null);
    ((SwipeLayout) mailRow(a, "Votre commande 4711").findViewById(R.id.swipe)).getSurfaceView().performClick();
    TestApp.waitFor("the mail's page", () -> page(a) != null && page(a).getView() != null);
    // Tapping the sender of a mail whose sender is no contact opens the add-sender screen.
    page(a).getView().findViewById(R.id.tv_von).performClick();
    TestApp.waitFor("the sender", () -> TestApp.view(a, AddMailFragment.class) != null);
    TestApp.view(a, AddMailFragment.class).findViewById(R.id.btn_add_to_new_contact).performClick();
    NewContactFragment form = waitForForm(a);
    // The new contact form comes prefilled with the sender's address.
    assertEquals("service@shop.example", ((EditText) form.mEmails.get(0).findViewById(R.id.et_email)).getText().toString());
    menu(a, form, R.id.saveContact);
    // Saving returns to the sender screen rather than to the address list.
    TestApp.waitFor("the sender", () -> TestApp.view(a, AddMailFragment.class) != null);
    // The server stores the contact under the sender's display name, with the mail address as
    // given.
    assertEquals("service@shop.example", first(stored(server, "Service Client"), "mailAddresses", "mailAddress"));

    a.onBackPressed();
    TestApp.waitFor("the mail's page", () -> page(a) != null && page(a).getView() != null);
    // Now that the sender is a contact, the same tap opens its details instead of the add screen.
    page(a).getView().findViewById(R.id.tv_von).performClick();
    TestApp.waitFor("the contact", () -> TestApp.view(a, ContactDetailsFragment.class) != null);
    assertEquals(" Service Client", ((TextView) a.findViewById(R.id.tv_display_name_details)).getText().toString());
  }
}
