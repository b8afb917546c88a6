/*
 * Builds and runs the app's main screen: it fills nav with the drawer's item list, hands nav and
 * mvm callbacks that close or lock the drawer, refresh the options menu, show a thumbnail ad and
 * push unseen-mail counts into the drawer adapter, then routes drawer taps, notification intents
 * and pending shares to the screens nav opens. onCreate must run before onCreateView, because the
 * view code looks up positions in the list onCreate stores in nav. The callbacks that touch
 * binding only work once onCreateView has inflated it. Startup checks also run here: an
 * app-version request at most once while MailApp.checked stays false, and a stored purchase
 * verification on every resume.
 */
package de.pelraro.android.mailapp

import android.app.AlertDialog
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import com.google.firebase.FirebaseApp
import com.google.gson.JsonElement
import de.pelraro.android.mailapp.account.Account
import de.pelraro.android.mailapp.account.AccountDetails
import de.pelraro.android.mailapp.account.PinRepository
import de.pelraro.android.mailapp.api.ApiRequest
import de.pelraro.android.mailapp.api.ApiResultListener
import de.pelraro.android.mailapp.api.JsonHelper
import de.pelraro.android.mailapp.api.NetworkHelper
import de.pelraro.android.mailapp.app.Constants
import de.pelraro.android.mailapp.app.MailApp
import de.pelraro.android.mailapp.app.MailDeFragment
import de.pelraro.android.mailapp.app.MyLog
import de.pelraro.android.mailapp.cache.MailRepository
import de.pelraro.android.mailapp.cache.mail.MailFolderCache
import de.pelraro.android.mailapp.databinding.FragmentMainBinding
import de.pelraro.android.mailapp.interfaces.Action
import de.pelraro.android.mailapp.interfaces.BiConsumer
import de.pelraro.android.mailapp.interfaces.Consumer
import de.pelraro.android.mailapp.interfaces.NavigationState
import de.pelraro.android.mailapp.mailfolder.FolderObject
import de.pelraro.android.mailapp.navigation.NavigationDrawerAdapter
import de.pelraro.android.mailapp.navigation.NavigationItems
import de.pelraro.android.mailapp.pgp.PGP
import de.pelraro.android.mailapp.settings.NotificationSettings
import de.pelraro.android.mailapp.settings.ThemeManager

/**
 * Also the item-click listener of the drawer list, whose row positions are one greater than the
 * matching index in nav.navList.
 */
class MainFragment : MailDeFragment(), AdapterView.OnItemClickListener {

    /**
     * Assigned in onCreateView; the closeLeftDrawer and setLeftDrawerLocked callbacks set in
     * onCreate read it, so they must not be invoked before the view exists.
     */
    private lateinit var binding: FragmentMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The two lists differ only in FAX_ITEM, which is present when R.bool.mail_de is true, so
        // the index of every later item (for example COLOR_WORLD_ITEM) shifts by one between the
        // variants.
        if (MailApp.getInstance().resources.getBoolean(R.bool.mail_de)) {
            nav.setNavList(listOf(
                NavigationItems.MAILFOLDER_ITEM,
                NavigationItems.MAIL_ITEM,
                NavigationItems.SMS_ITEM,
                NavigationItems.FAX_ITEM,
                NavigationItems.POSTCARD_ITEM,
                NavigationItems.ADDRESSBOOK_ITEM,
                NavigationItems.CALENDAR_ITEM,
                NavigationItems.ONLINE_STORAGE_ITEM,
                NavigationItems.COLOR_WORLD_ITEM,
                NavigationItems.PIN_ITEM,
                NavigationItems.BALANCE_ITEM,
                NavigationItems.SETTINGS_ITEM,
                NavigationItems.INFO_ITEM
            ))
        } else {
            nav.setNavList(listOf(
                NavigationItems.MAILFOLDER_ITEM,
                NavigationItems.MAIL_ITEM,
                NavigationItems.SMS_ITEM,
                NavigationItems.POSTCARD_ITEM,
                NavigationItems.ADDRESSBOOK_ITEM,
                NavigationItems.CALENDAR_ITEM,
                NavigationItems.ONLINE_STORAGE_ITEM,
                NavigationItems.COLOR_WORLD_ITEM,
                NavigationItems.PIN_ITEM,
                NavigationItems.BALANCE_ITEM,
                NavigationItems.SETTINGS_ITEM,
                NavigationItems.INFO_ITEM
            ))
        }

        //Listener
        nav.closeLeftDrawer = object: Action {
            override fun run() {
                // Queued on the current thread's looper, so the drawer closes only after the
                // caller's current work has finished rather than in the middle of it.
                Handler().post {
                    this@MainFragment.closeLeftDrawer()
                }
            }
        }

        nav.invalidateOptionsMenu = object: Action {
            override fun run() {
                requireActivity().invalidateOptionsMenu()
            }
        }

        nav.setLeftDrawerLocked = object: Consumer<Boolean> {
            override fun accept(locked: Boolean) {
                // LOCK_MODE_LOCKED_CLOSED keeps the start drawer shut and blocks swipe-opening;
                // false restores normal swiping.
                binding.drawerLayout.setDrawerLockMode(
                    if (locked) DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNLOCKED,
                    GravityCompat.START
                )
            }
        }

        mvm.showThumb = object: Action {
            override fun run() {
                val thumbnailAd = this@MainFragment.mvm.thumbnailAd
                val activity = requireActivity()
                // The ad is sized 180 pixels smaller than the screen on each axis, e.g. a
                // 1080x1920 display gives 900x1740.
                val width = resources.displayMetrics.widthPixels - 180
                val height = resources.displayMetrics.heightPixels - 180

                thumbnailAd.show(activity, width, height)
            }
        }

        //Check if app version is current
        if (!MailApp.checked) {
            // checkAppVersion sets MailApp.checked itself, so later creations skip this request
            // while the flag stays true.
            checkAppVersion()
        }

        updateSharedPreferences()

        // Notification channels are created for each account on every creation of this fragment.
        NotificationSettings.createChannelForAllAccounts(requireActivity())


        //Init firebase
        FirebaseApp.initializeApp(requireActivity())

        //Set dualPaneAllowed (large + not portrait or x-large)
        val portrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

        // An x-large screen always allows two panes; a large one only outside portrait, e.g. large
        // and landscape gives true, large and portrait gives false.
        nav.dualPaneAllowed = (nav.xLargeScreen || (nav.largeScreen && !portrait))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The toolbar from this binding becomes the activity's action bar, so the supportActionBar
        // calls below depend on this order.
        binding = FragmentMainBinding.inflate(inflater, container, false)
        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.toolbar)

        (requireActivity() as AppCompatActivity).supportActionBar!!.setDisplayShowHomeEnabled(false)

        (requireActivity() as AppCompatActivity).supportActionBar!!.setDisplayShowTitleEnabled(false)

        // track keyboard visibility to hide or resume the ad container
        binding.rootLayout.viewTreeObserver.addOnGlobalLayoutListener {
            // The gap between the root view and this layout measures what the soft keyboard
            // covers, e.g. 2000 minus 1400 gives 600, above 300, so the keyboard counts as visible
            // and the ad container is hidden.
            val heightDiff = binding.rootLayout.rootView.height - binding.rootLayout.height
            if (heightDiff > 300) {
                nav.keyboardVisible = true
                nav.hideAddContainerBecauseKeyboard()
            } else if (nav.keyboardVisible && nav.adContainerVisible.get()) {
                nav.resumeAdContainer()
            }
        }
        val mDrawerList = binding.drawerLayoutInc.navigationDrawerList
        mDrawerList.onItemClickListener = this
        val currentTheme: String? = mvm.getCurrentTheme().value
        val themeResourceId: Int = ThemeManager.getStyle(currentTheme)
        val theme = ContextThemeWrapper(requireActivity(), themeResourceId).theme
        try {
            // If building the adapter with the themed row layout throws, the same adapter is built
            // again with the default row layout.
            nav.navigationAdapter = NavigationDrawerAdapter(requireActivity() as MainActivity, nav, R.layout.navigation_drawer_item, theme)
        } catch (e: Exception) {
            nav.navigationAdapter =  NavigationDrawerAdapter(requireActivity() as MainActivity, nav, R.layout.navigation_drawer_item_default, theme)
        }
        binding.drawerLayoutInc.navigationDrawerList.adapter = nav.navigationAdapter
        // Lets mvm push unseen counts into the drawer while this view exists; it replaces any
        // listener set by an earlier view.
        mvm.updateUnseenMails = object:  BiConsumer<String, FolderObject> {
            override fun accept(t1: String, t2: FolderObject) {
                updateUnseenMails(t1, t2)
            }
        }

        // default selected fragment
        if (savedInstanceState == null) {
            // Only a fresh start forces MAILFOLDER_ITEM; after a restore, the selection already
            // held in nav.mCurrentSelectedItem is kept.
            nav.mCurrentSelectedItem = NavigationItems.MAILFOLDER_ITEM
            binding.drawerLayoutInc.navigationDrawerList.setItemChecked(nav.navList!!.indexOf(NavigationItems.MAILFOLDER_ITEM), true)
            if (nav.navigationAdapter != null) {
                nav.navigationAdapter!!.setSelectedIndex(nav.navList!!.indexOf(NavigationItems.MAILFOLDER_ITEM))
            }
        }
        // The list row is the navList index plus one while the adapter takes the plain index, e.g.
        // an item at index 0 checks row 1 and adapter index 0.
        var currentSelectedItem = nav.navList!!.indexOf(nav.mCurrentSelectedItem)
        binding.drawerLayoutInc.navigationDrawerList.setItemChecked(currentSelectedItem + 1, true)
        nav.navigationAdapter!!.setSelectedIndex(currentSelectedItem)

        binding.drawerLayoutInc.navigationDrawerList.adapter = nav.navigationAdapter

        // Switches nav to the accounts state before navigating, so the drawer is closed and the
        // state is set when the account screen opens.
        binding.drawerLayoutInc.tvAccountEdit.setOnClickListener { // Change state to ACCOUNT
            nav.setNavigationState(NavigationState.ACCOUNTS)
            closeLeftDrawer()
            nav.gotoAccountFragment()
        }

        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Only the start drawer (navView) updates nav.leftDrawerOpen; open and close events from
        // any other drawer leave the flag unchanged.
        nav.mDrawerToggle = object: ActionBarDrawerToggle(
            requireActivity(),  /* host Activity */
            binding.drawerLayout,  /* DrawerLayout object */
            binding.toolbar,
            R.string.navigation_drawer_open,  /* "open drawer" description for accessibility */
            R.string.navigation_drawer_close /* "close drawer" description for accessibility */
        ) {

            override fun onDrawerClosed(drawerView: View) {

                if (drawerView == binding.navView) {
                    nav.leftDrawerOpen = false
                }
            }

            override fun onDrawerOpened(drawerView: View) {
                if (drawerView == binding.navView) {
                    nav.leftDrawerOpen = true
                }
            }
        }

        // When nav wants a back icon, the toolbar button acts as Back; otherwise it toggles the
        // start drawer open or closed.
        nav.mDrawerToggle!!.setToolbarNavigationClickListener {
            if (nav.showBackIcon()) {
                requireActivity().onBackPressed()
            } else {
                if (binding.drawerLayout.isDrawerVisible(GravityCompat.START)) {
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                } else {
                    binding.drawerLayout.openDrawer(GravityCompat.START)
                }
            }

            MyLog.d("cek", "home selected")
        }

        binding.drawerLayout.addDrawerListener(nav.mDrawerToggle!!)

        // The drawer icon shows only in the MAILFOLDER navigation state; every other state uses
        // the toolbar's navigation icon handled above.
        nav.mDrawerToggle!!.setDrawerIndicatorEnabled(nav.getNavigationState() == NavigationState.MAILFOLDER)

        // Posted so syncState runs after the drawer layout has been laid out and its open state is
        // known.
        binding.drawerLayout.post { nav.mDrawerToggle!!.syncState() }

        if (savedInstanceState == null) {
            val intent = requireActivity().intent
            val action = intent.action
            // A notification tap opens that mail directly; a pending share comes next; otherwise
            // the default screens are shown, unless the fragment is detached or the activity is
            // finishing.
            if (action != null && action == "NOTIFICATION_ACTION_OPEN_MAIL" && intent.extras != null) {
                val folder = intent.extras?.getString("NOTIFICATION_MAIL_FOLDER")
                val mail = intent.extras?.getString("NOTIFICATION_MAIL_ID")

                gotoMail(folder!!, mail!!)
                // Clearing the action means a later fresh creation that reads the same intent does
                // not open the mail again.
                intent.action = null
            } else if (nav.shareType != null) {
                nav.share(requireActivity())
            } else if (!isDetached
                && !requireActivity().isFinishing) {
                nav.showDefaultFragments("1")
            }
        }

        // Any failure while binding the PGP service is swallowed, so view creation carries on
        // without it.
        try {
            PGP.bindToPGPservice(requireActivity())
        } catch (throwable: Throwable) {
            // nothing
        }

        // Tied to viewLifecycleOwner, so the observer is dropped with the view, and every theme
        // change restyles the toolbar and drawer.
        mvm.getCurrentTheme().observe(viewLifecycleOwner, { themeName ->
            setNavigationBackground(themeName)
        })

        // Runs loadData(true) 200 ms after view creation instead of during it.
        Handler().postDelayed(
            {
                loadData(true)
            },
            200)

        nav.navigationAdapter?.notifyDataSetChanged()

        binding.nav = nav
        return binding.root
    }


    override fun onResume() {
        super.onResume()
        // A stored purchase is re-verified on each resume until a successful response clears it.
        checkPurchase()

        //Ogury ads are not used for mail_ch, mail_fr and mail_co_uk
        if (!this.resources.getBoolean(R.bool.mail_ch) && !this.resources.getBoolean(R.bool.mail_fr) && !this.resources.getBoolean(R.bool.mail_co_uk)) {
            nav.hideAdContainer()
            if (mvm.startedPresage && !PinRepository.isPinProtectionActive()) {
                mvm.loadOguryAds()
            }
        }
    }


    fun closeLeftDrawer() {
        binding.drawerLayout.closeDrawer(GravityCompat.START)
    }

    fun updateUnseenMails(mail: String, folderObject: FolderObject) {
        MyLog.d(javaClass.name, "FolderRequestDebug updateUnseenMails: $mail ${folderObject!!.getName()} ${folderObject!!.getUnseenMessagesCount()}")
        // The adapter receives only the count from folderObject, keyed by the mail string.
        nav.navigationAdapter!!.updateUnseenMails(mail, folderObject.unseenMessagesCount)
    }

    /**
     * Taps on COLOR_WORLD_ITEM or BALANCE_ITEM without a network show the no-connection dialog and
     * leave the drawer open.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // list positions are offset by one against navList
        val posColorWorld = nav.navList!!.indexOf(NavigationItems.COLOR_WORLD_ITEM)
        val posBalance = nav.navList!!.indexOf(NavigationItems.BALANCE_ITEM)
        if (!MailApp.isNetworkAvailable() && (position - 1 == posColorWorld || position - 1 == posBalance)) {
            MailApp.showNoConnectionDialog(requireActivity())
            return
        }
        closeLeftDrawer()
        // let context finish the closure and lauch fragment on click after that
        val item = nav.navList!![position - 1]
        Handler().postDelayed(
            {
                // Tapping the mail folder while it is already selected pops the whole back stack
                // instead of opening it again.
                if (nav.mCurrentSelectedItem == NavigationItems.MAILFOLDER_ITEM && item == NavigationItems.MAILFOLDER_ITEM) {
                    (requireActivity() as AppCompatActivity).supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                } else {
                    // Re-tapping any other current item does nothing.
                    if (nav.mCurrentSelectedItem === item) return@postDelayed
                    // COLOR_WORLD_ITEM opens its screen without becoming the stored selection, so
                    // the previous item stays current.
                    if (position - 1 != posColorWorld) {
                        nav.mCurrentSelectedItem = nav.navList!![position - 1]
                    }
                    binding.drawerLayoutInc.navigationDrawerList.setItemChecked(position, true)
                    nav.onNavigationDrawerItemSelected(item, requireActivity())
                }
            },
            170)
    }


    private fun updateSharedPreferences() {
    }

    private fun setNavigationBackground(themeName: String) {
        val themeResourceId = ThemeManager.getStyle(themeName)
        val theme = ContextThemeWrapper(requireActivity(), themeResourceId).theme

        // Reads actionbarBackground from the chosen theme; if the attribute does not resolve, the
        // toolbar falls back to button_default_enabled.
        val t = theme.obtainStyledAttributes(intArrayOf(R.attr.actionbarBackground))
        binding.toolbar.setBackgroundResource(t.getResourceId(0, R.drawable.button_default_enabled))
        nav.navigationAdapter!!.setTheme(theme)

        // Each drawer drawable comes from a theme attribute, so switching themes swaps background,
        // account button, panel background and logo together.
        binding.drawerLayoutInc.background.setBackgroundResource(ThemeManager.getDrawableRessource(theme, R.attr.colorworld_background))
        binding.drawerLayoutInc.background.setScaleType(ImageView.ScaleType.CENTER_CROP)
        binding.drawerLayoutInc.tvAccountEdit.setBackgroundResource(ThemeManager.getDrawableRessource(theme, R.attr.account_edit_button))
        binding.drawerLayoutInc.flMultiAccount.setBackgroundResource(ThemeManager.getDrawableRessource(theme,R.attr.menuNavbarBackground))
        binding.drawerLayoutInc.navigationDrawerLogo.setImageResource(ThemeManager.getDrawableRessource(theme, R.attr.navigationSmallLogo))
    }

    private fun checkPurchase() {
        val alert = AlertDialog.Builder(requireActivity())
        val purchaseData = MailApp.getInstance().prefs!!.getString("INAPP_PURCHASE_DATA", "")!!
        val dataSignature = MailApp.getInstance().prefs!!.getString("INAPP_DATA_SIGNATURE", "")!!
        // Verification runs only when both stored strings are non-empty; the default of "" for a
        // missing key skips it.
        if (!TextUtils.isEmpty(purchaseData) && !TextUtils.isEmpty(dataSignature)) {
            val currentAccount: Account = AccountDetails.getSelectedAccount()!!
            // The request is sent after the token refresh, reading the selected account again
            // inside the callback rather than reusing currentAccount.
            NetworkHelper.refreshTokenIfNeeded(currentAccount.email) {
                val account = AccountDetails.getSelectedAccount()

                ApiRequest(Constants.PURCHASE_VERIFY, account, account?.tokens)
                    .addParameter("data", purchaseData)
                    .addParameter("signature", dataSignature)
                    .executeRequest(object : ApiResultListener {
                        override fun onError(e: Throwable) {
                            // The response arrives asynchronously, so the activity is checked
                            // again before any UI work; a request error finishes the activity.
                            if (lifecycleActivity != null
                                && !lifecycleActivity!!.isFinishing
                            ) {
                                lifecycleActivity?.runOnUiThread{
                                    requireActivity().finish()
                                }
                            }
                        }

                        override fun onResult(output: JsonElement?) {
                            if (lifecycleActivity != null
                                && !lifecycleActivity!!.isFinishing
                            ) {
                                lifecycleActivity?.runOnUiThread{
                                    // A non-null response clears both stored values so the next
                                    // resume skips verification; a null response finishes the
                                    // activity.
                                    if (output != null) {
                                        val editor: SharedPreferences.Editor = MailApp.getInstance().prefs!!.edit()
                                        editor.putString("INAPP_PURCHASE_DATA", "")
                                        editor.putString("INAPP_DATA_SIGNATURE", "")
                                        editor.apply()
                                    } else {
                                        requireActivity().finish()
                                    }
                                }
                            }
                        }
                    })
            }
            val alertDialog = alert.create()
            alertDialog.show()
        }
    }

    // Open a mail by id
    fun gotoMail(folder: String, mailUid: String) {
        //Load maillist of the given folder
        val repo = MailRepository.getInstance()
        // Captured before the async request; the cache read below fetches the selected account
        // again.
        val currentAccount = AccountDetails.getSelectedAccount()

        // read cached maillist
        repo.getCache().read(AccountDetails.getSelectedAccount(), folder)
        // The callback receives only success or failure; the mail's position is looked up in the
        // cache afterwards.
        repo.requestMailList(
            requireActivity(),
            currentAccount,
            folder,
            true,
            false,
            object : Consumer<Boolean> {
                override fun accept(success: Boolean) {
                    // fetching mailList was successfull
                    if (success) {
                        //Calculate globaluid and get position in mail-list
                        val globalUid = Base64.encodeToString(folder.toByteArray(Charsets.UTF_8), Base64.NO_WRAP) + "|" + mailUid
                        // If the mail is not in the cached list, the default fragments are shown
                        // instead of the mail.
                        val position = repo.getCache().globalUids!!.indexOf(globalUid)
                        // If the mail is not found, indexOf gives -1, and the default screens are
                        // shown with "x" instead.
                        if (position < 0) {
                            nav.showDefaultFragments("x")
                            return
                        }
                        val repo = MailRepository.getInstance()
                        val count = repo.getCache().globalUids!!.size

                        // set title
                        nav.setCurrentMailTitleVisible()
                        // The title counts from one, e.g. the first of 25 cached mails shows as
                        // item 1 of 25.
                        nav.setTitle(MailApp.get(R.string.mail_item, position + 1, count))

                        // open mail
                        if (lifecycleActivity != null
                            && !requireActivity().isFinishing
                        ) {
                            // Opening the mail is moved to the UI thread and skipped if the
                            // activity is gone or finishing.
                            requireActivity().runOnUiThread {
                                mailClicked(folder, position)
                            }
                        }
                    }
                    // error on fetching maillist
                    else { // show default fragment

                        nav.showDefaultFragments("x")
                    }
                }
            },
        )
    }

    /**
     * Opens the mail at the given position of the cached list for folder.
     */
    fun mailClicked(folder: String, position: Int) {

        if (nav.largeScreen || nav.xLargeScreen) { // double pane

            // On large and x-large screens, a folder missing from MailFolderCache makes nav load
            // the folders first and show the mail from that callback; small screens show it at
            // once.
            if (MailFolderCache.getFolderByGlobalName(folder) == null) { // we need to show mailfolder first
                nav.getFolders(object: Action {
                    override fun run() {
                        nav.showMail(folder, position)
                    }
                })
            } else {
                nav.showMail(folder, position)
            }
        } else {
            nav.showMail(folder, position)
        }
    }

    fun checkAppVersion() {
        try {
            // Set before the request is sent, so the check is not repeated even if the request
            // fails.
            MailApp.checked = true
            val manager = requireActivity().packageManager
            val info = manager.getPackageInfo(requireActivity().packageName, 0)
            val versionCode = info.versionCode
            // Built without an account or tokens; it reports the installed versionCode, SDK level,
            // manufacturer and model.
            val arguments = ApiRequest(Constants.CHECK_APP_VERSION, null, null)
                .addParameter("platform", "Android")
                .addParameter("versionCode", versionCode.toString() + "")
                .addParameter("osVersion", Build.VERSION.SDK_INT.toString() + "")
                .addParameter("deviceBrand", Build.MANUFACTURER)
                .addParameter("deviceModel", Build.MODEL)
            arguments.executeRequest(object : ApiResultListener {
                override fun onError(e: Throwable) {
                    if (lifecycleActivity != null
                        && !lifecycleActivity!!.isFinishing
                    ) {
                        lifecycleActivity?.runOnUiThread{}
                    }
                }

                override fun onResult(output: JsonElement) {
                    if (lifecycleActivity != null
                        && !lifecycleActivity!!.isFinishing
                    ) {
                        lifecycleActivity?.runOnUiThread {
                            if (JsonHelper.has(output, "updateMessage")) {
                                // Codes 1 and 2 show update_message, 3 and 4 show system_outdated
                                // and 5 shows device_problems; odd and even codes differ only in
                                // the boolean passed, and any other value shows nothing.
                                when (JsonHelper.getInt(output, "updateMessage")) {
                                    1 -> MailApp.showAppOutdatedDialog(
                                        requireActivity(),
                                        MailApp.get(
                                            R.string.update_message
                                        ),
                                        false
                                    )
                                    2 -> MailApp.showAppOutdatedDialog(
                                        requireActivity(),
                                        MailApp.get(
                                            R.string.update_message
                                        ),
                                        true
                                    )
                                    3 -> MailApp.showAppOutdatedDialog(
                                        requireActivity(),
                                        MailApp.get(
                                            R.string.system_outdated
                                        ),
                                        false
                                    )
                                    4 -> MailApp.showAppOutdatedDialog(
                                        requireActivity(),
                                        MailApp.get(
                                            R.string.system_outdated
                                        ),
                                        true
                                    )
                                    5 -> MailApp.showAppOutdatedDialog(
                                        requireActivity(),
                                        MailApp.get(
                                            R.string.device_problems
                                        ),
                                        false
                                    )
                                }
                            }
                        }
                    }
                }
            })
        } catch (e: PackageManager.NameNotFoundException) {
            // Only a failed package lookup is caught here, after MailApp.checked has already been
            // set.
            e.printStackTrace()
        }
    }
}
