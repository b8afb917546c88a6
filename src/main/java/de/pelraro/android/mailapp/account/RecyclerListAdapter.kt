/*
 * Drives a RecyclerView list of accounts with one extra row after them that offers to log out of
 * every account. An edit mode shows the delete button and drag handle and hides the checkbox and
 * logout icon. A touch on the handle starts a drag through the listener, a swipe or a tap on
 * delete opens a confirm dialog, and each move or confirmed delete writes the new order back
 * through AccountDetails.updateSortOrder. Holders are recycled between account rows and the extra
 * row, so each bind resets the drawables, visibility and touch listeners the other kind of row may
 * have changed.
 */
package de.pelraro.android.mailapp.account

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView

import de.pelraro.android.mailapp.R
import de.pelraro.android.mailapp.app.MailApp
import de.pelraro.android.mailapp.databinding.AccountListItemBinding
import de.pelraro.android.mailapp.interfaces.Consumer

import java.util.Collections

class RecyclerListAdapter(
    private val context: Context,
    private val data: MutableList<Account>,
    private val mDragStartListener: OnStartDragListener,
    private val onDelete: Consumer<Account>
) : RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder>(), ItemTouchHelperAdapter {

    /**
     * Lateinit: it must be set with setOnAccountObjectClickListener before any account row is
     * tapped, or the tap throws.
     */
    private lateinit var onAccountObjectClickListener: (Account) -> Unit
    private var editing = false

    interface OnStartDragListener {
        fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            AccountListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Positions from 0 to data.size - 1 are accounts. With three accounts the count is 4, and
        // position 3 is the extra logout-all row.
        if (position < data.size) {
            val currentAccountItem = data[holder.adapterPosition]
            holder.binding.root.setOnClickListener { onAccountObjectClickListener(currentAccountItem) }
            holder.binding.accountItemName.text = currentAccountItem.email
            holder.binding.accountItemLogout.setImageResource(
                if (currentAccountItem.loggedIn) R.drawable.logout_active else R.drawable.logout_inactive
            )

            holder.binding.accountItemDelete.isVisible = editing
            holder.binding.accountItemMove.isVisible = editing
            holder.binding.accountItemCheckbox.isGone = editing
            holder.binding.accountItemLogout.isGone = editing

            // The trailing row's holder may be reused here, so the layout's radio drawable is put back.
            holder.binding.accountItemCheckbox.setButtonDrawable(holder.checkboxButton)
            holder.binding.accountItemCheckbox.isChecked = currentAccountItem.selected
            holder.binding.accountItemDelete.setOnClickListener {
                showDeleteDialog(
                    currentAccountItem,
                    holder.adapterPosition
                )
            }
            if (editing) {
                holder.binding.accountItemMove.setOnTouchListener { _, event ->
                    if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                        mDragStartListener.onStartDrag(holder)
                    }
                    // Returning false leaves the touch unconsumed, so the view's other touch
                    // handling still gets it.
                    false
                }
            } else {
                // A recycled holder may still have a drag listener from edit mode, which would
                // start drags outside it.
                holder.binding.accountItemMove.setOnTouchListener(null)
            }

        } else {
            holder.binding.root.setOnClickListener {
                showLogoutAllDialog(it.context)
            }
            holder.binding.accountItemName.setText(R.string.logout_all)
            // The extra row uses the checkbox as its icon by swapping in the logout drawable,
            // which is why account rows restore the saved drawable.
            holder.binding.accountItemCheckbox.setButtonDrawable(R.drawable.logout_active)
            holder.binding.accountItemLogout.visibility = View.GONE
            holder.binding.accountItemDelete.visibility = View.GONE
            holder.binding.accountItemMove.visibility = View.GONE
            // Clears a drag listener left over from an account row this holder showed before.
            holder.binding.accountItemMove.setOnTouchListener(null)
        }
    }

    override fun onItemDismiss(position: Int) {
        showDeleteDialog(data[position], position)
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // A swap of the two entries keeps the list in step with notifyItemMoved, and each move
        // saves the new order at once.
        Collections.swap(data, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        AccountDetails.updateSortOrder(data)
    }

    override fun getItemCount(): Int {
        // The +1 is the extra logout-all row, so even an empty list shows one row.
        return data.size + 1
    }

    fun setEditing(editing: Boolean) {
        this.editing = editing
        // A full rebind is needed because every account row changes its visibility and touch
        // listeners with the mode.
        notifyDataSetChanged()
    }

    /**
     * The position is taken when the dialog opens. The dialog can't be cancelled by tapping
     * outside, so the user must pick a button, and a swiped row always goes back or is removed.
     */
    private fun showDeleteDialog(account: Account?, position: Int) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(context.getString(R.string.delete_account_dialog_title))
        builder.setMessage(context.getString(R.string.delete_account_dialog_text, account!!.email))
        builder.setCancelable(false)
        // Cancel rebinds the row, which brings a swiped row back into place.
        builder.setNegativeButton(R.string.cancel) { _, _ -> notifyItemChanged(position) }
        // The owner is told through onDelete before the row is removed and the account is taken
        // out of data; the order is then saved without it.
        builder.setPositiveButton(R.string.ok) { _, _ ->
            onDelete.accept(account)
            notifyItemRemoved(position)
            data.remove(account)
            AccountDetails.updateSortOrder(data)
        }
        builder.create().show()
    }

    fun setOnAccountObjectClickListener(onAccountObjectClickListener: (Account) -> Unit) {
        this.onAccountObjectClickListener = onAccountObjectClickListener
    }

    private fun showLogoutAllDialog(context: Context) {
        val builder = AlertDialog.Builder(context)

        builder.setTitle(R.string.logout_all_dialog_title)
        builder.setMessage(R.string.logout_all_dialog_text)
        builder.setCancelable(false)
        builder.setNegativeButton(context.getString(R.string.cancel), null)
        // Confirming hands the logout of every account to the app's broadcast helper; the list
        // itself is not changed here.
        builder.setPositiveButton(context.getString(R.string.ok)) { _, _ -> MailApp.getInstance().broadcastHelper.logoutAll() }
        builder.create().show()
    }

    inner class ItemViewHolder(val binding: AccountListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Saves the checkbox's own drawable from the inflated layout, before any bind as the extra
         * row replaces it, so account rows can put it back.
         */
        val checkboxButton = CompoundButtonCompat.getButtonDrawable(binding.accountItemCheckbox)
    }
}
