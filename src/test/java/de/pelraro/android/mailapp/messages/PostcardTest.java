package de.pelraro.android.mailapp.messages;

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
import android.widget.ListView;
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

@RunWith(RobolectricTestRunner.class)
public class PostcardTest {
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
  }

  @Test
  public void explore() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    TestApp.drawer(a, NavigationItems.POSTCARD_ITEM);
    TestApp.waitFor("postcard", () -> TestApp.view(a, NewPostcardFragment.class) != null);
    TestApp.idle(300);
    View v = TestApp.view(a, NewPostcardFragment.class);
    System.out.println("P1 " + TestApp.texts(v));
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    v.findViewById(R.id.postcard_select_photo).performClick();
    TestApp.idle(200);
    AlertDialog d = (AlertDialog) TestApp.dialog();
    d.getListView().performItemClick(null, 1, 1);
    Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
    System.out.println("PICK " + pick);
    File f = new File(a.getCacheDir(), "plage.png");
    try (FileOutputStream o = new FileOutputStream(f)) {
      Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
    }
    shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    TestApp.idle(200);
    System.out.println("P2 " + TestApp.texts(v));
    v.findViewById(R.id.btn_postcard_flip).performClick();
    ((EditText) v.findViewById(R.id.edt_postcard_text)).setText("Bises de la plage");
    ((EditText) v.findViewById(R.id.edt_adresslayout_name)).setText("Ben Durand");
    ((EditText) v.findViewById(R.id.edt_adresslayout_street_number)).setText("3 rue des Lilas");
    ((EditText) v.findViewById(R.id.edt_adresslayout_zip_city)).setText("69001 Lyon");
    v.findViewById(R.id.edt_adresslayout_land).performClick();
    TestApp.waitFor("countries", () -> TestApp.view(a, CountryFragment.class) != null);
    ListView countries = TestApp.view(a, CountryFragment.class).findViewById(R.id.country_list);
    int fr = -1;
    for (int i = 0; i < countries.getCount(); i++) if ("France".equals(countries.getItemAtPosition(i))) fr = i;
    countries.performItemClick(null, fr, fr);
    TestApp.waitFor("back", () -> TestApp.view(a, CountryFragment.class) == null);
    TestApp.idle(200);
    System.out.println("P3 " + TestApp.texts(v));
    v.findViewById(R.id.btn_postcard_send).performClick();
    TestApp.idle(200);
    AlertDialog c = (AlertDialog) TestApp.dialog();
    System.out.println("CONF " + TestApp.texts(c.getWindow().getDecorView()));
    c.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    TestApp.waitFor("sent", () -> !server.sentMessages(TestApp.EMAIL).isEmpty());
    TestApp.idle(500);
    System.out.println("SENT " + server.sentMessages(TestApp.EMAIL));
    System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " main=" + a.getSupportFragmentManager().findFragmentById(R.id.main_container));
  }
}
