package de.pelraro.android.mailapp.onlineStorage

import android.app.ProgressDialog
import com.google.gson.JsonElement
import de.pelraro.android.mailapp.R
import de.pelraro.android.mailapp.account.Account
import de.pelraro.android.mailapp.account.AccountDetails
import de.pelraro.android.mailapp.api.ApiRequest
import de.pelraro.android.mailapp.api.ApiResultListener
import de.pelraro.android.mailapp.api.Compressing
import de.pelraro.android.mailapp.api.JsonHelper
import de.pelraro.android.mailapp.app.Constants
import de.pelraro.android.mailapp.app.MailApp
import de.pelraro.android.mailapp.cache.onlineStorage.OnlineStorageFileCache

/**
 * This action performs the move request for the files in [ids] and handles its result.
 *
 * The destination directory is specified by the [targetFolder]. Every file that has been moved
 * successfully is removed from the adapter and the current directory cache and added to the
 * cache of the target directory.
 *
 * @property fragment is needed to update GUI stuff based on the results.
 * @property dialog is used to cancel the progress bar when the result is returned.
 * @property idList contains all IDs that should be moved to the target folder
 *
 * @see ApiResultListener
 */
class MoveFilesAction(private val fragment: OnlineStorageFilesFragment, private val ids: String,
                      private val targetFolder: StorageFolderObject, private val dialog: ProgressDialog,
                      private val idList: Set<String>) : (Account) -> Unit {
    override fun invoke(it: Account) {
        val account = AccountDetails.selectedAccount
        val tokens = account?.tokens
        // The request is stored on the fragment rather than in a local, so the fragment can reach
        // the request that is in flight.
        fragment.moveRequest = ApiRequest(
            Constants.ONLINESTORAGE_FILES_MOVE,
            account,
            tokens
        )

        // "ids" is the already encoded string, while idList is used only to count results for the
        // toast.
        fragment.moveRequest!!.addParameter("ids", ids)
        fragment.moveRequest!!.addParameter("targetFolder", targetFolder.globalName)
        fragment.moveRequest!!.executeRequest(object : ApiResultListener {
                override fun onResult(output: JsonElement?) {
                    // The result is dropped once the activity is finishing, so neither cache is
                    // updated for that move.
                    if (fragment.lifecycleActivity?.isFinishing == false) {
                        fragment.lifecycleActivity?.runOnUiThread {
                            try {
                                dialog.cancel()
                            } catch (ex: Exception) {
                            }

                            if (JsonHelper.has(output, "successfulIds")) {
                                val successfulIds =
                                    Compressing.decompressUniqueIds(JsonHelper.getArray(output, "successfulIds"))

                                // Show a message whether all files could be moved or not
                                if (successfulIds.size != idList.size) {
                                    // A partial move shows the error toast, but the IDs that did
                                    // succeed are still moved between the caches below.
                                    if (idList.size > 1) {
                                        MailApp.showToast(R.string.move_files_error)
                                    } else {
                                        MailApp.showToast(R.string.move_file_error)
                                    }
                                } else {
                                    if (idList.size > 1) {
                                        MailApp.showToast(R.string.move_files_success)
                                    } else {
                                        MailApp.showToast(R.string.move_file_success)
                                    }
                                }

                                // Read the caches of the current and the target directory
                                val list = OnlineStorageFileCache.read(fragment.folderObject)
                                val targetFolderList = OnlineStorageFileCache.read(targetFolder)

                                // Remove from adapter and directory cache, add into new target directory files list
                                for (id in successfulIds) {
                                    fragment.mAdapter.removeFile(id)
                                    // Unlike the delete path this loop has no break, so every
                                    // entry with a matching ID is moved to the target list.
                                    val iterator = list.iterator()
                                    while (iterator.hasNext()) {
                                        val file = iterator.next()
                                        if (file.id == id) {
                                            // The entry is added to the target before it is
                                            // removed through the iterator; removing through the
                                            // iterator avoids a ConcurrentModificationException.
                                            targetFolderList.add(file)
                                            iterator.remove()
                                        }
                                    }
                                }

                                fragment.updateTime(System.currentTimeMillis())
                                // The source folder is written before the target, so an exception
                                // between the two writes would leave the moved files in neither
                                // folder's cache.
                                OnlineStorageFileCache.write(fragment.folderObject, list)
                                OnlineStorageFileCache.write(targetFolder, targetFolderList)
                                fragment.mAdapter.notifyDataSetChanged()
                            } else {
                                MailApp.showToast(R.string.move_unknown_error)
                            }

                            fragment.checkFileCount()
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    if (fragment.lifecycleActivity?.isFinishing == false) {
                        fragment.lifecycleActivity?.runOnUiThread {
                            try {
                                dialog.cancel()
                            } catch (ex: Exception) {
                            }

                            MailApp.showToast(R.string.move_unknown_error)
                            fragment.checkFileCount()
                        }
                    }
                }
            })
    }
}
