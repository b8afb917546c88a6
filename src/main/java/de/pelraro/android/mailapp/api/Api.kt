/*
 * Retrofit interface in which each method POSTs form-encoded fields to a path relative to the
 * service base URL. token exchanges client and user credentials plus a device description for a
 * TokenBundle. The other calls take a ready-made Authorization header value, which is sent as
 * given. Each call returns a Retrofit Call that does nothing until it is executed or enqueued.
 */
package de.pelraro.android.mailapp.api

import de.pelraro.android.mailapp.account.Me
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface Api {

    @FormUrlEncoded
    @POST("token")
    fun token(@Field("client_id") clientId: String,
              @Field("client_secret") clientSecret: String,
              @Field("grant_type") grantType: String,
              @Field("username") username: String,
              @Field("password") password: String,
              @Field("deviceBrand") deviceBrand: String,
              @Field("deviceModel") deviceModel: String,
              @Field("os") os: String,
              @Field("osVersion") osVersion: String,
              @Field("appVersion") appVersion: String): Call<TokenBundle>

    /**
     * countAppStart is sent as a string field along with the same device fields that token uses.
     */
    @FormUrlEncoded
    @POST("account/me")
    fun accountMe(@Header("Authorization") auth: String,
                  @Field("countAppStart") countAppStart: String,
                  @Field("deviceBrand") deviceBrand: String,
                  @Field("deviceModel") deviceModel: String,
                  @Field("os") os: String,
                  @Field("osVersion") osVersion: String,
                  @Field("appVersion") appVersion: String): Call<Me>

    /**
     * Returns the raw ResponseBody so the attachment bytes can be streamed. The body must be
     * closed after reading. The folder, uniqueId and section fields together select the attachment
     * part.
     */
    @FormUrlEncoded
    @POST("mail/downloadattachment")
    fun downloadAttachment(@Header("Authorization") auth: String,
                           @Field("folder") folder: String,
                           @Field("uniqueId") uniqueId: String,
                           @Field("section") section: String):
            Call<ResponseBody>

    /**
     * Downloads a stored file by its id, again as a raw ResponseBody.
     */
    @FormUrlEncoded
    @POST("storage/downloadfile")
    fun downloadStorageFile(@Header("Authorization") auth: String, @Field("id") id: String): Call<ResponseBody>
}
