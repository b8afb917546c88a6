/*
 * Gives mail detail pages the storage folder that attachments are saved to, which is the same for
 * every page.
 */
package de.pelraro.android.mailapp.maildetails

import de.pelraro.android.mailapp.onlineStorage.StorageFolderObject

object MailDetailsFragmentUtil {
    /** Online-storage folder that attachments of the shown mail are saved to: the file inbox. */
    @Suppress("UNUSED_PARAMETER")
    fun getCurrentTargetFolder(fragment: MailDetailFragment): String = StorageFolderObject.fileInput.globalName
}
