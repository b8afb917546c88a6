/*
 * Shows the selected account's balance and its payments web page. It first draws them from the
 * cached account data, then draws them again once updateAccountMe has fetched fresh data, if a
 * network is available. The WebView runs JavaScript and shows the progress bar from page start
 * until page finish. Every late callback goes through the nullable binding, so it does nothing
 * once the view is gone.
 */
package de.pelraro.android.mailapp.account

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import de.pelraro.android.mailapp.R
import de.pelraro.android.mailapp.app.MailApp
import de.pelraro.android.mailapp.app.MailDeFragment
import de.pelraro.android.mailapp.databinding.FragmentCreditBinding
import de.pelraro.android.mailapp.interfaces.OnAccountMeResultListener
import java.util.Locale

/**
 * Balance page: shows Me.balance (refreshed through ACCOUNT_ME) and loads Me.paymentsUrl in a
 * WebView after CookieTask has put the access token cookie in place.
 */
class CreditFragment : MailDeFragment() {
    private var binding: FragmentCreditBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val b = FragmentCreditBinding.inflate(inflater, container, false)
        binding = b
        b.creditWebview.settings.javaScriptEnabled = true
        b.creditWebview.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                binding?.progressBar?.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                binding?.progressBar?.visibility = View.GONE
            }
        }
        val account = AccountDetails.getSelectedAccount()
        if (account != null) {
            // The first display uses cached data and also loads the payments page. The refresh
            // result passes false, so it updates only the balance text and does not load the page
            // a second time.
            showAccount(account, true)
            if (MailApp.isNetworkAvailable()) {
                updateAccountMe(requireContext(), account, false, OnAccountMeResultListener { showAccount(it, false) })
            }
        }
        return b.root
    }

    override fun onResume() {
        super.onResume()
        nav.setTitle(getString(R.string.credit_title))
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun showAccount(account: Account, loadPayments: Boolean) {
        val b = binding ?: return
        val me = account.me ?: return
        // The balance string is divided by 1000: "12500" gives 12.5, shown as 12.50 with the
        // currency format chosen below. A missing or non-numeric value shows 0.00.
        val balance = (me.balance?.toDoubleOrNull() ?: 0.0) / 1000
        val format = when {
            resources.getBoolean(R.bool.mail_ch) -> "%.2fFr"
            resources.getBoolean(R.bool.mail_co_uk) -> "\u00A3%.2f"
            else -> "%.2f\u20AC"
        }
        b.tvBalance.text = MailApp.get(R.string.balance, String.format(Locale.getDefault(), format, balance))
        val url: String? = me.paymentsUrl // Gson may leave it null
        if (loadPayments && !url.isNullOrEmpty() && MailApp.isNetworkAvailable()) {
            // The page loads only after CookieTask has run. Binding is read again at that point,
            // so a view destroyed in the meantime skips the load.
            CookieTask(requireContext()) { binding?.creditWebview?.loadUrl(url) }.execute()
        }
    }

    companion object {
        fun newInstance(): CreditFragment = CreditFragment()
    }
}
