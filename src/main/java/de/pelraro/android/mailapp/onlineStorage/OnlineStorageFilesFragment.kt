/*
 * Shows the files of one online-storage folder in one of two modes. As a navigation screen it
 * offers upload, selection and per-file actions. As a picker dialog, a tap writes the file into
 * the view model's pickStorageFile and pops back past the folder picker. The list starts from
 * OnlineStorageFileCache and is refreshed by readFilesFromApi, whose answer goes through
 * createCacheFile and showFiles. Selection uses a contextual action mode whose checked ids live in
 * the adapter. Delete, move and share work on id sets and hand them, together with this fragment
 * and a progress dialog, to their listener and task objects.
 */
package de.pelraro.android.mailapp.onlineStorage

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.JsonElement
import de.pelraro.android.mailapp.MainActivity
import de.pelraro.android.mailapp.MainViewModel
import de.pelraro.android.mailapp.R
import de.pelraro.android.mailapp.account.AccountDetails
import de.pelraro.android.mailapp.api.ApiRequest
import de.pelraro.android.mailapp.api.ApiResultListener
import de.pelraro.android.mailapp.api.Compressing
import de.pelraro.android.mailapp.api.JsonHelper
import de.pelraro.android.mailapp.api.NetworkHelper
import de.pelraro.android.mailapp.app.Constants
import de.pelraro.android.mailapp.app.FileHelper
import de.pelraro.android.mailapp.app.MailApp
import de.pelraro.android.mailapp.app.MailDeDialogFragment
import de.pelraro.android.mailapp.cache.onlineStorage.OnlineStorageFileCache
import de.pelraro.android.mailapp.databinding.FragmentOnlineStorageFilesBinding
import de.pelraro.android.mailapp.interfaces.StorageItemClickListener
import de.pelraro.android.mailapp.settings.ThemeManager
import de.pelraro.android.mailapp.utilities.DialogHelper
import de.pelraro.android.mailapp.utilities.FileChooseDialog
import de.pelraro.android.mailapp.utilities.FileUtils
import de.pelraro.android.mailapp.utilities.SwipeRefreshLayout
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

/** Files of one storage folder: list, upload, open, share links, move, delete; or a file picker dialog. */
class OnlineStorageFilesFragment : MailDeDialogFragment() {

    lateinit var folderObject: StorageFolderObject
    lateinit var mAdapter: OnlineStorageFilesAdapter
    /**
     * Cancelled together with the view in onDestroyView.
     */
    var moveRequest: ApiRequest? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Set to true together with the spinner in readFilesFromApi, and reset when a refresh is
     * refused offline.
     */
    var isRefreshing = false
    var shareProgressDialog: ProgressDialog? = null

    private lateinit var binding: FragmentOnlineStorageFilesBinding
    private lateinit var fileType: FileChooseDialog.ChooseFileType
    private var pickFile = false
    private var actionMode: ActionMode? = null

    companion object {
        private const val ARG_FOLDER = "storage_files_folder"
        private const val ARG_FILETYPE = "storage_files_filetype"
        private const val ARG_PICK = "storage_files_pick"
        /**
         * These ids are distinct across both the options menu and the action-mode menu, so
         * onOptionsItemSelected and onActionItemClicked can tell their items apart.
         */
        private const val MENU_UPLOAD = Menu.FIRST + 1
        private const val MENU_SELECT = Menu.FIRST + 2
        private const val MENU_DELETE = Menu.FIRST + 3
        private const val MENU_MOVE = Menu.FIRST + 4
        private const val MENU_SHARE = Menu.FIRST + 5
        private const val MENU_SUBFOLDER = Menu.FIRST + 6

        fun newInstance(folder: StorageFolderObject, fileType: FileChooseDialog.ChooseFileType) = create(folder, fileType, false)

        fun newDialogInstance(folder: StorageFolderObject, fileType: FileChooseDialog.ChooseFileType) = create(folder, fileType, true)

        /**
         * The folder, the file type and the pick flag travel as arguments, so they survive
         * recreation and are read back in onCreate.
         */
        private fun create(folder: StorageFolderObject, fileType: FileChooseDialog.ChooseFileType, pick: Boolean) =
            OnlineStorageFilesFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_FOLDER, folder)
                    putSerializable(ARG_FILETYPE, fileType)
                    putBoolean(ARG_PICK, pick)
                }
            }

        /** Downloads a storage file into target; done(null) on failure (main thread). */
        internal fun download(file: StorageFileObject, target: File, done: (File?) -> Unit) {
            // The request runs inside the token refresh callback, so it always uses the refreshed
            // account's access token.
            NetworkHelper.refreshTokenIfNeeded(AccountDetails.selectedAccount?.email) { account ->
                NetworkHelper.api.downloadStorageFile("Bearer ${account.tokens?.accessToken}", file.id)
                    .enqueue(object : Callback<ResponseBody> {
                        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                            val body = response.body()
                            // Success needs a successful HTTP code, a body and a complete copy. An
                            // exception while writing deletes the partial file, so a later open
                            // never finds a truncated one.
                            val ok = response.isSuccessful && body != null && try {
                                target.parentFile?.mkdirs()
                                // use closes both the response body and the file stream, even when
                                // copying fails.
                                body.use { b -> target.outputStream().use { b.byteStream().copyTo(it) } }
                                true
                            } catch (e: Exception) {
                                target.delete()
                                false
                            }
                            done(if (ok) target else null)
                        }

                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) = done(null)
                    })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        folderObject = args.getSerializable(ARG_FOLDER) as StorageFolderObject
        fileType = args.getSerializable(ARG_FILETYPE) as FileChooseDialog.ChooseFileType
        pickFile = args.getBoolean(ARG_PICK)
        // Only the screen mode has an options menu.
        setHasOptionsMenu(!pickFile)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentOnlineStorageFilesBinding.inflate(inflater, container, false)
        // The row theme is fixed here. The theme observer below restyles only the background, the
        // date and the separator.
        val theme = ContextThemeWrapper(requireActivity(), ThemeManager.getStyle(mvm.currentTheme.value)).theme
        val click = StorageItemClickListener { onFileClicked(it) }
        // In picker mode, long-press, move and delete do nothing, so a plain tap is the only row
        // action.
        val longClick = StorageItemClickListener { if (!pickFile) startSelection(it) }
        val move = StorageItemClickListener { if (!pickFile) moveFiles(setOf(it.id)) }
        val delete = StorageItemClickListener { if (!pickFile) confirmDelete(setOf(it.id)) }
        mAdapter = OnlineStorageFilesAdapter(requireActivity(), theme, click, longClick, move, delete)
        binding.storageList.layoutManager = LinearLayoutManager(requireActivity())
        binding.storageList.adapter = mAdapter

        val c = ContextCompat.getColor(requireActivity(), R.color.checkbox_background)
        swipeRefreshLayout = binding.swipeFolderListRefresh
        binding.swipeFolderListRefresh.setColorSchemeColors(c, Color.WHITE, c, Color.WHITE)
        binding.swipeFolderListRefresh.setOnRefreshListener {
            if (MailApp.isNetworkAvailable()) readFilesFromApi() else {
                binding.swipeFolderListRefresh.isRefreshing = false
                isRefreshing = false
            }
        }
        mvm.currentTheme.observe(viewLifecycleOwner) { style ->
            val t = ContextThemeWrapper(requireActivity(), ThemeManager.getStyle(style)).theme
            binding.background.setImageResource(ThemeManager.getDrawableRessource(t, R.attr.colorworld_background))
            binding.tvDate.setTextColor(ThemeManager.getColor(t, R.attr.textColor))
            binding.refreshSeperator.setBackgroundColor(ThemeManager.getColor(t, R.attr.separatorColor))
        }

        // The cached files show first. A stored timestamp of -1 is not shown.
        showFiles(OnlineStorageFileCache.read(folderObject))
        val timestamp = OnlineStorageFileCache.getTimeStamp(folderObject)
        if (timestamp != -1L) updateTime(timestamp)
        // When offline, the cached list stays as it is and no spinner starts.
        if (MailApp.isNetworkAvailable()) readFilesFromApi()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val dialog = dialog
        if (dialog != null) {
            val size = Point()
            requireActivity().windowManager.defaultDisplay.getSize(size)
            // The dialog size is a fraction of the screen: on 1080x1920 it is 972x1440.
            dialog.window?.setLayout((size.x * 0.9).toInt(), (size.y * 0.75).toInt())
            dialog.setTitle(folderObject.name)
            dialog.setCanceledOnTouchOutside(false)
            // The picker hides the refresh date and disables pull-to-refresh.
            binding.tvDate.visibility = View.GONE
            binding.swipeFolderListRefresh.isEnabled = false
        } else {
            // As a screen, the fragment takes the main container, shows the ad container and uses
            // the folder name as the title.
            nav.forceMainContainer()
            nav.showAdContainer()
            nav.setTitle(folderObject.name)
            nav.setCurrentMailTitleVisible()
        }
    }

    override fun onDestroyView() {
        // Ends any selection and any running move request together with the view.
        actionMode?.finish()
        moveRequest?.cancel()
        super.onDestroyView()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        (requireActivity() as? MainActivity)?.supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        if (!pickFile) {
            // The trash folder offers no upload, and only user folders offer a new subfolder.
            if (!folderObject.isTrashFolder) menu.add(0, MENU_UPLOAD, 0, R.string.storage_upload).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            menu.add(0, MENU_SELECT, 1, R.string.menu_edit).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            if (folderObject.isUserFolder) menu.add(0, MENU_SUBFOLDER, 2, R.string.new_subfolder)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            MENU_UPLOAD -> FileChooseDialog.openFile(this, nav)
            MENU_SELECT -> startSelection(null)
            MENU_SUBFOLDER -> nav.addStorageSubFolder(folderObject)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun onFileClicked(file: StorageFileObject) {
        when {
            pickFile -> {
                // The picked file goes back through the view model. Popping inclusively removes
                // the folder picker's back-stack entry and every entry above it.
                mvm.pickStorageFile.value = file
                parentFragmentManager.popBackStack(OnlineStorageFolderFragment.PICK_FILE_FOLDERFRAGMENT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
            actionMode != null -> {
                // During selection, a tap toggles the file's check, and the mode title shows how
                // many are checked, for example "3".
                mAdapter.setItemChecked(file.id, !mAdapter.checkedIds.contains(file.id))
                actionMode?.title = mAdapter.checkedIds.size.toString()
            }
            else -> AlertDialog.Builder(requireActivity())
                .setTitle(file.filename)
                .setItems(arrayOf(MailApp.get(R.string.storage_open), MailApp.get(R.string.storage_details),
                    MailApp.get(R.string.storage_share_link), MailApp.get(R.string.menu_move), MailApp.get(R.string.delete))) { _, which ->
                    when (which) {
                        // The indices follow the order of the item array above: 0 open, 1 details,
                        // 2 share link, 3 move, 4 delete.
                        0 -> openFile(file)
                        1 -> nav.onlineStorageMeta(folderObject, file)
                        2 -> startShare(listOf(file))
                        3 -> moveFiles(setOf(file.id))
                        4 -> confirmDelete(setOf(file.id))
                    }
                }.show()
        }
    }

    private fun startSelection(file: StorageFileObject?) {
        // A long-pressed file is then passed to onFileClicked, which toggles it when the action
        // mode is active. MENU_SELECT passes null and starts with nothing checked.
        if (actionMode == null) requireActivity().startActionMode(actionModeCallback)
        if (file != null) onFileClicked(file)
    }

    private val actionModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            actionMode = mode
            // Each selection starts with nothing checked and with pull-to-refresh off, so a
            // refresh cannot replace the list while files are checked.
            mAdapter.setCheckedIds(null)
            mAdapter.setEditing(true)
            mAdapter.notifyDataSetChanged()
            binding.swipeFolderListRefresh.isEnabled = false
            menu.clear()
            menu.add(0, MENU_DELETE, 0, R.string.delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            menu.add(0, MENU_MOVE, 1, R.string.menu_move).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            menu.add(0, MENU_SHARE, 2, R.string.storage_share_link).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            return true
        }

        // Returns false because the menu built in onCreateActionMode never changes.
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            // The ids are copied first, because mode.finish() triggers onDestroyActionMode, which
            // clears the adapter's checked ids.
            val ids = HashSet(mAdapter.checkedIds)
            // With nothing checked, the tap is consumed and the mode stays open.
            if (ids.isEmpty()) return true
            when (item.itemId) {
                MENU_DELETE -> confirmDelete(ids)
                MENU_MOVE -> moveFiles(ids)
                // Ids whose file is no longer in the adapter are skipped.
                MENU_SHARE -> startShare(ids.mapNotNull { mAdapter.getFileById(it) })
                else -> return false
            }
            mode.finish()
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            actionMode = null
            mAdapter.setEditing(false)
            mAdapter.setCheckedIds(null)
            mAdapter.notifyDataSetChanged()
            // Pull-to-refresh is enabled again only on the screen; the picker dialog keeps it off.
            binding.swipeFolderListRefresh.isEnabled = dialog == null
        }
    }

    fun readFilesFromApi() {
        // The spinner is set in a post call, after the layout has run. The picker dialog shows no
        // spinner at all.
        if (dialog == null) binding.swipeFolderListRefresh.post {
            binding.swipeFolderListRefresh.isRefreshing = true
            isRefreshing = true
        }
        // The folder's global name goes out together with a trash flag of "1" for the trash folder
        // and "0" otherwise.
        NetworkHelper.refreshTokenIfNeeded(AccountDetails.selectedAccount?.email) { account ->
            ApiRequest(Constants.ONLINESTORAGE_FILES_LIST, account, account.tokens)
                .addParameter("folder", folderObject.globalName)
                .addParameter("trash", if (folderObject.isTrashFolder) "1" else "0")
                .executeRequest(ReadFilesListener(this))
        }
    }

    /** The answer's "files" object (id -> file) as a list, also written to the cache; the cache on an error. */
    fun createCacheFile(output: JsonElement): ArrayList<StorageFileObject> {
        // An answer without "files" returns the cached list and leaves the cache untouched.
        if (!JsonHelper.has(output, "files")) return OnlineStorageFileCache.read(folderObject)
        val list = ArrayList<StorageFileObject>()
        // Each key of the "files" object becomes the file id, and the list follows the order of
        // the JSON entries.
        for ((id, json) in JsonHelper.getObject(output, "files").entrySet()) {
            list.add(StorageFileObject(id, json.asJsonObject))
        }
        // The cache is overwritten with exactly this list, so files removed on the server
        // disappear from it.
        OnlineStorageFileCache.write(folderObject, list)
        return list
    }

    fun showFiles(files: ArrayList<StorageFileObject>) {
        mAdapter.setData(files, fileType)
        checkFileCount()
    }

    fun checkFileCount() {
        binding.layoutNoFiles.visibility = if (mAdapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    fun updateTime(timemillis: Long) {
        val date = Date(timemillis)
        val df = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM)
        val tf = SimpleDateFormat.getTimeInstance(DateFormat.MEDIUM)
        // Date and time are formatted in the default locale's medium style.
        binding.tvDate.text = MailApp.get(R.string.refresh_date, df.format(date), tf.format(date))
    }

    /**
     * The dialog is shown at once and cannot be cancelled; startShare makes its own dialog
     * cancellable afterwards.
     */
    private fun progress(text: String): ProgressDialog = MailApp.getInstance().getProgressDialog(requireActivity()).apply {
        setMessage(text)
        setCancelable(false)
        show()
    }

    private fun confirmDelete(ids: Set<String>) {
        AlertDialog.Builder(requireActivity())
            .setMessage(MailApp.get(R.string.storage_delete_question, ids.size))
            .setNegativeButton(MailApp.get(R.string.cancel), null)
            .setPositiveButton(MailApp.get(R.string.delete), ClickListenerAdapter { _, _ -> deleteFiles(ids) })
            .show()
    }

    fun deleteFiles(ids: Set<String>) {
        // The set is copied, so later changes to the caller's set do not reach the listener. The
        // API gets the compressed form and the listener gets the plain set.
        val idList = HashSet(ids)
        val compressed = Compressing.compressUniqueIds(ArrayList(idList))
        // The progress dialog opens before the token refresh, so it also covers the time that
        // refresh takes.
        val dialog = progress(MailApp.get(R.string.storage_delete_progress))
        NetworkHelper.refreshTokenIfNeeded(AccountDetails.selectedAccount?.email) { account ->
            ApiRequest(Constants.ONLINESTORAGE_FILES_DELETE, account, account.tokens)
                .addParameter("ids", compressed)
                .executeRequest(DeleteFilesListener(this, dialog, idList))
        }
    }

    private fun moveFiles(ids: Set<String>) {
        val idList = HashSet(ids)
        // The picker receives this folder and reports the chosen target back through the lambda.
        val picker = OnlineStorageFolderFragment.newDialogInstance({ target ->
            // the trash shares the inbox's empty global name: moving there is deleting
            if (target.isTrashFolder) deleteFiles(idList) else {
                val dialog = progress(MailApp.get(R.string.storage_move_progress))
                // MoveFilesAction runs as the refresh callback. It gets the compressed ids for the
                // request, the target, the dialog and the plain id set.
                NetworkHelper.refreshTokenIfNeeded(AccountDetails.selectedAccount?.email,
                    MoveFilesAction(this, Compressing.compressUniqueIds(ArrayList(idList)), target, dialog, idList))
            }
        }, folderObject, MailApp.get(R.string.storage_move_to))
        picker.show(parentFragmentManager, "moveFilesDialog")
    }

    private fun startShare(files: List<StorageFileObject>) {
        // With an empty list, nothing happens and no dialog opens.
        if (files.isEmpty()) return
        shareProgressDialog = progress(MailApp.get(R.string.storage_share_link_progress)).apply { setCancelable(true) }
        // ShareLinkTask starts with the first file and an empty link text, and receives the whole
        // list.
        shareLink(ArrayList(files), files[0], "")
    }

    fun shareLink(fileList: ArrayList<StorageFileObject>, file: StorageFileObject, linkText: String) {
        ShareLinkTask(this, fileList, file, linkText).execute()
    }

    /** Adds "filename: link" of the answer to links. */
    fun createLinks(output: JsonElement?, id: String, links: String): String {
        // When the answer's link is empty, the text is returned unchanged.
        val link = JsonHelper.getString(output, "link")
        if (link.isEmpty()) return links
        // For example, "a.txt: L1" plus file b.pdf with link L2 gives "a.txt: L1\nb.pdf: L2". A
        // file no longer in the adapter is named by its id.
        val entry = "${mAdapter.getFileById(id)?.filename ?: id}: $link"
        return if (links.isEmpty()) entry else "$links\n$entry"
    }

    fun share(linkText: String) {
        // An empty text means no link was collected, so a toast replaces the share sheet.
        if (linkText.isEmpty()) {
            MailApp.showToast(R.string.storage_share_link_error)
            return
        }
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, linkText)
        // Set before leaving for the chooser, just as openFile sets it before starting the viewer.
        MainViewModel.pinProtectionPaused = true
        startActivity(Intent.createChooser(intent, MailApp.get(R.string.storage_share_link)))
    }

    private fun openFile(file: StorageFileObject) {
        val dialog = progress(MailApp.get(R.string.download_progress))
        // Each file gets its own folder named after its id, so two files with the same name do not
        // overwrite each other. File(...).name drops any directory part of the filename.
        val target = File(File(requireActivity().cacheDir, "storage/" + file.id), File(file.filename).name)
        download(file, target) { result ->
            try {
                // Errors while closing the dialog are ignored, so the result is still handled.
                dialog.cancel()
            } catch (e: Exception) {
            }
            // If the fragment has lost its activity in the meantime, the result is dropped.
            val activity = lifecycleActivity ?: return@download
            if (result == null) {
                MailApp.showToast(R.string.can_not_show_file)
                return@download
            }
            // The file is exposed through the FileProvider authority made of the package name plus
            // ".provider", and the viewer is granted read permission.
            val uri = FileProvider.getUriForFile(activity, activity.packageName + ".provider", result)
            val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, FileHelper.getMimeType(result.name))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                MainViewModel.pinProtectionPaused = true
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                MailApp.showToast(R.string.can_not_show_file)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful file-selection result that carries data is handled.
        if (requestCode != FileChooseDialog.REQUEST_FILE_SELECT || resultCode != Activity.RESULT_OK || data == null) return
        val uris = ArrayList<Uri>()
        val clip = data.clipData
        // A multi-select result arrives in clipData; a single pick arrives only in data.
        if (clip != null) for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri)
        else data.data?.let { uris.add(it) }
        val files = ArrayList<File>()
        // Each uri that cannot be turned into a file gets its own toast, and the others are still
        // uploaded.
        for (uri in uris) localFile(uri)?.let { files.add(it) } ?: MailApp.showToast(R.string.pick_file_open_error)
        // The progress message starts with the first file's name; upload changes it for each file.
        if (files.isNotEmpty()) upload(files, 0, progress(MailApp.get(R.string.file_upload_progress, files[0].name)))
    }

    private fun uploadDir() = File(requireActivity().cacheDir, "upload")

    /** The picked file itself when readable, else a copy in the upload cache dir. */
    private fun localFile(uri: Uri): File? = try {
        val path = FileUtils.getPath(requireActivity(), uri)
        // A content uri without a readable path is copied into the upload dir. The copy is named
        // by the display name, else by the uri's last segment, else "file", keeping only the last
        // path part.
        if (path != null && File(path).canRead()) File(path) else {
            var name: String? = null
            requireActivity().contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst() && !it.isNull(0)) name = it.getString(0)
            }
            val file = File(uploadDir(), File(name ?: uri.lastPathSegment ?: "file").name)
            file.parentFile?.mkdirs()
            FileUtils.copyFileStream(file, uri, requireActivity())
            file
        }
    } catch (e: Exception) {
        // Any failure while resolving or copying gives null, so the caller shows a toast for this
        // uri.
        null
    }

    /** Uploads the files one after another into this folder, then reloads the list. */
    private fun upload(files: ArrayList<File>, errors: Int, dialog: ProgressDialog) {
        // The recursion ends when the list is empty. The dialog closes, either the error dialog or
        // the success toast is shown, and the list is reloaded while an activity still exists.
        if (files.isEmpty()) {
            try {
                dialog.cancel()
            } catch (e: Exception) {
            }
            if (errors > 0) lifecycleActivity?.let { DialogHelper.showUploadErrorDialog(it) }
            else MailApp.showToast(R.string.storage_upload_success)
            if (lifecycleActivity != null) readFilesFromApi()
            return
        }
        // Takes the head of the list, so each call uploads the next file. For example, three files
        // where the second fails end with errors = 1 and the error dialog.
        val file = files.removeAt(0)
        // Only copies made by localFile live in the upload dir, so only they are deleted after
        // their upload, and the user's own files stay.
        val copy = file.parentFile == uploadDir()
        dialog.setMessage(MailApp.get(R.string.file_upload_progress, file.name))
        NetworkHelper.refreshTokenIfNeeded(AccountDetails.selectedAccount?.email) { account ->
            ApiRequest(Constants.ONLINESTORAGE_FILES_UPLOAD, account, account.tokens)
                .addParameter("folder", folderObject.globalName)
                .addFile("file", file.name, file.asRequestBody(FileHelper.getMediaType(file.name)))
                .executeRequest(object : ApiResultListener {
                    // An answer with an "error" member, a null answer or an exception counts as
                    // one failure, and the remaining uploads go on.
                    override fun onResult(output: JsonElement?) = next(output != null && !JsonHelper.has(output, "error"))
                    override fun onError(e: Throwable) = next(false)

                    private fun next(ok: Boolean) {
                        // The chain continues on the UI thread. Once the fragment has no activity,
                        // it stops and later files are not sent.
                        lifecycleActivity?.runOnUiThread {
                            if (copy) file.delete()
                            upload(files, if (ok) errors else errors + 1, dialog)
                        }
                    }
                })
        }
    }
}
