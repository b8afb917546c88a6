/*
 * Exercises folder management only through the app's screens, then reads the server's folder names
 * to confirm each change. The tests open the folder editor from a toolbar or action-mode item,
 * type a name with submitName and wait for the server and the on-screen list to agree. The helpers
 * below resolve folder names to ListView positions and rows on whichever folder screen is showing.
 * Because they return empty results while a screen is absent, they can be polled inside waitFor.
 * Each test starts from a new server that already holds Projets with a 2024 sub-folder.
 */
package de.pelraro.android.mailapp.folders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.mailfolder.EditFolderFragment;
import de.pelraro.android.mailapp.mailfolder.FolderObject;
import de.pelraro.android.mailapp.mailfolder.MailFolderFragment;
import de.pelraro.android.mailapp.mailfolder.MailSubFolderFragment;
import de.pelraro.android.mailapp.maillist.MailListFragment;
import java.util.ArrayList;
import java.util.List;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mail folders: create (top level and inside another), rename and delete, from the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class MailFoldersTest {
  private static final String ANNA = TestApp.EMAIL;
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
  }

  @Test
  public void createRenameAndDeleteFolders() throws Exception {
    MainActivity a = TestApp.login(ANNA, TestApp.PASSWORD);
    // The mail list's new-folder item opens the folder editor with no parent folder, so the folder
    // is created at the top level.
    TestApp.fragment(a, MailListFragment.class).onOptionsItemSelected(menuItem(a, R.id.newFolder));
    submitName(a, "Archives");
    TestApp.waitFor("Archives on the server", () -> server.mailFolders(ANNA).contains("Archives"));
    TestApp.waitFor("Archives in the overview", () -> names(a, MailFolderFragment.class).contains("Archives"));

    // A long press on a folder opens its sub-folder screen.
    row(a, MailFolderFragment.class, "Projets").performLongClick();
    TestApp.waitFor("the sub-folders of Projets", () -> names(a, MailSubFolderFragment.class).contains("2024"));
    // New folder from this screen's action mode creates the folder inside Projets, as the server's
    // "Projets/Voyages" shows.
    TestApp.actionModeItem(a, R.id.newFolder);
    submitName(a, "Voyages");
    TestApp.waitFor("Voyages listed", () -> names(a, MailSubFolderFragment.class).contains("Voyages"));
    assertTrue(server.mailFolders(ANNA).contains("Projets/Voyages"));

    // Opening Voyages shows another screen of the same class, so the old fragment instance is kept
    // to detect when the new one has replaced it.
    Fragment projets = TestApp.fragment(a, MailSubFolderFragment.class);
    tapRow(a, MailSubFolderFragment.class, "Voyages");
    TestApp.waitFor("the screen of Voyages", () -> TestApp.fragment(a, MailSubFolderFragment.class) != projets);
    // Edit on the current folder's screen renames that folder itself, here Projets/Voyages.
    TestApp.actionModeItem(a, R.id.folderEdit);
    submitName(a, "Vacances");
    TestApp.waitFor("renamed on the server", () -> server.mailFolders(ANNA).contains("Projets/Vacances"));
    assertFalse(server.mailFolders(ANNA).contains("Projets/Voyages"));
    a.onBackPressed();
    TestApp.waitFor("Vacances listed under Projets", () -> names(a, MailSubFolderFragment.class).contains("Vacances"));

    // Edit mode has to be on for the action-mode item below and for the delete icons used later.
    TestApp.fragment(a, MailSubFolderFragment.class).onOptionsItemSelected(menuItem(a, R.id.edit));
    TestApp.actionModeItem(a, R.id.newFolder);
    // A name already taken under the same parent is refused with a dialog rather than sent to the
    // server.
    submitName(a, "2024");
    AlertDialog exists = (AlertDialog) TestApp.dialog();
    assertEquals(a.getString(R.string.folder_already_exists), ((TextView) exists.findViewById(android.R.id.message)).getText().toString());
    // The dialog must be dismissed before the back press, or the press would reach the dialog
    // instead of the activity.
    exists.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    TestApp.idle(100);
    a.onBackPressed();
    TestApp.waitFor("back under Projets", () -> TestApp.view(a, MailSubFolderFragment.class) != null);

    TestApp.fragment(a, MailSubFolderFragment.class).onOptionsItemSelected(menuItem(a, R.id.edit));
    row(a, MailSubFolderFragment.class, "Vacances").findViewById(R.id.iv_folder_item_delete_icon).performClick();
    TestApp.waitFor("Vacances gone from the server", () -> !server.mailFolders(ANNA).contains("Projets/Vacances"));
    TestApp.waitFor("Vacances gone from the list", () -> !names(a, MailSubFolderFragment.class).contains("Vacances"));
    // Only the sub-folder the server started with is left.
    assertEquals(List.of("2024"), names(a, MailSubFolderFragment.class));
  }

  /** Names: a slash, a quote, a leading space or no text keep the button off; runs of spaces are sent as one space; a name taken under another parent is free. */
  @Test
  public void folderNameRules() throws Exception {
    MainActivity a = TestApp.login(ANNA, TestApp.PASSWORD);
    TestApp.fragment(a, MailListFragment.class).onOptionsItemSelected(menuItem(a, R.id.newFolder));
    TestApp.waitFor("the folder screen", () -> TestApp.view(a, EditFolderFragment.class) != null);
    EditText name = TestApp.view(a, EditFolderFragment.class).findViewById(R.id.edt_folder_name);
    // Covers a slash, a double quote, a leading space, spaces only and empty text; each must leave
    // the add button disabled.
    for (String bad : new String[] {"a/b", "a\"b", " a", "   ", ""}) {
      name.setText(bad);
      assertFalse(bad, TestApp.view(a, EditFolderFragment.class).findViewById(R.id.btn_add).isEnabled());
    }
    // The trailing space is accepted and dropped, and the three spaces become one, giving "Mes
    // notes" on the server.
    submitName(a, "Mes   notes ");
    TestApp.waitFor("Mes notes on the server", () -> server.mailFolders(ANNA).contains("Mes notes"));
    TestApp.waitFor("back on the folders", () -> TestApp.view(a, EditFolderFragment.class) == null);
    // Submitting closes the editor and leaves the folder overview in place, so its new-folder item
    // is used this time.
    TestApp.fragment(a, MailFolderFragment.class).onOptionsItemSelected(menuItem(a, R.id.newFolder));
    // "2024" already exists below Projets, but at the top level it is free.
    submitName(a, "2024");
    TestApp.waitFor("a top-level 2024 beside Projets/2024", () -> server.mailFolders(ANNA).contains("2024"));
  }

  /** A folder's screen lists the folders below it (not those of a folder whose name only begins alike); deleting one deletes those below it. */
  @Test
  public void subFoldersAreThoseBelowThePath() throws Exception {
    for (String folder : new String[] {"Projets/2024/T1", "Projets 2", "Projets 2/Archives"}) {
      // Delivering a mail into each path makes those folders exist on the server; "Projets 2" only
      // shares a prefix with "Projets".
      server.deliverMail(ANNA, folder, "ben@example.org", "Dossier", "Texte");
    }
    MainActivity a = TestApp.login(ANNA, TestApp.PASSWORD);
    a.onBackPressed();
    TestApp.waitFor("Projets 2 in the overview", () -> names(a, MailFolderFragment.class).contains("Projets 2"));
    row(a, MailFolderFragment.class, "Projets").performLongClick();
    // The list must be exactly 2024 then T1: the deeper folder is listed flat under its parent,
    // and "Projets 2/Archives" is left out.
    TestApp.waitFor("the folders below Projets", () -> names(a, MailSubFolderFragment.class).equals(List.of("2024", "T1")));
    // T1, at position 1, sits one level below 2024, which drives its indentation.
    assertEquals(1, ((FolderObject) list(a, MailSubFolderFragment.class).getItemAtPosition(1)).getFolderLevel());
    row(a, MailSubFolderFragment.class, "2024").findViewById(R.id.iv_folder_item_delete_icon).performClick();
    // Projets itself stays on the server; only names under "Projets/" must be gone, since deleting
    // 2024 also removes T1.
    TestApp.waitFor("2024 and T1 deleted", () -> server.mailFolders(ANNA).stream().noneMatch(f -> f.startsWith("Projets/")));
    TestApp.waitFor("the list emptied", () -> names(a, MailSubFolderFragment.class).isEmpty());
  }

  /** The folder overview (the inbox's back arrow): a nested folder's mails; with Edit, a top-level folder renamed (a tap) and deleted. */
  @Test
  public void overviewOpensNestedFoldersAndEditsTopLevelOnes() throws Exception {
    server.deliverMail(ANNA, "Jardinage", "ben@example.org", "Semis", "Tomates");
    MainActivity a = TestApp.login(ANNA, TestApp.PASSWORD);
    // Back from the inbox leads to the folder overview.
    a.onBackPressed();
    TestApp.waitFor("2024 in the overview", () -> names(a, MailFolderFragment.class).contains("2024"));
    // A plain tap on a nested folder in the overview opens its mails.
    tapRow(a, MailFolderFragment.class, "2024");
    TestApp.waitFor("the mails of Projets/2024", () -> TestApp.texts(TestApp.view(a, MailListFragment.class)).contains("Bilan 2024"));
    a.onBackPressed();
    TestApp.waitFor("Jardinage in the overview", () -> names(a, MailFolderFragment.class).contains("Jardinage"));
    TestApp.fragment(a, MailFolderFragment.class).onOptionsItemSelected(menuItem(a, R.id.edit));
    // In edit mode a tap opens the rename editor instead of the folder's mails.
    tapRow(a, MailFolderFragment.class, "Jardinage");
    submitName(a, "Potager");
    TestApp.waitFor("renamed on the server", () -> server.mailFolders(ANNA).contains("Potager") && !server.mailFolders(ANNA).contains("Jardinage"));
    TestApp.waitFor("Potager in the overview", () -> names(a, MailFolderFragment.class).contains("Potager"));
    row(a, MailFolderFragment.class, "Potager").findViewById(R.id.iv_folder_item_delete_icon).performClick();
    TestApp.waitFor("Potager deleted", () -> !server.mailFolders(ANNA).contains("Potager"));
    TestApp.waitFor("Potager gone from the overview", () -> !names(a, MailFolderFragment.class).contains("Potager"));
  }

  /**
   * Finds the item in the activity's toolbar menu; the test passes it straight to the fragment's
   * handler.
   */
  static MenuItem menuItem(MainActivity a, int id) {
    return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(id);
  }

  /** Types the name on the folder screen and taps its button. */
  static void submitName(MainActivity a, String name) throws InterruptedException {
    TestApp.waitFor("the folder screen", () -> TestApp.view(a, EditFolderFragment.class) != null);
    View edit = TestApp.view(a, EditFolderFragment.class);
    ((EditText) edit.findViewById(R.id.edt_folder_name)).setText(name);
    edit.findViewById(R.id.btn_add).performClick();
    // The idle gives the editor time to send its request and close before the caller's next step.
    TestApp.idle(300);
  }

  static ListView list(MainActivity a, Class<? extends Fragment> screen) {
    View v = TestApp.view(a, screen);
    // Null when that screen is not shown, which lets names and the waitFor predicates run safely
    // before it appears.
    return v == null ? null : v.findViewById(R.id.folder_list);
  }

  static List<String> names(MainActivity a, Class<? extends Fragment> screen) {
    List<String> names = new ArrayList<>();
    ListView list = list(a, screen);
    // An absent list yields an empty list, so predicates such as isEmpty() or !contains() can also
    // be true when the screen is missing.
    for (int i = 0; list != null && i < list.getCount(); i++) {
      names.add(((FolderObject) list.getItemAtPosition(i)).getName());
    }
    return names;
  }

  static View row(MainActivity a, Class<? extends Fragment> screen, String name) {
    ListView list = list(a, screen);
    int pos = names(a, screen).indexOf(name);
    // The adapter position is turned into a child index; a name that is not listed gives position
    // -1 and so a null row.
    return list.getChildAt(pos - list.getFirstVisiblePosition());
  }

  static void tapRow(MainActivity a, Class<? extends Fragment> screen, String name) {
    ListView list = list(a, screen);
    int pos = names(a, screen).indexOf(name);
    // The position is passed both as the position and as the id.
    list.performItemClick(row(a, screen, name), pos, pos);
  }
}
