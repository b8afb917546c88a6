/*
 * Holds the login screen and the login routine it calls. The fragment binds a LoginViewModel to
 * the layout, and the login button passes the entered address and password to requestLogin. The
 * resulting account goes to MainActivity.loadMainView. requestLogin chains two calls: a password
 * grant for tokens, then account/me with the new access token. A non-cancelable progress dialog
 * stays up until success or fail dismisses it. Every failure goes through fail, which turns a
 * server error code into a message on the UI thread.
 */
package de.pelraro.android.mailapp.userlogin

import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import de.pelraro.android.mailapp.MainActivity
import de.pelraro.android.mailapp.R
import de.pelraro.android.mailapp.account.Account
import de.pelraro.android.mailapp.account.AccountDetails
import de.pelraro.android.mailapp.account.Me
import de.pelraro.android.mailapp.api.ApiResponseListener
import de.pelraro.android.mailapp.api.BasicResponse
import de.pelraro.android.mailapp.api.NetworkHelper
import de.pelraro.android.mailapp.api.TokenBundle
import de.pelraro.android.mailapp.app.MailApp
import de.pelraro.android.mailapp.databinding.FragmentLoginBinding
import retrofit2.Response

/** Login screen shown when no account is signed in; success opens the main view. */
class LoginFragment : Fragment() {
    private lateinit var binding: FragmentLoginBinding
    private lateinit var vm: LoginViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        vm = ViewModelProvider(this)[LoginViewModel::class.java]
        vm.registrationButtonVisible.set(true)
        binding = FragmentLoginBinding.inflate(inflater, container, false)
        binding.setVm(vm)
        binding.btnLogin.setOnClickListener {
            // Null fields become empty strings. Nothing checks for empty input here, so the server
            // decides.
            requestLogin(requireActivity(), vm.loginText.get() ?: "", vm.passwordText.get() ?: "") {
                (requireActivity() as MainActivity).loadMainView(it)
            }
        }
        return binding.root
    }
}

/**
 * Password grant through retrofit `token`, then `account/me`; on success [done] gets the account
 * (the stored one for that address, if any) with tokens and me set. Errors are shown in a dialog.
 */
internal fun requestLogin(activity: FragmentActivity, email: String, password: String, done: (Account) -> Unit) {
    // This is checked before the progress dialog exists, so no dialog is left open.
    if (!MailApp.isNetworkAvailable()) {
        MailApp.showNoConnectionDialog(activity)
        return
    }
    val progress = ProgressDialog(activity)
    progress.setMessage(activity.getString(R.string.login_progress))
    progress.setCancelable(false)
    progress.show()
    // A null code, from a transport error or an unreadable body, gives the generic message.
    // "maintenance" shows nothing here. dismiss is wrapped in a try because the activity may
    // already be gone. No dialog is built while the activity is finishing.
    val fail = { code: String? ->
        activity.runOnUiThread {
            try { progress.dismiss() } catch (e: Exception) { }
            val msg = when (code) {
                "invalid_grant" -> R.string.login_error_password
                "account_disabled" -> R.string.login_error_disabled
                "maintenance" -> null // NetworkHelper shows the maintenance dialog
                else -> R.string.login_error
            }
            if (msg != null && !activity.isFinishing) AlertDialog.Builder(activity).setMessage(msg).setPositiveButton(R.string.ok, null).show()
        }
    }
    // This reads the error body as BasicResponse JSON and takes its error field. Any parse failure
    // gives null, and so the generic message. string() consumes the body, so this can run only
    // once per response.
    val errorCode = { r: Response<*> ->
        try { Gson().fromJson(r.errorBody()?.string(), BasicResponse::class.java)?.error } catch (e: Exception) { null }
    }
    val os = Build.VERSION.SDK_INT.toString()
    // Only the address is trimmed; the password is sent exactly as typed. Device maker, model, OS
    // level and app version go with the grant.
    val call = NetworkHelper.api.token("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "password", email.trim(), password,
        Build.MANUFACTURER, Build.MODEL, "Android", os, MailApp.getVersionCode())
    NetworkHelper.enqueueCall(call, object : ApiResponseListener<TokenBundle> {
        override fun onResult(response: Response<TokenBundle>) {
            val tokens = response.body()
            // A successful HTTP response still fails if its body carries a non-empty error. A body
            // error of "invalid_grant" gives the wrong-password message.
            if (!response.isSuccessful || tokens == null || !tokens.error.isNullOrEmpty()) {
                fail(tokens?.error ?: errorCode(response))
                return
            }
            // The second call authenticates with the access token just issued, as a Bearer header.
            val meCall = NetworkHelper.api.accountMe("Bearer " + tokens.accessToken, "1",
                Build.MANUFACTURER, Build.MODEL, "Android", os, MailApp.getVersionCode())
            NetworkHelper.enqueueCall(meCall, object : ApiResponseListener<Me> {
                override fun onResult(response: Response<Me>) {
                    val me = response.body()
                    if (!response.isSuccessful || me == null) {
                        fail(errorCode(response))
                        return
                    }
                    activity.runOnUiThread {
                        try { progress.dismiss() } catch (e: Exception) { }
                        // A stored account with the same address is reused rather than duplicated,
                        // and its tokens and me are replaced.
                        val account = AccountDetails.getAccount(me.email) ?: Account()
                        account.tokens = tokens
                        account.me = me
                        done(account)
                    }
                }

                // A transport error on the second call gives the generic message.
                override fun onError(throwable: Throwable) = fail(null)
            })
        }

        // A transport error on the token call also gives the generic message.
        override fun onError(throwable: Throwable) = fail(null)
    })
}
