/*
 * Shows an attachment source dialog for a fragment and starts the capture, picker, online storage
 * or delete action the user picks. show fills the entry list in an order set by the file type and
 * two flags, stores the type and online storage flag in fields, and routes the clicked index to
 * one of four per-type handlers that must follow the same order. Most entries first check
 * READ_EXTERNAL_STORAGE and, when it is missing, request it with a REQUESTCODE_ value instead of
 * acting; otherwise they start an external activity with a REQUEST_ code. Results return through
 * the fragment's onActivityResult, which deleteAttachment also calls directly, and the camera's
 * target file is kept in currentPhoto.
 */
package de.pelraro.android.mailapp.utilities

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import de.pelraro.android.mailapp.MainActivity
import de.pelraro.android.mailapp.MainViewModel
import de.pelraro.android.mailapp.NavigationViewModel
import de.pelraro.android.mailapp.R
import de.pelraro.android.mailapp.account.AccountDetails
import de.pelraro.android.mailapp.app.MailApp
import de.pelraro.android.mailapp.onlineStorage.OnlineStorageFolderFragment
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

object FileChooseDialog {
    /**
     * REQUEST_ values are startActivityForResult codes. REQUEST_FILE_SELECT is shared by every
     * picker (PDF, photo, video, any file), so the request code alone does not tell which picker
     * ran.
     */
    const val REQUEST_IMAGE_CAPTURE: Int = 1
    const val REQUEST_VIDEO_CAPTURE: Int = 2
    const val REQUEST_VIDEO_SELECT: Int = 4
    const val REQUEST_FILE_SELECT: Int = 5
    /**
     * This code never reaches startActivityForResult; deleteAttachment passes it straight into the
     * fragment's onActivityResult.
     */
    const val REQUEST_DELETE_ATTACHMENT: Int = 8
    /**
     * REQUESTCODE_ values go with requestPermissions, one per pending action, so the permission
     * result can be matched to the action to resume. The photo capture code is used by three of
     * the dialogs.
     */
    const val REQUESTCODE_TAKE_PHOTO: Int = 9995
    const val REQUESTCODE_OPEN_PHOTO: Int = 9998
    const val REQUESTCODE_OPEN_PDF: Int = 9999
    const val REQUESTCODE_TAKE_VIDEO: Int = 9994
    const val REQUESTCODE_OPEN_VIDEO: Int = 9997
    const val REQUESTCODE_OPEN_FILE: Int = 9996

    /**
     * Set by takePhoto before the camera starts and kept until the next takePhoto; it stays null
     * if no capture was ever started. The private setter means only this object assigns it.
     */
    var currentPhoto: File? = null
        private set

    /**
     * The type decides which entries show lists and which handler decodes the clicked index.
     */
    enum class ChooseFileType {
        IMAGE_ONLY,
        VIDEO_ONLY,
        PDF_OR_IMAGE,
        ALL_FILES
    }

    /**
     * This holds the last dialog's choices as shared state, and the online storage picker later
     * reads the file type from it. A second dialog overwrites these fields.
     */
    private var sfileType: ChooseFileType? = null
    private var sSelectSingleFile: Boolean = false
    private var sPickFileFromOnlineStorage: Boolean = false

    @JvmStatic
    fun show(
        context: Fragment, title: String?, fileType: ChooseFileType?,
        pickFileFromOnlineStorage: Boolean, selectSingleFile: Boolean, showDeleteButton: Boolean,
        nav: NavigationViewModel
    ) {
        val builder = AlertDialog.Builder(context.activity)
        // Entry order here is the index contract for the choose handlers: type-specific entries
        // first, then online storage, then delete. Adding or reordering an entry must be mirrored
        // in the matching handler.
        val modes: MutableList<CharSequence> = ArrayList()

        // These are written before the dialog appears. The handlers read
        // sPickFileFromOnlineStorage at click time, not the value passed to this call.
        sfileType = fileType
        sSelectSingleFile = selectSingleFile
        sPickFileFromOnlineStorage = pickFileFromOnlineStorage

        // With a null fileType only the online storage and delete entries can appear, and the
        // listener's null branch ignores a click on them.
        if (fileType != null) {
            when (fileType) {
                ChooseFileType.PDF_OR_IMAGE -> {
                    modes.add(context.getString(R.string.capture_photo))
                    modes.add(context.getString(R.string.choose_photo))
                    modes.add(context.getString(R.string.choose_pdf))
                }

                ChooseFileType.IMAGE_ONLY -> {
                    modes.add(context.getString(R.string.capture_photo))
                    modes.add(context.getString(R.string.choose_photo))
                }

                ChooseFileType.VIDEO_ONLY -> {
                    modes.add(context.getString(R.string.capture_video))
                    modes.add(context.getString(R.string.choose_video))
                }

                ChooseFileType.ALL_FILES -> {
                    modes.add(context.getString(R.string.capture_photo))
                    modes.add(context.getString(R.string.choose_photo))
                    modes.add(context.getString(R.string.capture_video))
                    modes.add(context.getString(R.string.choose_video))
                    modes.add(context.getString(R.string.choose_file))
                }
            }
        }
        // Example: IMAGE_ONLY with both flags gives capture photo 0, choose photo 1, online
        // storage 2, delete 3; without online storage, delete moves to 2.
        if (pickFileFromOnlineStorage) {
            modes.add(context.getString(R.string.attachment_add_from_online_storage_dialog_title))
        }
        if (showDeleteButton) {
            modes.add(MailApp.get(R.string.attachment_delete))
        }

        val choiceListAll = modes.toTypedArray<CharSequence>()

        // setItems hands the clicked position to the listener as i and dismisses the dialog after
        // the click.
        builder.setTitle(title)
            .setItems(choiceListAll, DialogInterface.OnClickListener { di, i ->
                when (fileType) {
                    ChooseFileType.PDF_OR_IMAGE -> choosePdf_or_Image(context, i, nav)
                    ChooseFileType.IMAGE_ONLY -> chooseFoto(context, i, nav)
                    ChooseFileType.VIDEO_ONLY -> chooseVideo(context, i, nav)
                    ChooseFileType.ALL_FILES -> chooseFile(context, i, nav)
                    null -> {}
                }
            })
        builder.create().show()
    }

    /**
     * Layout for PDF_OR_IMAGE is 0 capture photo, 1 choose photo, 2 choose PDF, then the appended
     * entries; with both flags set, 3 is online storage and 4 is delete.
     */
    private fun choosePdf_or_Image(context: Fragment, choice: Int, nav: NavigationViewModel) {
        when (choice) {
            0 -> {
                // A missing permission replaces the action: nothing starts here, and the
                // permission result arrives under REQUESTCODE_TAKE_PHOTO.
                if (ContextCompat.checkSelfPermission(
                        context.requireActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    // Permission is not granted
                    val perm = mutableListOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                    context.requestPermissions(perm.toTypedArray(), REQUESTCODE_TAKE_PHOTO)
                } else {
                    takePhoto(context, nav)
                }
            }

            1 -> {
                if (ContextCompat.checkSelfPermission(
                        context.requireActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    // Permission is not granted
                    val perm = mutableListOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                    context.requestPermissions(perm.toTypedArray(), REQUESTCODE_OPEN_PHOTO)
                } else {
                    openFoto(context, nav)
                }
            }

            2 -> {
                if (ContextCompat.checkSelfPermission(
                        context.requireActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    // Permission is not granted
                    val perm = mutableListOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                    context.requestPermissions(perm.toTypedArray(), REQUESTCODE_OPEN_PDF)
                } else {
                    openPDF(context, nav)
                }
            }

            // Index 3 is reached only through the appended entries: online storage when that
            // entry is shown, otherwise delete.
            3 -> {
                if (sPickFileFromOnlineStorage) selectOnlineStorageFile(context, nav)
                else deleteAttachment(context)
            }

            4 -> deleteAttachment(context)
        }
    }

    @JvmStatic
    fun openPDF(context: Fragment, nav: NavigationViewModel?) {
        // The PDF filter runs through selectFileVApi19, so the result arrives under
        // REQUEST_FILE_SELECT like every other picker.
        val mimeTypes = arrayOf<String?>("application/pdf")
        selectFileVApi19(context, mimeTypes, nav)
    }

    /**
     * Index 2 is online storage only when pickFileFromOnlineStorage is set. Otherwise index 2 is
     * delete, and that index is handled as delete.
     */
    private fun chooseFoto(context: Fragment, choice: Int, nav: NavigationViewModel) {
        when (choice) {
            0 -> {
                if (ContextCompat.checkSelfPermission(
                        context.requireActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    // Permission is not granted
                    val perm = mutableListOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                    context.requestPermissions(perm.toTypedArray(), REQUESTCODE_TAKE_PHOTO)
                } else {
                    takePhoto(context, nav)
                }
            }

            1 -> {
                if (ContextCompat.checkSelfPermission(
                        context.requireActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    // Permission is not granted
                    val perm = mutableListOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                    context.requestPermissions(perm.toTypedArray(), REQUESTCODE_OPEN_PHOTO)
                } else {
                    openFoto(context, nav)
                }
            }

            2 -> if (sPickFileFromOnlineStorage) selectOnlineStorageFile(context, nav)
            else deleteAttachment(context)
            3 -> deleteAttachment(context)
        }
    }

    @JvmStatic
    fun openFoto(context: Fragment, nav: NavigationViewModel?) {
        // Only these three image types are offered in the picker's filter.
        val mimeTypes = arrayOf<String?>("image/png", "image/gif", "image/jpeg")
        selectFileVApi19(context, mimeTypes, nav)
    }

    /**
     * Layout for VIDEO_ONLY is 0 capture video, 1 choose video, then online storage and delete as
     * in chooseFoto.
     */
    private fun chooseVideo(context: Fragment, choice: Int, nav: NavigationViewModel) {
        when (choice) {
            0 -> {
                if (ContextCompat.checkSelfPermission(
                        context.requireActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    // Permission is not granted
                    val perm = mutableListOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                    context.requestPermissions(
                        perm.toTypedArray(),
                        REQUESTCODE_TAKE_VIDEO
                    )
                } else {
                    takeVideo(context, nav)
                }
            }

            // This entry starts the picker directly, without the permission check that openVideo's
            // other callers perform, using the same filter as openVideo.
            1 -> {
                val mimeTypesVideo = arrayOf<String?>("video/*")
                selectFileVApi19(context, mimeTypesVideo, nav)
            }

            2 -> if (sPickFileFromOnlineStorage) selectOnlineStorageFile(context, nav)
            else deleteAttachment(context)
            3 -> deleteAttachment(context)
        }
    }

    /**
     * Indexes 0 to 4 follow the five ALL_FILES entries added in show, and 5 is online storage when
     * shown, otherwise delete. Index 6 is delete, and any other index is ignored.
     */
    private fun chooseFile(context: Fragment, choice: Int, nav: NavigationViewModel) {
        when (choice) {
            0 -> {
                if (ContextCompat.checkSelfPermission(
                        context.requireActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    // Permission is not granted
                    val perm = mutableListOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                    context.requestPermissions(perm.toTypedArray(), REQUESTCODE_TAKE_PHOTO)
                } else {
                    takePhoto(context, nav)
                }
            }

            1 -> {
                if (ContextCompat.checkSelfPermission(
                        context.requireActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    // Permission is not granted
                    val perm = mutableListOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                    context.requestPermissions(perm.toTypedArray(), REQUESTCODE_OPEN_PHOTO)
                } else {
                    openFoto(context, nav)
                }
            }

            2 -> {
                if (ContextCompat.checkSelfPermission(
                        context.requireActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    // Permission is not granted
                    val perm = mutableListOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                    context.requestPermissions(perm.toTypedArray(), REQUESTCODE_TAKE_VIDEO)
                } else {
                    takeVideo(context, nav)
                }
            }

            3 -> {
                if (ContextCompat.checkSelfPermission(
                        context.requireActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    // Permission is not granted
                    val perm = mutableListOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                    context.requestPermissions(perm.toTypedArray(), REQUESTCODE_OPEN_VIDEO)
                } else {
                    openVideo(context, nav)
                }
            }

            4 -> {
                if (ContextCompat.checkSelfPermission(
                        context.requireActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    // Permission is not granted
                    val perm = mutableListOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                    context.requestPermissions(perm.toTypedArray(), REQUESTCODE_OPEN_FILE)
                } else {
                    openFile(context, nav)
                }
            }

            5 -> if (sPickFileFromOnlineStorage) selectOnlineStorageFile(context, nav)
            else deleteAttachment(context)
            6 -> deleteAttachment(context)

            else -> {}
        }
    }

    fun openVideo(context: Fragment, nav: NavigationViewModel?) {
        val mimeTypesVideo = arrayOf<String?>("video/*")
        selectFileVApi19(context, mimeTypesVideo, nav)
    }

    @JvmStatic
    fun openFile(context: Fragment, nav: NavigationViewModel?) {
        // A single wildcard type lets the picker offer files of any type.
        val mimeTypesVideo = arrayOf<String?>("*/*")
        selectFileVApi19(context, mimeTypesVideo, nav)
    }

    @JvmStatic
    fun takePhoto(context: Fragment, nav: NavigationViewModel?) {

        // The flag is raised before control passes to another app. Nothing in this object clears
        // it.
        MainViewModel.pinProtectionPaused = true
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // resolveActivity returns null when no app handles image capture; then nothing starts, no
        // file name is chosen and currentPhoto keeps its old value, while the flag set above stays
        // raised.
        if (takePictureIntent.resolveActivity(context.requireActivity().packageManager) != null) {
            // Names follow the pattern yyyyMMdd_HHmmss plus .jpg, to the second and in the default
            // locale, so two captures within one second target the same file. Only a File object
            // is made here; the camera app writes the contents.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val imageFileName = timeStamp + ".jpg"

            currentPhoto = File(context.requireActivity().cacheDir, imageFileName)

            // getUriForFile throws IllegalArgumentException unless a FileProvider with this
            // package-name-plus-.provider authority covers the cache directory.
            val authority = context.requireActivity()
                .applicationContext.packageName + ".provider"
            val photoURI = FileProvider.getUriForFile(
                context.requireActivity(),
                authority,
                currentPhoto!!
            )

            // The camera writes the image to this Uri, so the image is read from currentPhoto
            // rather than from the result intent.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            // The read grant lets the camera app open the content Uri handed to it.
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            MainViewModel.pinProtectionPaused = true

            context.startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE)

        }
    }

    /**
     * Inserts a row into the MediaStore Downloads collection on the primary external volume, which
     * exists from API 29. Only the display name is set, and nothing is written to the file.
     * Returns the new row's Uri, or null when the insert fails.
     */
    fun createNewImageFile(context: Fragment, filename: String): Uri? {
        val resolver = context.requireActivity().contentResolver

        val contentUri = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)

        val newImage = ContentValues().apply {
            put(MediaStore.Downloads.DISPLAY_NAME, filename)
        }

        return resolver.insert(contentUri, newImage)
    }

    fun takeVideo(context: Fragment, nav: NavigationViewModel?) {
        MainViewModel.pinProtectionPaused = true

        // No EXTRA_OUTPUT is given, so the camera app picks the storage location and reports the
        // video's Uri in the result intent.
        val takeVideoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        if (takeVideoIntent.resolveActivity(context.requireActivity().packageManager) != null) {
            //Video aufzeichnen

            MainViewModel.pinProtectionPaused = true

            context.startActivityForResult(takeVideoIntent, REQUEST_VIDEO_CAPTURE)
        }
    }

    /**
     * All pickers go through here, and each picker's result comes back as REQUEST_FILE_SELECT.
     */
    fun selectFileVApi19(context: Fragment, mimeTypes: Array<String?>?, nav: NavigationViewModel?) {

        MainViewModel.pinProtectionPaused = true

        val intent = Intent(Intent.ACTION_GET_CONTENT)
        // The broad type keeps ACTION_GET_CONTENT open, while EXTRA_MIME_TYPES narrows what the
        // picker offers; for example, openFoto's list limits it to png, gif and jpeg.
        intent.setType("*/*")
        // EXTRA_LOCAL_ONLY asks the picker to offer only data already on the device.
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)

        context.startActivityForResult(intent, REQUEST_FILE_SELECT)
    }

    private fun selectOnlineStorageFile(context: Fragment, nav: NavigationViewModel) {
        // open online storage dialog here
        val mainActivity = context.activity as MainActivity?
        if (mainActivity != null) {
            try {
                // An account that lists OnlineStorage among its disabled features gets the upgrade
                // dialog instead of the picker.
                if (AccountDetails.selectedAccount!!
                        .me!!.disabledFeatures.contains("OnlineStorage")
                ) {
                    openDisabledFeaturesDialog(context.activity, nav)
                    return
                }

                // The picker is built with sfileType from the most recent show call, so its filter
                // matches the type of the dialog that was last opened.
                val dialogFragment = OnlineStorageFolderFragment.newPickFileDialog(sfileType)

                val transaction = context.requireActivity().supportFragmentManager.beginTransaction()
                // The picker is added to the back stack under its tag, so Back pops it.
                transaction.addToBackStack(OnlineStorageFolderFragment.PICK_FILE_FOLDERFRAGMENT_TAG)
                // show(transaction, tag) commits the transaction; a commit after the activity
                // saved its state throws IllegalStateException, which the catch below drops, so
                // the picker simply does not appear.
                dialogFragment.show(
                    transaction,
                    OnlineStorageFolderFragment.PICK_FILE_FOLDERFRAGMENT_TAG
                )
            } catch (e: IllegalStateException) {
            }
        }
    }

    /**
     * setCancelable(false) means tapping outside or pressing Back does not close the dialog; only
     * its buttons do, and the back button's null listener just dismisses it.
     */
    private fun openDisabledFeaturesDialog(activity: Activity?, nav: NavigationViewModel) {
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(MailApp.get(R.string.online_storage_only_premium))
            .setCancelable(false)
            .setNegativeButton(MailApp.get(R.string.buy_premium_dialog_button_back), null)

        // The purchase button is added only when the mail_de or acdc boolean resource is true;
        // otherwise the dialog shows the message and the back button alone.
        val mail_de = activity!!.resources.getBoolean(R.bool.mail_de)
        val acdc = activity.resources.getBoolean(R.bool.acdc)
        if (mail_de || acdc) {
            builder.setPositiveButton(
                MailApp.get(R.string.buy_premium_dialog_title),
                object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        // Choosing to buy navigates to the BILLING destination through the
                        // NavigationViewModel passed in from show.
                        nav.navigate(NavigationViewModel.MainNavigation.BILLING)
                    }
                })
        }

        val alert = builder.create()
        alert.show()
    }

    /**
     * The fragment's handler is called synchronously with RESULT_OK and null data, so it must
     * handle REQUEST_DELETE_ATTACHMENT without reading an intent.
     */
    private fun deleteAttachment(context: Fragment) {
        // report the attachment deletion to the fragment's result handler
        context.onActivityResult(REQUEST_DELETE_ATTACHMENT, Activity.RESULT_OK, null)
    }
}
