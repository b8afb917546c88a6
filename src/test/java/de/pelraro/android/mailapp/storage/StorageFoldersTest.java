/*
 * Two Robolectric tests on the online storage folder list, against a fresh local server, plus
 * static helpers that StorageFilesTest also uses. The first test, as Anna, creates a folder and a
 * sub-folder, gets the duplicate-name alert, then renames and deletes a folder. It checks each
 * change first in the server's slash-joined folder paths and then in the list's folder names. The
 * second test, as the free account Ben, checks that adding a folder gives the premium-only dialog
 * and opens no name screen. Toolbar actions are triggered by calling onOptionsItemSelected with
 * the toolbar's own MenuItem. names() reads the whole adapter, while row() maps a name to an
 * on-screen child.
 */
package de.pelraro.android.mailapp.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.navigation.NavigationItems;
import de.pelraro.android.mailapp.onlineStorage.OnlineStorageAddFolderFragment;
import de.pelraro.android.mailapp.onlineStorage.OnlineStorageFilesFragment;
import de.pelraro.android.mailapp.onlineStorage.OnlineStorageFolderFragment;
import de.pelraro.android.mailapp.onlineStorage.StorageFolderObject;
import java.util.ArrayList;
import java.util.List;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Online storage folders: list, new folder and sub-folder, rename, delete. */
@RunWith(RobolectricTestRunner.class)
public class StorageFoldersTest {
  private static final String ANNA = TestApp.EMAIL;
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
  }

  @Test
  public void newRenameAndDeleteFolders() throws Exception {
    MainActivity a = TestApp.login(ANNA, TestApp.PASSWORD);
    openStorage(a);
    // The list shows plain names, so "Factures", stored on the server as Documents/Factures,
    // appears next to the top-level folders.
    TestApp.waitFor("the storage folders", () -> names(a).containsAll(List.of("Documents", "Factures", "Photos")));
    folders(a).onOptionsItemSelected(menuItem(a, R.id.menu_btn_add_storage_folder));
    submitName(a, "Voyages");
    TestApp.waitFor("Voyages on the server", () -> server.storageFolders(ANNA).contains("Voyages"));
    TestApp.waitFor("Voyages listed", () -> names(a).contains("Voyages"));

    tapRow(a, "Voyages");
    TestApp.waitFor("the files of Voyages", () -> TestApp.view(a, OnlineStorageFilesFragment.class) != null);
    // The sub-folder action is looked up by its title string rather than by an id.
    TestApp.fragment(a, OnlineStorageFilesFragment.class).onOptionsItemSelected(menuItem(a, a.getString(R.string.new_subfolder)));
    submitName(a, "Italie");
    // A sub-folder is stored as a path joined with "/".
    TestApp.waitFor("Voyages/Italie on the server", () -> server.storageFolders(ANNA).contains("Voyages/Italie"));
    // Back returns to the folder list, where the new sub-folder appears by its name alone.
    a.onBackPressed();
    TestApp.waitFor("Italie listed", () -> names(a).contains("Italie"));

    folders(a).onOptionsItemSelected(menuItem(a, R.id.menu_btn_add_storage_folder));
    submitName(a, "Photos");
    AlertDialog exists = (AlertDialog) TestApp.dialog();
    // A name that already exists gives this alert instead of a new folder; the server is not
    // checked at this step.
    assertEquals(a.getString(R.string.folder_already_exists), ((TextView) exists.findViewById(android.R.id.message)).getText().toString());
    exists.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    TestApp.idle(100);
    // Back leaves the folder name screen, which is still shown after the alert.
    a.onBackPressed();

    TestApp.waitFor("the folder list", () -> names(a).contains("Italie"));
    folders(a).onOptionsItemSelected(menuItem(a, R.id.menu_btn_edit));
    // In edit mode, rows show a delete icon; the wait ends once it is visible.
    TestApp.waitFor("edit mode", () -> row(a, "Italie").findViewById(R.id.iv_folder_item_delete_icon).isShown());
    // In edit mode, tapping a folder opens the name screen to rename it instead of opening its
    // files.
    tapRow(a, "Voyages");
    submitName(a, "Vacances");
    // An exact, ordered list: the rename also moves the sub-folder, so Voyages/Italie becomes
    // Vacances/Italie.
    TestApp.waitFor("renamed on the server", () -> server.storageFolders(ANNA).equals(List.of("Documents", "Documents/Factures", "Photos", "Vacances", "Vacances/Italie")));
    TestApp.waitFor("renamed in the list", () -> names(a).contains("Vacances"));

    folders(a).onOptionsItemSelected(menuItem(a, R.id.menu_btn_edit));
    TestApp.waitFor("edit mode", () -> row(a, "Vacances").findViewById(R.id.iv_folder_item_delete_icon).isShown());
    // Deleting Vacances must also remove Vacances/Italie, as the exact server list below requires.
    row(a, "Vacances").findViewById(R.id.iv_folder_item_delete_icon).performClick();
    TestApp.waitFor("deleted on the server", () -> server.storageFolders(ANNA).equals(List.of("Documents", "Documents/Factures", "Photos")));
    // The list starts with the inbox and trash entries, then the server folders by name.
    TestApp.waitFor("deleted in the list", () -> names(a).equals(List.of(a.getString(R.string.file_inbox), a.getString(R.string.trash), "Documents", "Factures", "Photos")));
  }

  /** A free account's storage (feature disabled by the provider): its folder actions give the premium-only dialog. */
  @Test
  public void freeAccountGetsThePremiumDialog() throws Exception {
    MainActivity a = TestApp.login("ben@example.org", "ben-secret");
    openStorage(a);
    folders(a).onOptionsItemSelected(menuItem(a, R.id.menu_btn_add_storage_folder));
    TextView message = TestApp.dialog().findViewById(android.R.id.message);
    assertEquals(a.getString(R.string.online_storage_only_premium), message.getText().toString());
    TestApp.idle(300);
    // After idling for 300, no name screen may have opened behind the premium dialog.
    assertNull(TestApp.fragment(a, OnlineStorageAddFolderFragment.class));
  }

  static OnlineStorageFolderFragment folders(MainActivity a) {
    return TestApp.fragment(a, OnlineStorageFolderFragment.class);
  }

  static void openStorage(MainActivity a) throws InterruptedException {
    TestApp.drawer(a, NavigationItems.ONLINE_STORAGE_ITEM);
    TestApp.waitFor("the storage screen", () -> TestApp.view(a, OnlineStorageFolderFragment.class) != null);
  }

  static MenuItem menuItem(MainActivity a, int id) {
    // findItem gives null if the menu has no item with this id.
    return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(id);
  }

  static MenuItem menuItem(MainActivity a, String title) {
    android.view.Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
    for (int i = 0; i < menu.size(); i++) {
      // contentEquals is used because a menu title is a CharSequence, not always a String.
      if (title.contentEquals(menu.getItem(i).getTitle())) {
        return menu.getItem(i);
      }
    }
    // Throws so that the test fails and names the missing title, instead of passing null along.
    throw new AssertionError("no menu item " + title);
  }

  static void submitName(MainActivity a, String name) throws InterruptedException {
    TestApp.waitFor("the folder name screen", () -> TestApp.view(a, OnlineStorageAddFolderFragment.class) != null);
    View edit = TestApp.view(a, OnlineStorageAddFolderFragment.class);
    ((EditText) edit.findViewById(R.id.edt_folder_name)).setText(name);
    edit.findViewById(R.id.btn_add).performClick();
    // Idles for 300 so that the button's work can run before the caller checks anything.
    TestApp.idle(300);
  }

  static ListView list(MainActivity a) {
    View v = TestApp.view(a, OnlineStorageFolderFragment.class);
    return v == null ? null : v.findViewById(R.id.storage_list);
  }

  static View row(MainActivity a, String name) {
    ListView list = list(a);
    // Children exist only for visible rows, so the adapter position is shifted by the first
    // visible position; a missing name, or one that is off screen, gives null.
    return list.getChildAt(names(a).indexOf(name) - list.getFirstVisiblePosition());
  }

  static void tapRow(MainActivity a, String name) {
    int pos = names(a).indexOf(name);
    // Passes the row's view, its adapter position and an id of 0, as a tap on that row would.
    list(a).performItemClick(row(a, name), pos, 0);
  }

  static List<String> names(MainActivity a) {
    return names(list(a));
  }

  static List<String> names(ListView list) {
    List<String> names = new ArrayList<>();
    // Reads the whole adapter through getCount, unlike row(), which needs the row to be on screen;
    // a null list gives an empty list.
    for (int i = 0; list != null && i < list.getCount(); i++) {
      names.add(((StorageFolderObject) list.getItemAtPosition(i)).getName());
    }
    return names;
  }
}
