/*
 * Shows all stored accounts in a reorderable list. Tapping a logged-in account asks to log it out,
 * and tapping any other account opens its login. An edit menu item starts an action mode that puts
 * the adapter into editing. The adapter sends deletions back through deleteAccount and drag starts
 * through onStartDrag, which passes them to the shared ItemTouchHelper. When the last logged-in
 * account is logged out or deleted, PIN protection is turned off and the app goes to login.
 * Deleting the selected account moves the selection to the first remaining logged-in account, but
 * only if that account has an access token.
 */
package de.pelraro.android.mailapp.account

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.pelraro.android.mailapp.NavigationViewModel
import de.pelraro.android.mailapp.R
import de.pelraro.android.mailapp.app.MailApp
import de.pelraro.android.mailapp.app.MailDeFragment
import de.pelraro.android.mailapp.cache.Cache
import de.pelraro.android.mailapp.databinding.FragmentAccountBinding
import de.pelraro.android.mailapp.interfaces.Consumer
import de.pelraro.android.mailapp.settings.NotificationSettings
import de.pelraro.android.mailapp.settings.PushFragment
import de.pelraro.android.mailapp.settings.ThemeManager

class AccountFragment : MailDeFragment(), ActionMode.Callback, RecyclerListAdapter.OnStartDragListener {

    private var editButton: MenuItem? = null
    private lateinit var adapter: RecyclerListAdapter
    private lateinit var binding: FragmentAccountBinding
    /**
     * Set in onCreateActionMode so deleteAccount can close the editing mode. It stays null until
     * the edit item is chosen for the first time.
     */
    private var mMode: ActionMode? = null
    private lateinit var mItemTouchHelper: ItemTouchHelper


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentAccountBinding.inflate(inflater, container, false)

        // The adapter gets the full account list and this fragment as its drag listener. Its
        // delete callback goes to deleteAccount.
        adapter = RecyclerListAdapter(
            requireContext(), AccountDetails.getAllAccounts(), this,
            Consumer { account -> deleteAccount(account) })
        val llm = LinearLayoutManager(lifecycleActivity)
        binding.accountEditList.layoutManager = llm
        binding.accountEditList.adapter = adapter
        // mvm.currentTheme must already hold a value here, or the non-null assertion throws.
        setBackground(mvm.currentTheme.value!!)

        // SwipeAndDragHelper is built on the adapter, so swipe and move gestures on the list act
        // on the adapter's data.
        val callback: ItemTouchHelper.Callback = SwipeAndDragHelper(adapter)
        mItemTouchHelper = ItemTouchHelper(callback)
        mItemTouchHelper.attachToRecyclerView(binding.accountEditList)

        setHasOptionsMenu(true)

        initActions()

        // When the current account changes, all rows are redrawn so the logged-in state they show
        // stays current.
        AccountDetails.observeCurrentAccount().observe(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
        }

        mvm.currentTheme.observe(viewLifecycleOwner) {
            setBackground(it)
        }

        return binding.root
    }

    /**
     * Called by the adapter to start a drag on the helper attached to the account list.
     */
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        mItemTouchHelper.startDrag(viewHolder)
    }

    private fun initActions() {
        binding.addAccount.setOnClickListener { nav.editAccountFragment() }

        // Logged-in accounts open a logout confirmation, and all others go to their login screen.
        adapter.setOnAccountObjectClickListener { account ->
            if (account.loggedIn)
                showLogoutDialog(account)
            else
                nav.loginAccount(account)
        }
    }

    private fun showLogoutDialog(account: Account) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(lifecycleActivity)
        builder.setTitle(this.getString(R.string.logout_account_dialog_title))
        builder.setMessage(this.getString(R.string.logout_account_dialog_text, account.email))
        builder.setCancelable(false)

        builder.setNegativeButton(this.getString(R.string.cancel), null)

        // After logout, the colour world is reloaded for whichever account is still selected. If
        // no account is selected, PIN protection is disabled and the app navigates to login,
        // unless it is already there.
        builder.setPositiveButton(this.getString(R.string.ok)) { _: DialogInterface, _: Int ->

            AccountDetails.logout(account.email)
            AccountDetails.getSelectedAccount()?.let { mvm.loadColorWorld(it) }

            // there is another account logged in
            if (AccountDetails.getSelectedAccount() != null) {
                adapter.notifyDataSetChanged()
            } else { // no one logged in, go to login screen
                PinRepository.setPinProtectionActive(false)
                if (nav.currentNavState != NavigationViewModel.MainNavigation.LOGIN) {
                    nav.navigate(NavigationViewModel.MainNavigation.LOGIN)
                }
            }
        }
        builder.create().show()
    }

    private fun deleteAccount(account: Account) {
        val mailApp = MailApp.getInstance()

        NotificationSettings.deleteChannel(mailApp.applicationContext, account)

        // The md5 key and the selected flag are read before logout and removal. The prefs, push
        // prefs and cache are all cleared by that md5, and the branch below depends on whether
        // this account was the selected one.
        val mailMd5 = account.getMailMd5()
        val wasSelected = account.selected
        account.logout()
        val prefs: SharedPreferences = mailApp.prefs
        val pushPrefs: SharedPreferences =
            mailApp.getSharedPreferences(PushFragment::class.java.simpleName, AppCompatActivity.MODE_PRIVATE)
        AccountDetails.clearUserPrefs(prefs, mailMd5)
        AccountDetails.clearUserPrefs(pushPrefs, mailMd5)
        Cache.clearUserCache(mailMd5)
        AccountDetails.removeAccount(account.email)

        // If no logged-in accounts remain, editing ends, the selection is cleared, PIN is disabled
        // and the app goes to login. Otherwise a replacement is needed only when the deleted
        // account was the selected one.
        val list = AccountDetails.getLoggedInAccounts()
        if (list.isEmpty()) {
            mMode?.finish()

            AccountDetails.clearSelectedAccount()
            PinRepository.setPinProtectionActive(false)
            if (nav.currentNavState != NavigationViewModel.MainNavigation.LOGIN) {
                nav.navigate(NavigationViewModel.MainNavigation.LOGIN)
            }
        } else if (wasSelected) {
            // change account
            val nextAccount = list[0]
            // The first logged-in account becomes selected only if it has a non-empty access
            // token; otherwise the selection is cleared and that account is sent to login.
            if (nextAccount.loggedIn && nextAccount.tokens != null && !TextUtils.isEmpty(nextAccount.tokens!!.accessToken)) {
                AccountDetails.setSelectedAccount(nextAccount)
                mvm.loadColorWorld(nextAccount)

                mMode?.finish()
                // The edit item is visible only while the adapter has more than two items. With
                // three items it shows, and with two it hides.
                editButton?.isVisible = adapter.itemCount > 2
            } else {
                mMode?.finish()
                AccountDetails.clearSelectedAccount()
                nav.loginAccount(nextAccount)
            }
        }
    }

    private fun startActionMode() {
        (requireActivity() as AppCompatActivity).startSupportActionMode(this)
    }


    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        requireActivity().actionBar?.setDisplayShowTitleEnabled(false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first removes any items already in the menu before the account menu is
        // inflated. Visibility follows the same more-than-two rule used in deleteAccount.
        menu.clear()
        inflater.inflate(R.menu.accounts, menu)
        editButton = menu.findItem(R.id.editAccounts)
        editButton?.isVisible = adapter.itemCount > 2

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.editAccounts -> {
                // Editing is turned on before the action mode starts, and onDestroyActionMode
                // turns it off again.
                adapter.setEditing(true)
                startActionMode()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        nav.forceMainContainer()
        nav.hideAdContainer()
        nav.setTitle(getString(R.string.accounts))
        nav.setCurrentMailTitleInvisible()
    }


    /**
     * The mode is kept so deleteAccount can finish it. The menu is cleared, so the mode adds no
     * action items.
     */
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mMode = mode
        menu.clear()
        return true
    }

    /**
     * The menu is left unchanged and item clicks are not handled, since the mode carries no items.
     */
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return false
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        return false
    }

    /**
     * Runs whenever the mode closes, including through mMode.finish() in deleteAccount, so the
     * adapter always leaves editing.
     */
    override fun onDestroyActionMode(mode: ActionMode) {
        adapter.setEditing(false)
    }

    /**
     * Wraps the activity in the style for the given theme name and resolves the button attribute
     * from that theme into the drawable for the add button.
     */
    private fun setBackground(themeName: String) {
        val theme = ContextThemeWrapper(requireActivity(), ThemeManager.getStyle(themeName)).theme
        binding.addAccount.setBackgroundResource(ThemeManager.getDrawableRessource(theme, R.attr.buttonEnabledDisabled))
    }

    companion object {
        fun newInstance(): AccountFragment = AccountFragment()
    }


}
