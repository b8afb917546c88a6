/*
 * Robolectric tests of the mail detail screen, reached by tapping a row and found through
 * MailSteps.waitForPage. They cover the header text, the body given to the WebView and its
 * settings, the unread box, paging in the ViewPager, the blocking of external images through the
 * WebViewClient, and a body that only resembles PGP armour. Attachments are listed, viewed, saved
 * to downloads and online storage, and forwarded. Effects on the server are read back from
 * LocalApiServer as mail flags and storage files.
 */
package de.pelraro.android.mailapp.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ListView;
import androidx.recyclerview.widget.RecyclerView;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.compose.NewMailFragment;
import de.pelraro.android.mailapp.maildetails.MailDetailSwipe;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Reading a mail: header and body, the unread box, paging on, blocked external images, the attachments, forwarding. */
@RunWith(RobolectricTestRunner.class)
public class ReadMailTest {
  private static final String IMAGE = "https://images.example.net/plage.jpg";
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
    MailSteps.freshMailCache();
  }

  private String flags(String subject) {
    // get() on the Optional throws NoSuchElementException when no INBOX mail has that subject; the
    // JSON flags are then matched as text.
    return server.mails(TestApp.EMAIL, "INBOX").stream().filter(m -> m.get("subject").getAsString().equals(subject))
        .findFirst().get().get("flags").toString();
  }

  /**
   * A depth-first search that returns the first CheckBox in the tree below v, v itself included,
   * or null.
   */
  private static CheckBox checkBox(View v) {
    if (v instanceof CheckBox) {
      return (CheckBox) v;
    }
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      CheckBox c = checkBox(((ViewGroup) v).getChildAt(i));
      if (c != null) {
        return c;
      }
    }
    return null;
  }

  @Test
  public void mailShowsHeaderAndBodyPagesOnAndLoadsBlockedImagesOnRequest() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    MailSteps.tap(a, "Votre commande 4711");
    View page = MailSteps.waitForPage(a, "Votre commande 4711");
    // The page's text must begin with the sender's display name.
    assertTrue(TestApp.texts(page).startsWith("Service Client | "));
    WebView body = page.findViewById(R.id.mail_detail);
    // The body reaches the WebView through loadDataWithBaseURL, and the shadow records the last
    // call.
    assertTrue(Shadows.shadowOf(body).getLastLoadDataWithBaseURL().data.contains("Votre commande 4711 a été expédiée."));
    assertFalse("no script of the sender runs beside the token cookie", body.getSettings().getJavaScriptEnabled());
    // The first CheckBox under the details area is the unread box, and a mail that was just opened
    // starts unchecked.
    CheckBox unread = checkBox(page.findViewById(R.id.details));
    assertFalse(unread.isChecked());
    unread.performClick();
    // Ticking the box must remove Seen from the mail on the server.
    TestApp.waitFor("the mail unread on the server", () -> !flags("Votre commande 4711").contains("Seen"));

    // Pager item 2 is expected to hold Photos des vacances.
    TestApp.fragment(a, MailDetailSwipe.class).viewPager.setCurrentItem(2);
    View next = MailSteps.waitForPage(a, "Photos des vacances");
    WebView html = next.findViewById(R.id.mail_detail);
    WebViewClient client = Shadows.shadowOf(html).getWebViewClient();
    // A non-null response from shouldInterceptRequest takes the place of the network load, which
    // blocks the image. After the click, null lets the WebView fetch the image.
    assertNotNull("the external image is blocked", client.shouldInterceptRequest(html, IMAGE));
    View showImages = next.findViewById(R.id.tv_show_external_images);
    assertEquals(View.VISIBLE, showImages.getVisibility());
    showImages.performClick();
    TestApp.waitFor("the button gone", () -> showImages.getVisibility() != View.VISIBLE);
    assertNull("the external image loads", client.shouldInterceptRequest(html, IMAGE));
  }

  @Test
  public void mailWhoseTextOnlyReadsAsPgpArmourOpens() throws Exception {
    // The two spaces after BEGIN mean the text only resembles armour, and the mail must still
    // open.
    server.deliverMail(TestApp.EMAIL, "INBOX", "Ben Durand <ben@example.org>", "Armure",
        "-----BEGIN  PGP MESSAGE-----\nabc\n-----END PGP MESSAGE-----");
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    MailSteps.tap(a, "Armure");
    MailSteps.waitForPage(a, "Armure");
  }

  @Test
  public void attachmentIsListedOpenedSavedStoredOnlineAndForwarded() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    MailSteps.tap(a, "Réunion de jeudi");
    View page = MailSteps.waitForPage(a, "Réunion de jeudi");
    page.findViewById(R.id.btn_attachment).performClick();
    RecyclerView attachments = page.findViewById(R.id.anhang_list);
    // btn_attachment shows the attachment list, which has one row for the single file.
    TestApp.waitFor("the attachment row", () -> attachments.getChildCount() == 1);
    assertEquals("ordre-du-jour.txt", TestApp.texts(attachments));
    attachments.getChildAt(0).performClick();
    // Tapping the row starts a viewer. peekNextStartedActivity leaves that intent in place for
    // getNextStartedActivity.
    TestApp.waitFor("a viewer started", () -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
    Intent view = Shadows.shadowOf(a).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW + " text/plain", view.getAction() + " " + view.getType());
    // The intent's content URI is read back through the ContentResolver to check that the bytes
    // match the attachment.
    try (InputStream in = a.getContentResolver().openInputStream(view.getData())) {
      assertEquals("1. Budget\n2. Planning\n3. Divers\n", new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }

    page.findViewById(R.id.btn_save_as).performClick();
    page.findViewById(R.id.btn_downloads).performClick();
    // A toast with the download_finished text marks the end of the save.
    TestApp.waitFor("saved", () -> a.getString(R.string.download_finished).equals(ShadowToast.getTextOfLatestToast()));

    page.findViewById(R.id.btn_save_as).performClick();
    page.findViewById(R.id.btn_online_storage).performClick();
    // The file must appear in the storage listing for the empty path under the attachment's name.
    TestApp.waitFor("the file in the online storage's file inbox", () -> server.storageFiles(TestApp.EMAIL, "").stream()
        .anyMatch(f -> f.get("filename").getAsString().equals("ordre-du-jour.txt")));

    // Forwarding from the detail pager asks whether to include the attachment; answering yes must
    // give a new mail with one attachment.
    TestApp.view(a, MailDetailSwipe.class).findViewById(R.id.btn_forward).performClick();
    String ask = a.getString(R.string.forward_mail_with_attachment_dialog_text);
    TestApp.waitFor(ask, () -> TestApp.dialog() != null && TestApp.texts(TestApp.dialog().getWindow().getDecorView()).contains(ask));
    ((AlertDialog) TestApp.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    TestApp.waitFor("the forward with its attachment", () -> TestApp.view(a, NewMailFragment.class) != null
        && ((ListView) TestApp.view(a, NewMailFragment.class).findViewById(R.id.lv_attachmentlist)).getCount() == 1);
  }
}
