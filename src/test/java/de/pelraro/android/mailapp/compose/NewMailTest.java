/*
 * Composes a mail with two recipients, a second sender, the stored signature and two attachments,
 * sends it, and checks the sent copy and the recipient's inbox on the fresh local server. One
 * attachment comes from the device. The other is picked from online storage, reached from compose
 * through the folder list and then the file list, and returns to compose's attachment list.
 */
package de.pelraro.android.mailapp.compose;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import androidx.recyclerview.widget.RecyclerView;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonObject;
import java.util.List;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.onlineStorage.OnlineStorageFilesFragment;
import de.pelraro.android.mailapp.onlineStorage.OnlineStorageFolderFragment;
import de.pelraro.android.mailapp.onlineStorage.StorageFolderObject;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** New mail: recipients as bubbles, sender choice, signature, attachments from the device and online storage; send. */
@RunWith(RobolectricTestRunner.class)
public class NewMailTest {
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
  }

  @Test
  public void aMailToTwoRecipientsWithAttachmentsArrives() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    String md5 = AccountDetails.getSelectedAccount().getMailMd5();
    // The signature prefs are written before compose opens, so the new body already contains the
    // signature.
    MailApp.getInstance().getPrefs().edit().putBoolean(md5 + "@SignatureFragment_Signature_for_all", true)
        .putString(md5 + "@SignatureFragment_Signature_text", "Anna M.").apply();
    View v = Steps.compose(a);
    BubbleTextView to = v.findViewById(R.id.new_mail_to);
    Steps.recipient(to, "be", 1);
    Steps.recipient(to, "lea@example.com", 0);
    // The first bubble was picked from a suggestion, so it carries a display name.
    assertEquals("Ben Durand", to.getObjects().get(0).name);
    ((Spinner) v.findViewById(R.id.new_mail_from)).setSelection(1);
    ((EditText) v.findViewById(R.id.new_mail_subject)).setText("Pique-nique");
    EditText body = v.findViewById(R.id.new_mail_text);
    // A new body starts with two newlines and then the signature, leaving the first line free for
    // text.
    assertEquals("\n\nAnna M.", body.getText().toString());
    // Inserting at 0 keeps the signature at the end.
    body.getText().insert(0, "Dimanche ?");
    Steps.attachFromDevice(a, v, "menu.txt", "salade");

    v.findViewById(R.id.btn_mail_attachment_online_storage).performClick();
    TestApp.waitFor("storage folders", () -> TestApp.view(a, OnlineStorageFolderFragment.class) != null
        && ((ListView) TestApp.view(a, OnlineStorageFolderFragment.class).findViewById(R.id.storage_list)).getCount() > 2);
    ListView folders = TestApp.view(a, OnlineStorageFolderFragment.class).findViewById(R.id.storage_list);
    for (int i = 0; i < folders.getCount(); i++) {
      // Clicks the Documents folder by its adapter position, passing no row view.
      if ("Documents".equals(((StorageFolderObject) folders.getItemAtPosition(i)).getName())) folders.performItemClick(null, i, i);
    }
    TestApp.waitFor("the files of Documents", () -> TestApp.view(a, OnlineStorageFilesFragment.class) != null
        && ((RecyclerView) TestApp.view(a, OnlineStorageFilesFragment.class).findViewById(R.id.storage_list)).getChildCount() == 1);
    RecyclerView files = TestApp.view(a, OnlineStorageFilesFragment.class).findViewById(R.id.storage_list);
    ((SwipeLayout) files.getChildAt(0).findViewById(R.id.swipe_items)).getSurfaceView().performClick();
    // The file was picked by clicking the swipe row's surface view. Compose's attachment list then
    // grows from the device file to two.
    TestApp.waitFor("two attachments", () -> ((ListView) v.findViewById(R.id.lv_attachmentlist)).getCount() == 2);

    Steps.send(a);
    // Sent already held one mail, hence two.
    TestApp.waitFor("in Sent", () -> server.mails(TestApp.EMAIL, "Sent").size() == 2);
    JsonObject sent = server.mails(TestApp.EMAIL, "Sent").get(0);
    // Recipients are stored in bubble order, joined by a comma and a space.
    assertEquals("ben@example.org, lea@example.com", sent.get("to").getAsString());
    // Sender spinner position 1 selected the account's second address.
    assertEquals("anna.martin@example.org", sent.get("fromEmail").getAsString());
    assertEquals("Pique-nique", sent.get("subject").getAsString());
    assertEquals("Dimanche ?\n\nAnna M.", sent.get("bodyText").getAsString());
    // The device file comes first, then the storage file.
    assertEquals(List.of("menu.txt", "notes.txt"), Steps.attachments(sent));
    // The recipient's inbox on the same local server received the mail.
    assertEquals("Pique-nique", server.mails("ben@example.org", "INBOX").get(0).get("subject").getAsString());
    TestApp.waitFor("back in the mail list", () -> TestApp.fragment(a, NewMailFragment.class) == null);
    // The success toast is checked only after compose has closed.
    assertEquals(a.getString(R.string.mail_send_success), ShadowToast.getTextOfLatestToast());
  }
}
