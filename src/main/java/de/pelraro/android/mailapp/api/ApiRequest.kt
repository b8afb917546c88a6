/*
 * Builds an authenticated POST from collected form parameters and file parts and sends it through
 * NetworkHelper, delivering the outcome as LiveData or to a listener. Callers chain addParameter
 * and addFile, may set progressListener, then call one executeRequest variant; each send rebuilds
 * the request from the current account and bundle. When NetworkHelper hands back a refreshed
 * account, the request takes its account and tokens and sends itself again, while a null account
 * ends in an error.
 */
package de.pelraro.android.mailapp.api

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonElement
import de.pelraro.android.mailapp.account.Account
import de.pelraro.android.mailapp.app.MyLog
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody

/**
 * bundle supplies the bearer token; when it is null, no Authorization header is sent.
 */
class ApiRequest constructor(val url: String, private var account: Account?, private var bundle: TokenBundle?) {
    private val requestParams : HashMap<String, String> = HashMap()
    private val uploadFiles : ArrayList<Triple<String, String, RequestBody>> = ArrayList()
    var progressListener : ProgressListener? = null


    /**
     * Adding the same key twice keeps only the last value, since the map overwrites it.
     */
    fun addParameter(key: String, value: String): ApiRequest {
        requestParams[key] = value
        return this
    }

    fun addFile(key: String, fileName: String, file: RequestBody): ApiRequest {
        uploadFiles.add(Triple(key, fileName, file))
        return this
    }

    val params: Map<String, String>
        get() = requestParams

    /**
     * Returns at once with an empty LiveData that the network callbacks later fill through
     * postValue.
     */
    fun executeRequest(): LiveData<ApiResult> {
        val data = MutableLiveData<ApiResult>()

        if (bundle != null) {
            MyLog.d("ApiRequest", "url=$url request")
        }

        execute(data)
        return data
    }

    private fun execute(callback: MutableLiveData<ApiResult>) {
        val request = createRequest()
        val call = NetworkHelper.client.newCall(request)
        NetworkHelper.enqueueRequest(account, call, object : ApiResultListener {
            override fun onResult(output: JsonElement?) {
                if (output != null) {
                    callback.postValue(ApiResult.success(output))

                } else {
                    callback.postValue(ApiResult.error(Throwable("output is null")))

                }
            }

            override fun onError(e: Throwable) {
                callback.postValue(ApiResult.error(e))
            }
        }, { account ->
            // Retry with the refreshed account and tokens
            if (account != null) {
                // Account and bundle are replaced before resending so that createRequest builds
                // the header from the refreshed token.
                this.account = account
                this.bundle = account.tokens
                execute(callback)

            } else {
                callback.postValue(ApiResult.error(Throwable("something went wrong")))

            }
        })
    }

    /** The call last sent by executeRequest(callback), which cancel() cancels. */
    private var call: okhttp3.Call? = null

    fun cancel() {
        call?.cancel()
    }
    /**
     * Unlike the LiveData variant, this stores the call so cancel() can stop it; a retry replaces
     * it with the new call.
     */
    fun executeRequest(callback: ApiResultListener?) {
        val request = createRequest()
        val call = NetworkHelper.client.newCall(request)
        this.call = call
        NetworkHelper.enqueueRequest(account, call, callback, { account: Account? ->
            // Retry with the refreshed account and tokens
            if (account != null) {
                this.account = account
                this.bundle = account.tokens
                executeRequest(callback)

            } else {
                callback!!.onError(Throwable("something went wrong"))

            }
        })
    }

    private fun createRequest(): Request {
        val requestBody: RequestBody
        // With no parameters and no files the body is an empty UTF8RequestBody; otherwise it is a
        // multipart form with parameters first, then files in the order they were added.
        if(uploadFiles.isEmpty() && requestParams.isEmpty()) {
            requestBody = UTF8RequestBody.Builder().build()
        } else {
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            requestParams.keys.forEach { key ->
                val value = requestParams[key]!!
                builder.addFormDataPart(key, value)
            }

            if (!uploadFiles.isEmpty()) {
                uploadFiles.forEach {
                    builder.addFormDataPart(it.first, it.second, it.third)
                }
            }

            requestBody = builder.build()
        }


        val request = Request.Builder()
        request.url(url)
        if (bundle != null) {
            request.addHeader("Authorization", "Bearer ${bundle!!.accessToken}")
        }
        request.addHeader("Content-Type", "text/json; Charset=UTF-8")
        // Takes the http.agent system property, or "-" when it is unset.
        request.addHeader("User-Agent", System.getProperty("http.agent") ?: "-")

        // The listener is read at each build, so setting it after a send affects only later sends
        // and retries.
        if(progressListener != null) {
            request.post(ProgressRequestBody(requestBody, progressListener!!))
        } else {
            request.post(requestBody)
        }

        return request.build()
    }
}
