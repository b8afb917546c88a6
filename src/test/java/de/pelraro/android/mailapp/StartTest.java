/*
 * Checks the path from login to inbox against a freshly seeded local server. It logs in, counts
 * the server's inbox mails, waits until the list shows that many rows, and matches the first row
 * against the subject of the server's first mail.
 */
package de.pelraro.android.mailapp;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import de.pelraro.android.mailapp.maillist.MailListFragment;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The program's start: MainActivity, the login screen, and after logging in the inbox's mails. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
  }

  @Test
  public void loggingInShowsTheInboxMails() throws Exception {
    MainActivity activity = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    int inbox = server.mails(TestApp.EMAIL, "INBOX").size();
    RecyclerView list = TestApp.view(activity, MailListFragment.class).findViewById(R.id.mail_list);
    // RecyclerView lays out children only after looper frames, so the count is polled; equality
    // holds only while every inbox row is attached at once.
    TestApp.waitFor("the inbox's rows", () -> list.getChildCount() == inbox);
    String subject = server.mails(TestApp.EMAIL, "INBOX").get(0).get("subject").getAsString();
    assertTrue(TestApp.texts(list.getChildAt(0)).contains(subject));
  }
}
