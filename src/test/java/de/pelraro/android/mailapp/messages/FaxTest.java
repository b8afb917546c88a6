package de.pelraro.android.mailapp.messages;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.View;
import android.widget.ListView;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.addressbook.AddressbookFragment;
import de.pelraro.android.mailapp.addressbook.ContactDetailsFragment;
import de.pelraro.android.mailapp.compose.BubbleTextView;
import de.pelraro.android.mailapp.compose.NewFaxFragment;
import de.pelraro.android.mailapp.navigation.NavigationItems;
import de.pelraro.android.mailapp.onlineStorage.OnlineStorageFilesFragment;
import de.pelraro.android.mailapp.onlineStorage.OnlineStorageFolderFragment;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@RunWith(RobolectricTestRunner.class)
public class FaxTest {
  private LocalApiServer server;

  /** The fax flavour flag (acdc) set, as on the builds whose address book sends faxes. */
  @Implements(Resources.class)
  public static class FaxFlavour extends ShadowResources {
    @RealObject Resources real;

    @Implementation
    protected boolean getBoolean(int id) {
      return id == R.bool.acdc || reflector(Real.class, real).getBoolean(id);
    }

    @ForType(Resources.class)
    interface Real {
      @Direct
      boolean getBoolean(int id);
    }
  }

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
  }

  static void click(ListView lv, int i) {
    lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
  }

  @Test
  @Config(shadows = FaxFlavour.class)
  public void explore() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    TestApp.drawer(a, NavigationItems.ADDRESSBOOK_ITEM);
    TestApp.waitFor("book", () -> TestApp.view(a, AddressbookFragment.class) != null);
    ListView lv = TestApp.view(a, AddressbookFragment.class).findViewById(R.id.lv_addressbook);
    TestApp.waitFor("contacts", () -> lv.getCount() > 1);
    for (int i = 0; i < lv.getCount(); i++) System.out.println("AB " + i + " " + lv.getItemAtPosition(i));
    for (int i = 0; i < lv.getChildCount(); i++) System.out.println("ABV " + i + " " + TestApp.texts(lv.getChildAt(i)));
    int claire = -1;
    for (int i = 0; i < lv.getChildCount(); i++) if (TestApp.texts(lv.getChildAt(i)).contains("Claire")) claire = i;
    click(lv, claire);
    TestApp.waitFor("details", () -> TestApp.view(a, ContactDetailsFragment.class) != null);
    TestApp.idle(300);
    ListView dl = TestApp.view(a, ContactDetailsFragment.class).findViewById(R.id.lv_contact_details);
    int fax = -1;
    for (int i = 0; i < dl.getCount(); i++) System.out.println("DROW " + i + " " + TestApp.texts(dl.getAdapter().getView(i, null, dl)));
    for (int i = 0; i < dl.getCount(); i++) if (TestApp.texts(dl.getAdapter().getView(i, null, dl)).contains("01 45 67 89 01") || TestApp.texts(dl.getAdapter().getView(i, null, dl)).contains("0033145678901")) fax = i;
    System.out.println("FAXROW " + fax);
    click(dl, fax);
    TestApp.waitFor("fax", () -> TestApp.view(a, NewFaxFragment.class) != null);
    TestApp.idle(500);
    View v = TestApp.view(a, NewFaxFragment.class);
    System.out.println("F1 " + TestApp.texts(v));
    BubbleTextView to = v.findViewById(R.id.new_fax_receivers);
    for (var b : to.getObjects()) System.out.println("B " + b.name + " " + b.cleareddata);
    v.findViewById(R.id.btn_attachment).performClick();
    TestApp.idle(200);
    AlertDialog d = (AlertDialog) TestApp.dialog();
    for (int i = 0; i < d.getListView().getCount(); i++) System.out.println("CH " + i + " " + d.getListView().getItemAtPosition(i));
    click(d.getListView(), 3);
    TestApp.waitFor("storage folders", () -> TestApp.view(a, OnlineStorageFolderFragment.class) != null
        && ((ListView) TestApp.view(a, OnlineStorageFolderFragment.class).findViewById(R.id.storage_list)).getCount() > 1);
    ListView folders = TestApp.view(a, OnlineStorageFolderFragment.class).findViewById(R.id.storage_list);
    for (int i = 0; i < folders.getCount(); i++) System.out.println("FOLDER " + i + " " + ((de.pelraro.android.mailapp.onlineStorage.StorageFolderObject) folders.getAdapter().getItem(i)).getName());
    folders.performItemClick(null, 4, 4);
    TestApp.waitFor("storage files", () -> TestApp.view(a, OnlineStorageFilesFragment.class) != null
        && ((androidx.recyclerview.widget.RecyclerView) TestApp.view(a, OnlineStorageFilesFragment.class).findViewById(R.id.storage_list)).getChildCount() > 0);
    androidx.recyclerview.widget.RecyclerView files = TestApp.view(a, OnlineStorageFilesFragment.class).findViewById(R.id.storage_list);
    System.out.println("FILES " + TestApp.texts(files));
    ((com.daimajia.swipe.SwipeLayout) files.getChildAt(0).findViewById(R.id.swipe_items)).getSurfaceView().performClick();
    TestApp.idle(1000);
    System.out.println("IMG " + v.findViewById(R.id.fax_image_layout).getVisibility() + " " + ((android.widget.ImageView) v.findViewById(R.id.new_fax_image)).getDrawable());
    System.out.println("F2 " + TestApp.texts(v) + " | main=" + a.getSupportFragmentManager().findFragmentById(R.id.main_container));
    ((android.widget.EditText) v.findViewById(R.id.new_fax_text)).setText("Voici le document");
    shadowOf(a).clickMenuItem(R.id.menu_btn_new_fax_send);
    TestApp.idle(2000);
    System.out.println("SENT " + server.sentMessages(TestApp.EMAIL));
    System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
  }
}
