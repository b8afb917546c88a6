/*
 * Tests the settings hub, the screens it opens and a few drawer entries, each against a fresh
 * local API server. The static helpers open and settings are shared with PinTest. open waits until
 * a fragment's view exists and the fragment is resumed, and settings goes from the drawer to the
 * hub to a row to the target screen. Tests then click switches or fill fields and check where the
 * change lands: preferences, static getters, the server's records, system notification channels or
 * another screen.
 */
package de.pelraro.android.mailapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.MainFragment;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.compose.NewMailFragment;
import de.pelraro.android.mailapp.databinding.FragmentColorWorldBinding;
import de.pelraro.android.mailapp.navigation.NavigationItems;
import de.pelraro.android.mailapp.pgp.PGP;
import java.util.List;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.openintents.openpgp.IOpenPgpService2;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.sufficientlysecure.keychain.remote.OpenPgpService2;

/** The settings hub and the screens it opens; colour world, info pages and debugging from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
  }

  /**
   * Package-private so PinTest, in the same package, reaches its screens the same way. It returns
   * only once the fragment is resumed, not just created.
   */
  static View open(MainActivity activity, Class<? extends Fragment> type) throws InterruptedException {
    TestApp.waitFor(type.getSimpleName(), () -> TestApp.view(activity, type) != null && TestApp.fragment(activity, type).isResumed());
    return TestApp.view(activity, type);
  }

  /** Opens the settings hub from the drawer, then one of its rows. */
  static View settings(MainActivity activity, int row, Class<? extends Fragment> type) throws InterruptedException {
    TestApp.drawer(activity, NavigationItems.SETTINGS_ITEM);
    open(activity, SettingsFragment.class).findViewById(row).performClick();
    return open(activity, type);
  }

  @Test
  public void hubOpensEachEntry() throws Exception {
    MainActivity activity = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    TestApp.drawer(activity, NavigationItems.SETTINGS_ITEM);
    // The debug row is hidden on a fresh login; infoPagesAndDebugMode is where it gets switched
    // on.
    assertEquals(View.GONE, open(activity, SettingsFragment.class).findViewById(R.id.settings_debug).getVisibility());
    // rows and screens are parallel lists: the row at index i must open the screen at index i.
    int[] rows = {R.id.settings_email, R.id.settings_signature, R.id.settings_push, R.id.settings_account_info, R.id.settings_pin, R.id.settings_crypto};
    List<Class<? extends Fragment>> screens = List.of(EmailSettingsFragment.class, SignatureFragment.class, PushFragment.class,
        AccountInfoFragment.class, PinProtectionFragment.class, PGPFragment.class);
    for (int i = 0; i < rows.length; i++) {
      // The hub's view is looked up again in each round, after the previous screen has gone.
      open(activity, SettingsFragment.class).findViewById(rows[i]).performClick();
      Class<? extends Fragment> screen = screens.get(i);
      open(activity, screen);
      activity.onBackPressed();
      // Waiting until the screen is gone makes each round start from the hub again.
      TestApp.waitFor("back to the hub", () -> TestApp.fragment(activity, screen) == null);
    }
  }

  @Test
  public void imageLoadingSwitches() throws Exception {
    MainActivity activity = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    View v = settings(activity, R.id.settings_email, EmailSettingsFragment.class);
    // One click on each switch; the assertions show that the external one ends on and the embedded
    // one off.
    v.findViewById(R.id.sw_autoload_external_images).performClick();
    v.findViewById(R.id.sw_autoload_embedded_images).performClick();
    assertTrue(EmailSettingsFragment.globalAutoLoadExternalImages());
    assertFalse(EmailSettingsFragment.globalAutoLoadEmbeddedImages());
  }

  @Test
  public void savedSignatureShowsInNewMail() throws Exception {
    MainActivity activity = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    View v = settings(activity, R.id.settings_signature, SignatureFragment.class);
    // The signature text field becomes visible only once this switch is on.
    v.findViewById(R.id.settings_signature_for_all).performClick();
    EditText text = v.findViewById(R.id.settings_signature_text);
    TestApp.waitFor("signature field", () -> text.getVisibility() == View.VISIBLE);
    text.setText("Anna Martin, Lyon");
    // The typed text takes effect without a separate save: a new mail's body picks it up.
    TestApp.drawer(activity, NavigationItems.MAIL_ITEM);
    EditText body = open(activity, NewMailFragment.class).findViewById(R.id.new_mail_text);
    TestApp.waitFor("signature in the body", () -> body.getText().toString().contains("Anna Martin, Lyon"));
  }

  @Test
  public void chosenColourShowsOnTheMainScreen() throws Exception {
    MainActivity activity = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    TestApp.drawer(activity, NavigationItems.COLOR_WORLD_ITEM);
    // The data binding is recovered from the fragment's root view, so the theme buttons are
    // reached as binding fields.
    FragmentColorWorldBinding b = DataBindingUtil.getBinding(open(activity, ColorWorldFragment.class));
    b.theme4.performClick();
    b.btnSave.performClick();
    TestApp.waitFor("colour world closed", () -> TestApp.fragment(activity, ColorWorldFragment.class) == null);
    View toolbar = TestApp.view(activity, MainFragment.class).findViewById(R.id.toolbar);
    // theme4 gives the main screen's toolbar the bar_bluewhite colour.
    assertEquals(activity.getColor(R.color.bar_bluewhite), ((ColorDrawable) toolbar.getBackground()).getColor());
  }

  @Test
  public void lockedColourAsksAFreeAccountForPremium() throws Exception {
    // A second seeded account, which is refused the premium colour below.
    MainActivity activity = TestApp.login("ben@example.org", "ben-secret");
    TestApp.drawer(activity, NavigationItems.COLOR_WORLD_ITEM);
    FragmentColorWorldBinding b = DataBindingUtil.getBinding(open(activity, ColorWorldFragment.class));
    b.theme4.performClick();
    b.btnSave.performClick();
    TestApp.waitFor("premium dialog", () -> TestApp.dialog() != null);
    assertTrue(TestApp.texts(TestApp.dialog().getWindow().getDecorView()).contains(MailApp.get(R.string.colorworld_only_premium)));
    // The choice is not applied, and the account keeps style_default.
    assertEquals("style_default", ThemeManager.getCurrentStyleNameForAccount(AccountDetails.getSelectedAccount()));
  }

  @Test
  public void pushOnAndOffReachesTheServer() throws Exception {
    TestApp.install("com.google.android.gms"); // Play services, see ShadowPlayServices
    MainActivity activity = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    // Gives the app a push token before push is switched on, so that activation has a token to
    // register.
    Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-1");
    View v = settings(activity, R.id.settings_push, PushFragment.class);
    v.findViewById(R.id.settings_push_all).performClick();
    // The server records the device under its token with the chosen mode ALL.
    TestApp.waitFor("activated", () -> "ALL".equals(server.pushDevices(TestApp.EMAIL).get("fcm-token-1")));
    NotificationManager notifications = activity.getSystemService(NotificationManager.class);
    // The channel id is derived per account.
    String channel = NotificationSettings.getChannelId(TestApp.EMAIL);
    assertNotNull(notifications.getNotificationChannel(channel));
    v.findViewById(R.id.settings_push_none).performClick();
    TestApp.waitFor("deactivated", () -> server.pushDevices(TestApp.EMAIL).isEmpty());
    // Switching to none removes the device on the server and deletes the account's notification
    // channel.
    assertNull(notifications.getNotificationChannel(channel));
  }

  @Test
  public void pgpOnBindsTheKeychainAndOff() throws Exception {
    // Registers the keychain service so that the intent resolves and the app can bind to it.
    TestApp.install(new Intent(IOpenPgpService2.DESCRIPTOR).setPackage("org.sufficientlysecure.keychain"), OpenPgpService2.class);
    MainActivity activity = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    View v = settings(activity, R.id.settings_crypto, PGPFragment.class);
    v.findViewById(R.id.sw_settings_pgp).performClick();
    // The binding completes asynchronously, so the looper is run before checking.
    TestApp.idle(200);
    assertTrue(MailApp.getInstance().getPrefs().getBoolean(PGPFragment.PARAM_PGP, false));
    assertNotNull(PGP.getServiceConnection().getService());
    v.findViewById(R.id.sw_settings_pgp).performClick();
    // The read defaults to true, so false here comes from a stored value and not from a missing
    // key.
    assertFalse(MailApp.getInstance().getPrefs().getBoolean(PGPFragment.PARAM_PGP, true));
  }

  @Test
  public void infoPagesAndDebugMode() throws Exception {
    MainActivity activity = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    TestApp.drawer(activity, NavigationItems.INFO_ITEM);
    RecyclerView list = open(activity, InfoFragment.class).findViewById(R.id.list);
    // The list lays out its children only after the looper runs; before that, getChildAt finds
    // nothing.
    TestApp.idle(100);
    // The second row opens the web page whose URL is the agb_file string.
    list.getChildAt(1).performClick();
    WebView web = open(activity, InfoWebViewFragment.class).findViewById(R.id.infoWebview);
    assertEquals(MailApp.get(R.string.agb_file), shadowOf(web).getLastLoadedUrl());
    activity.onBackPressed();
    RecyclerView again = open(activity, InfoFragment.class).findViewById(R.id.list);
    TestApp.idle(100);
    // The last row shows the app's version text.
    assertTrue(TestApp.texts(again.getChildAt(again.getChildCount() - 1)).contains("1.7.10(193)"));
    // Seven taps on the version row turn on debug mode, which makes the hub's debug row reachable
    // below.
    for (int i = 0; i < 7; i++) {
      again.getChildAt(again.getChildCount() - 1).performClick();
    }
    View debug = settings(activity, R.id.settings_debug, DebuggingFragment.class);
    // The two clicks turn debugging on and off again, so back on the hub the row is hidden.
    debug.findViewById(R.id.debugging_switch).performClick();
    debug.findViewById(R.id.debugging_switch).performClick();
    activity.onBackPressed();
    TestApp.waitFor("debug row hidden", () -> TestApp.view(activity, SettingsFragment.class) != null
        && TestApp.view(activity, SettingsFragment.class).findViewById(R.id.settings_debug).getVisibility() == View.GONE);
  }
}
