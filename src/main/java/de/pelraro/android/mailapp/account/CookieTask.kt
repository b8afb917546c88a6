/*
 * Writes the selected account's access token as an access_token cookie for the API location, then
 * invokes the callback on the main thread. onPreExecute builds the cookie and removes session
 * cookies. The background step only waits 100 ms. onPostExecute sets and syncs the cookie before
 * calling back.
 */
package de.pelraro.android.mailapp.account

import android.content.Context
import android.os.AsyncTask
import android.os.SystemClock
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import de.pelraro.android.mailapp.app.Constants

class CookieTask(
    val context: Context,
    val callback: () -> Unit
) : AsyncTask<Void?, Void?, Boolean>() {
    var sessionCookie: String = ""
    lateinit var cookieManager: CookieManager

    override fun onPreExecute() {
        // A selected account must exist, or the non-null assertion throws. Missing tokens give an
        // empty token value.
        sessionCookie = "access_token=${AccountDetails.getSelectedAccount()!!.tokens?.accessToken ?: ""}"

        cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.removeSessionCookie()

        super.onPreExecute()
    }

    override fun doInBackground(vararg param: Void?): Boolean {
        SystemClock.sleep(100)
        return false
    }

    override fun onPostExecute(result: Boolean?) {
        CookieSyncManager.createInstance(context)
        cookieManager.setCookie(Constants.API_LOCATION, sessionCookie)
        CookieSyncManager.getInstance().sync()

        cookieManager.getCookie(Constants.API_LOCATION)

        callback()
    }
}
