/*
 * Robolectric tests that start MainActivity with the intents another app would send (a file, a
 * text, a mailto link) and drive the share dialog that follows. Each test gets a fresh local API
 * server before it runs. share() starts the activity and stores the dialog in a field that
 * chooseAnna() and the action clicks then use, so share() must run first for each intent. The main
 * test logs in as Anna, adds a second account for Ben so that the dialog can offer two accounts,
 * and then shares four times. It checks the mail attachment, the upload on the server, the MMS
 * text and the mailto recipient and subject.
 */
package de.pelraro.android.mailapp.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.MainFragment;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.account.AccountFragment;
import de.pelraro.android.mailapp.account.EditAccountFragment;
import de.pelraro.android.mailapp.cache.account.AccountCache;
import de.pelraro.android.mailapp.compose.BubbleTextView;
import de.pelraro.android.mailapp.compose.NewMailFragment;
import de.pelraro.android.mailapp.compose.NewSmsFragment;
import de.pelraro.android.mailapp.onlineStorage.OnlineStorageFolderFragment;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Another app shares a file, a text or a mailto link into the app: choose the account, then the target. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
  /**
   * Used only to check that the shared file reached Anna's storage.
   */
  private LocalApiServer server;
  private MainActivity activity;
  /**
   * Replaced on every share(); between shares it still points at the previous dialog.
   */
  private AlertDialog dialog;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
  }

  /** Starts MainActivity with the intent as Android would; its dialog offers both accounts. */
  private void share(Intent intent) throws Exception {
    activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    // Both must exist, because the dialog is read straight after; with a null dialog, findViewById
    // below would throw.
    TestApp.waitFor("share dialog", () -> TestApp.fragment(activity, ShareFragment.class) != null && TestApp.dialog() != null);
    dialog = (AlertDialog) TestApp.dialog();
    String accounts = TestApp.texts(dialog.findViewById(R.id.account_container));
    // This check needs two accounts, so share() only works once Ben has been added; the no-account
    // test starts its activity directly instead.
    assertTrue(accounts.contains("ben@example.org") && accounts.contains(TestApp.EMAIL));
  }

  private void chooseAnna() {
    ViewGroup accounts = dialog.findViewById(R.id.account_container);
    // Clicks every TextView row whose text equals Anna's address exactly and skips rows of other
    // types; if no row matches, nothing is clicked and the caller's wait for Anna times out.
    for (int i = 0; i < accounts.getChildCount(); i++) {
      View row = accounts.getChildAt(i);
      if (row instanceof TextView && ((TextView) row).getText().toString().equals(TestApp.EMAIL)) {
        row.performClick();
      }
    }
  }

  private View shown(Class<? extends androidx.fragment.app.Fragment> type) throws Exception {
    TestApp.waitFor(type.getSimpleName(), () -> TestApp.view(activity, type) != null);
    // Idles for 300 and then looks the view up again, so the caller gets the current view rather
    // than the one the wait saw.
    TestApp.idle(300);
    return TestApp.view(activity, type);
  }

  @Test
  public void mailtoBeforeAnyAccountAsksToAddOne() throws Exception {
    AccountCache.write(new HashMap<>()); // its file is fixed once per JVM, so the other test's accounts would be there
    // Makes AccountDetails read the cache emptied just above, so the mailto start below finds no
    // account.
    AccountDetails.readCache(null);
    activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:claire@example.net"))).setup().get();
    // With no account, a mailto link leads to the add-account screen instead of the share dialog;
    // the test passes once that fragment exists.
    TestApp.waitFor("the add account dialog", () -> TestApp.fragment(activity, EditAccountFragment.class) != null);
  }

  @Test
  public void sharedFileTextAndMailto() throws Exception {
    activity = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    TestApp.view(activity, MainFragment.class).findViewById(R.id.tv_account_edit).performClick();
    shown(AccountFragment.class).findViewById(R.id.add_account).performClick();
    View add = shown(EditAccountFragment.class);
    ((EditText) add.findViewById(R.id.et_email)).setText("ben@example.org");
    ((EditText) add.findViewById(R.id.et_password)).setText("ben-secret");
    add.findViewById(R.id.btn_save).performClick();
    // Saving makes Ben the selected account, which is why chooseAnna() has to switch back to Anna
    // below.
    TestApp.waitFor("ben added", () -> "ben@example.org".equals(AccountDetails.getSelectedAccount().getEmail()));

    File file = new File(Files.createTempDirectory("other-app").toFile(), "devis.txt");
    Files.write(file.toPath(), "Devis 42".getBytes());
    Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
    // The file Uri is given both as EXTRA_STREAM and as ClipData, the way a sending app hands it
    // over.
    send.setClipData(ClipData.newRawUri("", Uri.fromFile(file)));
    share(send);
    chooseAnna();
    TestApp.waitFor("anna chosen", () -> TestApp.EMAIL.equals(AccountDetails.getSelectedAccount().getEmail()));
    dialog.findViewById(R.id.tv_share_dialog_action_mail).performClick();
    ListView attachments = shown(NewMailFragment.class).findViewById(R.id.lv_attachmentlist);
    // There must be exactly one attachment row, and its text must name the shared file.
    assertTrue(attachments.getCount() == 1 && TestApp.texts(attachments.getAdapter().getView(0, null, attachments)).contains("devis.txt"));

    // A copy of the same intent starts a second activity. Anna is still selected from the step
    // before, so the action is clicked without choosing an account again.
    share(new Intent(send));
    dialog.findViewById(R.id.tv_share_dialog_action_online_storage).performClick();
    TestApp.waitFor("folders", () -> TestApp.view(activity, OnlineStorageFolderFragment.class) != null
        && ((ListView) TestApp.view(activity, OnlineStorageFolderFragment.class).findViewById(R.id.storage_list)).getCount() > 1);
    TestApp.tapRow(TestApp.view(activity, OnlineStorageFolderFragment.class).findViewById(R.id.storage_list), "Documents");
    // Checked on the server: storageFiles gives JSON objects whose "filename" is compared.
    TestApp.waitFor("uploaded", () -> server.storageFiles(TestApp.EMAIL, "Documents").stream()
        .anyMatch(f -> f.get("filename").getAsString().equals("devis.txt")));

    Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "A demain !");
    text.setClipData(ClipData.newPlainText("", "A demain !"));
    share(text);
    dialog.findViewById(R.id.tv_share_dialog_action_mms).performClick();
    // The shared EXTRA_TEXT must show up unchanged as the MMS text.
    assertEquals("A demain !", ((TextView) shown(NewSmsFragment.class).findViewById(R.id.new_sms_mms_text)).getText().toString());

    // A mailto link with a subject query: the address must become the first recipient bubble and
    // "Salut" the subject.
    share(new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:claire@example.net?subject=Salut")));
    chooseAnna();
    View mail = shown(NewMailFragment.class);
    assertEquals("claire@example.net", ((BubbleTextView) mail.findViewById(R.id.new_mail_to)).getObjects().get(0).getRawdata());
    assertEquals("Salut", ((TextView) mail.findViewById(R.id.new_mail_subject)).getText().toString());
  }
}
