/*
 * Fills a swipeable mail list from two parallel lists given to setData: idList holds every known
 * mail id and objects holds the mails loaded so far, indexed by the same position. Rows past the
 * loaded mails become a single trailing progress row while that row is shown. Selection is kept in
 * the view model, while the adapter keeps the one highlighted id and refreshes single rows with
 * notifyItemChanged. Row clicks are passed on as adapter positions to the four listeners. Colors
 * and icons are read from the current theme on every bind, so setTheme can repaint the whole list.
 */
package de.pelraro.android.mailapp.maillist

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter
import com.google.gson.JsonObject
import de.pelraro.android.mailapp.R
import de.pelraro.android.mailapp.api.JsonHelper
import de.pelraro.android.mailapp.databinding.MailListItemBinding
import de.pelraro.android.mailapp.mail.MailObject
import de.pelraro.android.mailapp.settings.ThemeManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The four listeners each receive the row's adapter position at click time.
 */
class MailListAdapter(private val context: Context, private val vm: MailListViewModel, private var theme: Resources.Theme,
                      private val mailClickListener: ClickListener, private val mailLongClickListener: ClickListener,
                      private val moreClickListener: ClickListener, private val deleteClickListener: ClickListener) : RecyclerSwipeAdapter<RecyclerView.ViewHolder>() {

    /**
     * When true, bound rows show a selection checkbox. Setting it does not refresh rows; they
     * change on their next bind.
     */
    var isEditing: Boolean = false

    /**
     * Id of the highlighted row, compared with idList at that row's position during binding.
     */
    private var selectedGlobalUid: String? = null

    /**
     * Starts true, so a new adapter shows a progress row until showProgressItem(false) is called.
     */
    private var isProgressItemVisible: Boolean = true

    /**
     * May be longer than objects; maxItemCount reports its size while currentItemCount reports the
     * loaded mails.
     */
    private var idList: List<String> = ArrayList()
    private var objects: List<MailObject> = ArrayList()

    /**
     * Dates appear as day.month.two-digit-year and times as 24-hour hours:minutes.
     */
    private val dateFormat = SimpleDateFormat("dd.MM.yy", Locale.GERMAN)
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.GERMAN)

    /**
     * For example, 20 loaded mails with the progress row shown gives 21 items.
     */
    override fun getItemCount(): Int {
        return currentItemCount + if (isProgressItemVisible) 1 else 0
    }

    /**
     * With 20 loaded mails, positions 0 to 19 are mails and position 20 is the progress row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < currentItemCount) VIEW_TYPE_MAIL else VIEW_TYPE_PROGRESS
    }

    /**
     * The swipe library uses this to find each row's swipe layout.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder: RecyclerView.ViewHolder
        if (viewType == VIEW_TYPE_MAIL) {
            val binding = MailListItemBinding.inflate(inflater, parent, false)

            holder = MailViewHolder(binding)
        } else {
            val v = inflater.inflate(R.layout.progress_item, parent, false)
            holder = ProgressViewHolder(v)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        // The progress row sits at position objects.size, so it returns here with nothing to bind.
        if (position >= objects.size)
            return

        if (viewType == VIEW_TYPE_MAIL && holder is MailViewHolder) {
            val binding = holder.binding
            // Reads the holder's adapter position rather than the position argument, indexing both
            // parallel lists with it.
            val globalUid = idList[holder.getAdapterPosition()]
            val item = objects[holder.getAdapterPosition()]

            binding.mail = item
            binding.vm = vm

            binding.swipe.showMode = SwipeLayout.ShowMode.PullOut
            // Dragging from the right edge pulls out the bottom wrapper that holds the delete
            // button.
            binding.swipe.addDrag(SwipeLayout.DragEdge.Right, binding.bottomWraper)

            binding.separator.visibility = View.VISIBLE

            // Ad rows show the promo text in the date slot and hide the more button.
            if (item.isInboxAd) {
                binding.btnMore.visibility = View.GONE

                binding.mailListItemTitle.text = item.adSender
                binding.mailListItemDatum.text = item.adPromoText
                binding.mailListItemBetreff.text = item.adSubject
                binding.mailListItemVorschau.text = item.adPreview
                Glide.with(context)
                        .load(item.adIcon)
                        .into(binding.mailListItemIvInboxAd)
            } else {
                binding.btnMore.visibility = View.VISIBLE

                val header = item.header

                // Sent mails show the recipient instead of the sender
                if (item.getFolderName() != "Sent") {
                    // Falls back to the sender address when the display name is empty.
                    if (JsonHelper.getString(header, "fromName") != "") {
                        binding.mailListItemTitle.text = JsonHelper.getString(header, "fromName")
                    } else {
                        binding.mailListItemTitle.text = JsonHelper.getString(header, "fromEmail")
                    }
                } else {
                    binding.mailListItemTitle.text = JsonHelper.getString(header, "to")
                }

                binding.mailListItemBetreff.text = JsonHelper.getString(header, "subject")


                val rawDateTs = JsonHelper.getString(header, "rawInternalDateTS")
                val mailDate = Calendar.getInstance()
                val today = Calendar.getInstance()
                try {
                    // The header stores seconds, so a value of 90 becomes 90000 milliseconds.
                    mailDate.timeInMillis = java.lang.Long.parseLong(rawDateTs) * 1000
                    // A time is shown only if both day-of-year and year match today; otherwise the
                    // date is shown.
                    val sameDay = mailDate.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
                    val sameYear = mailDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)

                    if (sameDay && sameYear) {
                        binding.mailListItemDatum.text = timeFormat.format(mailDate.time)
                    } else {
                        binding.mailListItemDatum.text = dateFormat.format(mailDate.time)
                    }
                } catch (e: NumberFormatException) {
                    binding.mailListItemDatum.text = ""
                }

                binding.mailListItemVorschau.text = JsonHelper.getString(header, "teaser")
            }
            // Rows are recycled, so the background is set in both branches to clear any old
            // highlight.
            if (globalUid == selectedGlobalUid) {
                binding.root.setBackgroundColor(ContextCompat.getColor(context, R.color.list_selector_color))
            } else {
                binding.root.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
            }

            binding.imageView2.visibility = View.VISIBLE
            binding.listItemProgressBar.visibility = View.GONE

            // Colors are resolved from the current theme on every bind, which lets setTheme
            // repaint rows.
            binding.mailListItemTitle.setTextColor(ThemeManager.getColor(theme, R.attr.emphasizeColor))
            binding.mailListItemDatum.setTextColor(ThemeManager.getColor(theme, R.attr.lightTextColor))
            binding.mailListItemBetreff.setTextColor(ThemeManager.getColor(theme, R.attr.textColor))
            binding.mailListItemVorschau.setTextColor(ThemeManager.getColor(theme, R.attr.lightTextColor))
            binding.separator.setBackgroundColor(ThemeManager.getColor(theme, R.attr.separatorColor))

            binding.mailListItemIvAttachment.setImageResource(ThemeManager.getDrawableRessource(theme, R.attr.icon_attachment))
            binding.mailListItemIvStar.setImageResource(ThemeManager.getDrawableRessource(theme, R.attr.icon_star))
            binding.mailListItemIvReplied.setImageResource(ThemeManager.getDrawableRessource(theme, R.attr.icon_replied))
            binding.mailListItemIvForwarded.setImageResource(ThemeManager.getDrawableRessource(theme, R.attr.icon_forwarded))

            setFlagIcons(binding, item)

            binding.mailListItemIvInboxAd.visibility = if (item.isInboxAd()) View.VISIBLE else View.GONE

            // In edit mode ad rows get INVISIBLE, which keeps their layout space without a usable
            // checkbox; outside edit mode the checkbox is GONE.
            binding.mailItemCheckbox.visibility = if (isEditing) if (item.isInboxAd()) View.INVISIBLE else View.VISIBLE else View.GONE

            // The position is read when the click happens, so it is still correct after rows move.
            binding.swipe.surfaceView.setOnClickListener {
                mailClickListener.onClick((holder as MailViewHolder).getAdapterPosition())
            }
            binding.swipe.surfaceView.setOnLongClickListener {
                mailLongClickListener.onClick((holder as MailViewHolder).getAdapterPosition())
                true
            }
            binding.btnMore.setOnClickListener {
                moreClickListener.onClick((holder as MailViewHolder).getAdapterPosition())
                mItemManger.closeAllItems()
            }
            binding.btnDelete.setOnClickListener {
                // Drops this layout from the manager's shown set and closes open rows before the
                // delete listener runs.
                mItemManger.removeShownLayouts(binding.swipe)
                mItemManger.closeAllItems()
                deleteClickListener.onClick((holder as MailViewHolder).getAdapterPosition())
            }

            vm.getSelectedGlobalIds().contains(item)

            //Set correctly checked state for checkbox
            binding.mailItemCheckbox.isChecked = isMailSelected(item)

            // Lets the swipe item manager track the open or closed state of this position.
            mItemManger.bindView(holder.itemView, holder.getAdapterPosition())
        }
    }

    /**
     * Hides the reply, forward and star icons, then shows each one whose flag is present. The seen
     * flag chooses normal or bold text.
     */
    private fun setFlagIcons(binding: MailListItemBinding, item: MailObject) {
        val header = item.header
        val body = header?.asJsonObject



        binding.mailListItemIvReplied.visibility = View.INVISIBLE
        binding.mailListItemIvForwarded.visibility = View.INVISIBLE
        binding.mailListItemIvStar.visibility = View.INVISIBLE

        // A header without attachmentCount counts as 0; ad rows never show the attachment icon.
        val attachmentCount = if (body != null && body.has("attachmentCount")) body.get("attachmentCount").asInt else 0
        if (attachmentCount > 0 && !item.isInboxAd()) {
            binding.mailListItemIvAttachment.visibility = View.VISIBLE
        } else {
            binding.mailListItemIvAttachment.visibility = View.GONE
        }

        var isRead = false
        val jsonFlags = JsonHelper.getArray(body, "flags")
        // The seen flag is matched by substring, the others exactly. For example, flags of seen
        // and flagged give normal text with the star shown.
        for (i in 0 until jsonFlags.size()) {
            val flag = jsonFlags.get(i).asString
            if (flag.contains("\\Seen")) {
                isRead = true
            } else if (flag == "\\Answered") {
                binding.mailListItemIvReplied.visibility = View.VISIBLE
            } else if (flag == "\$Forwarded") {
                binding.mailListItemIvForwarded.visibility = View.VISIBLE
            } else if (flag == "\\Flagged") {
                binding.mailListItemIvStar.visibility = View.VISIBLE
            }
        }

        // Unread mails get a bold title and subject.
        if (isRead) {
            binding.mailListItemTitle.typeface = Typeface.DEFAULT
            binding.mailListItemBetreff.typeface = Typeface.DEFAULT

        } else {
            binding.mailListItemTitle.typeface = Typeface.DEFAULT_BOLD
            binding.mailListItemBetreff.typeface = Typeface.DEFAULT_BOLD
        }
    }

    /**
     * Replaces both lists and makes the view model drop selected mails not in the new objects. It
     * sends no change notification itself.
     */
    fun setData(idList: List<String>, objects: List<MailObject>) {
        this.idList = idList
        this.objects = objects

        vm.unselectAllMailsExcept(objects)
    }

    val currentItemCount: Int
        get() = objects.size

    val maxItemCount: Int
        get() = idList.size


    /**
     * Refreshes the whole list only when the visibility actually changes.
     */
    fun showProgressItem(showProgressItem: Boolean) {
        val changed = isProgressItemVisible != showProgressItem
        this.isProgressItemVisible = showProgressItem
        if (changed)
            notifyDataSetChanged()
    }

    fun getGlobalUids(): List<String> {
        return idList
    }

    /**
     * Refreshes the old and new highlighted rows, found by their index in idList. Ids not in
     * idList are skipped. A null id clears the highlight and refreshes only the old row.
     */
    fun setCurrentGlobalUid(currentGlobalUid: String?) {
        val previousGlobalUid = this.selectedGlobalUid
        if (previousGlobalUid != null) {
            val previousIndex = idList.indexOf(previousGlobalUid)
            if (previousIndex != -1) {
                notifyItemChanged(previousIndex)
            }
        }

        this.selectedGlobalUid = currentGlobalUid
        val newIndex = idList.indexOf(currentGlobalUid)
        if (newIndex != -1) {
            notifyItemChanged(newIndex)
        }
    }

    /**
     * Returns null for any index outside the loaded mails, including the progress row's position.
     */
    fun getItem(index: Int): MailObject? {
        return if (index >= 0 && index < objects.size) objects[index] else null
    }

    /**
     * A null mail counts as not selected. Otherwise the result depends on the view model's
     * selected collection.
     */
    fun isMailSelected(mail: MailObject?): Boolean {
        return if (mail == null) false else vm.getSelectedGlobalIds().contains(mail)
    }

    fun setMailSelected(obj: MailObject, selected: Boolean) {
        vm.setMailSelected(obj, selected)

        // Mails that are not loaded are still marked in the view model but get no row refresh.
        if (objects.contains(obj))
            notifyItemChanged(objects.indexOf(obj))
    }

    /**
     * Selecting builds a MailObject with an empty header for every id in idList, including mails
     * not yet loaded. Deselecting clears the view model's whole selection. Neither branch
     * refreshes rows.
     */
    fun setAllMailsSelected(selected: Boolean) {

        if (selected)
            for (uid in idList) {
                vm.setMailSelected(MailObject(uid, JsonObject(), ""), true)
            }
        else
            vm.clearSelectedMails()
    }

    /**
     * Stores the theme and rebinds all rows so colors and icons are read from it again.
     */
    fun setTheme(theme: Resources.Theme) {
        this.theme = theme
        notifyDataSetChanged()
    }

    /**
     * Holds the data binding so that onBindViewHolder can reach each view in the row.
     */
    class MailViewHolder
    (val binding: MailListItemBinding) : RecyclerView.ViewHolder(binding.getRoot())

    class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    companion object {
        private val VIEW_TYPE_MAIL = 0
        private val VIEW_TYPE_PROGRESS = 1
    }
}
