/*
 * Lets the user choose push notifications for the selected account: none, inbox only, or all
 * folders. onCreateView reads the stored push state and folder to mark the current choice. Each of
 * the three buttons then runs a Play Services check, calls setNone, setForAll or setForInbox to
 * move the check mark and set three flags, and calls save. save reads those flags either to
 * deactivate push on the server and delete the notification channel, or to store the folder,
 * create the channel and register the device token through MainActivity.
 */
package de.pelraro.android.mailapp.settings

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import de.pelraro.android.mailapp.MainActivity
import de.pelraro.android.mailapp.MainViewModel
import de.pelraro.android.mailapp.R
import de.pelraro.android.mailapp.account.Account
import de.pelraro.android.mailapp.account.AccountDetails
import de.pelraro.android.mailapp.api.ApiRequest
import de.pelraro.android.mailapp.api.NetworkHelper
import de.pelraro.android.mailapp.app.Constants
import de.pelraro.android.mailapp.app.MailApp
import de.pelraro.android.mailapp.app.MailDeFragment
import de.pelraro.android.mailapp.app.MyLog
import de.pelraro.android.mailapp.databinding.FragmentPushBinding

class PushFragment : MailDeFragment() {
    private lateinit var binding: FragmentPushBinding

    /**
     * After any set* call exactly one of these three flags is true; save tests mNone first, then
     * mForMain, so mForAll only matters as "neither of the others".
     */
    private var mForAll = false
    private var mForMain = false
    private var mNone = false
    /**
     * Check mark drawn at the end of the chosen option; it is loaded in onCreate so it exists
     * before onCreateView calls a set* method.
     */
    private var right: Drawable? = null
    private val INBOX = "INBOX"
    private val ALL = "ALL"
    /**
     * Request code handed to the Play Services error dialog in checkPlayServices.
     */
    private val PLAY_SERVICES_RESOLUTION_REQUEST = 9000

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing the menu removes any items added by the activity or earlier fragments, so this
        // screen shows no menu items.
        menu.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        right = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_check_blue)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_push, container, false)

        val account = AccountDetails.getSelectedAccount()

        val enabled = MailApp.isPushEnabled(account)

        // The stored folder decides which option is marked: "INBOX" marks inbox, "ALL" marks all,
        // and any other value, even with push enabled, marks none. Thanks to short-circuiting,
        // account!! is only evaluated when push is enabled.
        if (enabled && MailApp.getFolder(account!!) == INBOX) {
            setForInbox()
        } else if (enabled && MailApp.getFolder(account!!) == ALL) {
            setForAll()
        } else {
            setNone()
        }

        // Per-channel notification settings exist only from Android O (API 26), so the link to
        // them is hidden on older versions.
        binding.llPushSettings.visibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) View.VISIBLE else View.GONE

        // Opens the system settings page for this account's own notification channel, whose id is
        // derived from the account email.
        binding.openNotificationOptions.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val account = AccountDetails.getSelectedAccount()
                val channelId = NotificationSettings.getChannelId(account!!.email)

                val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, MailApp.getInstance().applicationContext.packageName)
                // pause pin protection before opening the system settings
                MainViewModel.pinProtectionPaused = true
                startActivity(intent)
            }
        }

        // Shared handler for the three options, dispatched on the view id. If Play Services is
        // unavailable, the choice falls back to none, so save then deactivates push. save runs on
        // every click, even when the marked option does not change.
        val buttonClickListener = View.OnClickListener {
            when (it.id) {
                R.id.settings_push_all -> {
                    if (checkPlayServices()) {
                        setForAll()
                    } else {
                        setNone()
                    }
                }

                R.id.settings_push_inbox -> {
                    if (checkPlayServices()) {
                        setForInbox()
                    } else {
                        setNone()
                    }
                }

                R.id.settings_push_none -> {
                    setNone()
                }
            }

            save()
        }

        binding.settingsPushAll.setOnClickListener(buttonClickListener)
        binding.settingsPushInbox.setOnClickListener(buttonClickListener)
        binding.settingsPushNone.setOnClickListener(buttonClickListener)

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        nav.forceMainContainer()
        nav.showAdContainer()

        nav.setTitle(MailApp.get(R.string.push_notification))
        nav.setCurrentMailTitleVisible()
    }

    /**
     * Marks "none" and disables and greys out the notification-options entries.
     */
    private fun setNone() {
        binding.settingsPushNone.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null)
        binding.settingsPushInbox.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        binding.settingsPushAll.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

        mNone = true
        mForAll = false
        mForMain = false

        binding.notificationOptions.isEnabled = false
        binding.openNotificationOptions.isEnabled = false

        binding.notificationOptions.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gray))
        binding.openNotificationOptions.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gray))
    }

    /**
     * Marks "all folders" and re-enables the notification-options entries in black.
     */
    private fun setForAll() {
        binding.settingsPushNone.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        binding.settingsPushInbox.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        binding.settingsPushAll.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null)

        mNone = false
        mForAll = true
        mForMain = false

        binding.notificationOptions.isEnabled = true
        binding.openNotificationOptions.isEnabled = true

        binding.notificationOptions.setTextColor(Color.BLACK)
        binding.openNotificationOptions.setTextColor(Color.BLACK)
    }

    /**
     * Marks "inbox only" and re-enables the notification-options entries in black.
     */
    private fun setForInbox() {
        binding.settingsPushNone.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        binding.settingsPushInbox.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null)
        binding.settingsPushAll.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

        mNone = false
        mForAll = false
        mForMain = true

        binding.notificationOptions.isEnabled = true
        binding.openNotificationOptions.isEnabled = true

        binding.notificationOptions.setTextColor(Color.BLACK)
        binding.openNotificationOptions.setTextColor(Color.BLACK)
    }

    /**
     * Persists the flags set by the last set* call. Without a network connection only a dialog is
     * shown, and nothing is stored or sent.
     */
    private fun save() {
        val account = AccountDetails.getSelectedAccount()
        if (MailApp.isNetworkAvailable()) {
            if (mNone) {
                deactivatePushNotifications(account!!)
                // Clearing the stored folder makes onCreateView fall through to setNone the next
                // time this screen opens.
                MailApp.storeFolder("")
                NotificationSettings.deleteChannel(MailApp.getInstance().applicationContext, account)
            } else {
                // Yields the same two strings that onCreateView compares against, so the saved
                // choice is restored as marked.
                val folder = if (mForMain) INBOX else ALL
                MailApp.storeFolder(folder)
                NotificationSettings.createChannel(requireActivity(), account!!)

                val token = MailApp.getDeviceToken()
                (requireActivity() as MainActivity).sendRegistrationToServer(account, token, folder)
            }
        } else {
            MailApp.showNoConnectionDialog(lifecycleActivity)
        }
    }

    /**
     * Refreshes the account's tokens if needed, then sends the deactivate request inside that
     * callback so it carries current tokens; no result handler is passed.
     */
    private fun deactivatePushNotifications(account: Account) {
        MyLog.e("Firebase", "deactivatePushNotifications = ${account.email}")
        NetworkHelper.refreshTokenIfNeeded(account.email) {
            ApiRequest(Constants.PUSH_NOTIFICATIONS_DEACTIVATE, account, account.tokens)
                .addParameter("provider", "GoogleFCM")
                .addParameter("deviceId", MailApp.getDeviceToken())
                .addParameter("email", account.email)
                .executeRequest(null)
        }
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. For a user-resolvable error it also shows
     * the Play Services dialog, but it still returns false, so the caller marks none.
     */
    private fun checkPlayServices(): Boolean {
        val apiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = apiAvailability.isGooglePlayServicesAvailable(requireContext())
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)!!.show()
            }

            return false
        }

        return true
    }

    companion object {
        /**
         * Factory for the fragment; it takes no arguments.
         */
        fun newInstance() = PushFragment()
    }
}
