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
    lv.performItemClick(null, 5, 5);
    TestApp.waitFor("details", () -> TestApp.view(a, ContactDetailsFragment.class) != null);
    TestApp.idle(500);
    shot(a, "5-details");
  }
}
