/*
 * Deletes one contact on the server when run as an (Account) -> Unit callback, then updates the
 * calling NewContactFragment from the reply. invoke sends an ApiRequest to the delete-contact URL
 * and handles the answer in an anonymous ApiResultListener. Both listener callbacks act only while
 * the fragment's activity exists and is not finishing, move to the UI thread, and cancel the
 * shared progress dialog first.
 */
package de.pelraro.android.mailapp.addressbook

import android.app.ProgressDialog
import com.google.gson.JsonElement
import de.pelraro.android.mailapp.R
import de.pelraro.android.mailapp.account.Account
import de.pelraro.android.mailapp.api.ApiRequest
import de.pelraro.android.mailapp.api.ApiResultListener
import de.pelraro.android.mailapp.api.JsonHelper
import de.pelraro.android.mailapp.app.Constants
import de.pelraro.android.mailapp.app.MailApp

internal class DeleteContactAction(
    private val fragment: NewContactFragment,
    private val account: Account?,
    private val contact: Contact,
    private val dialog: ProgressDialog
) :
    (Account) -> Unit {

    /**
     * The it argument is not read: the request uses the constructor's account, and a null account
     * also sends null tokens.
     */
    override fun invoke(it: Account) {
        ApiRequest(
            Constants.ADDRESS_DELETE_CONTACT_URL,
            account,
            account?.tokens
        ).apply {
            // Only this one contact's mId is sent as contactIds.
            addParameter("contactIds", contact.mId)
            executeRequest(object : ApiResultListener {
                override fun onResult(output: JsonElement?) {
                    if (fragment.lifecycleActivity != null && !fragment.lifecycleActivity!!.isFinishing) {
                        fragment.lifecycleActivity?.runOnUiThread {
                            try {
                                // Any exception from cancelling is ignored, so the reply is still
                                // handled.
                                if (dialog.isShowing) dialog.cancel()
                            } catch (e: Exception) {
                                // skip
                            }
                            // A non-null reply without successfulIds does nothing beyond
                            // cancelling the dialog.
                            if (output != null) {
                                if (JsonHelper.has(output, "successfulIds")) {
                                    fragment.delete(contact)
                                    // The keyboard is hidden from the focused field before the
                                    // screen is left.
                                    val focused = fragment.binding.llNewContactContainer.focusedChild
                                    if (focused != null) {
                                        fragment.hideKeyBoardFromView(focused)
                                    }
                                    MailApp.showToast(R.string.contact_deleted)
                                    try {
                                        // Two back-stack entries are popped. An
                                        // IllegalStateException, for example from requireActivity
                                        // on a detached fragment, is swallowed.
                                        fragment.requireActivity().supportFragmentManager.popBackStack()
                                        fragment.requireActivity().supportFragmentManager.popBackStack()
                                    } catch (ignored: IllegalStateException) {
                                    }
                                }
                            } else {
                                MailApp.showToast(R.string.delete_contact_error_message)
                            }
                        }
                    }
                }

                // Errors only cancel the dialog and show no message.
                override fun onError(e: Throwable?) {
                    if (fragment.lifecycleActivity != null && !fragment.lifecycleActivity!!.isFinishing) {
                        fragment.lifecycleActivity?.runOnUiThread {
                            try {
                                if (dialog.isShowing) dialog.cancel()
                            } catch (e: Exception) {
                                // skip
                            }
                        }
                    }
                }
            })
        }
    }
}
