/*
 * Covers the session lifecycle against a fresh local server for each test: a rejected login, the
 * signup link, a restart with an expired stored token, logging out through the account list, and
 * the forced update check. Each test works only through the UI. It then inspects the app's global
 * account state, the intents it started or the server's records.
 */
package de.pelraro.android.mailapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.MainFragment;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.maillist.MailListFragment;
import de.pelraro.android.mailapp.userlogin.LoginFragment;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logging in and out, registering, and the session kept across starts. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
  }

  @Test
  public void wrongPasswordShowsTheAppsError() throws Exception {
    // submitLogin rather than login, because the inbox never appears after a wrong password.
    MainActivity activity = TestApp.submitLogin(TestApp.EMAIL, "wrong");
    String error = activity.getString(R.string.login_error_password);
    TestApp.waitFor("error", () -> TestApp.dialog() != null && TestApp.texts(TestApp.dialog().getWindow().getDecorView()).contains(error));
    assertNull(AccountDetails.getSelectedAccount());
  }

  @Test
  public void registerOpensTheSignupPage() throws Exception {
    MainActivity activity = TestApp.start();
    TestApp.waitFor("login screen", () -> TestApp.view(activity, LoginFragment.class) != null);
    TestApp.view(activity, LoginFragment.class).findViewById(R.id.btn_register_start).performClick();
    // Robolectric records started activities instead of launching them, so the next one is the
    // view intent for the signup page.
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    // Only the address prefix is fixed; the value of the l parameter that follows is not compared.
    assertTrue(intent.getDataString(), intent.getDataString().startsWith("https://signup.provider-fr.example/?app=android&l="));
  }

  @Test
  public void secondStartRefreshesTheTokenAndGoesToTheInbox() throws Exception {
    TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    String before = AccountDetails.getSelectedAccount().getTokens().getAccessToken();
    // An expiry of 0 lies in the past for any clock, so the stored token counts as run out.
    AccountDetails.getSelectedAccount().getTokens().setExpire(0); // the stored access token has run out
    // Written out, so the next activity finds the expired token in the cache.
    AccountDetails.writeCache();
    MainActivity second = TestApp.start();
    TestApp.waitFor("inbox", () -> TestApp.view(second, MailListFragment.class) != null);
    // The refresh must happen without the login screen ever being added.
    assertNull(TestApp.fragment(second, LoginFragment.class));
    // A different access token shows that a refresh reached the server rather than the stored
    // token being reused.
    assertNotEquals(before, AccountDetails.getSelectedAccount().getTokens().getAccessToken());
  }

  @Test
  public void loggingOutRevokesTheTokensAndShowsTheLogin() throws Exception {
    MainActivity activity = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    TestApp.view(activity, MainFragment.class).findViewById(R.id.tv_account_edit).performClick();
    TestApp.waitFor("accounts", () -> TestApp.view(activity, AccountFragment.class) != null);
    RecyclerView list = TestApp.view(activity, AccountFragment.class).findViewById(R.id.account_edit_list);
    TestApp.waitFor("rows", () -> list.getChildCount() > 0);
    // Tapping the account row asks for confirmation, and the positive button logs the account out.
    list.getChildAt(0).performClick();
    ((AlertDialog) TestApp.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    TestApp.waitFor("login screen", () -> TestApp.view(activity, LoginFragment.class) != null);
    // The server's token count is polled, because the revocation reaches it only later.
    TestApp.waitFor("tokens revoked", () -> server.tokens(TestApp.EMAIL) == 0);
  }

  @Test
  public void anOutdatedAppIsSentToTheStore() throws Exception {
    MailApp.checked = false; // a static: only the first main screen of a process checks
    // Sets how the local server answers the version check, so that the app shows its update
    // dialog.
    server.setUpdateMessage(2);
    MainActivity activity = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    String text = activity.getString(R.string.update_message);
    TestApp.waitFor("update dialog", () -> TestApp.dialog() != null && TestApp.texts(TestApp.dialog().getWindow().getDecorView()).contains(text));
    // The server records the fields of the check request, so the version code the app reported can
    // be read back.
    assertEquals("193", server.received("app/checkversion").get("versionCode"));
    ((AlertDialog) TestApp.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Confirming finishes the activity and starts a store details intent for the app's own
    // package.
    TestApp.waitFor("app closed", activity::isFinishing);
    assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
  }
}
