/*
 * Represents one mail account: its address, tokens, profile and flags. It derives an MD5 hex key
 * from the address for per-user storage, and it logs the account out. logout resets the flags and
 * saves through AccountDetails before contacting the server, so local state changes even if the
 * requests fail.
 */
package de.pelraro.android.mailapp.account

import android.app.NotificationManager
import android.content.Context
import android.text.TextUtils
import de.pelraro.android.mailapp.api.ApiRequest
import de.pelraro.android.mailapp.api.TokenBundle
import de.pelraro.android.mailapp.app.Constants
import de.pelraro.android.mailapp.app.MailApp
import java.security.MessageDigest

class Account() {
    lateinit var email: String
    var tokens: TokenBundle? = null
    /**
     * Setting a profile copies its address into email and marks the account logged in; a null
     * value throws at the non-null assertion.
     */
    var me: Me? = null
        set(value) {
            email = value!!.email
            loggedIn = true
            field = value
        }
    var loggedIn: Boolean = false
    var selected: Boolean = false
    var sortOrder: Int = 0

    /**
     * Returns the lowercase hex MD5 of email; an empty address gives an empty string, and so does
     * an uninitialised one, through the caught exception.
     */
    fun getMailMd5(): String {
        try {
            if (TextUtils.isEmpty(email)) {
                return ""
            }
            val md = MessageDigest.getInstance("MD5")
            md.update(email.toByteArray())
            val bytes = md.digest()
            val sb = StringBuilder()
            for (b in bytes) {
                // Masking with 0xff turns a negative byte such as -1 into ff rather than ffffffff.
                sb.append(Integer.toHexString(b.toInt() and 0xff))
            }
            return sb.toString()
        } catch (e: Exception) {
            //ignore
        }
        return ""
    }

    fun logout() {
        clearNotifications()
        loggedIn = false
        selected = false
        // The save happens before any request, so a request that throws still leaves the account
        // logged out.
        AccountDetails.writeCache()
        try {
            ApiRequest(Constants.PUSH_NOTIFICATIONS_DEACTIVATE, null, null).addParameter("provider",
                    "GoogleFCM").addParameter("deviceId", MailApp.getDeviceToken())
                    .addParameter("email", email)
                    .executeRequest(null)
            ApiRequest(Constants.REVOKE_TOKENS_URL, null, null).run {
                addParameter("client_id", "YOUR_CLIENT_ID")
                addParameter("client_secret", "YOUR_CLIENT_SECRET")
                // A missing token is left out of the revoke request instead of being sent empty.
                tokens?.accessToken?.let {
                    addParameter("access_token", it)
                }
                tokens?.refreshToken?.let {
                    addParameter("refresh_token", it)
                }
                executeRequest(null)
            }
        } catch (e: Exception) {
            //ignore
        }
    }

    private fun clearNotifications() {
        val mailApp = MailApp.getInstance()
        mailApp.getPrefs().run {
            // The id is stored under the address; a default of -1 means nothing is cancelled.
            if (contains("notificationId_" + email)) {
                getInt("notificationId_" + email, -1).let { notificationId ->
                    (MailApp.getInstance().getSystemService(
                            Context.NOTIFICATION_SERVICE) as NotificationManager).run {
                        if (notificationId != -1) {
                            cancel(notificationId)
                        }
                    }
                }
            }
        }
    }
}
