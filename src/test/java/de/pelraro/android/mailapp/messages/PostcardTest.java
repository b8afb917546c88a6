/*
 * Drives the postcard composer end to end against a fresh local API server. The test logs in and
 * opens the postcard screen from the drawer. It answers the photo picker with a generated PNG,
 * fills the text and address fields, picks the country on a separate screen and confirms the send.
 * The closing assertions read the message the server recorded, so the whole UI path is judged by
 * what reaches the server.
 */
package de.pelraro.android.mailapp.messages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.compose.CountryFragment;
import de.pelraro.android.mailapp.compose.NewPostcardFragment;
import de.pelraro.android.mailapp.navigation.NavigationItems;
import java.io.File;
import java.io.FileOutputStream;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A postcard from the drawer: a photo from the device, text, address and country, sent after the confirmation. */
@RunWith(RobolectricTestRunner.class)
public class PostcardTest {
  /**
   * Created fresh for each test by TestApp.freshServer, so sentMessages holds only what this test
   * sent and index 0 is the postcard.
   */
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
  }

  @Test
  public void postcardWithAPhotoToFrance() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    TestApp.drawer(a, NavigationItems.POSTCARD_ITEM);
    TestApp.waitFor("postcard", () -> TestApp.view(a, NewPostcardFragment.class) != null);
    View card = TestApp.view(a, NewPostcardFragment.class);
    // Granted before the photo button is clicked, so the photo flow below already has storage
    // access.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    card.findViewById(R.id.postcard_select_photo).performClick();
    TestApp.tapRow(((AlertDialog) TestApp.dialog()).getListView(), a.getString(R.string.choose_photo));
    // The file must exist in the cache dir before receiveResult hands its URI back to the app.
    File photo = new File(a.getCacheDir(), "plage.png");
    try (FileOutputStream out = new FileOutputStream(photo)) {
      // A blank 40×30 bitmap is enough, since the only check on it is that one file reaches the
      // server.
      Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    // The chooser row started an activity for result; its intent is reused so the result answers
    // that request.
    Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
    shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

    card.findViewById(R.id.btn_postcard_flip).performClick();
    ((EditText) card.findViewById(R.id.edt_postcard_text)).setText("Bises de la plage");
    ((EditText) card.findViewById(R.id.edt_adresslayout_name)).setText("Ben Durand");
    ((EditText) card.findViewById(R.id.edt_adresslayout_street_number)).setText("3 rue des Lilas");
    ((EditText) card.findViewById(R.id.edt_adresslayout_zip_city)).setText("69001 Lyon");
    // The country field opens CountryFragment instead of taking typed text. The test waits for
    // that screen, taps the France row, then waits for the screen to close before sending.
    card.findViewById(R.id.edt_adresslayout_land).performClick();
    TestApp.waitFor("countries", () -> TestApp.view(a, CountryFragment.class) != null);
    TestApp.tapRow(TestApp.view(a, CountryFragment.class).findViewById(R.id.country_list), "France");
    TestApp.waitFor("the card again", () -> TestApp.view(a, CountryFragment.class) == null);

    card.findViewById(R.id.btn_postcard_send).performClick();
    ((AlertDialog) TestApp.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The success toast marks the end of the send round trip, so the server is read only after it
    // appears.
    TestApp.waitFor("sent", () -> ShadowToast.showedToast(a.getString(R.string.postcard_send_success)));
    var sent = server.sentMessages(TestApp.EMAIL).get(0);
    // The fields are joined with | so one assertion covers them all. The zip-city entry "69001
    // Lyon" arrives split into zipCode 69001 and city Lyon.
    assertEquals("Ben Durand|3 rue des Lilas|69001|Lyon|France|Bises de la plage|1990", sent.get("recipientName").getAsString()
        + "|" + sent.get("street").getAsString() + "|" + sent.get("zipCode").getAsString() + "|" + sent.get("city").getAsString()
        + "|" + sent.get("country").getAsString() + "|" + sent.get("text").getAsString() + "|" + sent.get("cost").getAsString());
    // The single file is the picked photo.
    assertEquals(1, sent.getAsJsonArray("files").size());
  }
}
