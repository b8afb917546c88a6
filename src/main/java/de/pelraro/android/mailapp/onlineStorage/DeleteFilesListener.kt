package de.pelraro.android.mailapp.onlineStorage

import android.app.ProgressDialog
import com.google.gson.JsonElement
import de.pelraro.android.mailapp.R
import de.pelraro.android.mailapp.api.ApiResultListener
import de.pelraro.android.mailapp.api.Compressing
import de.pelraro.android.mailapp.api.JsonHelper
import de.pelraro.android.mailapp.app.MailApp
import de.pelraro.android.mailapp.cache.onlineStorage.OnlineStorageFileCache

/**
 * This class handles the result of the delete request which was made in [OnlineStorageFilesFragment.deleteFiles].
 *
 * @property fragment is needed to update GUI stuff based on the results.
 * @property dialog is used to cancel the progress bar when the result is returned.
 * @property idList contains all IDs that should be moved to the trash
 *
 * @see ApiResultListener
 */
class DeleteFilesListener(private val fragment: OnlineStorageFilesFragment, private val dialog: ProgressDialog,
                          private val idList: Set<String>) :
    ApiResultListener {
    override fun onResult(output: JsonElement?) {
        // The callback may arrive after the activity is finishing or gone; in that case nothing is
        // touched, so the dialog, toast and caches stay as they were.
        if (fragment.lifecycleActivity?.isFinishing == false) {
            // The result can arrive off the main thread, so the dialog, toasts and adapter are
            // only touched inside runOnUiThread.
            fragment.lifecycleActivity?.runOnUiThread {
                try {
                    // The dialog may already be dismissed or detached from its window, so any
                    // exception from cancel is swallowed and the result is still processed.
                    dialog.cancel()
                } catch (ex: Exception) {
                }

                // A response without "successfulIds" is treated as a total failure, and neither
                // cache is changed.
                if (JsonHelper.has(output, "successfulIds")) {
                    val successfulIds =
                        Compressing.decompressUniqueIds(JsonHelper.getArray(output, "successfulIds"))

                    // Show a message whether all files could be deleted or not
                    if (successfulIds.size != idList.size) {
                        // The toast counts only sizes, so if any requested ID is missing from the
                        // result the whole request is reported as failed, even though the
                        // succeeded ones are still moved to the trash below.
                        if (idList.size > 1) {
                            MailApp.showToast(R.string.delete_files_error)
                        } else {
                            MailApp.showToast(R.string.delete_file_error)
                        }
                    } else {
                        if (idList.size > 1) {
                            MailApp.showToast(R.string.delete_files_success)
                        } else {
                            MailApp.showToast(R.string.delete_file_success)
                        }
                    }

                    // Move files into the trash
                    val list = OnlineStorageFileCache.read(fragment.folderObject)
                    val trashList = OnlineStorageFileCache.read(StorageFolderObject.trash)

                    // Copy files with matching IDs into the trash
                    for (id in successfulIds) {
                        // The break keeps to one copy per ID, which assumes IDs are unique within
                        // a folder.
                        for (file in list) {
                            if (file.id == id) {
                                trashList.add(file)
                                break
                            }
                        }
                    }

                    // Remove from adapter and directory cache
                    for (id in successfulIds) {
                        // Removal from the adapter happens per ID, but the list is only redrawn
                        // once, by notifyDataSetChanged after the loop.
                        fragment.mAdapter.removeFile(id)

                        val iterator = list.iterator()
                        while (iterator.hasNext()) {
                            val file = iterator.next()
                            if (file.id == id) {
                                iterator.remove()
                                break
                            }
                        }
                    }

                    // Both caches are written only after the copy loop has finished reading the
                    // folder list, so the trash gets the entries before they are removed.
                    fragment.updateTime(System.currentTimeMillis())
                    OnlineStorageFileCache.write(fragment.folderObject, list)
                    OnlineStorageFileCache.write(StorageFolderObject.trash, trashList)
                    fragment.mAdapter.notifyDataSetChanged()
                } else {
                    MailApp.showToast(R.string.delete_files_unknown_error)
                }

                // Runs on success and on failure, so the empty-folder state follows the adapter
                // either way.
                fragment.checkFileCount()
            }
        }
    }

    /**
     * Any transport failure leaves both caches untouched, so the files still show until the next
     * refresh.
     */
    override fun onError(e: Throwable) {
        if (fragment.lifecycleActivity?.isFinishing == false) {
            fragment.lifecycleActivity?.runOnUiThread {
                try {
                    dialog.cancel()
                } catch (ex: Exception) {
                }

                MailApp.showToast(R.string.delete_files_unknown_error)
                fragment.checkFileCount()
            }
        }
    }
}
