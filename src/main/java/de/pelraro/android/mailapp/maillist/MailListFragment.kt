/*
 * Shows one mail folder as a list, feeding MailListAdapter with the uids and mail objects that
 * MailRepository publishes through its live cache, sorted by a comparator built from that cache.
 * The list is refreshed in three ways: swipe to refresh, a Handler that reruns every 60 seconds
 * while the fragment is resumed and visible, and a scroll listener that requests headers for rows
 * that have no data yet. Search, an action mode for multi-selection (delete, move, flag), per-row
 * swipe menus and draft or forward flows that first download attachments into the cache dir all
 * act on state kept in vm (folder names, selection, global-search flag) and in repo.cache (search
 * state, last query). onCreate must fill vm before onCreateView builds the adapter. initActions
 * needs that adapter, and onResume registers the account observer that calls initData.
 */
package de.pelraro.android.mailapp.maillist

import android.app.AlertDialog
import android.app.Dialog
import android.app.NotificationManager
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.util.Base64
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.daimajia.swipe.util.Attributes
import com.google.gson.JsonElement
import de.pelraro.android.mailapp.MainActivity
import de.pelraro.android.mailapp.NavigationViewModel
import de.pelraro.android.mailapp.R
import de.pelraro.android.mailapp.account.AccountDetails
import de.pelraro.android.mailapp.api.ApiController
import de.pelraro.android.mailapp.api.JsonHelper
import de.pelraro.android.mailapp.api.NetworkHelper
import de.pelraro.android.mailapp.app.MailApp
import de.pelraro.android.mailapp.app.MailDeFragment
import de.pelraro.android.mailapp.app.MyLog
import de.pelraro.android.mailapp.cache.MailRepository
import de.pelraro.android.mailapp.cache.mail.MailListCache
import de.pelraro.android.mailapp.databinding.DialogMoreBinding
import de.pelraro.android.mailapp.databinding.FragmentMailListMailsBinding
import de.pelraro.android.mailapp.events.MailDataChangedEvent
import de.pelraro.android.mailapp.events.RequestMailHeaderEvent
import de.pelraro.android.mailapp.interfaces.Consumer
import de.pelraro.android.mailapp.interfaces.MailSelectionListener
import de.pelraro.android.mailapp.interfaces.NavigationState
import de.pelraro.android.mailapp.mail.Attachment
import de.pelraro.android.mailapp.mail.MailObject
import de.pelraro.android.mailapp.maildetails.MailDetailSwipe
import de.pelraro.android.mailapp.maildetails.MailDetailSwipeViewmodel
import de.pelraro.android.mailapp.mailfolder.FolderObject
import de.pelraro.android.mailapp.mailfolder.MailFolderFragment
import de.pelraro.android.mailapp.settings.ThemeManager
import de.pelraro.android.mailapp.utilities.State
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * One instance is passed as `this` to the action mode, the mark dialog buttons, the folder picker,
 * the search view and the search menu item, so all of their callbacks end in this class.
 */
class MailListFragment() : MailDeFragment(), ActionMode.Callback, View.OnClickListener,
    MailSelectionListener, MailFolderFragment.MailFolderSelectionListener,
    SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener {

    companion object{
        @JvmStatic
        fun newInstance(folderGlobalName:String, folderLocalName: String):MailListFragment{
            MyLog.e("MailListFragment", "NewInstance")
            val args = Bundle().apply {
                putString(PARAM_GLOBAL_FOLDER_NAME, folderGlobalName)
                putString(PARAM_LOCAL_FOLDER_NAME, folderLocalName)
                putBoolean("inNavContainer", false)
            }
            val fragment = MailListFragment()
            fragment.arguments = args
            return fragment
        }


        @JvmField
        val TAG: String = MailListFragment::class.java.simpleName
        private const val PARAM_ACTION_MODE = "MailListFragment_isInActionMode"
        private const val PARAM_GLOBAL_SEARCH = "MailListFragment_globalSearch"
        private const val PARAM_REFRESH_DATE = "MailListFragment_param_refresh_date"
        private const val PARAM_IS_REFRESHING = "MailListFragment_param_is_refreshing"
        private const val PARAM_GLOBAL_FOLDER_NAME = "MailListFragment_global_foldername"
        private const val PARAM_LOCAL_FOLDER_NAME = "MailListFragment_local_foldername"
        private const val PARAM_IS_IN_FRAGMENT_CONTAINER = "MailListFragment_isFragmentInNavigationContainer"
    }

    init {
        MyLog.e("MailListFragment", "Constructor")
    }
    /**
     * Obtained from the activity's ViewModelProvider in onCreate, so every instance of this
     * fragment in the same activity, including the copy made by recreateFragment, reads and writes
     * the same folder names, selection and search flag.
     */
    lateinit var vm: MailListViewModel
    private val repo = MailRepository.getInstance()
    private lateinit var mailListAdapter: MailListAdapter
    private var isInActionMode = false
    private var handler: Handler? = null
    /**
     * Delay in milliseconds between two runs of autoRefreshMailsRunnable, used by startHandler and
     * by the runnable when it reschedules itself.
     */
    private val refreshIntervall: Int = 60 * 1000 // 60 Sekunden
    var draftClicked = false
    private lateinit var binding: FragmentMailListMailsBinding
    /**
     * Starts at creation time. onAutoRefreshMails passes updateFlags = true and moves this stamp
     * forward only once more than five minutes have passed since it was last set.
     */
    private var lastUpdateFlagTimeStamp = System.currentTimeMillis()
    private var markDialog: Dialog? = null
    /**
     * Non-null only between onCreateActionMode and onDestroyActionMode. The live cache observer
     * uses it to end the action mode when the list becomes empty.
     */
    private var mMode: ActionMode? = null
    /**
     * Held so that onMailSelected can switch its title between the mark-all and mark texts. It is
     * reset to null when the action mode ends, and title updates stop then.
     */
    private var flagMenuItem: MenuItem? = null
    private var searchItem: MenuItem? = null
    private var searchView: SearchView? = null
    private var isFragmentVisible = false
    /**
     * Created in initActions, which runs in onCreateView before the networkLoading observer that
     * writes its loading flag is registered, so the lateinit is always set by then.
     */
    private lateinit var lazyLoader: LazyLoader
    internal var progressDialog: ProgressDialog? = null
    /**
     * Set by showDraftWithAttachment and cleared in its completion callback. newMailFromDraft
     * skips a second attachment load while it is true.
     */
    private var isLoadingDraft = false
    /**
     * A single stored instance lets onResume remove it before adding it again, so each resume
     * leaves exactly one registration. Each account value passed in reloads the list through
     * initData.
     */
    private val currentAccountObserver = Observer<String?> { mail ->
        initData(mail)
    }

    /**
     * folderLocalName!! throws on null. With reloadData false, only the empty-trash link is
     * updated: it is visible only for the global name "Trash".
     */
    fun setFolder(folderGlobalName: String, folderLocalName: String?, reloadData: Boolean) {
        vm.setFolderGlobalName(folderGlobalName)
        vm.setFolderLocalName(folderLocalName!!)
        if (reloadData)
            initData(AccountDetails.getSelectedAccount()!!.email)
        else
            binding.emptyTrashLayout.visibility = if (folderGlobalName == "Trash") View.VISIBLE else View.GONE
    }

    /**
     * Arguments set the folder names first. A saved bundle then overwrites them together with the
     * search flag, refresh date and refreshing state, but only while vm.getGlobalSearch() is
     * false. When it is true, the values already held by vm are kept.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        nav = ViewModelProvider(requireActivity()).get(NavigationViewModel::class.java)
        vm = ViewModelProvider(requireActivity()).get(MailListViewModel::class.java)
        if (arguments != null) {
            vm.setFolderGlobalName(requireArguments().getString(PARAM_GLOBAL_FOLDER_NAME, ""))
            vm.setFolderLocalName(requireArguments().getString(PARAM_LOCAL_FOLDER_NAME, ""))
        }
        if (savedInstanceState != null) {
            if (!vm.getGlobalSearch()) {
                vm.setGlobalSearch(savedInstanceState.getBoolean(PARAM_GLOBAL_SEARCH, false))
                vm.setRefreshDate(savedInstanceState.getString(PARAM_REFRESH_DATE, ""))
                vm.setRefreshing(savedInstanceState.getBoolean(PARAM_IS_REFRESHING, false))
                vm.setFolderGlobalName(savedInstanceState.getString(PARAM_GLOBAL_FOLDER_NAME, ""))
                vm.setFolderLocalName(savedInstanceState.getString(PARAM_LOCAL_FOLDER_NAME, ""))
            }
        }
    }

    /**
     * The title is hidden here because setTitle shows the folder name through nav instead.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val actionBar = (requireActivity() as MainActivity).supportActionBar
        actionBar?.setDisplayShowTitleEnabled(false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is cleared first so that only this fragment's items remain after inflation.
        menu.clear()
        MyLog.d(TAG, "onCreateOptionsMenu")
        inflater.inflate(R.menu.message_main, menu)
        searchItem = menu.findItem(R.id.search)
        searchView = searchItem!!.actionView as SearchView
        searchView!!.setOnQueryTextListener(this)
        // Expansion state and last query come from repo.cache, so a new menu reopens the search
        // with the previous text. clearFocus keeps the keyboard closed. The expand listener is
        // attached only afterwards, so expanding or collapsing here does not run
        // onMenuItemActionExpand or onMenuItemActionCollapse.
        if (repo.cache.isSearchViewExpanded) {
            searchItem!!.expandActionView()
            searchView!!.setQuery(repo.cache.lastSearch, false)
            searchView!!.clearFocus()
        } else {
            closeSearch()
        }
        searchItem!!.setOnActionExpandListener(this)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onQueryTextChange(query: String): Boolean {
        // Typing does not filter. Searches start only on submit.
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        // For example "ab" (2 characters) shows the too-short toast and returns false. "abc" is
        // recorded in the cache and searched in the current folder, or in folder "" when global
        // search is on.
        if (query.length < 3) {
            Toast.makeText(lifecycleActivity, MailApp.get(R.string.search_to_short_message), Toast.LENGTH_SHORT).show()
        } else {
            MailRepository.getInstance().cache.onSearchQueryTextSubmit(query, true, vm.getGlobalSearch())
            var folder = ""
            if (!vm.getGlobalSearch())
                folder = vm.getFolderGlobalName()
            startSearch(query, folder)
            return true
        }
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Starts the action mode with this fragment as callback, which leads to
            // onCreateActionMode.
            R.id.edit -> {
                requireActivity().startActionMode(this)
            }
            R.id.newMail -> {
                nav.newMail()
            }
            R.id.newFolder -> {
                nav.newMailFolder()
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Everything below depends on this binding. The adapter must exist before initActions,
        // because the lazy loader is built around it and the observers registered later call it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mail_list_mails, container, false)
        if (isInActionMode) {
            mailListAdapter.isEditing = true
            mailListAdapter.notifyDataSetChanged()

        }
        binding.tvNoMails.bringToFront()
        binding.swipeMailListRefresh.clipChildren = true
        val themeColor =  ContextCompat.getColor(requireActivity(), R.color.checkbox_background)
        binding.swipeMailListRefresh.setColorSchemeColors(themeColor, Color.WHITE, themeColor, Color.WHITE)
        val theme = ContextThemeWrapper(requireActivity(), ThemeManager.getStyle(mvm.currentTheme.value)).theme
        // The four callbacks route a row tap, a long press, the swipe "more" button and the swipe
        // delete button back to this fragment by adapter position.
        mailListAdapter =
            MailListAdapter(requireActivity(), vm, theme, ClickListener { position ->
                onMailClicked(position)
            }, ClickListener { position ->
                onMailLongClicked(position)
            }, ClickListener { position ->
                onSwipeMoreClicked(position)
            }, ClickListener { position ->
                onSwipeDeleteClicked(position)
            })
        // Single mode lets only one row be swiped open at a time.
        mailListAdapter.setMode(Attributes.Mode.Single)
        // Only an instance created with inNavContainer = true highlights the uid shown in the
        // detail pager. A top-level list always passes null.
        ViewModelProvider(requireActivity()).get(MailDetailSwipeViewmodel::class.java).currentGlobalUid.observe(viewLifecycleOwner) {
            if (!requireArguments().getBoolean("inNavContainer", false)) {
                mailListAdapter.setCurrentGlobalUid(null)
            } else {
                mailListAdapter.setCurrentGlobalUid(it)
            }
        }
        binding.mailList.adapter = mailListAdapter
        initActions()
        (requireActivity().supportFragmentManager.findFragmentByTag(MailFolderFragment.TAG) as MailFolderFragment?)?.setFolderSelectedListener(this)
        if (savedInstanceState != null) {
            isInActionMode = savedInstanceState.getBoolean(PARAM_ACTION_MODE, false)
            if (isInActionMode)
                requireActivity().startActionMode(this)
        }
        // The list counts as visible in the MAILLIST and GLOBALSEARCH states, and in MAILFOLDER or
        // MAILDETAILS only when dual pane is allowed. The spinner starts only when visible and
        // online, before data arrives.
        isFragmentVisible = nav.getNavigationState() == NavigationState.MAILLIST
                || nav.getNavigationState() == NavigationState.GLOBALSEARCH
                || (nav.getNavigationState() == NavigationState.MAILFOLDER && nav.dualPaneAllowed)
                || (nav.getNavigationState() == NavigationState.MAILDETAILS && nav.dualPaneAllowed)
        if (isFragmentVisible) {
            if (MailApp.isNetworkAvailable())
                binding.swipeMailListRefresh.isRefreshing = true
        }
        // Registered here and unregistered in onDestroyView, so events are received exactly while
        // a view exists.
        EventBus.getDefault().register(this)
        MailRepository.getInstance().liveCache.observe(viewLifecycleOwner, Observer { cache ->
            val mailsEmpty = cache!!.globalUids.isEmpty()
            val isSearchActive = cache.isSearchActive

            val noMails = (isSearchActive && vm.getGlobalSearch() && mailsEmpty)
                        || (!isSearchActive && mailsEmpty)
            val noLocalMails = isSearchActive && !vm.getGlobalSearch() && mailsEmpty

            // An empty list ends a running action mode, because nothing is left to select.
            if (mailsEmpty && mMode != null)
                mMode!!.finish()
            // Every cache update also cancels this account's new-mail notification and stamps the
            // refresh label with the current time.
            cancelNotifications()
            updateRefreshTime(System.currentTimeMillis())
            val mails = cache.mailObjects
            val mailUids = cache.globalUids
            // The adapter receives the full uid list and the sorted objects separately. Uids
            // without an object are rows that loadMore later requests headers for.
            var rawMailList: MutableList<MailObject> = mutableListOf()
            if (mails != null) {
                rawMailList.addAll(mails.values)
                rawMailList.sortWith(MailListUidComparator(cache))
            }
            binding.tvNoMails.visibility = if (!binding.swipeMailListRefresh.isRefreshing && noMails) View.VISIBLE else View.GONE
            binding.tvNoMailsGlobalSearch.visibility = if (!binding.swipeMailListRefresh.isRefreshing && noLocalMails) View.VISIBLE else View.GONE
            binding.emptyTrashLayout.isEnabled = !mailsEmpty
            mailListAdapter.setData(mailUids, rawMailList)
            mailListAdapter.notifyDataSetChanged()
        })

        // loading!! throws on a null value. When loading ends, the spinner and the adapter's
        // progress row are hidden, and the flag is passed on to lazyLoader in both cases.
        repo.networkLoading.observe(viewLifecycleOwner, Observer { loading ->
            vm.setRefreshing(loading!!)
            if (!loading) {
                binding.swipeMailListRefresh.isRefreshing = false
                mailListAdapter.showProgressItem(false)
            }
            lazyLoader.loading = loading
        })

        // Each theme change repaints the background and text colors through setBackground.
        mvm.currentTheme.observe(viewLifecycleOwner) { s: String ->
            setBackground(
                s
            )
        }
        return binding.root
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Cleared on every resume so that a draft can be opened again after returning from the
        // composer.
        draftClicked = false
        val activity = lifecycleActivity as MainActivity?
        if (activity != null) {
            // The same visibility rule as in onCreateView, written as a negation. It is true for
            // MAILLIST or GLOBALSEARCH, or for MAILFOLDER or MAILDETAILS in dual pane.
            isFragmentVisible = !(nav.getNavigationState() != NavigationState.MAILLIST
                    && nav.getNavigationState() != NavigationState.GLOBALSEARCH
                    && (nav.getNavigationState() != NavigationState.MAILFOLDER || !nav.dualPaneAllowed)
                    && (nav.getNavigationState() != NavigationState.MAILDETAILS || !nav.dualPaneAllowed))
            if (isFragmentVisible) {
                nav.setMainContainerVisible()
                setHasOptionsMenu(true)
                activity.invalidateOptionsMenu()
                setTitle()
                // Removing before observing keeps one registration. Observing triggers initData
                // with the current account, which reloads the folder.
                AccountDetails.observeCurrentAccount().removeObserver(currentAccountObserver)
                AccountDetails.observeCurrentAccount().observe(viewLifecycleOwner, currentAccountObserver)
                // Stopping before starting leaves at most one pending refresh runnable.
                stopHandler()
                startHandler()
            }
            nav.showAdContainer()
            val actionBar = activity.supportActionBar
            actionBar?.setDisplayShowTitleEnabled(false)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pending refreshes are removed, so no auto refresh runs while the fragment is paused.
        stopHandler()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        MyLog.e(TAG, "onSaveInstanceState")
        // These keys are read back in onCreate (and action mode in onCreateView) only when vm has
        // global search off.
        outState.putBoolean(PARAM_GLOBAL_SEARCH, vm.getGlobalSearch())
        outState.putBoolean(PARAM_ACTION_MODE, isInActionMode)
        outState.putString(PARAM_REFRESH_DATE, vm.getRefreshDate())
        outState.putBoolean(PARAM_IS_REFRESHING, vm.isRefreshing())
        outState.putString(PARAM_GLOBAL_FOLDER_NAME, vm.getFolderGlobalName())
        outState.putString(PARAM_LOCAL_FOLDER_NAME, vm.getFolderLocalName())
        // A showing progress dialog is dismissed when state is saved.
        if (progressDialog != null) {
            if (progressDialog!!.isShowing){
                progressDialog!!.dismiss()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The data is reloaded only on a transition from hidden to visible with an existing view,
        // for example a rotation into dual pane while in MAILDETAILS. The title is set for every
        // visible state except MAILDETAILS.
        val wasVisible = isFragmentVisible
        isFragmentVisible = nav.getNavigationState() == NavigationState.MAILLIST
                || nav.getNavigationState() == NavigationState.GLOBALSEARCH
                || (nav.getNavigationState() == NavigationState.MAILFOLDER && nav.dualPaneAllowed)
                || (nav.getNavigationState() == NavigationState.MAILDETAILS && nav.dualPaneAllowed)
        if (nav.getNavigationState() ==  NavigationState.MAILLIST
            || nav.getNavigationState() == NavigationState.GLOBALSEARCH
            || nav.getNavigationState() == NavigationState.MAILFOLDER && nav.dualPaneAllowed)
            setTitle()
        if (!wasVisible && isFragmentVisible && view != null) {
            initData(AccountDetails.getSelectedAccount()!!.email)
        }
    }

    /**
     * Redraws rows after flags change. The flag actions in this fragment post this event
     * themselves, so this instance also receives its own posts.
     */
    @Subscribe
    fun onEvent(event: MailDataChangedEvent?) {
        MyLog.e(TAG, "MailDataChangedEvent")
        mailListAdapter.notifyDataSetChanged()
    }

    /**
     * Requests the headers of mails that are missing in the list.
     */
    @Subscribe
    fun onRequestMailHeaderEvent(event: RequestMailHeaderEvent) {
        MyLog.d(TAG, "request Headers + $event")
        // The ids go unchanged to repo.getHeaders for the selected account.
        val globalMailIds = event.missingGlobalIds
        getNextMails(globalMailIds)
    }

    override fun onFolderSelected(folder: FolderObject) {
        // Offline, the dialog is shown and nothing moves. Otherwise the current selection is moved
        // into the chosen folder's global name.
        if (!MailApp.isNetworkAvailable()) {
            MailApp.showNoConnectionDialog(requireActivity())
            return
        }
        val folderGlobalName = folder.globalName
        moveMail(folderGlobalName)
    }

    override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean {
        // The expanded state is saved in the cache so that onCreateOptionsMenu can restore it. The
        // refresh date is hidden only while search results are shown.
        repo.cache.setSearchViewExpanded(true)
        nav.closeLeftDrawer.run()
        if (repo.cache.isSearchActive)
            binding.tvDate.visibility = View.GONE
        return true
    }

    override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {
        val navigationState = nav.getNavigationState()
        // Leaves search in the cache, cancels any running request and resets the global flag. In
        // MAILLIST the folder reloads. In GLOBALSEARCH the screen goes back instead.
        repo.cache.exitSearch()
        MailApp.cancelSearchRequest()
        binding.tvDate.visibility = View.VISIBLE
        vm.setGlobalSearch(false)
        binding.tvNoMailsGlobalSearch.visibility = View.GONE
        binding.tvGlobalSearch.visibility = View.GONE
        if (navigationState == NavigationState.MAILLIST) {
            val currentMail = AccountDetails.getSelectedAccount()!!.email
            initData(currentMail)
        } else if (navigationState == NavigationState.GLOBALSEARCH) {
            requireActivity().onBackPressed()
        }
        return true
    }

    override fun onMailSelected(mail: MailObject, selected: Boolean) {
        mailListAdapter.setMailSelected(mail, selected)
        if (flagMenuItem != null) {
            // Ads are removed from the counted selection. With no real mail selected, the button
            // reads as the uppercase mark-all text in the default locale.
            val selectedMails = vm.getSelectedGlobalIds()
            val iterator = selectedMails.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().isInboxAd())
                    iterator.remove()
            }
            if (selectedMails.isEmpty())
                flagMenuItem!!.title = MailApp.get(R.string.mark_all).uppercase(Locale.getDefault())
            else
                flagMenuItem!!.title = MailApp.get(R.string.mark)
        }
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mMode = mode
        isInActionMode = true
        // While editing, taps toggle selection (see onMailClicked), and swipe to refresh is
        // disabled so that a reload does not run during selection.
        mailListAdapter.isEditing = true
        mailListAdapter.notifyDataSetChanged()
        binding.mailList.isClickable = false
        binding.swipeMailListRefresh.isClickable = false
        binding.swipeMailListRefresh.isEnabled = false
        mode.menuInflater.inflate(R.menu.message_actionmode_maillist, menu)
        flagMenuItem = menu.findItem(R.id.menu_btn_mark)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Returning false tells the framework that the menu was not changed.
        return false
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        // Ads are dropped before the count checks, so a selection made only of ads counts as empty
        // for move and mark.
        val selectedMails = vm.getSelectedGlobalIds()
        var iterator = selectedMails.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().isInboxAd())
                iterator.remove()
        }
        when (item.itemId) {
            R.id.menu_btn_delete -> {
                onDeleteClicked()
                return true
            }
            R.id.menu_btn_move -> {
                if (selectedMails.isEmpty())
                    return true
                if (MailApp.isNetworkAvailable())
                    moveMail()
                else
                    MailApp.showNoConnectionDialog(requireActivity())
                return true
            }
            R.id.menu_btn_mark -> {
                markDialog = Dialog(requireActivity())
                markDialog!!.setContentView(R.layout.popuop_mark)
                // The title follows the count: 0 gives the all-messages text, 1 the single-message
                // text, 2 or more the plural text. The five buttons are handled in onClick.
                if (selectedMails.isEmpty())
                    markDialog!!.setTitle(MailApp.get(R.string.mark_all_messages_as))
                else if (selectedMails.size == 1)
                    markDialog!!.setTitle(MailApp.get(R.string.mark_message_as))
                else
                    markDialog!!.setTitle(MailApp.get(R.string.mark_messages_as))
                markDialog!!.findViewById<View>(R.id.btn_read).setOnClickListener(this)
                markDialog!!.findViewById<View>(R.id.btn_recent).setOnClickListener(this)
                markDialog!!.findViewById<View>(R.id.btn_mark).setOnClickListener(this)
                markDialog!!.findViewById<View>(R.id.btn_remove_mark).setOnClickListener(this)
                markDialog!!.findViewById<View>(R.id.btn_select).setOnClickListener(this)
                markDialog!!.show()
                return true
            }
            else -> return false
        }
    }

    private fun onDeleteClicked() {
        var showWarning = false
        // This emptiness check runs before ads are filtered, so a selection made only of ads still
        // reaches deleteSelectedAds below.
        val selectedMails = vm.getSelectedGlobalIds()
        if (selectedMails.isEmpty())
            return
        if (!MailApp.isNetworkAvailable()) {
            MailApp.showNoConnectionDialog(requireActivity())
            return
        }
        // The folder is the text before the first "|" of globalUId, Base64-decoded (NO_WRAP) as
        // UTF-8. One mail decoding to "Trash" or "Spam" is enough to switch the whole selection to
        // the confirm dialog, which deletes instead of moving.
        for (mailToDelete in selectedMails) {
            val folderName = String(
                Base64.decode(
                    mailToDelete.globalUId.split("|").toTypedArray()[0].toByteArray(
                        Charsets.UTF_8
                    ), Base64.NO_WRAP
                ), Charsets.UTF_8
            )
            if (folderName == "Trash" || folderName == "Spam") {
                showWarning = true
                break
            }
        }
        if (showWarning)
            showDeleteConfirmDialog()
        else {
            // Ads are deleted before they are filtered out. The remaining mails are moved to
            // "Trash" and the selection is cleared.
            deleteSelectedAds()
            var iterator = selectedMails.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().isInboxAd())
                    iterator.remove()
            }
            repo.moveSelectedMails(requireActivity(), selectedMails, "Trash")
            mailListAdapter.setAllMailsSelected(false)
        }
    }

    private fun deleteSelectedAds() {
        // The whole selection is passed, ads included, so this must run before the callers remove
        // ads from the list.
        val selectedMails = vm.getSelectedGlobalIds()
        MailRepository.getInstance().deleteAds(selectedMails)
    }

    private fun onAutoRefreshMails() {
        // The next run is scheduled first, so the chain keeps going even when this run returns
        // early. Only stopHandler ends it.
        handler!!.postDelayed(autoRefreshMailsRunnable, refreshIntervall.toLong())
        isFragmentVisible = !(nav.getNavigationState() != NavigationState.MAILLIST
                && nav.getNavigationState() != NavigationState.GLOBALSEARCH
                && (nav.getNavigationState() != NavigationState.MAILFOLDER || !nav.dualPaneAllowed)
                && (nav.getNavigationState() != NavigationState.MAILDETAILS || !nav.dualPaneAllowed))
        if (!isFragmentVisible)
            return
        // No refresh runs while a search or folder search is active, which would replace the
        // results with the folder contents.
        if (repo.cache.isSearchActive || repo.cache.isFolderSearchActive)
            return
        var forceUpdate = false
        // 5 * 60 * 1000 = 300000 ms. With a 60 s interval, about every fifth run passes
        // updateFlags = true and resets the stamp.
        if (System.currentTimeMillis() > lastUpdateFlagTimeStamp + 5 * 60 * 1000) {
            forceUpdate = true
        }
        if (forceUpdate)
            lastUpdateFlagTimeStamp = System.currentTimeMillis()
        getMailList("autorefresh", vm.getFolderGlobalName(), forceUpdate)
    }

    /**
     * A single instance, so removeCallbacks in stopHandler matches what postDelayed queued.
     */
    private val autoRefreshMailsRunnable =  Runnable {
        onAutoRefreshMails()
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        // Reverses onCreateActionMode and clears the selection, so no stale selection carries into
        // the next mode.
        isInActionMode = false
        mMode = null
        flagMenuItem = null
        mailListAdapter.isEditing = false
        mailListAdapter.setAllMailsSelected(false)
        mailListAdapter.notifyDataSetChanged()
        binding.mailList.isClickable = true
        binding.swipeMailListRefresh.isClickable = true
        binding.swipeMailListRefresh.isEnabled = true
    }

    override fun onClick(view: View) {
        // "\\Seen" and "\\Flagged" are IMAP system flags. read and recent set or clear \Seen, mark
        // and remove_mark set or clear \Flagged, and btn_select selects every mail and keeps the
        // action mode open. The dialog closes after each flag action, online or not.
        try {
            when (view.id) {
                R.id.btn_read -> {
                    if (MailApp.isNetworkAvailable()) {
                        setFlagForSelectedMails(requireActivity(), vm.getSelectedGlobalIds(), "\\Seen", true)
                        EventBus.getDefault()
                            .post(MailDataChangedEvent(MailDataChangedEvent.Property.SEEN))
                    } else
                        MailApp.showNoConnectionDialog(requireActivity())
                    markDialog!!.cancel()
                }
                R.id.btn_recent -> {
                    if (MailApp.isNetworkAvailable()) {
                        setFlagForSelectedMails(requireActivity(), vm.getSelectedGlobalIds(), "\\Seen", false)
                        EventBus.getDefault()
                            .post(MailDataChangedEvent(MailDataChangedEvent.Property.SEEN))
                    } else
                        MailApp.showNoConnectionDialog(requireActivity())
                    markDialog!!.cancel()
                }
                R.id.btn_mark -> {
                    if (MailApp.isNetworkAvailable()) {
                        setFlagForSelectedMails(requireActivity(), vm.getSelectedGlobalIds(), "\\Flagged", true)
                        EventBus.getDefault()
                            .post(MailDataChangedEvent(MailDataChangedEvent.Property.FLAG))
                    } else
                        MailApp.showNoConnectionDialog(requireActivity())
                    markDialog!!.cancel()
                }
                R.id.btn_remove_mark -> {
                    if (MailApp.isNetworkAvailable()) {
                        setFlagForSelectedMails(requireActivity(), vm.getSelectedGlobalIds(), "\\Flagged", false)
                        EventBus.getDefault()
                            .post(MailDataChangedEvent(MailDataChangedEvent.Property.FLAG))
                    } else {
                        MailApp.showNoConnectionDialog(requireActivity())
                    }
                    markDialog!!.cancel()
                }
                R.id.btn_select -> {
                    mailListAdapter.setAllMailsSelected(true)
                    mailListAdapter.notifyDataSetChanged()
                    markDialog!!.cancel()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setTitle() {
        // The title shows the local folder name, while requests use the global name.
        nav.setTitle(vm.getFolderLocalName())
        nav.setCurrentMailTitleVisible()
    }

    /**
     * ############################Actions#############################
     */
    private fun initActions() {

        // Shared by both global-search labels: it turns global search on and reruns the last query
        // across all folders (folder "").
        val globalSearchListener = View.OnClickListener {
            vm.setGlobalSearch(true)
            binding.tvGlobalSearch.visibility = View.GONE
            startSearch(repo.cache.lastSearch, "")
        }
        binding.tvGlobalSearch.setOnClickListener(globalSearchListener)
        binding.tvNoMailsGlobalSearch.setOnClickListener(globalSearchListener)
        /**
         * Listen for mail list swipe refresh events
         */
        binding.swipeMailListRefresh.setOnRefreshListener() {
            // Offline only stops the spinner. With a search active the search is rerun. Otherwise
            // the folder is reloaded with flag updates, and the folder list is reread when it is
            // on screen: in MAILFOLDER state, or in MAILLIST on a large or xlarge screen.
            MyLog.d(TAG, "Swipe Refresh")
            if (!MailApp.isNetworkAvailable()) {
                binding.swipeMailListRefresh.isRefreshing = false
                vm.setRefreshing(false)
            } else if (repo.cache.isSearchActive) {
                val folder = if (vm.getGlobalSearch()) "" else vm.getFolderGlobalName()
                startSearch(repo.cache.lastSearch, folder)
            } else {
                getMailList("swipe refresh", vm.getFolderGlobalName(), true)
                if (lifecycleActivity != null) {
                    val foldersFragment = requireActivity().supportFragmentManager.findFragmentByTag(MailFolderFragment.TAG) as MailFolderFragment?
                    val isMaillistVisible = nav.xLargeScreen || nav.largeScreen
                    val isFoldersVisible = nav.navigationState == NavigationState.MAILFOLDER || (isMaillistVisible && nav.navigationState == NavigationState.MAILLIST)
                    if (foldersFragment != null && isFoldersVisible)
                        foldersFragment.readFoldersFromApi()
                }
            }
        }
        /**
         * Add scroll listener to lazy load data
         */
        lazyLoader =
            object : LazyLoader(mailListAdapter, (binding.mailList.layoutManager as LinearLayoutManager?)) {
                // For each index in [startPosition, endPosition), ad uids are skipped and other
                // uids are requested when the row lies beyond currentItemCount or has no item.
                // Example: 20..40 with 25 loaded requests 25..39 plus any null row among 20..24.
                override fun loadMore(startPosition: Int, endPosition: Int) {
                    val requestUids: MutableList<String> = mutableListOf()
                    for (i in startPosition until endPosition) {
                        val uid = mailListAdapter.getGlobalUids()[i]
                        // do not request header for ad
                        if (uid.startsWith("inl_ad"))
                            continue
                        if (i >= mailListAdapter.currentItemCount || mailListAdapter.getItem(i) == null) {
                            requestUids.add(uid)
                        }
                    }
                    // The progress row appears only when something will actually be fetched.
                    if (requestUids.isNotEmpty() && MailApp.isNetworkAvailable()) {
                        mailListAdapter.showProgressItem(true)
                        getNextMails(requestUids)
                    } else {
                        mailListAdapter.showProgressItem(false)
                    }
                }
            }
        binding.mailList.addOnScrollListener(lazyLoader)
        /**
         * Set Empty Trash link
         */
        binding.emptyTrashLayout.setOnClickListener { view: View? -> onEmptyTrashClicked() }
    }

    private fun startSearch(query: String, folder: String) {
        // Each call adds a new observer to the returned state for the view's lifetime.
        val response = ApiController.startSearch(query, folder)
        response.observe(viewLifecycleOwner, Observer { searchState ->
            binding.swipeMailListRefresh.isRefreshing = searchState.isInProgress
            if (searchState.isInProgress) {
                MyLog.e("DebugSearch", "onSearchStarted")
                // The focused view's window token is used to hide the keyboard, and the search
                // view loses focus so the keyboard does not reopen.
                val imm = requireActivity().currentFocus
                if (imm != null) {
                    (MailApp.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                        imm.windowToken,
                        0
                    )
                    searchView!!.clearFocus()
                }
                binding.emptyTrashLayout.visibility = View.GONE
            } else if (searchState.isSuccessful) {
                onSearchSuccessful(searchState.searchUids, searchState.searchMailObjects)
            } else {
                MyLog.e("DebugSearch", "onSearchError")
            }
        }
        )
    }

    /**
     * The global-search link is offered only by a top-level instance in dual pane, for a local
     * search with hits. Example: 3 local hits show it. 0 local hits show tvNoMailsGlobalSearch
     * instead, and 0 global hits show tvNoMails.
     */
    fun onSearchSuccessful(ids: List<String>, objects: List<MailObject?>?) {
        binding.tvDate.visibility = View.GONE
        mailListAdapter.showProgressItem(false)
        repo.cache.onSearchSuccess(ids, objects)
        binding.tvGlobalSearch.visibility = if (!requireArguments().getBoolean(
                "inNavContainer",
                false
            ) && nav.dualPaneAllowed
        ) {
            if (vm.getGlobalSearch() != true && ids.isNotEmpty()) View.VISIBLE else View.GONE
        } else View.GONE
        val noGlobalMails = vm.getGlobalSearch() && ids.isEmpty()
        val noLocalMails = repo.cache.isSearchActive && !vm.getGlobalSearch() && ids.isEmpty()
        MyLog.e("DebugSearch", "onSearchSuccessful noGlobal=$noGlobalMails noLocal=$noLocalMails")
        binding.tvNoMails.visibility = if (noGlobalMails) View.VISIBLE else View.GONE
        binding.tvNoMailsGlobalSearch.visibility = if (noLocalMails) View.VISIBLE else View.GONE
        nav.setMainContainerVisible()
    }


    private fun onEmptyTrashClicked() {
        // The dialog cannot be dismissed by back or outside taps. Only "yes" calls
        // repo.emptyTrash.
        val alert = AlertDialog.Builder(requireActivity())
        alert.setTitle(MailApp.get(R.string.delete_mails_title))
        alert.setMessage(MailApp.get(R.string.empty_trash_warning))
        alert.setCancelable(false)
        alert.setPositiveButton(
            MailApp.get(R.string.yes)
        ) { _: DialogInterface?, _: Int -> repo.emptyTrash(requireActivity()) }
        alert.setNegativeButton(MailApp.get(R.string.no), null)
        alert.create().show()
    }

    fun initData(mail: String?) {
        // A null account is ignored. accountDetail!! throws when no account exists for the given
        // address.
        if (mail == null) {
            return
        }
        val accountDetail = AccountDetails.getAccount(mail)
        MyLog.e(TAG, "initData")
        if (!isFragmentVisible) {
            isFragmentVisible = true
        }
        // During search the results stay. Only the trash link and date are hidden and no reload is
        // started.
        if (repo.cache.isSearchActive) {
            binding.emptyTrashLayout.visibility = View.GONE
            binding.tvDate.visibility = View.GONE
        } else {
            binding.emptyTrashLayout.visibility = if (vm.getFolderGlobalName() == "Trash") View.VISIBLE else View.GONE
            // -1 means no stored timestamp for this folder and account, so the label keeps its
            // previous text until the live cache updates it.
            val timestamp = MailListCache.getTimeStamp(
                vm.getFolderGlobalName(), accountDetail!!.getMailMd5()
            )
            if (timestamp != -1L)
                updateRefreshTime(timestamp)
            mailListAdapter.showProgressItem(false)
            binding.tvDate.visibility = View.VISIBLE
            getMailList("initData", vm.getFolderGlobalName(), true)
        }
        if (nav.getNavigationState() ==  NavigationState.MAILLIST
                || nav.getNavigationState() == NavigationState.MAILFOLDER && nav.dualPaneAllowed)
            setTitle()
    }

    private fun startHandler() {
        // The Handler is created once and reused. With no argument it uses the calling thread's
        // looper. The first run comes one interval after start.
        if (handler == null) {
            handler = Handler()
        }
        handler!!.postDelayed(autoRefreshMailsRunnable, refreshIntervall.toLong())
    }

    private fun stopHandler() {
        if (handler != null) {
            handler!!.removeCallbacks(autoRefreshMailsRunnable)
        }
    }

    private fun getMailList(tag: String, folderGlobalName: String, updateFlags: Boolean) {
        // Without a selected account nothing is requested and the spinner is not started. tag
        // appears only in the log.
        val account = AccountDetails.getSelectedAccount()
        if (account != null) {
            binding.tvGlobalSearch.visibility = View.GONE
            binding.swipeMailListRefresh.isRefreshing = true
            MyLog.e(javaClass.simpleName, "getMailList " + account.email + " folder=" + folderGlobalName + "tag=" + tag)
            MailRepository.getInstance().readData(requireActivity(), AccountDetails.getSelectedAccount(), folderGlobalName, updateFlags)
        }
    }

    private fun getNextMails(request: List<String>) {
        val account = AccountDetails.getSelectedAccount()
        MailRepository
                .getInstance().getHeaders(requireActivity(), account, request)
    }

    private fun cancelNotifications() {
        // The notification id is stored in prefs under "notificationId_" plus the address. A
        // missing key or -1 cancels nothing.
        if (AccountDetails.getSelectedAccount() != null) {
            val account = AccountDetails.getSelectedAccount()!!
            val email = account.email
            val pref = MailApp.getInstance().prefs
            if (pref.contains("notificationId_$email")) {
                val id = pref.getInt("notificationId_$email", -1)
                val notificationManager =
                    MailApp.getInstance()
                        .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                if (id != -1)
                    notificationManager.cancel(id)
            }
        }
    }

    private fun updateRefreshTime(timeStamp: Long) {
        try {
            // Date and time are formatted in MEDIUM style for the default locale and inserted into
            // the refresh_date string. The result is kept in vm so it can be saved. Formatting
            // errors are only printed.
            val date = Date(timeStamp)
            val datestring = MailApp.get(
                R.string.refresh_date,
                SimpleDateFormat.getDateInstance(DateFormat.MEDIUM).format(date),
                SimpleDateFormat.getTimeInstance(DateFormat.MEDIUM).format(date)
            )
            vm.setRefreshDate(datestring)
            binding.tvDate.text = datestring
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setBackground(themeName: String) {
        // The theme is resolved from its name, every themed view is recolored, and the adapter
        // redraws with the new theme.
        val theme = ContextThemeWrapper(requireActivity(), ThemeManager.getStyle(themeName)).theme
        binding.background
            .setImageResource(ThemeManager.getDrawableRessource(theme, R.attr.colorworld_background))
        binding.background.scaleType = ImageView.ScaleType.CENTER_CROP
        binding.tvDate
            .setTextColor(ThemeManager.getColor(theme, R.attr.textColor))
        binding.tvNoMails
            .setTextColor(ThemeManager.getColor(theme, R.attr.lightTextColor))
        binding.tvNoMailsGlobalSearch
            .setTextColor(ThemeManager.getColor(theme, R.attr.lightTextColor))
        binding.tvGlobalSearch
            .setTextColor(ThemeManager.getColor(theme, R.attr.lightTextColor))
        binding.refreshSeperator
            .setBackgroundColor(ThemeManager.getColor(theme, R.attr.separatorColor))
        binding.emptyTrashLayout
            .setBackgroundResource(ThemeManager.getDrawableRessource(theme, R.attr.buttonEnabledDisabled))
        MyLog.d(TAG, "setBackground notifyDataSetChanged")
        mailListAdapter.setTheme(theme)
        mailListAdapter.notifyDataSetChanged()
    }

    private fun onMailClicked(position: Int) {
        val mail = mailListAdapter.getItem(position)
        if (mail != null) {
            // In action mode a tap toggles selection. A mail in folder "Drafts" opens the
            // composer. Any other mail opens details.
            if (isInActionMode) {
                onMailSelected(mail, !mailListAdapter.isMailSelected(mail))
            } else if (mail.folderName == "Drafts") {
                draftMailClicked(position)
            } else mailClicked(position)
        }
    }

    private fun onMailLongClicked(position: Int) {
        val mail = mailListAdapter.getItem(position)
        // Ads cannot be selected, and a long press on them does nothing. Otherwise the mail is
        // selected and the action mode starts if it is not running.
        if (mail == null || mail.isInboxAd)
            return
        mailListAdapter.setMailSelected(mail, true)
        if (!isInActionMode)
            binding.mailList.startActionMode(this)
        mailListAdapter.notifyDataSetChanged()
    }

    private fun draftMailClicked(position: Int) {
        // draftClicked blocks repeated taps until a path below, newMailFromDraft or onResume
        // clears it.
        if (draftClicked)
            return
        draftClicked = true
        val mail = mailListAdapter.getItem(position)
        if (mail != null) {
            val globalUid = mail.uId
            val header = mail.header
            val body = mail.body
            val headerEmpty = header == null || TextUtils.isEmpty(header.toString())
            val bodyEmpty = TextUtils.isEmpty(body)
            // With header and body present the draft opens at once, its HTML body turned into
            // plain text. Otherwise uid "-1" means there is nothing to fetch, and any other uid is
            // loaded by MailListDraftClickAction after a token refresh. Offline, the tap is
            // silently released.
            if (!headerEmpty && !bodyEmpty) {
                val mailText = Html.fromHtml(body).toString()
                newMailFromDraft(MailObject("drafts", globalUid, header, mailText))
            } else if (globalUid != "-1") {
                if (MailApp.isNetworkAvailable()) {
                    NetworkHelper.refreshTokenIfNeeded(
                        AccountDetails.getSelectedAccount()!!.email,
                        MailListDraftClickAction(this, mail, globalUid)
                    )
                } else {
                    draftClicked = false
                }
            } else {
                MailApp.showToast(R.string.draft_not_found)
                draftClicked = false
            }
        }
    }

    private fun mailClicked(position: Int) {
        // A row without an item is redrawn instead of opened.
        if (mailListAdapter.getItem(position) == null) {
            mailListAdapter.notifyDataSetChanged()
            return
        }
        try {
            // The state is set before any navigation. Small screens open the swipe detail screen.
            // An IllegalStateException from a fragment transaction is ignored.
            nav.setNavigationState(NavigationState.MAILDETAILS)
            if (!nav.largeScreen && !nav.xLargeScreen) {
                nav.newMailDetailSwipe(vm.getFolderGlobalName(), position)
            } else {
                // If its at top level, add new container
                val detailFragment = requireActivity().supportFragmentManager.findFragmentByTag(
                    MailDetailSwipe::class.java.name
                )
                // A top-level instance hands nav a copy of itself flagged inNavContainer = true,
                // so the copy follows the branch below on later taps.
                if (!requireArguments().getBoolean("inNavContainer", false)) {
                    nav.switchToMailDetails(vm.getFolderGlobalName(), position, this, recreateFragment(this))
                } else {
                    // If fragment is already in the container, update the viewpager
                    if (detailFragment == null) {
                        nav.newMailDetailFragment(vm.getFolderGlobalName(), position)
                    } else {
                        (detailFragment as MailDetailSwipe).viewPager
                            .setCurrentItem(position)
                    }
                }
            }
        }
        catch (ex:IllegalStateException){}
    }

    internal fun newMailFromDraft(draft: MailObject) {
        // The count is compared as text. Only "0" opens the draft at once and releases
        // draftClicked. Any other value starts the attachment load unless one is already running.
        val attachmentCount = JsonHelper.getString(draft.header, "attachmentCount")
        if (attachmentCount == "0") {
            nav.loadDraft(draft, null)
            draftClicked = false
        } else {
            if (!isLoadingDraft)
                showDraftWithAttachment(draft)
        }
    }

    private fun showDraftWithAttachment(draft: MailObject) {
        isLoadingDraft = true
        // Each attachment lives at cacheDir/cid/filename. Entries whose canonical path leaves the
        // cache dir, for example a filename of "../x", are skipped. Existing files are reused and
        // the rest are queued.
        val attachmentArray = JsonHelper.getArray(draft.header, "attachmentInfo")
        val downloaded = ArrayList<File>()
        val queue = ArrayList<JsonElement>()
        for (a in attachmentArray) {
            val filename = JsonHelper.getString(a, "filename")
            val cid = JsonHelper.getString(a, "cid")
            val file = File(requireActivity().cacheDir, cid)
            val localFile = File(file, filename)
            if (!isInCacheDir(file) || !isInCacheDir(localFile))
                continue
            if (localFile.exists())
                downloaded.add(localFile)
            else
                queue.add(a)
        }
        val function: (ArrayList<File>)->Unit = { attachments ->
            val list = ArrayList<Attachment>()
            for (a in attachments)
                list.add(Attachment.fromLocalFile(a))
            isLoadingDraft = false
            nav.loadDraft(draft, list)
        }
        // Missing files are downloaded one after another by download under a non-cancelable
        // progress dialog. With none missing, the callback runs at once.
        if (queue.isNotEmpty()) {
            progressDialog = ProgressDialog(requireContext()).apply {
                setMessage(MailApp.get(R.string.load_attachments_progress))
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                show()
            }
            download("Drafts", draft.uId, queue, downloaded, function)
        }
        else {
            function(downloaded)
        }
        draftClicked = false
    }

    private fun recreateFragment(f: MailListFragment): MailListFragment {
        try {
            // The saved state of f is copied into a fresh instance whose arguments carry
            // inNavContainer = true and the current folder names. Any failure is rethrown as a
            // RuntimeException.
            val savedState = requireActivity().supportFragmentManager.saveFragmentInstanceState(f)
            val newInstance = f.javaClass.newInstance()
            newInstance.setInitialSavedState(savedState)
            val args = Bundle().apply {
                putBoolean("inNavContainer", true)
                putString(PARAM_GLOBAL_FOLDER_NAME, vm.getFolderGlobalName())
                putString(PARAM_LOCAL_FOLDER_NAME, vm.getFolderLocalName())
            }
            newInstance.setArguments(args)
            return newInstance
        } catch (e: Exception) {
            throw RuntimeException("Cannot reinstantiate fragment " + f.javaClass.name, e)
        }
    }

    private fun onSwipeMoreClicked(position: Int) {
        val mail = mailListAdapter.getItem(position)
        // Selecting only this mail lets the flag and move actions, which act on the whole
        // selection, reach this mail and no other.
        vm.clearSelectedMails()
        mailListAdapter.setMailSelected(mail!!, true)
        // Counts To and Cc entries. Reply-all is shown only for 2 or more, for example one To plus
        // one Cc.
        var anzahlEmpfaenger = 0
        if (JsonHelper.has(mail.header, "toArray"))
            anzahlEmpfaenger += JsonHelper.getArray(mail.header,"toArray").size()
        if (JsonHelper.has(mail.header, "ccArray"))
            anzahlEmpfaenger += JsonHelper.getArray(mail.header, "ccArray").size()

        val builder = AlertDialog.Builder(
            lifecycleActivity
        )
        val inflater =
            LayoutInflater.from(lifecycleActivity)
        val dataBinding = DataBindingUtil.inflate<DialogMoreBinding>(inflater, R.layout.dialog_more, null, false)
        builder.setView(dataBinding.root)
        val dialog = builder.create()
        val markMailText = getString(R.string.markMail)
        val unmarkMailText = getString(R.string.unmarkMail)
        val seenMailText = getString(R.string.setMailSeen)
        val unseenMailText = getString(R.string.setMailUnseen)
        // Labels offer the opposite of the current state. For example, a flagged mail shows the
        // unmark text.
        dataBinding.btnMark.text = if (mail.isFlagged) unmarkMailText else markMailText
        dataBinding.btnRead.text = if (mail.isSeen) unseenMailText else seenMailText
        dataBinding.btnReplyAll.visibility = if (anzahlEmpfaenger < 2) View.GONE else View.VISIBLE
        dataBinding.btnReply.setOnClickListener { v: View -> onReplyClicked(dialog, mail, false) }
        dataBinding.btnReplyAll.setOnClickListener { v: View -> onReplyClicked(dialog, mail, true) }
        dataBinding.btnForward.setOnClickListener(SwipeMoreClickListener(this, dialog, mail))
        // The new flag value is the inverse of the mail's current one. The selection is cleared
        // even when offline.
        dataBinding.btnMark.setOnClickListener { v: View? ->
            if (MailApp.isNetworkAvailable()) {
                setFlagForSelectedMails(
                    requireActivity(),
                    vm.getSelectedGlobalIds(),
                    "\\Flagged",
                    !mail.isFlagged
                )
                EventBus.getDefault()
                    .post(MailDataChangedEvent(MailDataChangedEvent.Property.FLAG))
            } else
                MailApp.showNoConnectionDialog(requireActivity())
            mailListAdapter.setAllMailsSelected(false)
            dialog.dismiss()
        }
        dataBinding.btnRead.setOnClickListener { v: View? ->
            if (MailApp.isNetworkAvailable()) {
                setFlagForSelectedMails(
                    requireActivity(),
                    vm.getSelectedGlobalIds(),
                    "\\Seen",
                    !mail.isSeen
                )
                EventBus.getDefault()
                    .post(MailDataChangedEvent(MailDataChangedEvent.Property.SEEN))
            } else
                MailApp.showNoConnectionDialog(requireActivity())
            mailListAdapter.setAllMailsSelected(false)
            dialog.dismiss()
        }
        // The selection stays so the picker's result can move it. moveMail(folder) clears it
        // afterwards.
        dataBinding.btnMove.setOnClickListener { v: View? ->
            dialog.dismiss()
            moveMail()
        }
        dialog.show()
    }

    private fun onReplyClicked(dialog: AlertDialog, mail: MailObject?, replyAll: Boolean) {
        dialog.dismiss()
        // A mail with a body replies at once. Otherwise the full mail is requested, and a failed
        // state or null page ends silently. Offline nothing happens after the dialog closes.
        if (mail!!.hasBody()) {
            nav.reply(mail, replyAll)
        } else if (MailApp.isNetworkAvailable()) {
            val account = AccountDetails.getSelectedAccount()
            val repo = MailRepository.getInstance()
            repo.requestMailObject(account!!, mail.globalUId,
                Consumer { mailObjectState: State<MailObject> ->
                    if (!mailObjectState.isSuccess || mailObjectState.page == null) {
                        return@Consumer
                    }
                    nav.reply(mailObjectState.page, replyAll)
                }
            )
        }
    }

    fun onForwardClicked(mail: MailObject?) {
        // With attachments, the user chooses between forwarding with them (downloaded first) or
        // without them. Without attachments, forwarding starts directly.
        var attachments = JsonHelper.getArray(mail!!.header, "attachmentInfo")
        if (attachments.size() > 0) {
            val builder = AlertDialog.Builder(lifecycleActivity)
            builder.setTitle(MailApp.get(R.string.forward_mail_with_attachment_dialog_title))
            builder.setMessage(MailApp.get(R.string.forward_mail_with_attachment_dialog_text))
            builder.setPositiveButton(MailApp.get(R.string.apply)) { _: DialogInterface?, _: Int -> forwardWithAttachment(mail) }
            builder.setNegativeButton(MailApp.get(R.string.dont_apply)) { _: DialogInterface?, _: Int -> nav.forward(mail, null) }
            builder.create().show()
        } else {
            nav.forward(mail, null)
        }
    }

    private fun forwardWithAttachment(mail: MailObject?) {
        // Uses the same cache layout and path check as showDraftWithAttachment, downloading from
        // the mail's own folder.
        val attachmentArray = JsonHelper.getArray(mail!!.header, "attachmentInfo")
        val downloaded = ArrayList<File>()
        val queue = ArrayList<JsonElement>()
        for (a in attachmentArray) {
            val filename = JsonHelper.getString(a, "filename")
            val cid = JsonHelper.getString(a, "cid")
            val file = File(requireActivity().cacheDir, cid)
            val localFile = File(file, filename)
            if (!isInCacheDir(file) || !isInCacheDir(localFile))
                continue
            if (localFile.exists())
                downloaded.add(localFile)
            else
                queue.add(a)
        }
        val function: (ArrayList<File>)->Unit = { attachments ->
            val list = ArrayList<Attachment>()
            for (a in attachments)
                list.add(Attachment.fromLocalFile(a))
            nav.forwardMail(mail, list)
        }
        if (queue.isNotEmpty()) {
            progressDialog = ProgressDialog(requireContext()).apply {
                setMessage(MailApp.get(R.string.load_attachments_progress))
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                show()
            }
            download(mail.folderName, mail.uId, queue, downloaded, function)
        }
        else {
            function(downloaded)
        }
    }

    /**
     * Handles the first queue entry only, so the queue must not be empty. Callers check
     * queue.isNotEmpty() first. Skipped entries are removed here and the method recurses. When the
     * last one is gone, the progress dialog closes and the collected files go to the callback. For
     * entries that can be downloaded, the chain continues in MailListDownloadAction after the token
     * refresh.
     */
    internal fun download(folderName: String, uid: String, queue: ArrayList<JsonElement>, downloaded: ArrayList<File>, function: (ArrayList<File>)->Unit) {
        // Only the head of the queue is read. "section" is the part id handed to the download
        // action.
        val a = queue[0]
        val filename = JsonHelper.getString(a, "filename")
        val partId = JsonHelper.getString(a, "section")
        val cid = JsonHelper.getString(a, "cid")
        val file = File(requireActivity().cacheDir, cid)
        val localFile = File(file, filename)
        if (!isInCacheDir(file) || !isInCacheDir(localFile)) {
            queue.removeAt(0)
            if (queue.isEmpty()) {
                progressDialog?.dismiss()
                function(downloaded)
            } else {
                download(folderName, uid, queue, downloaded, function)
            }
            return
        }
        // The action receives the queue and the collected list, so it can continue the chain.
        NetworkHelper.refreshTokenIfNeeded(
            AccountDetails.getSelectedAccount()!!.email,
            MailListDownloadAction(this, folderName, uid, partId, file, localFile, downloaded, queue, function)
        )
    }

    private fun isInCacheDir(file: File): Boolean {
        // Canonical paths resolve ".." and links. The separator check keeps a sibling such as
        // "cache2" from matching a base of "cache".
        val basePath = requireActivity().cacheDir.canonicalPath
        val path = file.canonicalPath
        return path == basePath || path.startsWith(basePath + File.separator)
    }

    private fun onSwipeDeleteClicked(position: Int) {
        val mail = mailListAdapter.getItem(position)
        if (mail != null) {
            // Ads are deleted directly. A mail becomes the only selection and then goes through
            // the same delete flow as the action mode.
            if (mail.isInboxAd)
                repo.deleteAd(mail)
            else {
                vm.clearSelectedMails()
                mailListAdapter.setMailSelected(mail, true)
                onDeleteClicked()
            }
        }
    }

    private fun moveMail(folder: String) {
        // Ads are removed, and an empty result does nothing. Otherwise the move runs and the
        // selection is cleared.
        var selectedMails = vm.getSelectedGlobalIds()
        var iterator = selectedMails.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().isInboxAd())
                iterator.remove()
        }
        if (selectedMails.isEmpty()) {
            return
        }
        repo.moveSelectedMails(requireActivity(), selectedMails, folder)
        mailListAdapter.setAllMailsSelected(false)
    }

    private fun showDeleteConfirmDialog() {
        val alert = AlertDialog.Builder(requireActivity())
        // The dialog wording follows the count without ads: more than 1 uses the plural texts. On
        // "yes", deleteSelectedAds reads the selection again from vm before the mails are deleted.
        val selectedMails = vm.getSelectedGlobalIds()
        var iterator = selectedMails.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().isInboxAd())
                iterator.remove()
        }
        if (selectedMails.size > 1) {
            alert.setTitle(MailApp.get(R.string.delete_mails_title))
            alert.setMessage(MailApp.get(R.string.delete_mails_message))
        } else {
            alert.setTitle(MailApp.get(R.string.delete_mail_title))
            alert.setMessage(MailApp.get(R.string.delete_mail_message))
        }
        alert.setCancelable(false)
        alert.setPositiveButton(MailApp.get(R.string.yes)) { _, _ ->
            deleteSelectedAds()
            repo.deleteSelectedMails(selectedMails)
            mailListAdapter.setAllMailsSelected(false)
        }
        alert.setNegativeButton(MailApp.get(R.string.no), null)
        alert.create().show()
    }

    private fun moveMail() {
        val selectedMails = vm.getSelectedGlobalIds()
        val globalIds: MutableList<String> = mutableListOf()
        // The distinct source folders are collected, ads included. With more than one, the list is
        // emptied before being passed to the picker.
        for (mail in selectedMails) {
            if (!globalIds.contains(mail.folderName))
                globalIds.add(mail.folderName)
        }
        if (globalIds.size > 1)
            globalIds.clear()
        var iterator = selectedMails.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().isInboxAd())
                iterator.remove()
        }
        if (selectedMails.size >= 1) {
            val title: String
            title = if (selectedMails.size > 1) {
                MailApp.get(R.string.move_mails)
            } else {
                MailApp.get(R.string.move_mail)
            }
            // Mails can´t be moved to Drafts and Sent
            val deselectedFolder = ArrayList<String>()
            deselectedFolder.add("Drafts")
            deselectedFolder.add("Sent")
            // Outside search, the current folder is also excluded as a move target.
            if (!repo.cache.isSearchActive) {
                deselectedFolder.add(vm.getFolderGlobalName())
            }
            // An IllegalStateException from showing the dialog, for example after state was saved,
            // is ignored.
            try {
                val dialog = MailFolderFragment.newDialogInstance(this, deselectedFolder, globalIds, title)
                dialog.show(requireActivity().supportFragmentManager, MailFolderFragment::class.java.name)
            }
            catch (e:IllegalStateException){}
        }
    }

    fun closeSearch() {
        if (searchItem != null) {
            // Collapsing runs onMenuItemActionCollapse once its listener is attached, which ends
            // the search.
            if (searchItem!!.isActionViewExpanded) {
                searchItem!!.collapseActionView()
            }
        }
    }
}
