/*
 * Tests the premium purchase flow on the second test account. Choosing a locked theme in the
 * colour world leads through a dialog to the purchase screen. A buy button's intent is run through
 * a fake store screen, and that screen's result is handed back to the activity. The account is
 * checked on the local server: it stays on the free contract until the store answers with a
 * purchase that the server verifies.
 */
package de.pelraro.android.mailapp.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import androidx.databinding.DataBindingUtil;
import com.android.vending.StoreBillingService;
import com.google.gson.JsonPrimitive;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.databinding.FragmentColorWorldBinding;
import de.pelraro.android.mailapp.navigation.NavigationItems;
import de.pelraro.android.mailapp.settings.BillingFragment;
import de.pelraro.android.mailapp.settings.ColorWorldFragment;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;

/** Premium: a free account's locked theme leads to the purchase screen; only a store's answered purchase, verified by the server, opens it. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
  private static final String BEN = "ben@example.org";
  private LocalApiServer server;

  @Before
  public void serverAndStore() throws Exception {
    server = TestApp.freshServer();
    // Installs the fake store before each test, so buy buttons have a billing service to talk to.
    TestApp.installStore();
  }

  @Test
  public void unpaidAfterABuyPaidOnlyWhenTheStoreAnswersAPurchase() throws Exception {
    MainActivity activity = TestApp.login(BEN, "ben-secret");
    // The store does not yet answer purchases, so this buy leaves the account unchanged.
    buy(activity, openBilling(activity).findViewById(R.id.btn_billing_1));
    TestApp.idle(300);
    assertEquals("FreeMail", server.me(BEN).get("contractName").getAsString());
    // The colour sets feature stays disabled on the free contract.
    assertTrue(server.me(BEN).getAsJsonArray("disabledFeatures").contains(new JsonPrimitive("ColorSets")));
    activity.onBackPressed();

    // From here on the store returns a purchase, which the app sends to the server.
    StoreBillingService.answerPurchases(true);
    buy(activity, openBilling(activity).findViewById(R.id.btn_billing_2));
    TestApp.waitFor("the verified purchase", () -> "PlusMail".equals(server.me(BEN).get("contractName").getAsString()));
    assertEquals(0, server.me(BEN).getAsJsonArray("disabledFeatures").size());
    // After verification, the purchase data kept in the app's preferences is emptied.
    TestApp.waitFor("the stored purchase cleared", () -> MailApp.getInstance().getPrefs().getString("INAPP_PURCHASE_DATA", "").isEmpty());
  }

  /** Taps a buy button; the store's buy screen runs as the device would start it, and its result goes back to the app. */
  private static void buy(MainActivity activity, View button) throws InterruptedException {
    // The previous request is remembered so the wait below can recognise a new one by identity.
    IntentSenderRequest before = shadowOf(activity).getLastIntentSenderRequest();
    button.performClick();
    TestApp.waitFor("the buy intent", () -> shadowOf(activity).getLastIntentSenderRequest() != before);
    IntentSenderRequest buy = shadowOf(activity).getLastIntentSenderRequest();
    buy.send();
    // Sending the request starts the store's activity through the application, where the intent is
    // picked up.
    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    // setup runs the store screen's lifecycle, which sets its result.
    ShadowActivity screen = shadowOf(Robolectric.buildActivity(StoreBillingService.BuyScreen.class, started).setup().get());
    // Hands the screen's result code and intent back under the request's code, as the device would
    // on return.
    shadowOf(activity).callOnActivityResult(buy.requestCode, screen.getResultCode(), screen.getResultIntent());
  }

  /** Drawer → colour world → a premium theme → save → the premium dialog's buy button: the purchase screen. */
  private static View openBilling(MainActivity activity) throws InterruptedException {
    TestApp.drawer(activity, NavigationItems.COLOR_WORLD_ITEM);
    TestApp.waitFor("colour world", () -> TestApp.view(activity, ColorWorldFragment.class) != null);
    FragmentColorWorldBinding colours = DataBindingUtil.getBinding(TestApp.view(activity, ColorWorldFragment.class));
    // The fourth theme is locked on a free account, so saving it shows the premium dialog.
    colours.theme4.performClick();
    colours.btnSave.performClick();
    ((AlertDialog) TestApp.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    TestApp.waitFor("the purchase screen", () -> TestApp.view(activity, BillingFragment.class) != null);
    return TestApp.view(activity, BillingFragment.class);
  }
}
