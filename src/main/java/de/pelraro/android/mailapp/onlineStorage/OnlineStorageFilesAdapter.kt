package de.pelraro.android.mailapp.onlineStorage

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter

import de.pelraro.android.mailapp.R
import de.pelraro.android.mailapp.databinding.OnlinestorageListItemBinding
import de.pelraro.android.mailapp.interfaces.StorageItemClickListener
import de.pelraro.android.mailapp.settings.ThemeManager
import de.pelraro.android.mailapp.utilities.FileChooseDialog

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

/**
 * Adapter for the swipeable online storage file list
 */
class OnlineStorageFilesAdapter(
        private val context: Context,
        private val theme: Resources.Theme,
        private val itemClickListener: StorageItemClickListener,
        private val itemLongClickListener: StorageItemClickListener,
        private val moveListener: StorageItemClickListener,
        private val deleteListener: StorageItemClickListener) : RecyclerSwipeAdapter<RecyclerView.ViewHolder>() {

        private val TIME_FORMAT = "dd.MM.yyyy - HH:mm"

        private val fileList: MutableList<StorageFileObject> = arrayListOf()
        private val fileMap:HashMap<String, StorageFileObject> = HashMap()
        var myCheckedIds: MutableSet<String> = HashSet()

        private var editing: Boolean = false

        override fun getSwipeLayoutResourceId(position: Int): Int {
                return R.id.swipe_items
        }

        /**
         * Returns total size of fileList
         *
         * @return size of fileList
         */
        override fun getItemCount(): Int {
                return fileList.size
        }

        override fun getItemId(position: Int): Long {
                // Every item reports the same id, 0.
                return 0
        }

        /**
         * Return specific file object
         *
         * @param position Number of file object
         * @return File object of specified position in fileList
         */
        fun getItem(position: Int): StorageFileObject {
                return fileList[position]
        }

        /**
         * This method creates new viewHolder object with its related views, using an inflater
         *
         * @param parent   Parent viewgroup
         * @param viewType view type
         * @return New StorageFileViewHolder object
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val binding = OnlinestorageListItemBinding.inflate(LayoutInflater.from(context),parent, false)
                return StorageFileViewHolder(binding)
        }

        /**
         * Update viewholder with new file object at position
         *
         * @param holder The viewholder to update
         * @param pos    The position of a specific file object supposed to be at this point
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
                val afterBinding = (holder as StorageFileViewHolder).binding
                val item = getItem(pos)
                afterBinding.storageItemFilename.setTextColor(ThemeManager.getColor(theme, R.attr.textColor))
                afterBinding.storageItemFiledetails.setTextColor(ThemeManager.getColor(theme, R.attr.lightTextColor))

                if (editing) {
                        // The checkbox state comes from myCheckedIds on every bind, because the
                        // row view may be recycled from another file.
                        afterBinding.storageItemCheckbox.isChecked = myCheckedIds.contains(item.id)
                        afterBinding.storageItemCheckbox.visibility = View.VISIBLE
                } else {
                        afterBinding.storageItemCheckbox.visibility = View.GONE
                }
                setIcons(afterBinding.storageItemIcon, item.icon)
                afterBinding.storageItemFilename.text = item.filename
                // A new formatter is made on each bind, using the device locale for the pattern in
                // TIME_FORMAT.
                val sdf = SimpleDateFormat(TIME_FORMAT, Locale.getDefault())
                val time = sdf.format(Date(item.uploadTimeStamp))
                var fileSize = item.filesizeInKb / 1024.0
                fileSize /= 1024.0
                val readableSize: String
                // Size is shown in whole GB only when filesizeInKb exceeds 1048576, e.g. 3145728
                // KB gives 3.0 and is shown as "3 GB"; toInt() drops the fraction, so 1.9 GB reads
                // as "1 GB".
                readableSize = if (fileSize > 1) {
                        "${fileSize.toInt()} GB"
                } else {
                        var fileSize_1 = item.filesizeInKb
                        fileSize_1 /= 1024
                        // The MB branch is taken only above 1024 KB, e.g. 5120 KB is shown as "5
                        // MB"; 1024 KB itself is not over 1 and falls through to "1024 KB".
                        if (fileSize_1 > 1) {
                                "${fileSize_1.toInt()} MB"
                        } else {
                                "${item.filesizeInKb.toInt()} KB"
                        }
                }
                afterBinding.swipeItems.surfaceView.setOnClickListener {
                        itemClickListener.onFileSelected(item)
                }
                // The long click calls itemLongClickListener and returns true so the event counts
                // as handled.
                afterBinding.swipeItems.surfaceView.setOnLongClickListener {
                        itemLongClickListener.onFileSelected(item)
                        true
                }

                afterBinding.delete.setOnClickListener {
                        // The deleted row's layout is dropped from the swipe manager's shown
                        // layouts before all items are closed, so the open state is not carried
                        // over to a recycled view.
                        mItemManger.removeShownLayouts(afterBinding.swipeItems)
                        mItemManger.closeAllItems()
                        deleteListener.onFileSelected(item)
                }
                afterBinding.move.setOnClickListener {
                        mItemManger.closeAllItems()
                        moveListener.onFileSelected(item)
                }
                afterBinding.storageItemFiledetails.text = "$time, $readableSize"
                // The swipe manager tracks open and closed state per position, and it has to be
                // bound on every bind so that recycled views show the right swipe state.
                mItemManger.bindView(holder.itemView, pos)
        }

        /**
         * Set new data to datasource and notify changes
         *
         * @param files data to replace
         * @param fileType which kind of files to keep
         */
        fun setData(files: List<StorageFileObject>?, fileType: FileChooseDialog.ChooseFileType) {
                // Both collections are cleared before refilling; a null files list leaves the
                // adapter empty.
                fileList.clear()
                fileMap.clear()
                if (files != null) {
                        for (obj in files) {
                                val filetype = obj.filetype
                                // The name is lowercased first, so endings such as ".PDF" or
                                // ".JPG" match too.
                                val fileName:String = obj.filename.lowercase()
                                val fileIsPdf:Boolean = fileName.endsWith(".pdf")
                                // These endings are checked without a leading dot, so a name such
                                // as "myjpg" also counts; only the pdf check includes the dot.
                                val fileIsJpg:Boolean = fileName.endsWith("jpg") || fileName.endsWith("jpeg")
                                val fileIsGif:Boolean = fileName.endsWith("gif")
                                val fileIsPng:Boolean = fileName.endsWith("png")

                                val show:Boolean = when (fileType) {
                                        // Image files must match both the server filetype and one
                                        // of the gif, jpg, jpeg or png name endings, so an "image"
                                        // with another extension is hidden.
                                        FileChooseDialog.ChooseFileType.IMAGE_ONLY -> (filetype == "image") && (fileIsGif || fileIsJpg || fileIsPng)
                                        FileChooseDialog.ChooseFileType.VIDEO_ONLY -> filetype == "video"
                                        // The && binds tighter than ||, so any name ending in
                                        // ".pdf" is shown whatever its filetype, while images
                                        // still need both conditions.
                                        FileChooseDialog.ChooseFileType.PDF_OR_IMAGE -> fileIsPdf || (filetype == "image") && (fileIsGif || fileIsJpg || fileIsPng)
                                        FileChooseDialog.ChooseFileType.ALL_FILES -> true
                                }

                                if (show) {
                                        fileList.add(obj)
                                        // fileMap holds only the files that passed the filter, so
                                        // getFileById returns null for ids that were filtered out.
                                        fileMap[obj.id] = obj
                                }
                        }
                }
                notifyDataSetChanged()
        }

        /**
         * Set the drawable matching the icon name on the icon view
         *
         * @param icon     the ImageView
         * @param iconname the icon name
         */
        private fun setIcons(icon: ImageView, iconname: String) {
                val d = when (iconname) {
                        "pdf.png" -> context.resources.getDrawable(R.drawable.pdf)
                        "xls.png" -> context.resources.getDrawable(R.drawable.xls)
                        "ppt.png" -> context.resources.getDrawable(R.drawable.ppt)
                        "audio.png" -> context.resources.getDrawable(R.drawable.audio)
                        "video.png" -> context.resources.getDrawable(R.drawable.video)
                        "image.png" -> context.resources.getDrawable(R.drawable.image)
                        "doc.png" -> context.resources.getDrawable(R.drawable.doc)
                        "general.png" -> context.resources.getDrawable(R.drawable.general)
                        else -> context.resources.getDrawable(R.drawable.general)
                }
                icon.setImageDrawable(d)
        }

        /**
         * Return all checked file ids
         *
         * @return A set of checked file-ids
         */
        val checkedIds: Set<String>
                get() = myCheckedIds

        fun setItemChecked(id: String, checked: Boolean) {
                if (checked) {
                        myCheckedIds.add(id)
                } else {
                        myCheckedIds.remove(id)
                }
                // The whole list is refreshed so that the bound checkboxes match myCheckedIds.
                notifyDataSetChanged()
        }

        /**
         * @param checkedIds the checked file ids, or null for none
         */
        fun setCheckedIds(checkedIds: MutableSet<String>?) {
                // A null argument becomes a new empty set, so myCheckedIds is never null. A set
                // that is passed in is used as is, so later changes through the adapter change the
                // caller's set as well.
                myCheckedIds = checkedIds ?: HashSet()
        }

        /**
         * Get file object with a given id
         *
         * @param id The file id
         * @return The file object
         */
        fun getFileById(id: String): StorageFileObject? {
                return fileMap[id]
        }

        /**
         * Set whether selecting is possible
         *
         * @param editing true to show the selection checkboxes
         */
        fun setEditing(editing: Boolean) {
                // This does not notify the list, so rows change only when they are next bound.
                this.editing = editing
        }

        /**
         * Remove a single file from adapter
         *
         * @param id The id of the file to remove
         */
        fun removeFile(id: String) {
                // Every entry with a matching id is removed, including duplicates. fileMap keeps
                // the entry and no change notification is sent here.
                val it = fileList.iterator()
                while (it.hasNext()) {
                        val id1 = it.next().id
                        if (id1 == id) {
                                it.remove()
                        }
                }
                myCheckedIds.remove(id)
        }

        /**
         * @property binding [OnlinestorageListItemBinding] viewBinding for view holder
         */
        class StorageFileViewHolder(val binding: OnlinestorageListItemBinding) : RecyclerView.ViewHolder(binding.root)
}
