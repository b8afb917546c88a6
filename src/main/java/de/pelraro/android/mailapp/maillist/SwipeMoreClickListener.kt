package de.pelraro.android.mailapp.maillist

import android.app.AlertDialog
import android.view.View
import de.pelraro.android.mailapp.account.AccountDetails
import de.pelraro.android.mailapp.app.MailApp
import de.pelraro.android.mailapp.cache.MailRepository
import de.pelraro.android.mailapp.mail.MailObject

/**
 * Internal class used to decouple functionality in
 * [MailListFragment.onSwipeMoreClicked].
 */
internal class SwipeMoreClickListener internal constructor(
        private val fragment: MailListFragment, private val dialog: AlertDialog,
        private val mailObject: MailObject) : View.OnClickListener {

    /**
     * The dialog is closed first so it does not stay open during a network fetch.
     */
    override fun onClick(v: View) {
        dialog.dismiss()
        if (mailObject.hasBody())
            fragment.onForwardClicked(mailObject)
        else if (MailApp.isNetworkAvailable()) {
            //Mail object does not have body, so we fetch the mail content from the server
            val account = AccountDetails.selectedAccount
            // Without a body the mail is loaded from the server; on failure or an empty page
            // nothing happens and the tap has no visible effect. Offline, the tap is ignored.
            MailRepository.getInstance().requestMailObject(account!!, mailObject.globalUId) { objectState ->
                if (objectState.isSuccess && objectState.page != null) {
                    fragment.onForwardClicked(objectState.page)
                }
            }
        }
    }
}
