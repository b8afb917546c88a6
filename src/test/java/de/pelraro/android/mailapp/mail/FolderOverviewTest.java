/*
 * Walks the folder overview, reached with back from the inbox, and checks its on-screen text,
 * where an unread count follows the name of each folder that has one. A long press on Projets
 * shows its sub-folder 2024 with its count. Back returns to the overview, and a tap on Spam then
 * opens that folder's mail list.
 */
package de.pelraro.android.mailapp.mail;

import android.view.View;
import android.widget.ListView;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.mailfolder.MailFolderFragment;
import de.pelraro.android.mailapp.mailfolder.MailSubFolderFragment;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The folder overview with unread counts (nested folders indented), a folder's sub-folders (long-press), and a folder's mails. */
@RunWith(RobolectricTestRunner.class)
public class FolderOverviewTest {
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
    MailSteps.freshMailCache();
  }

  @Test
  public void overviewShowsUnreadCountsAndLeadsToSubFoldersAndMails() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    a.onBackPressed();
    TestApp.waitFor("the overview with unread counts", () -> TestApp.view(a, MailFolderFragment.class) != null
        && TestApp.texts(TestApp.view(a, MailFolderFragment.class)).endsWith("INBOX | 1 | Bulk | Drafts | Sent | Spam | 1 | Trash | Projets | 2024 | 1"));
    View overview = TestApp.view(a, MailFolderFragment.class);
    MailSteps.longPressFolder(overview.findViewById(R.id.folder_list), "Projets");
    TestApp.waitFor("the sub-folder 2024 with its unread mail", () -> TestApp.view(a, MailSubFolderFragment.class) != null
        && TestApp.texts(TestApp.view(a, MailSubFolderFragment.class)).endsWith("2024 | 1"));
    a.onBackPressed();
    TestApp.waitFor("the overview", () -> TestApp.view(a, MailFolderFragment.class) != null);
    MailSteps.tapFolder((ListView) TestApp.view(a, MailFolderFragment.class).findViewById(R.id.folder_list), "Spam");
    // Spam's one mail must appear as a row once the folder opens.
    MailSteps.waitForRow(a, "Vous avez gagné !");
  }
}
