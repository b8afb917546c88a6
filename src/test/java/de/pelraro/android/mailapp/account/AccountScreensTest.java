/*
 * Logs in against the seeded local server, navigates through the drawer as a user would, and
 * compares the account info and balance screens with the server's profile record for the same
 * user. The balance test also checks that the payments web view loads the server's payments
 * address. It further checks that the API host holds the access token as a cookie.
 */
package de.pelraro.android.mailapp.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;
import com.google.gson.JsonObject;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.app.Constants;
import de.pelraro.android.mailapp.navigation.NavigationItems;
import de.pelraro.android.mailapp.settings.AccountInfoFragment;
import de.pelraro.android.mailapp.settings.SettingsFragment;
import java.util.Locale;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account info page (settings) and the balance page (drawer) with the server's account data. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
  }

  @Test
  public void accountInfoShowsContractAndCustomerId() throws Exception {
    MainActivity activity = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    // The drawer helper returns after its delayed action has run, but the new fragment's view may
    // still need looper turns, hence the wait.
    TestApp.drawer(activity, NavigationItems.SETTINGS_ITEM);
    TestApp.waitFor("settings", () -> TestApp.view(activity, SettingsFragment.class) != null);
    TestApp.view(activity, SettingsFragment.class).findViewById(R.id.settings_account_info).performClick();
    TestApp.waitFor("account info", () -> TestApp.view(activity, AccountInfoFragment.class) != null);
    View info = TestApp.view(activity, AccountInfoFragment.class);
    JsonObject me = server.me(TestApp.EMAIL);
    assertEquals(TestApp.EMAIL, text(info, R.id.account_info_email));
    assertEquals(me.get("contractName").getAsString(), text(info, R.id.account_info_email_paket));
    assertEquals(me.get("customerId").getAsString(), text(info, R.id.account_info_customer_id));
  }

  @Test
  public void balancePageShowsTheBalanceAndOpensThePaymentsPage() throws Exception {
    MainActivity activity = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    TestApp.drawer(activity, NavigationItems.BALANCE_ITEM);
    TestApp.waitFor("balance", () -> TestApp.view(activity, CreditFragment.class) != null);
    View credit = TestApp.view(activity, CreditFragment.class);
    // The server's balance is an integer divided by 1000: a value of 12340 becomes 12.34 and is
    // expected as 12.34€ inside the balance string.
    double euros = server.me(TestApp.EMAIL).get("balance").getAsLong() / 1000.0;
    // Uses the default locale, which decides the decimal separator, so the expected text matches
    // only if the app formats with the same locale.
    assertEquals(activity.getString(R.string.balance, String.format(Locale.getDefault(), "%.2f\u20AC", euros)), text(credit, R.id.tv_balance));
    WebView web = credit.findViewById(R.id.credit_webview);
    // The web view may load its page only after some looper turns, so the last loaded URL is
    // polled rather than read once.
    TestApp.waitFor("payments page", () -> shadowOf(web).getLastLoadedUrl() != null);
    assertEquals(server.me(TestApp.EMAIL).get("paymentsUrl").getAsString(), shadowOf(web).getLastLoadedUrl());
    // Reads the selected account's token after login, so the cookie must hold the current access
    // token.
    assertEquals("access_token=" + AccountDetails.getSelectedAccount().getTokens().getAccessToken(),
        CookieManager.getInstance().getCookie(Constants.API_LOCATION));
  }

  /**
   * The id must name a TextView inside parent; a missing view ends in a NullPointerException.
   */
  private static String text(View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }
}
