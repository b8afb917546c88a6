/*
 * Loads the full content of a draft mail and opens it for editing through the fragment. It
 * requests the mail view by folder and unique id. When the response holds a body, it builds a new
 * MailObject and calls newMailFromDraft. A missing body or a failed request resets draftClicked
 * instead.
 */
package de.pelraro.android.mailapp.maillist

import android.text.Html
import com.google.gson.JsonElement
import de.pelraro.android.mailapp.account.Account
import de.pelraro.android.mailapp.api.ApiRequest
import de.pelraro.android.mailapp.api.ApiResultListener
import de.pelraro.android.mailapp.api.JsonHelper
import de.pelraro.android.mailapp.app.Constants
import de.pelraro.android.mailapp.mail.MailObject

/**
 * Internal class used to decouple functionality in
 * [MailListFragment.draftMailClicked].
 */
internal class MailListDraftClickAction constructor(
        private val fragment: MailListFragment, private val item: MailObject, private val uid: String) : (Account?) -> Unit {

    override fun invoke(account: Account?) {
        val tokens = account?.tokens
        val apiRequest = ApiRequest(Constants.MAIL_GET_VIEW_URL, account, tokens)
        apiRequest.addParameter("folder", item.folderName)
        apiRequest.addParameter("withHeader", "0")
        apiRequest.addParameter("uniqueId", uid)
        apiRequest.executeRequest(object : ApiResultListener {
            override fun onResult(output: JsonElement) {
                // Callbacks may arrive after the screen has closed; returning here keeps a
                // finished activity from being updated.
                if (fragment.lifecycleActivity == null || fragment.lifecycleActivity!!.isFinishing) {
                    return
                }
                // The fragment is touched only on the UI thread, since the result can arrive on
                // another thread.
                fragment.lifecycleActivity?.runOnUiThread {
                    if (JsonHelper.has(output, "body")) {
                        // HTML is flattened to plain text, so any markup in the draft body is
                        // lost; the header is taken from item, not from the response.
                        val body = Html.fromHtml(JsonHelper.getString(output, "body")).toString()
                        val thisMail = MailObject("drafts", uid, item.header, body)
                        // Each flag is false unless its key is present; forceLoadImages counts
                        // only when it equals 1, so 0 or 2 both give false.
                        val removedExternalResources = JsonHelper.has(output, "removedExternalResources") && JsonHelper.getBoolean(output, "removedExternalResources")
                        val forceLoadImages = JsonHelper.has(output, "forceLoadImages") && JsonHelper.getInt(output, "forceLoadImages") == 1
                        thisMail.isRemovedExternalResources = removedExternalResources
                        thisMail.isForceLoadImages = forceLoadImages
                        fragment.newMailFromDraft(thisMail)
                    } else {
                        fragment.draftClicked = false
                    }
                }
            }

            override fun onError(error: Throwable) {
                if (fragment.lifecycleActivity == null || fragment.lifecycleActivity!!.isFinishing) {
                    return
                }
                fragment.lifecycleActivity?.runOnUiThread { fragment.draftClicked = false }
            }
        })
    }
}
