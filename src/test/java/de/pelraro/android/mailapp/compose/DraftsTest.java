/*
 * These tests drive the compose screen through the shared Steps helpers. They save drafts, reopen
 * them from the Drafts folder, and check the mails stored on the fresh local server after each
 * action. The mail cache is reset along with the server, so the lists start from the server's
 * starting data. The Drafts folder starts with one draft and Sent with one mail, which is why the
 * expected counts are one higher than the mails a test creates.
 */
package de.pelraro.android.mailapp.compose;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.mail.MailSteps;
import de.pelraro.android.mailapp.maillist.MailListFragment;
import java.util.List;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Drafts: save from compose, reopen from the Drafts list with the attachment, send; re-save and discard. */
@RunWith(RobolectricTestRunner.class)
public class DraftsTest {
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
    MailSteps.freshMailCache();
  }

  @Test
  public void aSavedDraftReopensWithItsFieldsAndIsSent() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    View v = Steps.compose(a);
    Steps.recipient(v.findViewById(R.id.new_mail_to), "be", 1);
    ((EditText) v.findViewById(R.id.new_mail_subject)).setText("Brouillon");
    ((EditText) v.findViewById(R.id.new_mail_text)).setText("A finir");
    // Attaches a device file with this name and content through the compose screen's attach flow.
    Steps.attachFromDevice(a, v, "liste.txt", "pain, fromage");
    Steps.menu(a, TestApp.fragment(a, NewMailFragment.class), R.id.menu_btn_new_mail_save_draft);
    // The existing draft plus the newly saved one makes two.
    TestApp.waitFor("the draft saved", () -> server.mails(TestApp.EMAIL, "Drafts").size() == 2);

    // Saving a draft closes compose and returns to the mail list.
    TestApp.waitFor("the mail list", () -> TestApp.view(a, MailListFragment.class) != null);
    Steps.folder(a, "Drafts");
    Steps.tap(Steps.row(a, 0));
    // The wait also covers the attachment list, because the draft's attachment is filled in after
    // the screen opens.
    TestApp.waitFor("the draft with its attachment", () -> TestApp.view(a, NewMailFragment.class) != null
        && ((ListView) TestApp.view(a, NewMailFragment.class).findViewById(R.id.lv_attachmentlist)).getCount() == 1);
    v = TestApp.view(a, NewMailFragment.class);
    // The recipient comes back as a bubble holding the full address, not the two letters typed.
    assertEquals("ben@example.org", ((BubbleTextView) v.findViewById(R.id.new_mail_to)).getObjects().get(0).getRawdata());
    assertEquals("Brouillon", ((EditText) v.findViewById(R.id.new_mail_subject)).getText().toString());
    assertEquals("A finir", ((EditText) v.findViewById(R.id.new_mail_text)).getText().toString());
    Steps.send(a);
    // Sent already held one mail, hence two.
    TestApp.waitFor("in Sent", () -> server.mails(TestApp.EMAIL, "Sent").size() == 2);
    // The sent mail carries the file that was attached to the draft.
    assertEquals(List.of("liste.txt"), Steps.attachments(server.mails(TestApp.EMAIL, "Sent").get(0)));
    // Sending a reopened draft removes it from Drafts, leaving only the draft that was there at
    // the start.
    TestApp.waitFor("the draft gone", () -> server.mails(TestApp.EMAIL, "Drafts").size() == 1);
  }

  /** Re-saving sends oldUniqueIds, so the new copy replaces the old; the signature is not added twice; discarding deletes it. */
  @Test
  public void aReopenedDraftReplacesItselfAndCanBeDiscarded() throws Exception {
    // Opens the draft that was there at the start, sets a signature, saves it twice over, and
    // finally discards it.
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    String md5 = AccountDetails.getSelectedAccount().getMailMd5();
    // Turns on the signature for all mails. Both keys are prefixed with the account's md5 value
    // and the @ separator.
    MailApp.getInstance().getPrefs().edit().putBoolean(md5 + "@SignatureFragment_Signature_for_all", true)
        .putString(md5 + "@SignatureFragment_Signature_text", "Anna M.").apply();
    Steps.folder(a, "Drafts");
    Steps.tap(Steps.row(a, 0));
    TestApp.waitFor("the draft", () -> TestApp.view(a, NewMailFragment.class) != null);
    EditText subject = TestApp.view(a, NewMailFragment.class).findViewById(R.id.new_mail_subject);
    subject.setText("Invitation samedi");
    Steps.menu(a, TestApp.fragment(a, NewMailFragment.class), R.id.menu_btn_new_mail_save_draft);
    // The wait is on the subject because the draft count is 1 both before and after the replace.
    TestApp.waitFor("the re-saved draft", () -> server.mails(TestApp.EMAIL, "Drafts").get(0).get("subject").getAsString().equals("Invitation samedi"));
    List<JsonObject> drafts = server.mails(TestApp.EMAIL, "Drafts");
    assertEquals(1, drafts.size());
    // The signature appears once, after the body, in the re-saved draft.
    assertEquals("Claire, tu es invitée samedi\n\nAnna M.", drafts.get(0).get("bodyText").getAsString());

    TestApp.waitFor("the Drafts list", () -> TestApp.fragment(a, NewMailFragment.class) == null && TestApp.view(a, MailListFragment.class) != null);
    RecyclerView list = TestApp.view(a, MailListFragment.class).findViewById(R.id.mail_list);
    // The list row is matched by its text because the recycler rebinds asynchronously after the
    // save.
    TestApp.waitFor("the re-saved draft's row", () -> list.findViewHolderForAdapterPosition(0) != null
        && TestApp.texts(list.findViewHolderForAdapterPosition(0).itemView).contains("Invitation samedi"));
    Steps.tap(Steps.row(a, 0));
    TestApp.waitFor("the draft again", () -> TestApp.view(a, NewMailFragment.class) != null);
    // Reopening the re-saved draft still shows the signature only once.
    assertEquals("Claire, tu es invitée samedi\n\nAnna M.",
        ((EditText) TestApp.view(a, NewMailFragment.class).findViewById(R.id.new_mail_text)).getText().toString());
    Steps.menu(a, TestApp.fragment(a, NewMailFragment.class), R.id.menu_btn_new_mail_delete);
    ((AlertDialog) TestApp.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // The positive button discards the draft, and Drafts ends up empty because the draft that was
    // there at the start was the one being edited.
    TestApp.waitFor("the draft deleted", () -> server.mails(TestApp.EMAIL, "Drafts").isEmpty());
  }
}
