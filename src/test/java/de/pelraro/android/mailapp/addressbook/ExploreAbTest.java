package de.pelraro.android.mailapp.addressbook;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.MenuItem;
import android.widget.EditText;
import androidx.appcompat.widget.Toolbar;
import android.widget.ListView;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.MainFragment;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.navigation.NavigationItems;
import java.io.File;
import java.io.FileOutputStream;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExploreAbTest {
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
    AddressbookFragment.TAB_ACTIVE = AddressbookFragment.TAB_MAIL_DE;
  }

  static void shot(MainActivity a, String name) throws Exception {
    View w = TestApp.dialog() != null ? TestApp.dialog().getWindow().getDecorView() : a.getWindow().getDecorView();
    System.out.println("SCREEN " + name + ": " + TestApp.texts(w));
    Bitmap b = Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888);
    w.draw(new Canvas(b));
    File f = new File("/tmp/j12shots/" + name + ".png");
    f.getParentFile().mkdirs();
    try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
  }

  MainActivity openBook() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    TestApp.idle(500);
    MainFragment main = TestApp.fragment(a, MainFragment.class);
    ListView drawer = a.findViewById(R.id.navigation_drawer_list);
    int pos = main.nav.getNavList().indexOf(NavigationItems.ADDRESSBOOK_ITEM) + 1;
    drawer.performItemClick(drawer.getAdapter().getView(pos, null, drawer), pos, pos);
    TestApp.waitFor("addressbook", () -> TestApp.view(a, AddressbookFragment.class) != null);
    TestApp.idle(1000);
    return a;
  }

  @Test
  public void device() throws Exception {
    DeviceContacts dc = DeviceContacts.install();
    long id = dc.contact("Hugo Bernard");
    dc.data(id, android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, "hugo@example.com", 1);
    dc.data(id, android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "0611111111", 2);
    dc.data(id, android.provider.ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE, "hugo.example.com", 1);
    dc.data(id, android.provider.ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "Hugo Bernard", "Hugo", "Bernard");
    for (String n : "Alice,Arthur,Bruno,Bastien,Chloé,Camille,David,Denise,Emma,Eric,Fanny,Félix,Gaston,Gilles,Hélène,Henri".split(",")) dc.contact(n + " Test");
    long id2 = dc.contact(null);
    dc.data(id2, android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, "anon@example.com", 1);
    org.robolectric.Shadows.shadowOf(a0()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
    MainActivity a = openBook();
    TestApp.view(a, AddressbookFragment.class).findViewById(R.id.btn_address_tab_right).performClick();
    TestApp.idle(1500);
    shot(a, "d1-device");
    ListView lv = TestApp.view(a, AddressbookFragment.class).findViewById(R.id.lv_addressbook);
    android.widget.LinearLayout side = TestApp.view(a, AddressbookFragment.class).findViewById(R.id.ll_sideindex);
    for (int i = 0; i < side.getChildCount(); i++) System.out.println("SIDE " + ((android.widget.TextView) side.getChildAt(i)).getText() + " " + side.getChildAt(i).getTop() + " " + side.getChildAt(i).getHeight() + " / " + side.getHeight());
    View g = side.getChildAt(7);
    side.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, g.getTop() + g.getHeight() / 2f, 0));
    TestApp.idle(500);
    System.out.println("FIRST " + lv.getFirstVisiblePosition() + " " + lv.getItemAtPosition(lv.getFirstVisiblePosition()));
    shot(a, "d1b-jump");
    click(lv, 1);
    TestApp.waitFor("details", () -> TestApp.view(a, ContactDetailsFragment.class) != null);
    TestApp.idle(500);
    shot(a, "d2-details");
    ListView dl = TestApp.view(a, ContactDetailsFragment.class).findViewById(R.id.lv_contact_details);
    for (int i = 0; i < dl.getCount(); i++) System.out.println("ROW " + i + " " + ((ContactDetailsAdapter.ContactAdapterDetails) dl.getItemAtPosition(i)).type + " " + ((ContactDetailsAdapter.ContactAdapterDetails) dl.getItemAtPosition(i)).data);
    a.onBackPressed();
    TestApp.idle(1500);
    shot(a, "d3-back");
  }

  static void click(ListView lv, int i) { lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i); }

  static android.app.Application a0() { return org.robolectric.RuntimeEnvironment.getApplication(); }

  @Test
  public void details() throws Exception {
    MainActivity a = openBook();
    ListView lv = TestApp.view(a, AddressbookFragment.class).findViewById(R.id.lv_addressbook);
    click(lv, 3);
    TestApp.waitFor("details", () -> TestApp.view(a, ContactDetailsFragment.class) != null);
    TestApp.idle(500);
    ListView dl = TestApp.view(a, ContactDetailsFragment.class).findViewById(R.id.lv_contact_details);
    for (int i = 0; i < dl.getCount(); i++) System.out.println("ROW " + i + " " + ((ContactDetailsAdapter.ContactAdapterDetails) dl.getItemAtPosition(i)).type + " " + ((ContactDetailsAdapter.ContactAdapterDetails) dl.getItemAtPosition(i)).data);
    for (int i : new int[]{5, 6, 9, 4}) {
      click(dl, i);
      TestApp.idle(500);
      System.out.println("CLICK " + i + " intent=" + org.robolectric.Shadows.shadowOf(a).getNextStartedActivity() + " frag=" + a.getSupportFragmentManager().findFragmentById(R.id.main_container));
    }
    shot(a, "m1-mail");
    a.onBackPressed();
    TestApp.idle(300);
    shot(a, "m2-draft");
    ((android.app.AlertDialog) TestApp.dialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
    TestApp.idle(500);
    shot(a, "m3-back");
    a.onBackPressed();
    TestApp.idle(1000);
    shot(a, "m4-list");
    click(TestApp.view(a, AddressbookFragment.class).findViewById(R.id.lv_addressbook), 1);
    TestApp.waitFor("details", () -> TestApp.view(a, ContactDetailsFragment.class) != null);
    TestApp.idle(500);
    click(TestApp.view(a, ContactDetailsFragment.class).findViewById(R.id.lv_contact_details), 4);
    TestApp.idle(300);
    shot(a, "m5-choose");
    android.app.AlertDialog ad = (android.app.AlertDialog) TestApp.dialog();
    click(ad.getListView(), 0);
    TestApp.idle(800);
    shot(a, "m6-sms");
    System.out.println("SMSTO " + ((de.pelraro.android.mailapp.compose.BubbleTextView) a.findViewById(R.id.new_sms_mms_receivers)).getObjects().get(0).getRawdata());
  }

  static View row(MainActivity a, String subject) {
    androidx.recyclerview.widget.RecyclerView rv = TestApp.view(a, de.pelraro.android.mailapp.maillist.MailListFragment.class).findViewById(R.id.mail_list);
    for (int i = 0; i < rv.getChildCount(); i++) {
      android.widget.TextView t = rv.getChildAt(i).findViewById(R.id.mail_list_item_betreff);
      if (t != null && t.getText().toString().equals(subject)) return rv.getChildAt(i);
    }
    return null;
  }

  static de.pelraro.android.mailapp.maildetails.MailDetailFragment page(MainActivity a) {
    String uid = new androidx.lifecycle.ViewModelProvider(a).get(de.pelraro.android.mailapp.maildetails.MailDetailSwipeViewmodel.class).getCurrentGlobalUid().getValue();
    for (androidx.fragment.app.Fragment f : TestApp.fragment(a, de.pelraro.android.mailapp.maildetails.MailDetailSwipe.class).getChildFragmentManager().getFragments())
      if (f instanceof de.pelraro.android.mailapp.maildetails.MailDetailFragment && ((de.pelraro.android.mailapp.maildetails.MailDetailFragment) f).getGlobalUid().equals(uid)) return (de.pelraro.android.mailapp.maildetails.MailDetailFragment) f;
    return null;
  }

  @Test
  public void addMail() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    TestApp.waitFor("row", () -> row(a, "Votre commande 4711") != null);
    ((com.daimajia.swipe.SwipeLayout) row(a, "Votre commande 4711").findViewById(R.id.swipe)).getSurfaceView().performClick();
    TestApp.idle(1500);
    shot(a, "a1-mail");
    page(a).getView().findViewById(R.id.tv_von).performClick();
    TestApp.waitFor("addmail", () -> TestApp.view(a, de.pelraro.android.mailapp.utilities.AddMailFragment.class) != null);
    TestApp.idle(500);
    shot(a, "a2-addmail");
    TestApp.view(a, de.pelraro.android.mailapp.utilities.AddMailFragment.class).findViewById(R.id.btn_add_to_existing_contact).performClick();
    TestApp.waitFor("book", () -> TestApp.view(a, AddressbookFragment.class) != null);
    TestApp.idle(1000);
    shot(a, "a3-book");
    click(TestApp.view(a, AddressbookFragment.class).findViewById(R.id.lv_addressbook), 1);
    TestApp.waitFor("edit", () -> TestApp.view(a, NewContactFragment.class) != null);
    TestApp.idle(500);
    shot(a, "a4-edit");
    TestApp.fragment(a, NewContactFragment.class).onOptionsItemSelected(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.saveContact));
    TestApp.waitFor("saved", () -> TestApp.view(a, NewContactFragment.class) == null);
    TestApp.idle(1500);
    shot(a, "a5-after");
    System.out.println("SERVER " + server.contacts(TestApp.EMAIL).get("1"));
    System.out.println("STACK " + a.getSupportFragmentManager().getBackStackEntryCount() + " " + a.getSupportFragmentManager().getFragments());
  }

  @Test
  public void editDelete() throws Exception {
    MainActivity a = openBook();
    click(TestApp.view(a, AddressbookFragment.class).findViewById(R.id.lv_addressbook), 3);
    TestApp.waitFor("details", () -> TestApp.view(a, ContactDetailsFragment.class) != null);
    TestApp.idle(500);
    MenuItem edit = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.editContact);
    TestApp.fragment(a, ContactDetailsFragment.class).onOptionsItemSelected(edit);
    TestApp.waitFor("edit", () -> TestApp.view(a, NewContactFragment.class) != null);
    TestApp.idle(300);
    shot(a, "e1-edit");
    View v = TestApp.view(a, NewContactFragment.class);
    ((EditText) v.findViewById(R.id.et_displayname)).setText("Claire P.");
    MenuItem save = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.saveContact);
    TestApp.fragment(a, NewContactFragment.class).onOptionsItemSelected(save);
    TestApp.waitFor("saved", () -> TestApp.view(a, NewContactFragment.class) == null);
    TestApp.idle(1000);
    shot(a, "e2-details");
    System.out.println("SERVER " + server.contacts(TestApp.EMAIL).get("2"));
    TestApp.fragment(a, ContactDetailsFragment.class).onOptionsItemSelected(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.editContact));
    TestApp.waitFor("edit", () -> TestApp.view(a, NewContactFragment.class) != null);
    TestApp.view(a, NewContactFragment.class).findViewById(R.id.btn_contact_delete).performClick();
    TestApp.idle(300);
    shot(a, "e3-confirm");
    ((android.app.AlertDialog) TestApp.dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    TestApp.waitFor("deleted", () -> TestApp.view(a, AddressbookFragment.class) != null);
    TestApp.idle(1500);
    shot(a, "e4-list");
    System.out.println("SERVER " + server.contacts(TestApp.EMAIL).keySet());
  }

  @Test
  public void explore() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    TestApp.idle(500);
    MainFragment main = TestApp.fragment(a, MainFragment.class);
    ListView drawer = a.findViewById(R.id.navigation_drawer_list);
    int pos = main.nav.getNavList().indexOf(NavigationItems.ADDRESSBOOK_ITEM) + 1;
    drawer.performItemClick(drawer.getAdapter().getView(pos, null, drawer), pos, pos);
    TestApp.waitFor("addressbook", () -> TestApp.view(a, AddressbookFragment.class) != null);
    TestApp.idle(1500);
    shot(a, "1-list");
    MenuItem add = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.newContact);
    TestApp.fragment(a, AddressbookFragment.class).onOptionsItemSelected(add);
    TestApp.waitFor("new", () -> TestApp.view(a, NewContactFragment.class) != null);
    View v = TestApp.view(a, NewContactFragment.class);
    ((EditText) v.findViewById(R.id.et_firstname)).setText("Zoé");
    ((EditText) v.findViewById(R.id.et_surname)).setText("Martin");
    for (int id : new int[]{R.id.btn_add_title, R.id.btn_add_date, R.id.btn_add_email, R.id.btn_add_email, R.id.btn_add_phone, R.id.btn_add_address,
        R.id.btn_add_website, R.id.btn_add_notice, R.id.btn_add_instant_msgr, R.id.btn_add_social_ntw}) {
      v.findViewById(id).performClick();
    }
    NewContactFragment f = TestApp.fragment(a, NewContactFragment.class);
    EditText mail = f.mEmails.get(1).findViewById(R.id.et_email);
    mail.getText().append("zoe");
    mail.getText().append(" ");
    mail.getText().append("@example.org");
    ((EditText) f.mPhones.get(0).findViewById(R.id.et_phone)).setText("0612345678");
    ((EditText) f.mAddresses.get(0).findViewById(R.id.et_address_city)).setText("Lyon");
    ((EditText) f.mWebsites.get(0).findViewById(R.id.et_website_link)).setText("zoe.example.org");
    ((EditText) f.mNotices.get(0).findViewById(R.id.et_notice)).setText("Voisine");
    ((EditText) f.mInstantMsgrs.get(0).findViewById(R.id.et_instant_msgr)).setText("zoe.m");
    ((EditText) f.mSocialNtws.get(0).findViewById(R.id.et_social_ntw)).setText("fb.com/zoe");
    f.mDates.get(0).findViewById(R.id.et_date).performClick();
    TestApp.idle(300);
    shot(a, "2-picker");
    android.app.DatePickerDialog d = (android.app.DatePickerDialog) TestApp.dialog();
    d.updateDate(1991, 2, 4);
    d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    TestApp.idle(300);
    shot(a, "3-form");
    MenuItem save = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.saveContact);
    f.onOptionsItemSelected(save);
    TestApp.waitFor("saved", () -> TestApp.view(a, NewContactFragment.class) == null);
    TestApp.idle(1000);
    shot(a, "4-list");
    System.out.println("SERVER " + server.contacts(TestApp.EMAIL));
    ListView lv = TestApp.view(a, AddressbookFragment.class).findViewById(R.id.lv_addressbook);
    click(lv, 5);
    TestApp.waitFor("details", () -> TestApp.view(a, ContactDetailsFragment.class) != null);
    TestApp.idle(500);
    shot(a, "5-details");
  }
}
