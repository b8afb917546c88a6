/*
 * Tests NetworkHelper's token handling against the local server. Access tokens expire and are
 * refreshed, requests are retried, and a refused refresh or client logs the account out. It also
 * checks that a server in maintenance shows only the maintenance dialog. The tests change the
 * server's token state between calls and then watch the results in the account store, on screen
 * and in the tokens the server has issued.
 */
package de.pelraro.android.mailapp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.google.gson.JsonElement;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.account.Account;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.account.CreditFragment;
import de.pelraro.android.mailapp.app.Constants;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.navigation.NavigationItems;
import de.pelraro.android.mailapp.userlogin.LoginFragment;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** NetworkHelper against the local server: token refresh and retry, and what refused tokens and maintenance lead to. */
@RunWith(RobolectricTestRunner.class)
public class NetworkHelperTest {
  private static final String EMAIL = TestApp.EMAIL;
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
  }

  @Test
  public void requestsWithAnExpiredTokenShareOneRefreshAndAreRetried() throws Exception {
    // The account is built straight from the API's token and account calls instead of through the
    // login screen, then set as the selected account.
    Account anna = new Account();
    anna.setTokens(NetworkHelper.INSTANCE.getApi().token("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "password",
        EMAIL, TestApp.PASSWORD, "Brand", "Model", "Android", "35", "1").execute().body());
    anna.setMe(NetworkHelper.INSTANCE.getApi().accountMe("Bearer " + anna.getTokens().getAccessToken(), "0",
        "Brand", "Android", "Model", "35", "1").execute().body());
    AccountDetails.setSelectedAccount(anna);
    String old = anna.getTokens().getAccessToken();
    // Both requests below start with a token the server no longer accepts.
    server.expireAccessTokens(EMAIL);
    // A thread-safe list, because the result callbacks may arrive on other threads.
    List<String> answers = new CopyOnWriteArrayList<>();
    for (int i = 0; i < 2; i++) {
      new ApiRequest(Constants.ACCOUNT_ME, anna, anna.getTokens()).addParameter("countAppStart", "0").executeRequest(new ApiResultListener() {
        @Override
        public void onResult(JsonElement result) {
          answers.add(JsonHelper.getString(result, "email"));
        }

        @Override
        public void onError(Throwable e) {
          answers.add(String.valueOf(e));
        }
      });
    }
    TestApp.waitFor("both answers", () -> answers.size() == 2);
    assertEquals(List.of(EMAIL, EMAIL), answers);
    assertNotEquals(old, AccountDetails.getAccount(EMAIL).getTokens().getAccessToken());
    // Three tokens means both requests shared a single refresh. A refresh for each request would
    // have issued four.
    assertEquals("the login's pair and one refreshed access token", 3, server.tokens(EMAIL));
  }

  @Test
  public void aRefreshedTokenIsRefreshedAgainAtItsExpiry() throws Exception {
    MainActivity activity = TestApp.login(EMAIL, TestApp.PASSWORD);
    // The second round expires the token the first round obtained by refreshing, so it checks that
    // a refreshed token is also refreshed. The balance of euros times 1000 is expected on screen
    // as, for example, 7.00€ for 7000.
    for (int euros = 7; euros <= 8; euros++) {
      server.expireAccessTokens(EMAIL);
      server.setBalance(EMAIL, euros * 1000);
      TestApp.drawer(activity, NavigationItems.BALANCE_ITEM);
      String shown = activity.getString(R.string.balance, String.format(Locale.getDefault(), "%.2f\u20AC", (double) euros));
      TestApp.waitFor(shown, () -> TestApp.view(activity, CreditFragment.class) != null
          && shown.equals(((TextView) TestApp.view(activity, CreditFragment.class).findViewById(R.id.tv_balance)).getText().toString()));
      // Going back lets the next round reopen the balance screen and trigger a new request.
      activity.onBackPressed();
    }
    // Neither refresh led to a dialog.
    assertNull(TestApp.dialog());
  }

  @Test
  public void aRefusedRefreshAtStartShowsTheDialogAndTheLogin() throws Exception {
    TestApp.login(EMAIL, TestApp.PASSWORD);
    TestApp.idle(1000);
    // Marks the stored token as expired and writes the cache, so the next start begins with a
    // refresh.
    AccountDetails.getSelectedAccount().getTokens().setExpire(0);
    AccountDetails.writeCache();
    server.revokeRefreshTokens(EMAIL);
    server.expireAccessTokens(EMAIL);
    // The new start's refresh is refused, because the refresh tokens were revoked above.
    MainActivity second = TestApp.start();
    Dialog dialog = waitForDialog(String.format(second.getString(R.string.session_expired_dialog_text), EMAIL));
    TestApp.waitFor("login screen", () -> TestApp.view(second, LoginFragment.class) != null);
    ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Confirming the dialog logs the account out.
    TestApp.waitFor("anna logged out", () -> !AccountDetails.getAccount(EMAIL).getLoggedIn());
  }

  @Test
  public void maintenanceAtLoginShowsTheMaintenanceDialogOnly() throws Exception {
    server.setMaintenance(true);
    MainActivity activity = TestApp.start();
    TestApp.waitFor("login screen", () -> TestApp.view(activity, LoginFragment.class) != null);
    View login = TestApp.view(activity, LoginFragment.class);
    ((EditText) login.findViewById(R.id.edt_login_email)).setText(EMAIL);
    ((EditText) login.findViewById(R.id.edt_login_pwd)).setText(TestApp.PASSWORD);
    login.findViewById(R.id.btn_login).performClick();
    // Logging in during maintenance shows the maintenance dialog.
    Dialog dialog = waitForDialog(MailApp.get(R.string.maintenance_dialog_text, "Mail.fr"));
    TestApp.idle(300);
    // After idling, the same dialog is still the top one, so no second dialog was stacked on it.
    assertEquals(dialog, TestApp.dialog());
    ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Closing the dialog clears the app's flag that marks it as showing.
    TestApp.waitFor("dialog closed", () -> !MailApp.maintainanceDialogVisible);
  }

  @Test
  public void aRefusedClientLogsEveryAccountOut() throws Exception {
    MainActivity activity = TestApp.login(EMAIL, TestApp.PASSWORD);
    TestApp.idle(1000);
    server.setClientRefused(true);
    server.expireAccessTokens(EMAIL);
    // Opening the balance screen needs a refresh, and the refused client turns it into a logout.
    TestApp.drawer(activity, NavigationItems.BALANCE_ITEM);
    TestApp.waitFor("login screen", () -> TestApp.view(activity, LoginFragment.class) != null);
    assertNull(AccountDetails.getSelectedAccount());
    assertFalse(AccountDetails.getAccount(EMAIL).getLoggedIn());
  }

  private static Dialog waitForDialog(String text) throws InterruptedException {
    // Matches the text anywhere in the dialog's window, whichever view holds it.
    TestApp.waitFor(text, () -> TestApp.dialog() != null && TestApp.texts(TestApp.dialog().getWindow().getDecorView()).contains(text));
    return TestApp.dialog();
  }
}
