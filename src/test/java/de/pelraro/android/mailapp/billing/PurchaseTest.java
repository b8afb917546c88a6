package de.pelraro.android.mailapp.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import com.android.vending.billing.IInAppBillingService;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.MainFragment;
import de.pelraro.android.mailapp.NavigationViewModel;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.databinding.FragmentColorWorldBinding;
import de.pelraro.android.mailapp.navigation.NavigationItems;
import de.pelraro.android.mailapp.settings.BillingFragment;
import de.pelraro.android.mailapp.settings.ColorWorldFragment;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;

/** Premium: a free account's locked theme leads to the purchase screen; only a store's answered purchase, verified by the server, opens it. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
  private static final String BEN = "ben@example.org";
  private LocalApiServer server;
  private final List<String> payloads = new ArrayList<>();

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
  }

  @Test
  public void unpaidWithoutStorePaidOnlyWhenTheStoreAnswersAPurchase() throws Exception {
    MainActivity activity = TestApp.login(BEN, "ben-secret");
    View billing = openBilling(activity);
    billing.findViewById(R.id.btn_billing_1).performClick();
    TestApp.idle(300);
    assertNull(TestApp.dialog());
    assertEquals("FreeMail", server.me(BEN).get("contractName").getAsString());
    assertTrue(server.me(BEN).getAsJsonArray("disabledFeatures").contains(new JsonPrimitive("ColorSets")));
    activity.onBackPressed();

    Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
        bind, new ComponentName("com.android.vending", "Store"), store());
    View shop = openBilling(activity);
    Button pro = shop.findViewById(R.id.btn_billing_2);
    TestApp.waitFor("the store's price", () -> pro.getText().toString().contains("49,99"));
    pro.performClick();
    TestApp.waitFor("the buy intent", () -> shadowOf(activity).getLastIntentSenderRequest() != null);
    IntentSenderRequest buy = shadowOf(activity).getLastIntentSenderRequest();
    JsonObject purchase = new JsonObject();
    purchase.addProperty("productId", "mail_de_unmanaged_promail_year");
    purchase.addProperty("developerPayload", payloads.get(0));
    shadowOf(activity).callOnActivityResult(buy.requestCode, Activity.RESULT_OK, new Intent()
        .putExtra("INAPP_PURCHASE_DATA", purchase.toString()).putExtra("INAPP_DATA_SIGNATURE", "store-signature"));
    TestApp.waitFor("the verified purchase", () -> "PlusMail".equals(server.me(BEN).get("contractName").getAsString()));
    assertEquals(0, server.me(BEN).getAsJsonArray("disabledFeatures").size());
    TestApp.waitFor("the stored purchase cleared", () -> MailApp.getInstance().getPrefs().getString("INAPP_PURCHASE_DATA", "").isEmpty());
  }

  /** Drawer → colour world → a premium theme → save → the premium dialog's buy button: the purchase screen. */
  private static View openBilling(MainActivity activity) throws InterruptedException {
    NavigationViewModel nav = new ViewModelProvider(activity).get(NavigationViewModel.class);
    ListView drawer = TestApp.view(activity, MainFragment.class).findViewById(R.id.navigation_drawer_list);
    drawer.performItemClick(null, nav.getNavList().indexOf(NavigationItems.COLOR_WORLD_ITEM) + 1, 0);
    TestApp.waitFor("colour world", () -> TestApp.view(activity, ColorWorldFragment.class) != null);
    FragmentColorWorldBinding colours = DataBindingUtil.getBinding(TestApp.view(activity, ColorWorldFragment.class));
    colours.theme4.performClick();
    colours.btnSave.performClick();
    ((AlertDialog) TestApp.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    TestApp.waitFor("the purchase screen", () -> TestApp.view(activity, BillingFragment.class) != null);
    return TestApp.view(activity, BillingFragment.class);
  }

  /** The device's store in this test: prices for the products, and a buy intent that keeps the server's payload. */
  private Binder store() {
    Binder binder = new Binder();
    IInAppBillingService store = (IInAppBillingService) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {IInAppBillingService.class}, (p, m, args) -> {
          Bundle out = new Bundle();
          switch (m.getName()) {
            case "asBinder":
              return binder;
            case "getSkuDetails":
              ArrayList<String> details = new ArrayList<>();
              details.add("{\"productId\":\"mail_de_unmanaged_promail_year\",\"price\":\"49,99 €\"}");
              out.putStringArrayList("DETAILS_LIST", details);
              return out;
            case "getBuyIntent":
              payloads.add((String) args[4]);
              out.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                  new Intent("store.BUY"), PendingIntent.FLAG_IMMUTABLE));
              return out;
            default:
              return m.getReturnType() == int.class ? 0 : out;
          }
        });
    binder.attachInterface(store, "com.android.vending.billing.IInAppBillingService");
    return binder;
  }
}
