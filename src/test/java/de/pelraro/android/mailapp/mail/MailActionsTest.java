/*
 * Robolectric tests that drive the mail screens through MailSteps and TestApp and check each
 * result twice: once in the LocalApiServer's mailbox state and once in the rows left on screen.
 * Each test logs in afresh. The @Before step gives it a new server and drops the mail cache, so
 * rows from an earlier test cannot satisfy a wait. The helpers read a folder's mails from the
 * server as JSON objects. Another folder is reached either through the overview or through the
 * move dialog.
 */
package de.pelraro.android.mailapp.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.mailfolder.MailFolderFragment;
import de.pelraro.android.mailapp.maillist.MailListFragment;
import java.util.List;
import java.util.stream.Collectors;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Marking and moving selected mails (action mode), deleting from Spam for good, and emptying the Trash. */
@RunWith(RobolectricTestRunner.class)
public class MailActionsTest {
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
    MailSteps.freshMailCache();
  }

  private List<String> subjects(String folder) {
    // Subjects come in the server's order for that folder, and a later assertion compares them to
    // a one-element list, so both the count and the order matter there.
    return server.mails(TestApp.EMAIL, folder).stream().map(m -> m.get("subject").getAsString()).collect(Collectors.toList());
  }

  private boolean seen(String folder) {
    // allMatch is also true on an empty folder, so this check would pass once the mails had left
    // INBOX; here the move only starts after this wait has passed.
    return server.mails(TestApp.EMAIL, folder).stream().allMatch(m -> m.get("flags").toString().contains("Seen"));
  }

  /** Opens the folder overview (the inbox's back arrow) and there the folder. */
  private static void openFolder(MainActivity a, String name) throws InterruptedException {
    // The back press on the inbox leads to the folder overview. The wait checks for the folder
    // name as well as the view, so the tap below finds the folder in the list.
    a.onBackPressed();
    TestApp.waitFor("the overview", () -> TestApp.view(a, MailFolderFragment.class) != null
        && TestApp.texts(TestApp.view(a, MailFolderFragment.class)).contains(name));
    // tapFolder finds the folder by its FolderObject name and fails with an AssertionError if the
    // name is absent.
    MailSteps.tapFolder(TestApp.view(a, MailFolderFragment.class).findViewById(R.id.folder_list), name);
  }

  /** The folder list shown as a dialog to pick the target of a move. */
  private static MailFolderFragment choice(MainActivity a) {
    // The same MailFolderFragment class serves as the picker for the move target. It counts only
    // while its dialog is showing; otherwise this returns null and the wait goes on.
    MailFolderFragment f = (MailFolderFragment) a.getSupportFragmentManager().findFragmentByTag(MailFolderFragment.class.getName());
    return f != null && f.getDialog() != null && f.getDialog().isShowing() ? f : null;
  }

  @Test
  public void selectedMailsAreMarkedReadAndMoved() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    // The long click on the row's surface starts the action mode with that mail selected, and the
    // tap on the second row adds it to the selection.
    MailSteps.waitForRow(a, "Réunion de jeudi").getSurfaceView().performLongClick();
    MailSteps.tap(a, "Votre commande 4711");
    TestApp.actionModeItem(a, R.id.menu_btn_mark);
    TestApp.waitFor("the mark dialog", () -> TestApp.dialog() != null);
    TestApp.dialog().findViewById(R.id.btn_read).performClick();
    // Both selected mails must carry Seen before the move, which acts on the same selection.
    TestApp.waitFor("both read on the server", () -> seen("INBOX"));
    TestApp.actionModeItem(a, R.id.menu_btn_move);
    TestApp.waitFor("the folder choice", () -> choice(a) != null);
    MailSteps.tapFolder(choice(a).getDialog().findViewById(R.id.folder_list), "Projets");
    // Both mails must be in Projets on the server before the rows on screen are checked.
    TestApp.waitFor("both in Projets", () -> subjects("Projets").contains("Réunion de jeudi") && subjects("Projets").contains("Votre commande 4711"));
    TestApp.waitFor("their rows gone", () -> MailSteps.row(a, "Réunion de jeudi") == null && MailSteps.row(a, "Votre commande 4711") == null);
    // Of the three inbox mails, only the one that was not selected stays.
    assertEquals(List.of("Photos des vacances"), subjects("INBOX"));
  }

  @Test
  public void spamIsDeletedForGoodAndTrashEmptied() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    openFolder(a, "Spam");
    // In Spam, the delete from action mode asks for confirmation.
    MailSteps.waitForRow(a, "Vous avez gagné !").getSurfaceView().performLongClick();
    TestApp.actionModeItem(a, R.id.menu_btn_delete);
    MailSteps.confirm();
    TestApp.waitFor("the mail gone", () -> subjects("Spam").isEmpty() && MailSteps.row(a, "Vous avez gagné !") == null);
    // Trash still holds only its own earlier mail, so the Spam mail was deleted outright rather
    // than moved there.
    assertEquals(List.of("Ancienne newsletter"), subjects("Trash"));
    openFolder(a, "Trash");
    MailSteps.waitForRow(a, "Ancienne newsletter");
    // empty_trash_layout belongs to the list of the Trash folder, and its click asks for
    // confirmation before the folder is cleared.
    TestApp.view(a, MailListFragment.class).findViewById(R.id.empty_trash_layout).performClick();
    MailSteps.confirm();
    TestApp.waitFor("an empty Trash", () -> subjects("Trash").isEmpty() && MailSteps.row(a, "Ancienne newsletter") == null);
    // Once the folder is emptied, the list shows the no-mails text instead of rows.
    assertTrue(TestApp.texts(TestApp.view(a, MailListFragment.class)).contains(a.getString(R.string.bind2_no_mails)));
  }
}
