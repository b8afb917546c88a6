/*
 * RecyclerView adapter for the attachments array held in MailDetailViewModel, one row per element,
 * showing its "filename" and an icon picked from its "icon" string. The view model's
 * noAttachmentSelecting flag switches rows between two modes: an arrow with row clicks forwarded
 * to onAttachmentClicked, or a checkbox whose ticks are stored in the view model. The adapter
 * keeps no selection state of its own; row positions travel on checkbox tags.
 */
package de.pelraro.android.mailapp.maildetails

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonElement

import de.pelraro.android.mailapp.R
import de.pelraro.android.mailapp.api.JsonHelper
import de.pelraro.android.mailapp.app.setOnDebouncedClickListener
import de.pelraro.android.mailapp.databinding.AttachmentListitemBinding

class AttachmentDetailsAdapter(private val context: Context, private val vm : MailDetailViewModel, private val onAttachmentClicked: (position:Int) -> Unit) : RecyclerView.Adapter<AttachmentDetailsAdapter.AttachmentViewHolder>(){

    /**
     * One listener serves all rows and reads the position from the tag set in onBindViewHolder.
     * Both action buttons are enabled while at least one attachment is checked, so unchecking the
     * last one disables both.
     */
    private val checkedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        vm.setItemChecked(buttonView.tag as Int, isChecked)
        vm.attachmentOnlineStorageButtonEnabled.set(vm.getCheckedPositionsCount() > 0)
        vm.attachmentRecordsButtonEnabled.set(vm.getCheckedPositionsCount() > 0)
    }

    class AttachmentViewHolder(val binding: AttachmentListitemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        /**
         * Throws if attachments currently holds null.
         */
        return vm.attachments.get()!!.size()
    }

    fun getItem(position:Int): JsonElement = vm.attachments.get()!![position]

    /**
     * Every row reports -1, the same value as RecyclerView.NO_ID.
     */
    override fun getItemId(position: Int) = -1L

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        val binding: AttachmentListitemBinding = AttachmentListitemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AttachmentViewHolder(binding)
    }

    override fun onBindViewHolder(holder:AttachmentViewHolder, position:Int) {

        if(vm.noAttachmentSelecting){
            holder.binding.attachmentArrow.visibility = View.VISIBLE
            holder.binding.anhangCheckbox.visibility = View.GONE
        }
        else {
            holder.binding.attachmentArrow.visibility = View.GONE
            holder.binding.anhangCheckbox.visibility = View.VISIBLE
        }

        // The listener is attached before tag and isChecked are set, so when a recycled checkbox
        // changes state it fires with the new position and the stored value, writing back what
        // checkedAttachmentPositions already holds and refreshing the buttons.
        holder.binding.anhangCheckbox.setOnCheckedChangeListener(checkedChangeListener)
        holder.binding.anhangCheckbox.tag = position
        holder.binding.anhangCheckbox.isChecked = vm.checkedAttachmentPositions.contains(position)

        holder.binding.anhangFilename.text = JsonHelper.getString(getItem(position), "filename")
        setIcons(holder.binding.anhangIcon, JsonHelper.getString(getItem(position), "icon"))
        // Clicks are debounced at 500 ms and ignored in selection mode; position is the one
        // captured at bind time.
        holder.binding.root.setOnDebouncedClickListener {
            if(vm.noAttachmentSelecting)
                onAttachmentClicked(position)
        }
    }

    private fun setIcons(imageView: ImageView, iconName: String) {
        // Unknown names, such as "zip.png", fall back to the general drawable, the same one used
        // for "general.png".
        val drawable = when (iconName) {
            "xls.png" -> {
                ContextCompat.getDrawable(context, R.drawable.xls)
            }
            "image.png" -> {
                ContextCompat.getDrawable(context, R.drawable.image)
            }
            "pdf.png" -> {
                ContextCompat.getDrawable(context, R.drawable.pdf)
            }
            "ppt.png" -> {
                ContextCompat.getDrawable(context, R.drawable.ppt)
            }
            "audio.png" -> {
                ContextCompat.getDrawable(context, R.drawable.audio)
            }
            "general.png" -> {
                ContextCompat.getDrawable(context, R.drawable.general)
            }
            "video.png" -> {
                ContextCompat.getDrawable(context, R.drawable.video)
            }
            "doc.png" -> {
                ContextCompat.getDrawable(context, R.drawable.doc)
            }
            else -> {
                ContextCompat.getDrawable(context, R.drawable.general)
            }
        }
        imageView.setImageDrawable(drawable)

    }

}
