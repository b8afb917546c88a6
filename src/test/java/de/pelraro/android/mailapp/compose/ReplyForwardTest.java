/*
 * Starts from the first mail row's "More" dialog and runs a reply-all, then a forward, through to
 * the server. Each mail is sent from the compose screen, and the test waits until the server's
 * Sent folder grows by one. It then checks the stored subject, recipients, quoted or forwarded
 * body and attachment names. Last, it checks that the original inbox mail now carries both the
 * answered and the forwarded flag.
 */
package de.pelraro.android.mailapp.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import com.google.gson.JsonObject;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.maillist.MailListFragment;
import java.util.List;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reply all and forward from a mail row's "More" dialog: quoted original, recipients, forwarded attachments. */
@RunWith(RobolectricTestRunner.class)
public class ReplyForwardTest {
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
  }

  @Test
  public void replyAllQuotesTheOriginalAndForwardCarriesItsAttachment() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    // Row 0 is the inbox mail "Réunion de jeudi" from Ben, and both the reply and the forward
    // start from it.
    Steps.more(Steps.row(a, 0)).findViewById(R.id.btn_reply_all).performClick();
    TestApp.waitFor("the reply", () -> TestApp.view(a, NewMailFragment.class) != null);
    View v = TestApp.view(a, NewMailFragment.class);
    assertEquals("ben@example.org", ((BubbleTextView) v.findViewById(R.id.new_mail_to)).getObjects().get(0).getRawdata());
    assertEquals(1, ((BubbleTextView) v.findViewById(R.id.new_mail_cc)).getObjects().size());
    Steps.send(a);
    // Sent already holds one mail, so a count of 2 means the reply has arrived.
    TestApp.waitFor("the reply in Sent", () -> server.mails(TestApp.EMAIL, "Sent").size() == 2);
    // Index 0 is the mail that has just been sent, as the reply's subject check requires.
    JsonObject reply = server.mails(TestApp.EMAIL, "Sent").get(0);
    assertEquals("Re: Réunion de jeudi", reply.get("subject").getAsString());
    assertEquals("ben@example.org", reply.get("to").getAsString());
    assertEquals("claire@example.net", reply.get("cc").getAsString());
    // The quote header is followed by quoted lines, each starting with "> ", and the original's
    // blank lines become bare ">" lines.
    assertTrue(reply.get("bodyText").getAsString().contains("Ben Durand wrote:\n>\n>\n> Bonjour Anna,"));

    // Sending closes the compose screen; the next row lookup needs the mail list to be shown
    // again.
    TestApp.waitFor("the mail list", () -> TestApp.view(a, MailListFragment.class) != null);
    Steps.more(Steps.row(a, 0)).findViewById(R.id.btn_forward).performClick();
    TestApp.waitFor("with or without attachments?", () -> TestApp.dialog() instanceof AlertDialog);
    ((AlertDialog) TestApp.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    TestApp.waitFor("the forward with its attachment", () -> TestApp.view(a, NewMailFragment.class) != null
        && ((ListView) TestApp.view(a, NewMailFragment.class).findViewById(R.id.lv_attachmentlist)).getCount() == 1);
    // A forward starts with no recipient, so one is typed; no suggestion is awaited because the
    // address is not in the address book.
    Steps.recipient(TestApp.view(a, NewMailFragment.class).findViewById(R.id.new_mail_to), "lea@example.com", 0);
    Steps.send(a);
    TestApp.waitFor("the forward in Sent", () -> server.mails(TestApp.EMAIL, "Sent").size() == 3);
    JsonObject forward = server.mails(TestApp.EMAIL, "Sent").get(0);
    assertEquals("Fwd: Réunion de jeudi", forward.get("subject").getAsString());
    assertTrue(forward.get("bodyText").getAsString().contains("voici l'ordre du jour de la réunion de jeudi."));
    assertEquals(List.of("ordre-du-jour.txt"), Steps.attachments(forward));
    // After the reply and the forward, the inbox original carries \Seen, \Answered and $Forwarded,
    // in that order.
    assertEquals("[\"\\\\Seen\",\"\\\\Answered\",\"$Forwarded\"]", server.mails(TestApp.EMAIL, "INBOX").get(0).get("flags").toString());
  }
}
