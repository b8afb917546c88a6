/*
 * Loads inbox ads for the selected account over HTTP and injects them into the mail repository, at
 * most once per eight hours. requestJson checks the account's show-ads setting: when it is off,
 * stored ads are deleted. When it is on and the last load time kept in MailListCache is more than
 * eight hours old, requestJson enqueues a GET built by getUrl. The async callback parses a JSON
 * array and turns each qualifying object into a MailObject. It then fires that ad's display
 * tracking URL through callTrackingUrl, injects the list and records the load time. One static
 * OkHttpClient with 30-second read and write timeouts serves every request.
 */
package de.pelraro.android.mailapp.inbox_ad;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import de.pelraro.android.mailapp.account.Account;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.app.MyLog;
import de.pelraro.android.mailapp.cache.MailRepository;
import de.pelraro.android.mailapp.cache.mail.MailListCache;
import de.pelraro.android.mailapp.mail.MailObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class JsonRequest {

    /**
     * Shared by requestJson and callTrackingUrl; built once in the static block below.
     */
    private static OkHttpClient client;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);

        client = builder.build();
    }

    public static void requestJson() {

        Account currentAccount = AccountDetails.getSelectedAccount();
        long currentAdLastLoaded = MailListCache.getInboxAdLastLoaded(currentAccount);
        // Milliseconds since the last stored ad load for this account.
        long timeDiff = System.currentTimeMillis() - currentAdLastLoaded;
        long cacheExpireHours = TimeUnit.HOURS.toMillis(8);
        // Example: a load 9 hours ago gives 32,400,000 ms against a limit of 28,800,000, so a
        // reload is due; at exactly 8 hours it is not, because the test is strictly greater.
        boolean timeToUpdate = timeDiff > cacheExpireHours;

        // True only when ads are enabled and the interval has passed; the branches below separate
        // the disabled case from the not-yet-due case.
        final boolean showInboxAds = currentAccount.getMe().isShowInboxAds() && timeToUpdate;

        if (!currentAccount.getMe().isShowInboxAds()) {
            MyLog.e(JsonRequest.class.getSimpleName(), "showInboxAds == false");
            // Turning ads off removes any ads already stored.
            MailRepository.getInstance().deleteAds();
        } else {

            if (showInboxAds) {
                MyLog.e(JsonRequest.class.getSimpleName(), "showInboxAds == true => time to load");
                Request request = new Request.Builder().url(getUrl(currentAccount)).get()
                        .addHeader("Content-Type", "text/json; Charset=UTF-8")
                        .addHeader("User-Agent", System.getProperty("http.agent"))
                        .build();

                // enqueue runs the request asynchronously, so requestJson returns before any ads
                // arrive; onFailure only prints the stack trace and leaves the load time
                // unchanged, so the next call tries again.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {

                            List<MailObject> ads = new ArrayList<>();

                            // Reads the whole body as a single string.
                            String jsonString = responseBody.string();
                            JsonElement rootNode;
                            try {
                                rootNode = new JsonParser().parse(jsonString);
                            } catch (JsonParseException e) {
                                // Malformed JSON ends the callback without injecting ads or
                                // updating the load time.
                                return;
                            }
                            MyLog.e(this.getClass().getSimpleName(), "requestJson response= " + rootNode);
                            if (!rootNode.isJsonArray()) {
                                // Only a top-level array is accepted; any other shape is dropped
                                // the same way.
                                return;
                            }
                            JsonArray ad = rootNode.getAsJsonArray();
                            for (int i = 0; i < ad.size(); i++) {
                                if (!ad.get(i).isJsonObject()) {
                                    continue;
                                }
                                JsonObject asJsonObject = ad.get(i).getAsJsonObject();
                                // Objects lacking any of position, sender or tracking are skipped.
                                if (asJsonObject.has("position") && asJsonObject.has("sender") && asJsonObject.has("tracking")) {
                                    MailObject mailObjectFromAd = MailObject.createMailObjectFromAd(ad.get(i));
                                    // An ad whose uid is already cached is neither added again nor
                                    // tracked, which avoids duplicate ads and repeated display
                                    // tracking.
                                    if (!MailRepository.getInstance().getCache().getUids().contains(mailObjectFromAd.getUId())) {
                                        ads.add(mailObjectFromAd);
                                        callTrackingUrl(mailObjectFromAd.getAdDisplayUrl());
                                    }
                                }
                            }
                            // Runs even when the list is empty and the timestamp is still updated,
                            // so an empty but valid array also defers the next load by eight
                            // hours.
                            MailRepository.getInstance().injectInboxAds(ads);
                            MailListCache.setInboxAdLastLoaded(currentAccount, System.currentTimeMillis());
                        }
                    }
                });

            } else {
                MyLog.e(JsonRequest.class.getSimpleName(), "showInboxAds == true => not time to load");
            }
        }
    }

    /**
     * Fire-and-forget GET whose callbacks are both empty, so neither success nor failure is
     * observed by the caller.
     */
    public static void callTrackingUrl(String url) {
        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Content-Type", "text/json; Charset=UTF-8")
                .addHeader("User-Agent", System.getProperty("http.agent"))
                .build();

        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

            }
        });
    }

    /**
     * Builds the ad request URL from fixed targeting parameters plus a value from randomInt and
     * the account's inbox ad uid, then logs it at debug level.
     */
    private static String getUrl(Account currentAccount) {
        String temp = "https://ad11.adfarm1.adition.com/lt?wpt=x&nw=42&lt=portal(mailde)" +
                "category(mail)" +
                "section(app_and/inbox)" +
                "tagid(inline)" +
                "layoutclass(s)" +
                "&ac=1" +
                "&wi=" + randomInt() +
                "&fvers=0" +
                "&external_uid=&" +
                "uid_stable=0&optout=0" +
                "&prf[portal]=mailde" +
                "&prf[category]=mail" +
                "&prf[section]=app_and/inbox" +
                "&prf[tagid]=inline" +
                "&prf[layoutclass]=s" +
                "&prf[deviceclass]=b" +
                "&prf[deviceclient]=browser" +
                "&prf[os]=12" +
                "&prf[fvers]=0" +
                "&prf[sys]=and" +
                "&prf[sysv]=and_22" +
                "&prf[cl]=saf" +
                "&prf[clv]=12" +
                "&prf[vpw]=1614" +
                "&prf[net]=unknown" +
                "&prf[external_uid]=" +
                "&prf[hid]=" +
                "&prf[nguserid]=" +
                "&prf[uids]=0" +
                "&prf[optout]=0" +
                "&prf[r]=1" +
                "&prf[toolbar]=0" +
                "&prf[brandedbrowser]=0" +
                "&prf[vers]=nma2" +
                "&prf[mhid]=" + currentAccount.getMe().getInboxAdUid() +
                "&prf[pos]=1";

        MyLog.d("InboxAd", "url=" + temp);

        return temp;
    }

    private static int randomInt() {
        // Multiplies the nanosecond clock by a random factor below 1000, truncates to long and
        // converts the result to decimal text.
        String random = "" + (long) (System.nanoTime() * (Math.random() * 1000));
        // Keeps the first nine characters; nine digits stay below Integer.MAX_VALUE, so parseInt
        // cannot overflow.
        return Integer.parseInt(random.substring(0, 9));
    }
}
