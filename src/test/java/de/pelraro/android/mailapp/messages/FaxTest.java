/*
 * Robolectric test of the fax path: it starts from a contact's fax number, attaches a file picked
 * from online storage, and sends the fax. A Resources shadow switches on the boolean resource
 * under which the address book offers faxing and leaves every other boolean as the real resources
 * give it. The test walks through the address book, the contact details, the storage folders and
 * the files with TestApp row taps. It then checks the receiver, the file id and the text of the
 * message the server records as sent.
 */
package de.pelraro.android.mailapp.messages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import androidx.recyclerview.widget.RecyclerView;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonObject;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.addressbook.AddressbookFragment;
import de.pelraro.android.mailapp.addressbook.ContactDetailsFragment;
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

/** A fax from the address book (contact details → fax number) with a file from online storage. */
@RunWith(RobolectricTestRunner.class)
public class FaxTest {
  private LocalApiServer server;

  /** This build (mailfr) with the fax flavour flag acdc set, under which the address book starts faxes. */
  @Implements(Resources.class)
  public static class FaxFlavour extends ShadowResources {
    /**
     * Robolectric injects the Resources instance that is being shadowed, so the real method can
     * still be reached.
     */
    @RealObject Resources real;

    @Implementation
    protected boolean getBoolean(int id) {
      // R.bool.acdc always reads true; every other id goes to the real getBoolean through the
      // reflector.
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

  @Test
  @Config(shadows = FaxFlavour.class)
  public void faxToAContactWithAStorageFile() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    TestApp.drawer(a, NavigationItems.ADDRESSBOOK_ITEM);
    TestApp.waitFor("address book", () -> TestApp.view(a, AddressbookFragment.class) != null
        && ((ListView) TestApp.view(a, AddressbookFragment.class).findViewById(R.id.lv_addressbook)).getCount() > 1);
    TestApp.tapRow(TestApp.view(a, AddressbookFragment.class).findViewById(R.id.lv_addressbook), "Claire Petit");
    TestApp.waitFor("details", () -> TestApp.view(a, ContactDetailsFragment.class) != null);
    // Tapping the number row opens NewFaxFragment; the sent receivers checked below show it was
    // addressed to that number.
    TestApp.tapRow(TestApp.view(a, ContactDetailsFragment.class).findViewById(R.id.lv_contact_details), "0033145678901");
    TestApp.waitFor("new fax", () -> TestApp.view(a, NewFaxFragment.class) != null);
    View fax = TestApp.view(a, NewFaxFragment.class);

    fax.findViewById(R.id.btn_attachment).performClick();
    // The attachment button shows a list dialog of sources, and the online storage entry is picked
    // by its text.
    ListView choices = ((AlertDialog) TestApp.dialog()).getListView();
    TestApp.tapRow(choices, a.getString(R.string.attachment_add_from_online_storage_dialog_title));
    TestApp.waitFor("storage folders", () -> TestApp.view(a, OnlineStorageFolderFragment.class) != null
        && ((ListView) TestApp.view(a, OnlineStorageFolderFragment.class).findViewById(R.id.storage_list)).getCount() > 1);
    TestApp.tapRow(TestApp.view(a, OnlineStorageFolderFragment.class).findViewById(R.id.storage_list), "Photos");
    TestApp.waitFor("storage files", () -> TestApp.view(a, OnlineStorageFilesFragment.class) != null
        && ((RecyclerView) TestApp.view(a, OnlineStorageFilesFragment.class).findViewById(R.id.storage_list)).getChildCount() > 0);
    RecyclerView files = TestApp.view(a, OnlineStorageFilesFragment.class).findViewById(R.id.storage_list);
    ((SwipeLayout) files.getChildAt(0).findViewById(R.id.swipe_items)).getSurfaceView().performClick();
    // Picking a file must close the storage screens and show the preview in the fax.
    TestApp.waitFor("preview", () -> TestApp.view(a, OnlineStorageFilesFragment.class) == null
        && fax.findViewById(R.id.fax_image_layout).getVisibility() == View.VISIBLE);
    // online storage again, now offered beside delete, keeps the attachment while the user looks
    fax.findViewById(R.id.btn_attachment).performClick();
    TestApp.tapRow(((AlertDialog) TestApp.dialog()).getListView(), a.getString(R.string.attachment_add_from_online_storage_dialog_title));
    TestApp.waitFor("storage folders", () -> TestApp.view(a, OnlineStorageFolderFragment.class) != null);
    // The preview stays visible while the storage picker is open a second time.
    assertEquals(View.VISIBLE, fax.findViewById(R.id.fax_image_layout).getVisibility());
    // Back closes the picker without a new pick, and the earlier attachment stays.
    a.getOnBackPressedDispatcher().onBackPressed();
    TestApp.waitFor("the fax", () -> TestApp.view(a, OnlineStorageFolderFragment.class) == null);

    ((EditText) fax.findViewById(R.id.new_fax_text)).setText("Voici la photo");
    // clickMenuItem runs the activity's options-menu handler for the send item.
    shadowOf(a).clickMenuItem(R.id.menu_btn_new_fax_send);
    TestApp.waitFor("fax sent", () -> ShadowToast.showedToast(a.getString(R.string.fax_send_success)));
    // get(0) is the first sent message, the only one this test sends.
    JsonObject sent = server.sentMessages(TestApp.EMAIL).get(0);
    assertEquals("0033145678901", sent.get("receivers").getAsString());
    // fileId must be the id of the first file in Photos, which is the one that was tapped.
    assertEquals(server.storageFiles(TestApp.EMAIL, "Photos").get(0).get("id").getAsString(), sent.get("fileId").getAsString());
    assertEquals("Voici la photo", sent.get("text").getAsString());
  }
}
