/*
 * Robolectric tests of the toolbar search on the mail list, which hand queries to the SearchView
 * as submitted. The first test checks that a term with a backslash finds the mail whose subject
 * contains it. The second narrows the inbox to one row, reaches a match in another folder through
 * the link for a search everywhere, and ends with a term that finds nothing. Results arrive later,
 * so the waits read the server's record of the search request as well as the views.
 */
package de.pelraro.android.mailapp.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.MenuItem;
import android.view.View;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.maillist.MailListFragment;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching the shown folder, then all folders, and a search without a match. */
@RunWith(RobolectricTestRunner.class)
public class MailSearchTest {
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
    MailSteps.freshMailCache();
  }

  @Test
  public void searchTermWithABackslashFindsTheMail() throws Exception {
    // The subject holds one backslash and the query uses the same text, so the match needs the
    // backslash to reach the search as it was typed.
    server.deliverMail(TestApp.EMAIL, "INBOX", "Ben Durand <ben@example.org>", "Dossier C:\\devis", "Texte");
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    MenuItem item = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
    item.expandActionView();
    ((SearchView) item.getActionView()).setQuery("C:\\devis", true);
    MailSteps.waitForRow(a, "Dossier C:\\devis");
  }

  @Test
  public void searchFindsInFolderThenEverywhereAndShowsNoMatch() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    MailSteps.waitForRow(a, "Réunion de jeudi");
    MenuItem item = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
    item.expandActionView();
    SearchView search = (SearchView) item.getActionView();
    search.setQuery("commande", true);
    // The other inbox rows must leave first; only then is the single remaining row counted.
    TestApp.waitFor("the one match", () -> MailSteps.row(a, "Réunion de jeudi") == null);
    MailSteps.waitForRow(a, "Votre commande 4711");
    // getChildCount counts the rows laid out, so 1 means only the matching mail is shown.
    assertEquals(1, MailSteps.list(a).getChildCount());

    // A quoted phrase followed by a word; the wait below checks that "relire" is in the criteria
    // the server received.
    search.setQuery("\"relire le\" budget", true);
    View everywhere = TestApp.view(a, MailListFragment.class).findViewById(R.id.tv_no_mails_global_search);
    SwipeRefreshLayout spinner = TestApp.view(a, MailListFragment.class).findViewById(R.id.swipe_mail_list_refresh);
    // the link also shows while the inbox search is still out; its late answer would replace the one from everywhere
    TestApp.waitFor("no match in the inbox", () -> server.received("mail/search").get("criteriaArray").contains("relire")
        && !spinner.isRefreshing() && everywhere.getVisibility() == View.VISIBLE);
    // The link searches all folders, where Budget 2024 turns up although the inbox had no match.
    everywhere.performClick();
    MailSteps.waitForRow(a, "Budget 2024");

    search.setQuery("introuvable", true);
    View none = TestApp.view(a, MailListFragment.class).findViewById(R.id.tv_no_mails);
    TestApp.waitFor("the empty result", () -> none.getVisibility() == View.VISIBLE);
    // The row of the earlier result is gone once the empty result shows.
    assertNull(MailSteps.row(a, "Budget 2024"));
  }
}
