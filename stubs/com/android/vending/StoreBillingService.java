// Stand-in for the device's store app (package com.android.vending) and its in-app billing service, which the app
// binds with com.android.vending.billing.InAppBillingService.BIND (the served IInAppBillingService interface). It
// answers unpaid: it lists no products, and its buy screen ends without a purchase; only a test's own call
// (answerPurchases) makes the buy screen answer one. A purchase carries the payload the app handed to getBuyIntent and
// is signed with a key the stand-in makes on first use; the server's purchase/verify decides whether it counts.
package com.android.vending;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class StoreBillingService extends Service {
    private static boolean answerPurchases;
    private static KeyPair key;

    /** For a test only: from now on the buy screen ends with a purchase (or, with false, without one again). */
    public static void answerPurchases(boolean on) {
        answerPurchases = on;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IInAppBillingService.Stub() {
            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
                Bundle out = new Bundle();
                out.putInt("RESPONSE_CODE", 0);
                // Lists no product, whatever SKUs are asked for, where the Play Store returns
                // details for each requested SKU it sells.
                out.putStringArrayList("DETAILS_LIST", new ArrayList<>()); // no product is on sale here
                return out;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
                Intent screen = new Intent(StoreBillingService.this, BuyScreen.class)
                        .putExtra("packageName", packageName).putExtra("sku", sku).putExtra("payload", payload);
                Bundle out = new Bundle();
                out.putInt("RESPONSE_CODE", 0);
                out.putParcelable("BUY_INTENT", PendingIntent.getActivity(StoreBillingService.this, 0, screen,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                return out;
            }

            // not called by the app
            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                // The Play Store answers these calls with a response code; this stub throws for
                // every one of them.
                throw new UnsupportedOperationException();
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                throw new UnsupportedOperationException();
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                throw new UnsupportedOperationException();
            }

            @Override
            public int stub(int apiVersion, String packageName, String type) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku,
                    String type, String payload) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String payload,
                    Bundle extraParams) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken,
                    Bundle extraParams) {
                throw new UnsupportedOperationException();
            }

            @Override
            public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
                throw new UnsupportedOperationException();
            }
        };
    }

    /** The store's buy screen: the user leaves it without buying, unless a test asked for purchases. */
    public static class BuyScreen extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (!answerPurchases) {
                // Always cancels while answerPurchases is false, whatever the user would do; the
                // Play Store's screen lets the user pay.
                setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1)); // 1: the user cancelled
                finish();
                return;
            }
            JsonObject purchase = new JsonObject();
            purchase.addProperty("orderId", UUID.randomUUID().toString());
            purchase.addProperty("packageName", getIntent().getStringExtra("packageName"));
            purchase.addProperty("productId", getIntent().getStringExtra("sku"));
            purchase.addProperty("purchaseTime", System.currentTimeMillis());
            purchase.addProperty("purchaseState", 0);
            purchase.addProperty("developerPayload", getIntent().getStringExtra("payload"));
            purchase.addProperty("purchaseToken", UUID.randomUUID().toString());
            String data = purchase.toString();
            setResult(RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                    .putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", sign(data)));
            finish();
        }

        private static synchronized String sign(String data) {
            try {
                if (key == null) {
                    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                    generator.initialize(2048);
                    // The key pair is made in this process on first use, where the Play Store
                    // signs with the app's own key, whose public half the developer gets from the
                    // Play Console.
                    key = generator.generateKeyPair();
                }
                Signature signature = Signature.getInstance("SHA1withRSA");
                signature.initSign(key.getPrivate());
                signature.update(data.getBytes(StandardCharsets.UTF_8));
                return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
