/*
 * Robolectric tests of the mail list's paging, its manual and timed refreshes, and the swipe menu
 * of each row, run against a LocalApiServer that is seeded with extra mails. Each test logs in and
 * reaches rows through MailSteps. It checks the adapter or row state and also the server's mail
 * JSON. The mail helper returns the first mail in a folder whose subject matches exactly, or null,
 * and the waits read null as "not there yet".
 */
package de.pelraro.android.mailapp.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonObject;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.maillist.MailListAdapter;
import java.util.concurrent.TimeUnit;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The mail list: loading as it scrolls, pull to refresh, the refresh each minute, and the swipe menu of a row. */
@RunWith(RobolectricTestRunner.class)
public class MailListTest {
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
    MailSteps.freshMailCache();
  }

  private JsonObject mail(String folder, String subject) {
    return server.mails(TestApp.EMAIL, folder).stream().filter(m -> m.get("subject").getAsString().equals(subject)).findFirst().orElse(null);
  }

  @Test
  public void listLoadsAsItScrollsAndRefreshes() throws Exception {
    // 60 delivered mails plus the three in the seeded inbox give the 63 that the waits expect.
    for (int i = 0; i < 60; i++) {
      server.deliverMail(TestApp.EMAIL, "INBOX", "Lot <lot@example.com>", "Lot " + i, "Texte " + i);
    }
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    MailListAdapter adapter = (MailListAdapter) MailSteps.list(a).getAdapter();
    // getMaxItemCount is the folder total known to the adapter, and getCurrentItemCount is the
    // number of rows loaded so far; the first page holds 50.
    TestApp.waitFor("the list of 63 mails", () -> adapter.getMaxItemCount() == 63);
    assertEquals("mails shown before scrolling", 50, adapter.getCurrentItemCount());
    TestApp.waitFor("the rest as the list scrolls", () -> {
      // Each poll scrolls down 2000 pixels so the list nears its end and loads the next page,
      // which brings the 13 remaining rows to a total of 63.
      MailSteps.list(a).scrollBy(0, 2000);
      return adapter.getCurrentItemCount() == 63;
    });
    server.deliverMail(TestApp.EMAIL, "INBOX", "Ben Durand <ben@example.org>", "Tout nouveau", "Texte");
    // The manual refresh has to bring in the 64th mail.
    MailSteps.pullToRefresh(a);
    MailSteps.waitForRow(a, "Tout nouveau");
    server.deliverMail(TestApp.EMAIL, "INBOX", "Ben Durand <ben@example.org>", "Encore nouveau", "Texte");
    // Idling the main looper for a minute runs the timed refresh without a real wait; the 65th
    // mail, 63 plus the two new ones, then shows.
    ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
    MailSteps.waitForRow(a, "Encore nouveau");
    assertEquals(65, adapter.getCurrentItemCount());
  }

  @Test
  public void swipeMenuActsOnItsRowOnly() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    SwipeLayout row = MailSteps.waitForRow(a, "Réunion de jeudi");
    // open() slides the row aside to show its swipe buttons, and btn_more brings up a dialog with
    // further actions.
    row.open();
    row.findViewById(R.id.btn_more).performClick();
    TestApp.waitFor("the menu", () -> TestApp.dialog() != null);
    TestApp.dialog().findViewById(R.id.btn_mark).performClick();
    // Marking sets Flagged on the server, and then the row's star becomes visible.
    TestApp.waitFor("the flag on the server", () -> mail("INBOX", "Réunion de jeudi").get("flags").toString().contains("Flagged"));
    TestApp.waitFor("the star on the row", () -> MailSteps.row(a, "Réunion de jeudi").findViewById(R.id.mail_list_item_iv_star).getVisibility() == View.VISIBLE);
    SwipeLayout other = MailSteps.row(a, "Votre commande 4711");
    other.open();
    // Delete on the second row moves that mail to Trash, while the first row, opened earlier, must
    // stay in INBOX and on screen.
    other.findViewById(R.id.btn_delete).performClick();
    TestApp.waitFor("the mail in Trash", () -> mail("Trash", "Votre commande 4711") != null);
    TestApp.waitFor("its row gone", () -> MailSteps.row(a, "Votre commande 4711") == null);
    assertTrue(mail("INBOX", "Réunion de jeudi") != null && MailSteps.row(a, "Réunion de jeudi") != null);
  }
}
