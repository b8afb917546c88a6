/*
 * Sends all API traffic through one OkHttp client and one Retrofit instance, with Gson
 * deserializers for tokens and addresses. Before a request, refreshTokenIfNeeded checks the
 * account's expiry and calls refresh, which joins concurrent refreshes of one token into a single
 * call through the pending map and finishRefresh. When enqueueRequest meets a refused token, it
 * refreshes and re-runs the request once, marked through the retrying ThreadLocal. Error codes
 * from every path go through toGenericError to handle, which shows them app-wide. The attachment
 * helpers first look the mail up in the mail cache.
 */
package de.pelraro.android.mailapp.api

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import de.pelraro.android.mailapp.account.Account
import de.pelraro.android.mailapp.account.AccountDetails
import de.pelraro.android.mailapp.account.ActiveEmailAddresses
import de.pelraro.android.mailapp.app.Constants
import de.pelraro.android.mailapp.app.MailApp
import de.pelraro.android.mailapp.cache.MailRepository
import de.pelraro.android.mailapp.mail.MailObject
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * The HTTP client, the retrofit API, token refresh and the app-wide handling of API errors
 * (invalid session, maintenance) through the MailApp's BroadcastHelper.
 */
object NetworkHelper {
    private const val CLIENT_ID = "YOUR_CLIENT_ID"
    private const val CLIENT_SECRET = "YOUR_CLIENT_SECRET"
    // a token is refreshed this long before it expires
    private const val EXPIRY_MARGIN_MS = 10_000L

    /**
     * One shared client: MailApp.cancelCalls walks this client's dispatcher, so only calls made
     * through it can be cancelled there.
     */
    @JvmField
    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * Only parsing through Retrofit's converter uses these deserializers; the JsonParser calls in
     * this object read raw JSON trees.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(TokenBundle::class.java, TokenBundleDeserializer())
        .registerTypeAdapter(ActiveEmailAddresses::class.java, ActiveEmailAddressDeserializer())
        .create()

    private val main = Handler(Looper.getMainLooper())

    // retrofit answers on the main thread, as on Android
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(Constants.API_LOCATION)
        .client(client)
        .callbackExecutor { main.post(it) }
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    val api: Api = retrofit.create(Api::class.java)
    private val tokenApi: TokenApi = retrofit.create(TokenApi::class.java)

    internal interface TokenApi {
        @FormUrlEncoded
        @POST("token")
        fun refresh(@Field("client_id") clientId: String,
                    @Field("client_secret") clientSecret: String,
                    @Field("grant_type") grantType: String,
                    @Field("refresh_token") refreshToken: String): Call<TokenBundle>
    }

    interface DownloadCallback {
        fun downloadSucceeded(downloadedFile: File?)
        fun downloadFailed()
    }

    interface SaveOnlineCallback {
        fun success()
        fun failed(error: ApiError?)
    }

    // set while a request is re-run with a refreshed token: that run gets no second refresh
    private val retrying = ThreadLocal<Boolean>()
    // callbacks waiting for the running refresh of a refresh token (by token, or email without one)
    private val pending = HashMap<String, MutableList<(Account?, GenericError) -> Unit>>()

    /**
     * Calls back with the account (email, or the selected one for null) once its access token is
     * valid. When the refresh fails the callback gets the account as it is (a refused refresh also
     * raises the invalid-session dialog), so the caller's request fails and it can go on.
     */
    fun refreshTokenIfNeeded(email: String?, callback: (Account) -> Unit) {
        // An unknown email, or no selected account when email is null, returns without ever
        // calling the callback.
        val account = (if (email != null) AccountDetails.getAccount(email) else AccountDetails.getSelectedAccount()) ?: return
        val tokens = account.tokens
        // A token counts as valid only until 10 seconds before expiry. With expiry at 100000 ms, a
        // time of 89000 passes and a time of 95000 refreshes. Missing tokens always refresh.
        if (tokens != null && System.currentTimeMillis() < tokens.expireDate.time - EXPIRY_MARGIN_MS) {
            callback(account)
            return
        }
        // The error is ignored here because finishRefresh has already passed it to handle. A null
        // result falls back to the unrefreshed account.
        refresh(account) { refreshed, _ ->
            callback(refreshed ?: account)
        }
    }

    private fun refresh(account: Account, done: (Account?, GenericError) -> Unit) {
        val email = account.email
        val refreshToken = account.tokens?.refreshToken
        val key = refreshToken ?: email
        synchronized(pending) {
            val waiting = pending[key]
            // A refresh for this key is already running, so this caller only joins its list. Only
            // the first caller reaches the code below.
            if (waiting != null) {
                waiting.add(done)
                return
            }
            pending[key] = mutableListOf(done)
        }
        // Without a refresh token there is nothing to send. The failure is posted rather than run
        // inline, so callers always get their result later on the main thread, as they do on the
        // network path.
        if (refreshToken == null) {
            main.post { finishRefresh(key, null, GenericError.InvalidOrExpiredRefreshToken(email)) }
            return
        }
        tokenApi.refresh(CLIENT_ID, CLIENT_SECRET, "refresh_token", refreshToken).enqueue(object : Callback<TokenBundle> {
            override fun onResponse(call: Call<TokenBundle>, response: Response<TokenBundle>) {
                val body = response.body()
                // Success needs a 2xx status, a parsed body, no error field and an access token.
                // Anything else is treated as a refused refresh.
                if (response.isSuccessful && body != null && body.error.isNullOrEmpty() && body.accessToken != null) {
                    // the refresh token is kept when the server does not hand out a new one
                    val tokens = if (body.refreshToken != null) body
                    else TokenBundle(body.accessToken, refreshToken, body.expireDate.time)
                    account.tokens = tokens
                    // The stored account may be a different object from the one passed in. Both
                    // get the new tokens, but the cache is written only if the account is still
                    // stored.
                    val stored = AccountDetails.getAccount(email)
                    if (stored != null) {
                        stored.tokens = tokens
                        AccountDetails.writeCache()
                    }
                    finishRefresh(key, stored ?: account, GenericError.None())
                } else {
                    val error = body?.error?.takeIf { it.isNotEmpty() } ?: errorCode(response.errorBody()?.string())
                    finishRefresh(key, null, toGenericError(response.code(), error, email))
                }
            }

            override fun onFailure(call: Call<TokenBundle>, t: Throwable) {
                // A transport failure maps to None, so no dialog is shown and every waiting
                // callback gets null.
                finishRefresh(key, null, GenericError.None())
            }
        })
    }

    private fun finishRefresh(key: String, account: Account?, error: GenericError) {
        // The list is removed under the lock before the callbacks run, so a callback that starts a
        // new refresh creates a fresh entry. A key that has already finished does nothing.
        val waiting = synchronized(pending) { pending.remove(key) } ?: return
        handle(error)
        waiting.forEach { it(account, error) }
    }

    private fun errorCode(text: String?): String? = try {
        // Empty, null or non-object text throws inside the try and yields null.
        JsonParser.parseString(text ?: "").asJsonObject.get("error")?.asString
    } catch (e: Exception) {
        null
    }

    /**
     * Cases are checked in order, so a 503 carrying invalid_grant still counts as maintenance.
     * Codes not listed map to None.
     */
    private fun toGenericError(code: Int, error: String?, email: String?): GenericError = when {
        error == "maintenance" || code == 503 -> GenericError.MAINTENANCE()
        error == "invalid_grant" || error == "invalid_token" -> GenericError.InvalidOrExpiredRefreshToken(email)
        error == "invalid_client" -> GenericError.InvalidClient()
        error == "account_disabled" -> GenericError.AccountDisabled(email)
        else -> GenericError.None()
    }

    /** Shows what an error means for the whole app: maintenance, a dead session, a refused client. */
    private fun handle(error: GenericError) {
        // Without a BroadcastHelper nothing is shown. Otherwise the action is posted, so handle
        // can be called from OkHttp threads.
        val helper = MailApp.getInstance().broadcastHelper ?: return
        main.post {
            when (error.type) {
                GenericError.Type.MAINTENANCE -> helper.showMaintenanceDialog()
                GenericError.Type.INVALID_CLIENT -> helper.logoutAll()
                // These cases need an email for the dialog, so errors built without one, as in
                // handleMaintenance, show nothing.
                GenericError.Type.INVALID_OR_EXPIRED_REFRESHTOKEN, GenericError.Type.ACCOUNT_DISABLED,
                GenericError.Type.INVALID_SESSION -> error.email?.let { helper.showInvalidSessionDialog(it) }
                else -> {}
            }
        }
    }

    private fun handleMaintenance(code: Int, errorBody: ResponseBody?) {
        // peek, so the caller can still read the error body
        val text = try { errorBody?.source()?.peek()?.readUtf8() } catch (e: Exception) { null }
        // Only maintenance is acted on here; other error codes are left for the caller to read
        // from the response.
        val error = toGenericError(code, errorCode(text), null)
        if (error.type == GenericError.Type.MAINTENANCE) handle(error)
    }

    /** Runs a retrofit call; the listener gets every HTTP answer (main thread), maintenance also shows its dialog. */
    fun <T> enqueueCall(call: Call<T>, listener: ApiResponseListener<T>) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (!response.isSuccessful) handleMaintenance(response.code(), response.errorBody())
                listener.onResult(response)
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                listener.onError(t)
            }
        })
    }

    /**
     * Runs an ApiRequest call and hands the JSON answer to the listener (OkHttp thread). A refused
     * access token is refreshed and the request re-run once through retry; retry(null) ends it with an error.
     */
    fun enqueueRequest(account: Account?, call: okhttp3.Call, listener: ApiResultListener?, retry: (Account?) -> Unit) {
        // Read now, on the caller's thread. retryWithNewToken sets the flag around a synchronous
        // retry call that ends up here, while the callbacks below run later on an OkHttp thread.
        val retried = retrying.get() == true
        call.enqueue(object : okhttp3.Callback {
            override fun onFailure(call: okhttp3.Call, e: IOException) {
                listener?.onError(e)
            }

            override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                val text = try {
                    response.use { it.body?.string() ?: "" }
                } catch (e: IOException) {
                    listener?.onError(e)
                    return
                }
                if (response.isSuccessful) {
                    deliver(text, listener)
                    return
                }
                val error = errorCode(text)
                // Only a 401 whose error code is invalid_token, for a known account, is retried.
                // Any other failure goes to handle and then to onError.
                if (response.code == 401 && error == "invalid_token" && account != null) {
                    retryWithNewToken(account, call.request().header("Authorization"), retried, listener, retry)
                } else {
                    handle(toGenericError(response.code, error, account?.email))
                    // With no error code the message is just, for example, HTTP 500, because trim
                    // removes the trailing space.
                    listener?.onError(IOException("HTTP ${response.code} ${error ?: ""}".trim()))
                }
            }
        })
    }

    private fun deliver(text: String, listener: ApiResultListener?) {
        if (listener == null) return
        if (text.isBlank()) {
            listener.onResult(null)
            return
        }
        val json: JsonElement = try {
            JsonParser.parseString(text)
        } catch (e: Exception) {
            listener.onError(e)
            return
        }
        listener.onResult(json)
    }

    private fun retryWithNewToken(account: Account, auth: String?, retried: Boolean, listener: ApiResultListener?, retry: (Account?) -> Unit) {
        val fail = { if (listener != null) retry(null) }
        // The flag is removed in finally, so later requests from this thread are not taken for
        // re-runs.
        val again = { a: Account -> retrying.set(true); try { retry(a) } finally { retrying.remove() } }
        // Rereads the stored account to see a token that another request may have saved in the
        // meantime.
        val current = AccountDetails.getAccount(account.email) ?: account
        val used = auth?.removePrefix("Bearer ")
        val now = current.tokens?.accessToken
        // There are three cases. A request that was already re-run fails rather than loop. If the
        // stored token differs from the one in the header (sent with A, stored B), the request
        // re-runs with B at once. Otherwise a refresh runs first.
        when {
            retried -> fail()
            // refreshed meanwhile by another request
            now != null && now != used -> main.post { again(current) }
            else -> refresh(current) { refreshed, _ -> if (refreshed != null) again(refreshed) else fail() }
        }
    }

    /**
     * Inbox ads are skipped, and the first other cached mail that passes match wins.
     */
    private fun findMail(match: (MailObject) -> Boolean): MailObject? =
        MailRepository.getInstance().cache.mailObjects.values.firstOrNull { !it.isInboxAd && match(it) }

    /** Downloads an attachment of a mail in the mail cache into file (in dir). */
    fun downloadAttachment(accessToken: String?, attachment: JsonElement, section: String, dir: File, file: File, cb: DownloadCallback) {
        // The attachment must equal an entry of the cached attachmentInfo array; Gson compares
        // JSON elements by content.
        val mail = findMail { JsonHelper.getArray(it.header, "attachmentInfo").contains(attachment) }
        if (mail == null) {
            main.post { cb.downloadFailed() }
            return
        }
        api.downloadAttachment("Bearer $accessToken", mail.folderName, mail.getUId(), section)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    val body = response.body()
                    if (!response.isSuccessful || body == null) {
                        handleMaintenance(response.code(), response.errorBody())
                        cb.downloadFailed()
                        return
                    }
                    val saved = try {
                        // A failed mkdirs shows up as an IOException when the file is opened. Any
                        // IOException deletes the partial file and reports failure.
                        dir.mkdirs()
                        body.use { b -> file.outputStream().use { b.byteStream().copyTo(it) } }
                        true
                    } catch (e: IOException) {
                        file.delete()
                        false
                    }
                    if (saved) cb.downloadSucceeded(file) else cb.downloadFailed()
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    cb.downloadFailed()
                }
            })
    }

    /** Copies an attachment (section) of a mail in the mail cache into an online storage folder. */
    fun saveOnline(accessToken: String?, mailUid: String, section: String, targetFolder: String, cb: SaveOnlineCallback) {
        val mail = findMail { m ->
            m.getUId() == mailUid && JsonHelper.getArray(m.header, "attachmentInfo").any { JsonHelper.getString(it, "section") == section }
        }
        if (mail == null) {
            main.post { cb.failed(null) }
            return
        }
        // The access token travels in a bundle with no refresh token and expiry 0, which is the
        // form ApiRequest takes.
        ApiRequest(Constants.MAIL_SAVE_ATTACHMENT_ONLINE, null, TokenBundle(accessToken, null, 0L))
            .addParameter("folder", mail.folderName)
            .addParameter("uniqueId", mailUid)
            .addParameter("section", section)
            .addParameter("targetFolder", targetFolder)
            .executeRequest(object : ApiResultListener {
                override fun onResult(result: JsonElement?) {
                    // Posted so cb always runs on the main thread. Any answer other than result ok
                    // builds an ApiError from the answer's error fields.
                    main.post {
                        if (JsonHelper.getString(result, "result") == "ok") cb.success()
                        else cb.failed(ApiError(JsonHelper.getString(result, "error"), JsonHelper.getString(result, "error_description")))
                    }
                }

                override fun onError(exception: Throwable) {
                    main.post { cb.failed(null) }
                }
            })
    }
}
