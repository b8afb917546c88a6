/*
 * Downloads one attachment section of a mail into a file, then passes control to the next queued
 * attachment, so a batch of downloads runs one at a time. The queue and downloaded lists are
 * shared with MailListFragment.download, which is called again for each remaining entry. A
 * response, a failed call or a failed write each removes the head entry. When the queue is empty,
 * the progress dialog is dismissed and the callback receives the collected files.
 */
package de.pelraro.android.mailapp.maillist

import android.app.ProgressDialog
import com.google.gson.JsonElement
import de.pelraro.android.mailapp.account.Account
import de.pelraro.android.mailapp.account.AccountDetails
import de.pelraro.android.mailapp.api.ApiResponseListener
import de.pelraro.android.mailapp.api.NetworkHelper
import java.io.File
import java.io.FileOutputStream
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Internal class used to decouple functionality in
 * [MailListFragment.download].
 */
internal class MailListDownloadAction constructor(
        private val fragment: MailListFragment, private val folderName: String,
        private val uid: String, private val section: String, private val folder: File, private val file: File,
        private val downloaded: ArrayList<File>, private val queue: ArrayList<JsonElement>, private val onDownloadsComplete: (ArrayList<File>) -> Unit) : (Account) -> Unit {

    override fun invoke(account: Account) {
        val api = NetworkHelper.api
        // The bearer token comes from the selected account, not from the invoked account; with no
        // selected account or no tokens the !! throws before any call is made.
        val call = api.downloadAttachment("Bearer " + AccountDetails.selectedAccount?.tokens!!.accessToken, folderName, uid, section)
        NetworkHelper.enqueueCall(call, object : ApiResponseListener<ResponseBody> {
            override fun onResult(response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    try {
                        // If the folder or the file cannot be created, nothing is written and the
                        // file is not recorded, yet the queue still advances below.
                        if ((folder.exists() || folder.mkdirs()) && (file.exists() || file.createNewFile())) {
                            val fileOutputStream = FileOutputStream(file)
                            fileOutputStream.write(response.body()!!.bytes())
                            fileOutputStream.close()
                            downloaded.add(file)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                // The head entry is the attachment just handled; removing it is what moves the
                // batch forward, and it requires a non-empty queue.
                queue.removeAt(0)
                if (queue.isEmpty()) {
                    val dialog: ProgressDialog? = fragment.progressDialog
                    dialog?.dismiss()
                    onDownloadsComplete(downloaded)
                } else
                    fragment.download(folderName, uid, queue, downloaded, onDownloadsComplete)

            }

            override fun onError(t: Throwable) {
                queue.removeAt(0)
                if (queue.isEmpty()) {
                    val dialog: ProgressDialog? = fragment.progressDialog
                    dialog?.dismiss()
                    onDownloadsComplete(downloaded)
                } else
                    fragment.download(folderName, uid, queue, downloaded, onDownloadsComplete)
            }
        })
    }
}
