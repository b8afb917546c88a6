/*
 * Shows three yearly purchase options and fills their labels with brand-specific text, then with
 * store prices once the in-app billing service is bound. onCreateView starts the binding, and the
 * connection callback stores the service and immediately queries product details, whose response
 * rewrites the button captions. A button click shows a blocking progress dialog and refreshes the
 * account token. It then fetches a payload from the backend and asks the bound service for a buy
 * intent, which is launched for result with BILLING_REQUEST. Because the flow is started on the
 * host activity, its result is delivered to that activity rather than to this fragment.
 */
package de.pelraro.android.mailapp.settings;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.account.Account;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.api.ApiRequest;
import de.pelraro.android.mailapp.api.ApiResultListener;
import de.pelraro.android.mailapp.api.JsonHelper;
import de.pelraro.android.mailapp.api.NetworkHelper;
import de.pelraro.android.mailapp.api.TokenBundle;
import de.pelraro.android.mailapp.app.Constants;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.app.MailDeFragment;
import de.pelraro.android.mailapp.databinding.ActivityBillingBinding;

import java.util.ArrayList;

import kotlin.Unit;

public class BillingFragment extends MailDeFragment {
    /**
     * Request code passed to startIntentSenderForResult; the activity that receives the purchase
     * result has to match on this value.
     */
    public static final int BILLING_REQUEST = 1001;
    /**
     * Non-null only while the billing service is connected: null before onServiceConnected runs
     * and again after a disconnect. Both the price query and the buy intent call it directly.
     */
    IInAppBillingService mService;
    /**
     * Kept in a field so the asynchronous result or error callback can dismiss it; each click
     * replaces it with a new dialog.
     */
    ProgressDialog progressDialog;
    private ServiceConnection mServiceConn;


    private ActivityBillingBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = ActivityBillingBinding.inflate(inflater, container, false);

        // The first brand flag that is true picks the domain formatted into all three labels; if
        // no flag is true, the labels keep the text from the layout.
        if (getResources().getBoolean(R.bool.mail_de)) {
            binding.tvOneMail.setText(MailApp.get(R.string.one_mail, "pelraro.de"));
            binding.tvTwoMails.setText(MailApp.get(R.string.two_mail, "pelraro.de"));
            binding.tvFiveMails.setText(MailApp.get(R.string.five_mail, "pelraro.de"));
        }
        else if (getResources().getBoolean(R.bool.mail_ch)) {
            binding.tvOneMail.setText(MailApp.get(R.string.one_mail, "mail.ch"));
            binding.tvTwoMails.setText(MailApp.get(R.string.two_mail, "mail.ch"));
            binding.tvFiveMails.setText(MailApp.get(R.string.five_mail, "mail.ch"));
        }
        else if (getResources().getBoolean(R.bool.mail_fr)) {
            binding.tvOneMail.setText(MailApp.get(R.string.one_mail, "mail.fr"));
            binding.tvTwoMails.setText(MailApp.get(R.string.two_mail, "mail.fr"));
            binding.tvFiveMails.setText(MailApp.get(R.string.five_mail, "mail.fr"));
        }
        else if (getResources().getBoolean(R.bool.mail_co_uk)) {
            binding.tvOneMail.setText(MailApp.get(R.string.one_mail, "mail.co.uk"));
            binding.tvTwoMails.setText(MailApp.get(R.string.two_mail, "mail.co.uk"));
            binding.tvFiveMails.setText(MailApp.get(R.string.five_mail, "mail.co.uk"));
        }

        // Each button is tied to one yearly product ID, and getAvailablePurchase matches the same
        // IDs to put each price on the right button (button 2 is the pro product, button 3 the
        // power product).
        binding.btnBilling1.setOnClickListener(view -> startPurchase("mail_de_unmanaged_plusmail_year"));
        binding.btnBilling2.setOnClickListener(view -> startPurchase("mail_de_unmanaged_promail_year"));
        binding.btnBilling3.setOnClickListener(view -> startPurchase("mail_de_unmanaged_powermail_year"));

        // On connect the binder is wrapped and prices are queried right away, so the labels update
        // without any further user action.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                checkAvailablePurchase();
            }
        };

        // The explicit package is required because the platform refuses implicit intents for
        // bindService. Binding is asynchronous, so only the callback above ever sees the service.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        requireActivity().bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded by mService, so a view destroyed before the connection arrived, or after a
        // disconnect, skips unbindService.
        if (mService != null) {
            requireActivity().unbindService(mServiceConn);
        }
    }

    /**
     * The order is modal dialog, token refresh, payload request, then buy intent. The user cannot
     * cancel the dialog, so only the result or error callback closes it.
     */
    private void startPurchase(String sku) {
        progressDialog = new ProgressDialog(requireActivity());
        progressDialog.setMessage(MailApp.get(R.string.purchase_page_load_progress));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The callback re-reads the selected account after the refresh so it uses the refreshed
        // tokens; with no account, the request is built with a null account and null tokens.
        NetworkHelper.INSTANCE.refreshTokenIfNeeded(AccountDetails.getSelectedAccount().email, (result) -> {

            Account account = AccountDetails.getSelectedAccount();
            TokenBundle tokens = null;
            if (account != null) {
                tokens = account.getTokens();
            }

            ApiRequest request = new ApiRequest(Constants.PURCHASE_PAYLOAD, account, tokens);
            request.executeRequest(new ApiResultListener() {
                @Override
                public void onResult(JsonElement element) {
                    // The reply may arrive after the user has left the screen. In that case it
                    // returns when there is no activity or the activity is finishing, and the
                    // dialog is left as it is.
                    if (getLifecycleActivity() == null || getLifecycleActivity().isFinishing())
                        return;

                    // Network replies are delivered off the main thread, so dismissing the dialog
                    // and launching the intent are posted to the UI thread.
                    getLifecycleActivity().runOnUiThread(() -> {
                        // The backend-issued payload is passed to getBuyIntent as the developer
                        // payload argument.
                        String payload = JsonHelper.getString(element, "payload");
                        try {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }

                            // Billing API version 3 with item type "inapp" for one-time products;
                            // this requires mService to be connected by this point.
                            Bundle buyIntentBundle =
                                    mService.getBuyIntent(3,
                                            requireActivity().getPackageName(),
                                            sku, "inapp", payload);

                            // The returned bundle holds the purchase flow as a PendingIntent under
                            // BUY_INTENT. Its sender is launched for result, so the outcome
                            // reaches the activity tagged with BILLING_REQUEST.
                            PendingIntent pendingIntent =
                                    buyIntentBundle.getParcelable("BUY_INTENT");

                            try {
                                requireActivity().startIntentSenderForResult(pendingIntent.getIntentSender(), BILLING_REQUEST, new Intent(), 0, 0, 0);
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    });
                }

                // On failure only the dialog is closed; no message is shown and the buttons stay
                // usable for another attempt.
                @Override
                public void onError(Throwable exception) {
                    if (getLifecycleActivity() == null || getLifecycleActivity().isFinishing())
                        return;

                    getLifecycleActivity().runOnUiThread(() -> {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    });

                }

            });
            // The refresh callback is a Kotlin function type, so it must return Unit.
            return Unit.INSTANCE;
        });
    }


    /**
     * All three product IDs are sent in one query; their order does not matter because the
     * response is matched by productId.
     */
    private void checkAvailablePurchase() {
        ArrayList<String> purchaseList = new ArrayList<>();
        purchaseList.add("mail_de_unmanaged_plusmail_year");
        purchaseList.add("mail_de_unmanaged_powermail_year");
        purchaseList.add("mail_de_unmanaged_promail_year");
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", purchaseList);

        try {
            // Synchronous IPC to the billing service, reached from onServiceConnected on the main
            // thread.
            Bundle skuDetails = mService.getSkuDetails(3, requireActivity().getPackageName(), "inapp", query);
            getAvailablePurchase(skuDetails);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a RESPONSE_CODE of 0 (success) is used, and any other code leaves the captions
     * unchanged. Each DETAILS_LIST entry is a JSON string; for example, an entry with productId
     * mail_de_unmanaged_promail_year and price "9,99 €" sets button 2 to the purchase_for_price
     * text with that price. Unknown IDs match no case and are ignored.
     */
    private void getAvailablePurchase(Bundle skuDetails) {
        int responseCode = skuDetails.getInt("RESPONSE_CODE");
        if (responseCode == 0) {
            ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");

            if (responseList == null) return;
            for (String thisResponse : responseList) {
                JsonElement jsonElement = new JsonParser().parse(thisResponse);
                String productId = JsonHelper.getString(jsonElement, "productId");
                String price = JsonHelper.getString(jsonElement, "price");
                switch (productId) {
                    case "mail_de_unmanaged_plusmail_year":
                        binding.btnBilling1.setText(MailApp.get(R.string.purchase_for_price, price));
                        break;
                    case "mail_de_unmanaged_promail_year":
                        binding.btnBilling2.setText(MailApp.get(R.string.purchase_for_price, price));
                        break;
                    case "mail_de_unmanaged_powermail_year":
                        binding.btnBilling3.setText(MailApp.get(R.string.purchase_for_price, price));
                        break;
                }
            }
        }
    }
}
