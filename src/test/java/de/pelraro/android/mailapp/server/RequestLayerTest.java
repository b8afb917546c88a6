/*
 * Exercises the app's request classes directly against a fresh local API server, without any
 * screens. login gets tokens with a password grant through the retrofit Api, stores them and the
 * profile on an Account and selects it. Every ApiRequest built by request() then runs as that
 * account. Each test makes a few calls through call or run, which block until the listener
 * answers, and checks both the JSON answer and the server's own state.
 */
package de.pelraro.android.mailapp.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.account.Account;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.account.Me;
import de.pelraro.android.mailapp.api.ApiRequest;
import de.pelraro.android.mailapp.api.ApiRequestDownload;
import de.pelraro.android.mailapp.api.ApiResultListener;
import de.pelraro.android.mailapp.api.JsonHelper;
import de.pelraro.android.mailapp.api.NetworkHelper;
import de.pelraro.android.mailapp.app.Constants;
import java.io.File;
import java.nio.file.Files;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;
import localapi.LocalApiServer;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local API server through the app's own request classes (ApiRequest, retrofit Api, ApiRequestDownload), a group a test. */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {
  private LocalApiServer server;
  /**
   * The account every request runs as; the request layer writes refreshed tokens back onto this
   * object.
   */
  private Account anna;

  @Before
  public void login() throws Exception {
    server = TestApp.freshServer();
    anna = new Account();
    anna.setTokens(NetworkHelper.INSTANCE.getApi().token("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "password",
        TestApp.EMAIL, TestApp.PASSWORD, "Brand", "Model", "Android", "35", "1").execute().body());
    anna.setMe(me());
    // Made the selected account so that code reading the selection during these requests sees this
    // one.
    AccountDetails.setSelectedAccount(anna);
  }

  @Test
  public void anExpiredAccessTokenIsRefreshedAndTheRequestAnswered() throws Exception {
    String old = anna.getTokens().getAccessToken();
    // The server invalidates the access token, so the call below succeeds only if the request
    // layer refreshes the token and retries.
    server.expireAccessTokens(TestApp.EMAIL);
    JsonElement me = call(Constants.ACCOUNT_ME, "countAppStart", "0");
    assertEquals(TestApp.EMAIL, JsonHelper.getString(me, "email"));
    // The refreshed token was stored on the Account, and me() then works with it.
    assertNotEquals(old, anna.getTokens().getAccessToken());
    assertEquals("Anna Martin", me().getFullname());
  }

  @Test
  public void aSentMailWithAttachmentIsFoundAndItsAttachmentDownloaded() throws Exception {
    ApiRequest send = request(Constants.MAIL_SEND, "from", "0", "to", "ben@example.org", "subject", "Rapport trimestriel",
        "bodyText", "Voir la pièce jointe.", "storageFileIds", "");
    // The attachment goes as a multipart part under attachments[]. storageFileIds is empty, so no
    // stored file is attached.
    send.addFile("attachments[]", "rapport.txt", RequestBody.create("T1: 42".getBytes(), MediaType.get("text/plain")));
    assertEquals("ok", JsonHelper.getString(run(send), "result"));
    // The recipient's inbox on the server holds exactly one mail with that subject.
    assertEquals(1, server.mails("ben@example.org", "INBOX").stream().filter(m -> m.get("subject").getAsString().equals("Rapport trimestriel")).count());

    // criteriaArray is a JSON array of [criterion, value] pairs. With folder left empty, the hit
    // comes from Sent, as the assertion below shows.
    JsonElement found = call(Constants.MAIL_SEARCH_URL, "criteriaArray", "[[\"TEXT\",\"trimestriel\"]]", "folder", "",
        "withHeaders", "1", "sortBy", "date", "direction", "desc");
    String gid = JsonHelper.getArray(found, "globalMailIds").get(0).getAsString();
    // A global mail id is a Base64 folder name, a |, then the id within that folder. The folder
    // part is decoded here, and the rest goes to the download.
    String folder = new String(Base64.decode(gid.substring(0, gid.indexOf('|')), Base64.NO_WRAP));
    // With withHeaders=1, each hit's headers come in mailheaders, keyed by global id. The first
    // attachmentInfo entry gives the section to download.
    JsonElement att = JsonHelper.getArray(JsonHelper.getObject(JsonHelper.getObject(found, "mailheaders"), gid), "attachmentInfo").get(0);
    assertEquals("Sent", folder);
    // Called on the retrofit Api directly, with the bearer header built by hand from the account's
    // current token.
    String body = NetworkHelper.INSTANCE.getApi().downloadAttachment("Bearer " + anna.getTokens().getAccessToken(), folder,
        gid.substring(gid.indexOf('|') + 1), JsonHelper.getString(att, "section")).execute().body().string();
    assertEquals("T1: 42", body);
  }

  @Test
  public void aCreatedSubfolderIsListedAndGoesWithItsRemovedParent() throws Exception {
    // folderPath is the parent and folder is the new name, so the new folder is listed as
    // Projets/Clients.
    assertEquals("ok", JsonHelper.getString(call(Constants.FOLDER_CREATE, "folderPath", "Projets", "folder", "Clients"), "result"));
    List<String> names = new ArrayList<>();
    JsonHelper.getArray(call(Constants.MAIL_GET_FOLDERS_URL), "customerFolders").forEach(f -> names.add(JsonHelper.getString(f, "globalName")));
    assertTrue(names.contains("Projets/Clients"));
    assertEquals("ok", JsonHelper.getString(call(Constants.FOLDER_REMOVE, "folder", "Projets"), "result"));
    // Removing the parent also removed its subfolder: no folder name on the server starts with
    // Projets.
    assertFalse(server.mailFolders(TestApp.EMAIL).stream().anyMatch(f -> f.startsWith("Projets")));
  }

  @Test
  public void anAddedContactIsStoredUnderItsIdAndDeleted() throws Exception {
    // Mail addresses go in numbered fields (mailAddress_1 with its type), and mailAddress_default
    // gives the number of the default one.
    JsonElement added = call(Constants.ADDRESS_ADD_CONTACT_URL, "displayName", "Chloé Bernard", "firstname", "Chloé",
        "surname", "Bernard", "mailAddress_1", "chloe@example.com", "mailAddressType_1", "1", "mailAddress_default", "1");
    // The server assigns the id, and the stored contact is looked up by it.
    String id = JsonHelper.getString(JsonHelper.getObject(added, "contact"), "id");
    assertEquals("chloe@example.com", server.contacts(TestApp.EMAIL).getAsJsonObject(id)
        .getAsJsonArray("mailAddresses").get(0).getAsJsonObject().get("mailAddress").getAsString());
    // The delete answer lists successfulIds, and the contact is gone from the server afterwards.
    assertTrue(JsonHelper.has(call(Constants.ADDRESS_DELETE_CONTACT_URL, "contactIds", id), "successfulIds"));
    assertFalse(server.contacts(TestApp.EMAIL).has(id));
  }

  @Test
  public void aDeletedOccurrenceLeavesTheRestOfTheSeries() throws Exception {
    // The fresh server holds two calendars for this account.
    assertEquals(2, JsonHelper.getArray(call(Constants.CALENDAR_LIST), "calendars").size());
    List<String> before = yogaOccurrences();
    // At least four occurrences are needed so the one removed at index 1 has others on both sides.
    // The series is read for the current month, so this relies on the seed having that many in any
    // month.
    assertTrue(before.size() >= 4);
    assertTrue(call(Constants.CALENDAR_DELETE_ONE_OCCURRENCE_EVENT, "calendarUri", "calendars/anna/personnel",
        "uid", "evt-yoga", "recurrenceId", before.get(1)) != null);
    List<String> after = yogaOccurrences();
    // Dropping the same recurrenceId from the earlier list must give exactly the later list, order
    // included, so no other occurrence moved or vanished.
    before.remove(1);
    assertEquals(before, after);
  }

  @Test
  public void anUploadIsListedInItsFolderAndDownloads() throws Exception {
    // Uploaded as the multipart field file into the Documents folder; the answer carries the new
    // file's id.
    ApiRequest upload = request(Constants.ONLINESTORAGE_FILES_UPLOAD, "folder", "Documents");
    upload.addFile("file", "budget.csv", RequestBody.create("poste;montant".getBytes(), MediaType.get("text/csv")));
    String id = JsonHelper.getString(run(upload), "id");
    JsonElement files = JsonHelper.getObject(call(Constants.ONLINESTORAGE_FILES_LIST, "folder", "Documents"), "files");
    // The listing keys files by their id.
    assertEquals("budget.csv", JsonHelper.getString(JsonHelper.getObject(files, id), "filename"));

    // The download is saved locally as budget.csv. The listener receives the File when it arrives,
    // so the test waits for it.
    ApiRequestDownload download = new ApiRequestDownload(Constants.ONLINESTORAGE_FILES_DOWNLOAD, "budget.csv", true, true);
    download.addParameter("id", id);
    AtomicReference<File> file = new AtomicReference<>();
    // canceled is ignored here, since only the file is needed.
    download.setOnResultListener((f, canceled) -> file.set(f));
    download.executeRequest();
    TestApp.waitFor("the download", () -> file.get() != null);
    assertEquals("poste;montant", Files.readString(file.get().toPath()));
  }

  @Test
  public void smsAndFaxAreSentAndCharged() throws Exception {
    assertEquals("ok", JsonHelper.getString(call(Constants.MESSAGE_SEND_SMS, "from", "0", "receivers", "0033611223344",
        "text", "Rappel : dentiste jeudi", "sendtimestamp", ""), "result"));
    // The first file in Documents/Factures on the fresh server is sent, by its id, as the fax
    // document.
    String invoice = server.storageFiles(TestApp.EMAIL, "Documents/Factures").get(0).get("id").getAsString();
    assertEquals("ok", JsonHelper.getString(call(Constants.MESSAGE_SEND_FAX, "receivers", "0033145678901",
        "text", "Facture ci-jointe", "coverActive", "0", "fileId", invoice), "result"));
    // The server recorded both the SMS and the fax for the account.
    assertEquals(2, server.sentMessages(TestApp.EMAIL).size());
    Me me = me();
    // The balance drops from 12500 by exactly the pro price, and the available fax count then
    // reads 0.
    assertEquals(12500 - Integer.parseInt(me.getPro().getPrice()), Integer.parseInt(me.getBalance()));
    assertEquals("0", me.getFax().getAvail());
  }

  private List<String> yogaOccurrences() throws Exception {
    // YearMonth.now(), so the events read depend on the month in which the test runs.
    YearMonth month = YearMonth.now();
    List<String> out = new ArrayList<>();
    JsonHelper.getArray(call(Constants.CALENDAR_SELECTED_EVENTS, "calendarUri", "calendars/anna/personnel",
        "month", "" + month.getMonthValue(), "year", "" + month.getYear()), "events").forEach(e -> {
          // Only occurrences of the evt-yoga series are kept, as their recurrenceIds in the
          // server's order.
          if (JsonHelper.getString(e, "uid").equals("evt-yoga")) out.add(JsonHelper.getString(e, "recurrenceId"));
        });
    return out;
  }

  /**
   * Fetches the profile straight through the retrofit Api with the account's current access token,
   * so it reflects any refresh.
   */
  private Me me() throws Exception {
    return NetworkHelper.INSTANCE.getApi().accountMe("Bearer " + anna.getTokens().getAccessToken(), "0",
        "Brand", "Android", "Model", "35", "1").execute().body();
  }

  /**
   * params are name-value pairs in order; an odd count throws on the missing last value.
   */
  private ApiRequest request(String url, String... params) {
    ApiRequest r = new ApiRequest(url, anna, anna.getTokens());
    for (int i = 0; i < params.length; i += 2) {
      r.addParameter(params[i], params[i + 1]);
    }
    return r;
  }

  private JsonElement call(String url, String... params) throws Exception {
    return run(request(url, params));
  }

  /** Executes the request as the app does and waits (running the main looper) for its answer. */
  private static JsonElement run(ApiRequest request) throws Exception {
    // Completed by either listener method. get() rethrows an onError exception wrapped in an
    // ExecutionException.
    CompletableFuture<JsonElement> answer = new CompletableFuture<>();
    request.executeRequest(new ApiResultListener() {
      @Override
      public void onResult(JsonElement result) {
        answer.complete(result);
      }

      @Override
      public void onError(Throwable exception) {
        answer.completeExceptionally(exception);
      }
    });
    TestApp.waitFor("the answer", answer::isDone);
    return answer.get();
  }
}
