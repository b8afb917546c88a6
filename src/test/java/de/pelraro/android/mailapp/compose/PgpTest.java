/*
 * Registers the keychain's OpenPgpService2 for the IOpenPgpService2 bind intent and turns on the
 * pgp preference. It then sends mail through compose with the encrypt and sign boxes ticked. The
 * first test checks that the recipient's copy is an armoured message without the plain text. It
 * then opens the account's own inbox copy and checks the decrypted label, the valid-signature
 * label and the decrypted body in the WebView. The second test removes an attachment's file before
 * sending and checks the error toast and the attachment list.
 */
package de.pelraro.android.mailapp.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProvider;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.maildetails.MailDetailFragment;
import de.pelraro.android.mailapp.maillist.MailListFragment;
import java.io.File;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.openintents.openpgp.IOpenPgpService2;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.sufficientlysecure.keychain.remote.OpenPgpService2;

/** With PGP on and the keychain app installed, a mail is sent encrypted and signed, and a recipient's copy decrypts in the detail view. */
@RunWith(RobolectricTestRunner.class)
public class PgpTest {
  private static final String KEYCHAIN = "org.sufficientlysecure.keychain";
  private LocalApiServer server;

  @Before
  public void keychainInstalledAndPgpOn() throws Exception {
    server = TestApp.freshServer();
    // Setting the package on the intent ties the bind to the registered service class.
    TestApp.install(new Intent(IOpenPgpService2.DESCRIPTOR).setPackage(KEYCHAIN), OpenPgpService2.class);
    // Set during setup, before any screen is opened.
    MailApp.getInstance().getPrefs().edit().putBoolean("pgp", true).apply();
  }

  @Test
  public void anEncryptedSignedMailDecryptsInTheRecipientsDetailView() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    View v = Steps.compose(a);
    Steps.recipient(v.findViewById(R.id.new_mail_to), "ben", 1);
    // The account itself is also a recipient, so a copy lands in its own inbox for the detail view
    // below.
    Steps.recipient(v.findViewById(R.id.new_mail_to), "anna@example.org", 0);
    ((EditText) v.findViewById(R.id.new_mail_subject)).setText("Code");
    ((EditText) v.findViewById(R.id.new_mail_text)).setText("Le code est 1234");
    v.findViewById(R.id.cb_encrypt_content).performClick();
    v.findViewById(R.id.cb_sign_content).performClick();
    Steps.send(a);
    TestApp.waitFor("in Sent", () -> server.mails(TestApp.EMAIL, "Sent").size() == 2);
    String sent = server.mails("ben@example.org", "INBOX").get(0).get("bodyText").getAsString();
    // The body is an ASCII-armoured PGP message and contains none of the plain text.
    assertTrue(sent.startsWith("-----BEGIN PGP MESSAGE-----"));
    assertFalse(sent.contains("1234"));

    TestApp.waitFor("the inbox", () -> TestApp.view(a, MailListFragment.class) != null);
    // Opens the first row of the account's inbox.
    Steps.tap(Steps.row(a, 0));
    // The detail view fills in the encryption label after it opens, so the wait is on that label's
    // text.
    TestApp.waitFor("decrypted", () -> TestApp.view(a, MailDetailFragment.class) != null
        && ((TextView) TestApp.view(a, MailDetailFragment.class).findViewById(R.id.pgp_encryption)).getText().toString()
            .equals(a.getString(R.string.pgp_encryption_encrypted)));
    View d = TestApp.view(a, MailDetailFragment.class);
    assertEquals(a.getString(R.string.pgp_signature_valid), ((TextView) d.findViewById(R.id.pgp_signature)).getText().toString());
    // Robolectric's WebView shadow records the data of the last loadDataWithBaseURL call, which
    // holds the decrypted text.
    assertTrue(shadowOf((WebView) d.findViewById(R.id.mail_detail)).getLastLoadDataWithBaseURL().data.contains("Le code est 1234"));
  }

  @Test
  public void aFileThatCannotBeReadForEncryptionStaysAttached() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    View v = Steps.compose(a);
    Steps.recipient(v.findViewById(R.id.new_mail_to), "ben", 1);
    Steps.attachFromDevice(a, v, "devis.txt", "Devis 42");
    new File(a.getExternalFilesDir(null), "devis.txt").delete(); // the copy the app attached
    v.findViewById(R.id.cb_encrypt_content).performClick();
    Steps.send(a);
    // Reading the deleted file for encryption fails and this toast is shown.
    TestApp.waitFor("the error", () -> ShadowToast.showedToast(a.getString(R.string.mail_send_crypt_file_error)));
    // Reads the compose fragment's NewMailViewModel: the one attachment is still listed after the
    // failed send.
    assertEquals(1, new ViewModelProvider(TestApp.fragment(a, NewMailFragment.class)).get(NewMailViewModel.class).attachments.size());
  }
}
