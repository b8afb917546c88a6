/*
 * Shows the details of one online-storage file. newInstance packs a folder and a file into the
 * arguments, and onCreateView reads them back. It then pins a text view with name, size, upload
 * time and folder to the bottom of the root layout and starts the preview. Image files are
 * downloaded into a cache "preview" folder and decoded. Other types, or a failed download or
 * decode, get a fixed icon chosen by the file's icon name. previewFile keeps the downloaded copy
 * so that deletePreviewFile can remove it later.
 */
package de.pelraro.android.mailapp.onlineStorage

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import de.pelraro.android.mailapp.R
import de.pelraro.android.mailapp.app.MailApp
import de.pelraro.android.mailapp.app.MailDeFragment
import de.pelraro.android.mailapp.databinding.FragmentOnlineStorageMetaDataBinding
import de.pelraro.android.mailapp.settings.ThemeManager
import java.io.File
import java.text.DateFormat
import java.util.Date

/** Details of one storage file: a preview (images) and name, size, upload time and folder. */
class OnlineStorageMetaDataFragment : MailDeFragment() {

    private lateinit var binding: FragmentOnlineStorageMetaDataBinding
    private lateinit var folder: StorageFolderObject
    private lateinit var file: StorageFileObject
    private var previewFile: File? = null

    companion object {
        fun newInstance(folder: StorageFolderObject, file: StorageFileObject) = OnlineStorageMetaDataFragment().apply {
            arguments = Bundle().apply {
                putSerializable("folder", folder)
                putSerializable("file", file)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // requireArguments throws if the fragment was not created through newInstance, and the
        // cast fails if a key is missing.
        folder = requireArguments().getSerializable("folder") as StorageFolderObject
        file = requireArguments().getSerializable("file") as StorageFileObject
        binding = FragmentOnlineStorageMetaDataBinding.inflate(inflater, container, false)
        // Without this, onCreateOptionsMenu is not called and the host's items would stay visible.
        setHasOptionsMenu(true)

        val kb = file.filesizeInKb
        // The comparisons are strict, and each unit divides by 1024. For example, 1536 KB gives
        // "1.5 MB", while exactly 1024 KB stays "1024 KB".
        val size = when {
            kb > 1024 * 1024 -> "%.1f GB".format(kb / 1024 / 1024)
            kb > 1024 -> "%.1f MB".format(kb / 1024)
            else -> "${kb.toInt()} KB"
        }
        // The timestamp is taken as milliseconds since the epoch and shown with a medium date and
        // a short time in the device locale.
        val time = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(file.uploadTimeStamp))
        val details = TextView(requireActivity()).apply {
            text = MailApp.get(R.string.storage_details_text, file.filename, size, time, folder.name)
            setPadding(32, 24, 32, 24)
        }
        (binding.root as ViewGroup).addView(details, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        // The observer is tied to viewLifecycleOwner, so it stops with the view. On every theme
        // change, the style is wrapped in a ContextThemeWrapper so its attributes can be read for
        // the background and text colour.
        mvm.currentTheme.observe(viewLifecycleOwner) { style ->
            val t = ContextThemeWrapper(requireActivity(), ThemeManager.getStyle(style)).theme
            binding.background.setImageResource(ThemeManager.getDrawableRessource(t, R.attr.colorworld_background))
            details.setTextColor(ThemeManager.getColor(t, R.attr.textColor))
        }

        if (file.filetype == "image") {
            // File(...).name keeps only the last path segment, so the copy always lands directly
            // in cacheDir/preview. Two files with the same name share one preview path.
            val target = File(File(requireActivity().cacheDir, "preview"), File(file.filename).name)
            previewFile = target
            // The result may be null when the download fails, which leads to the icon.
            OnlineStorageFilesFragment.download(file, target) { result ->
                if (lifecycleActivity == null) return@download
                binding.onlineStoragePreviewProgress.visibility = View.GONE
                // decodeFile gives null for content it cannot read as an image, which also falls
                // back to the icon.
                val bitmap = result?.let { BitmapFactory.decodeFile(it.path) }
                if (bitmap != null) binding.onlineStoragePreview.setImageBitmap(bitmap) else showIcon()
            }
        } else {
            binding.onlineStoragePreviewProgress.visibility = View.GONE
            showIcon()
        }
        return binding.root
    }

    private fun showIcon() {
        // The server's icon names map to bundled drawables, and any unknown name shows the general
        // icon.
        binding.onlineStoragePreview.setImageResource(when (file.icon) {
            "pdf.png" -> R.drawable.pdf
            "xls.png" -> R.drawable.xls
            "ppt.png" -> R.drawable.ppt
            "audio.png" -> R.drawable.audio
            "video.png" -> R.drawable.video
            "image.png" -> R.drawable.image
            "doc.png" -> R.drawable.doc
            else -> R.drawable.general
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // none of the host's items act on this screen
        menu.clear()
    }

    override fun onResume() {
        super.onResume()
        nav.forceMainContainer()
        // Runs on every return to this screen, so the title is restored after another screen
        // changed it.
        nav.setTitle(file.filename)
        nav.setCurrentMailTitleVisible()
    }

    /**
     * Deletes nothing for non-image files, because previewFile stays null. The fragment never
     * calls this itself.
     */
    fun deletePreviewFile() {
        previewFile?.delete()
    }
}
