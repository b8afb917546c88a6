/*
 * Sends one share-link request. execute refreshes the selected account's token if needed, then
 * sends the file's id to the share-link endpoint. The task itself goes to ShareLinkListener, which
 * thereby reaches fragment, fileList and links for the follow-up.
 */
package de.pelraro.android.mailapp.onlineStorage

import de.pelraro.android.mailapp.account.AccountDetails
import de.pelraro.android.mailapp.api.ApiRequest
import de.pelraro.android.mailapp.api.NetworkHelper
import de.pelraro.android.mailapp.app.Constants

/**
 * One share-link request for [file]; [fileList] holds the files still to do (this one first),
 * [links] the link text gathered so far. The answer goes to [ShareLinkListener].
 */
class ShareLinkTask(val fragment: OnlineStorageFilesFragment, val fileList: ArrayList<StorageFileObject>,
                    val file: StorageFileObject, val links: String) {
    /**
     * The request is built inside the refresh callback, so it always carries the tokens of the
     * account handed back there.
     */
    fun execute() {
        NetworkHelper.refreshTokenIfNeeded(AccountDetails.selectedAccount?.email) { account ->
            ApiRequest(Constants.ONLINESTORAGE_FILES_SHARE_LINK, account, account.tokens)
                .addParameter("id", file.id)
                .executeRequest(ShareLinkListener(this))
        }
    }
}
