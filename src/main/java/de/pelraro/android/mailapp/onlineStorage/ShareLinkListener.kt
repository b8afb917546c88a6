package de.pelraro.android.mailapp.onlineStorage

import com.google.gson.JsonElement
import de.pelraro.android.mailapp.api.ApiResultListener

/**
 * This class handles the result of the share request which was made in [OnlineStorageFilesFragment.shareLink].
 *
 * @property task is needed to update GUI stuff based on the results.
 *
 * @see ApiResultListener
 */
class ShareLinkListener(private val task: ShareLinkTask) : ApiResultListener {
    override fun onResult(output: JsonElement?) {
        if (task.fragment.lifecycleActivity?.isFinishing == false) {
            task.fragment.lifecycleActivity?.runOnUiThread {
                // The current file is removed first, so fileList[0] is always the next file not
                // yet handled.
                task.fileList.remove(task.file)
                // Collect the links so far and continue with the next file, or share them when all files are done
                val linkText = task.fragment.createLinks(output, task.file.id, task.links)

                if (task.fileList.isNotEmpty()) {
                    // Each file gets its own request, chained one after another, and linkText
                    // carries the links gathered so far. For example, three files give three
                    // requests.
                    task.fragment.shareLink(task.fileList, task.fileList[0], linkText)
                } else {
                    try {
                        task.fragment.shareProgressDialog!!.cancel()
                    } catch (ex: Exception) {
                    }

                    task.fragment.share(linkText)
                }
            }
        }
    }

    override fun onError(e: Throwable) {
        if (task.fragment.lifecycleActivity?.isFinishing == false) {
            // An error ends the chain, and the share progress dialog is closed.
            task.fragment.lifecycleActivity?.runOnUiThread {
                try {
                    task.fragment.shareProgressDialog!!.cancel()
                } catch (ex: Exception) {
                }
            }
        }
    }
}
