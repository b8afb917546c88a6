/*
 * Tests ApiController against the local server. A delete either moves mails to Trash or removes
 * them for good, depending on the folders they come from. A search turns the user's query into
 * TEXT criteria. Each check reads the server's state directly, through mail subjects per folder or
 * through the parameters the server received for the search request. Mail ids are looked up by
 * subject because the server assigns them.
 */
package de.pelraro.android.mailapp.mail;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.LiveData;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.api.ApiController;
import de.pelraro.android.mailapp.maillist.MailSearchResult;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ApiController's rules: delete for good only in Trash and Spam (one mail: also Drafts), else move to Trash; the search criteria. */
@RunWith(RobolectricTestRunner.class)
public class ApiControllerTest {
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
    // The mail cache is cleared as well as the server, so no mails from an earlier test linger in
    // the app.
    MailSteps.freshMailCache();
  }

  /**
   * Looks up the server-assigned globalId of the first mail with that subject in the folder; it
   * throws if no such mail exists.
   */
  private String id(String folder, String subject) {
    return server.mails(TestApp.EMAIL, folder).stream().filter(m -> m.get("subject").getAsString().equals(subject))
        .findFirst().get().get("globalId").getAsString();
  }

  private List<String> subjects(String folder) {
    // Subjects are sorted so that comparisons do not depend on the server's listing order.
    return server.mails(TestApp.EMAIL, folder).stream().map(m -> m.get("subject").getAsString()).sorted().collect(Collectors.toList());
  }

  @Test
  public void mailsAreDeletedForGoodOnlyFromTrashAndSpamElseMovedToTrash() throws Exception {
    TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    // The inbox mail moves to Trash, and the Trash mail from the same call is still there
    // afterwards, as the next call's id lookup requires.
    ApiController.deleteMails(List.of(id("INBOX", "Réunion de jeudi"), id("Trash", "Ancienne newsletter")));
    TestApp.waitFor("a move to Trash", () -> subjects("Trash").equals(List.of("Ancienne newsletter", "Réunion de jeudi")));
    // With only Spam and Trash mails in the call, both are removed for good.
    ApiController.deleteMails(List.of(id("Spam", "Vous avez gagné !"), id("Trash", "Ancienne newsletter")));
    TestApp.waitFor("both gone for good", () -> subjects("Spam").isEmpty() && subjects("Trash").equals(List.of("Réunion de jeudi")));
    // A single draft is removed for good, while the single sent mail below is moved to Trash.
    ApiController.deleteMail(id("Drafts", "Invitation"), () -> { });
    TestApp.waitFor("the draft gone for good", () -> subjects("Drafts").isEmpty());
    ApiController.deleteMail(id("Sent", "Budget 2024"), () -> { });
    TestApp.waitFor("the sent mail in Trash", () -> subjects("Trash").equals(List.of("Budget 2024", "Réunion de jeudi")));
  }

  private Map<String, String> search(String query, String folder) throws InterruptedException {
    LiveData<MailSearchResult> result = ApiController.startSearch(query, folder);
    // An observer is attached so that the LiveData is active while the wait polls its value.
    result.observeForever(r -> { });
    TestApp.waitFor("the search result", () -> result.getValue() != null && !result.getValue().isInProgress());
    // Returns the parameters the server received for the search request.
    return server.received("mail/search");
  }

  @Test
  public void searchSendsQuotedPhrasesAndWordsAsTextCriteria() throws Exception {
    TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    Map<String, String> sent = search(" plage  \"photos de\" ", "INBOX");
    // Quoted phrases come before single words, and the surrounding spaces and doubled spaces are
    // dropped.
    assertEquals("[[\"TEXT\",\"photos de\"],[\"TEXT\",\"plage\"]] INBOX", sent.get("criteriaArray") + " " + sent.get("folder"));
    // Single quotes group a phrase as well; with an empty folder, an empty folder value is sent,
    // which is why the expected text ends in a space.
    sent = search("'photos de' plage", "");
    assertEquals("[[\"TEXT\",\"photos de\"],[\"TEXT\",\"plage\"]] ", sent.get("criteriaArray") + " " + sent.get("folder"));
    sent = search("l'ordre  du", "INBOX");
    // An apostrophe inside a word does not start a phrase, so "l'ordre" stays one word and the
    // word order is kept.
    assertEquals("[[\"TEXT\",\"l'ordre\"],[\"TEXT\",\"du\"]]", sent.get("criteriaArray"));
  }
}
