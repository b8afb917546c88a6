/*
 * Hosts the app's main screen and acts as the app-wide BroadcastHelper, handling session-expiry
 * and maintenance dialogs, push-token registration and logout-all requests from other code.
 * onCreate registers the activity, forwards any pending push token, binds the layout, then runs
 * initPin, initViewModels and initAccounts in that order; initAccounts navigates and loads colors
 * through the view models, so they must exist first. A four-digit PIN overlay is shown on every
 * resume unless protection is off or paused across a configuration change. Once an account is
 * confirmed, loadMainView selects it, switches to the main navigation and, when no PIN is active,
 * starts the ad consent flow through nav.loadAds.
 */
package de.pelraro.android.mailapp

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Menu
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.ogury.cm.OguryChoiceManager
import com.ogury.cm.OguryCmConfig
import com.ogury.cm.OguryConsentListener
import com.ogury.core.OguryError
import de.pelraro.android.mailapp.account.Account
import de.pelraro.android.mailapp.account.AccountDetails
import de.pelraro.android.mailapp.account.Me
import de.pelraro.android.mailapp.account.PinRepository
import de.pelraro.android.mailapp.api.ApiRequest
import de.pelraro.android.mailapp.api.ApiResultListener
import de.pelraro.android.mailapp.api.ApiResponseListener
import de.pelraro.android.mailapp.api.NetworkHelper
import de.pelraro.android.mailapp.app.BroadcastHelper
import de.pelraro.android.mailapp.app.Constants
import de.pelraro.android.mailapp.app.MailApp
import de.pelraro.android.mailapp.app.MyLog
import de.pelraro.android.mailapp.databinding.ActivityMainBinding
import de.pelraro.android.mailapp.interfaces.Action
import de.pelraro.android.mailapp.interfaces.NavigationState
import de.pelraro.android.mailapp.pgp.PGP
import de.pelraro.android.mailapp.settings.BillingFragment
import de.pelraro.android.mailapp.settings.BillingViewModel
import android.os.Build
import com.google.gson.JsonElement
import io.presage.Presage
import retrofit2.Response
import java.util.concurrent.Executor

/**
 * Other code reaches this activity through MailApp.getInstance().broadcastHelper, which onCreate
 * points at the newest instance.
 */
class MainActivity : AppCompatActivity(), BroadcastHelper {
    /**
     * Set in initViewModels and used by the dialogs, the PIN flow and the ad callbacks, so none of
     * them may run before onCreate.
     */
    lateinit var mvm : MainViewModel
    private lateinit var nav : NavigationViewModel
    private lateinit var bvm: BillingViewModel
    private lateinit var binding: ActivityMainBinding
    /**
     * Number of PIN digits typed so far, kept between 0 and 4; pin holds the same digits as text,
     * and error is true while the flipper shows its error page (child 3).
     */
    private var digitsSet = 0
    private var pin = ""
    private var error = false
    /**
     * Both are rebuilt on every showPinProtection call that offers biometrics; the fingerprint
     * icon's click listener reuses the latest pair.
     */
    private var promptInfo: BiometricPrompt.PromptInfo? = null
    private var biometricPrompt : BiometricPrompt? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before anything else so that broadcasts raised during startup already reach
        // this instance.
        MailApp.getInstance().broadcastHelper = this
        // A token stored under this key is forwarded to the server once, and the key is then
        // removed so later launches do not send it again.
        if(MailApp.getGCMPreferences().contains("needToSendFirebaseToken")) {
            val t = MailApp.getGCMPreferences().getString("needToSendFirebaseToken","")
            firebaseTokenChanged(t!!)
            MailApp.getGCMPreferences().edit().remove("needToSendFirebaseToken").apply()
        }
        MyLog.e("MainActivity","onCreate $this")
        // The binding must exist before initPin, which wires the pad's views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        initPin()
        initViewModels()
        initAccounts()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.message_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPause() {
        MyLog.e("MainActivity","onPause")
        // A rotation recreates the activity, and the new instance's onResume would ask for the PIN
        // again. The pause flag is set only when the overlay is hidden, so an unlocked user is not
        // asked again while a locked screen stays locked; showPinProtection clears the flag on the
        // next resume.
        if(isChangingConfigurations) {
            val pinLayout: View = binding.pinLayout
            if(!pinLayout.isShown)
                MainViewModel.pinProtectionPaused = true
        }
        super.onPause()
    }

    override fun onResume() {
        MyLog.e("MainActivity","onResume")
        super.onResume()
        // Runs on every resume, so returning from the background shows the lock again whenever
        // protection is active.
        showPinProtection()
    }

    override fun onDestroy() {
        MyLog.e("MainActivity","onDestroy ")
        super.onDestroy()
        PGP.unbindFromPGPservice()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        MyLog.e("MainActivity","onConfigurationChanged")
        // Posted to the main looper, so it runs after super.onConfigurationChanged below has
        // returned and the new configuration is in place.
        Handler(Looper.getMainLooper()).post {
            val landscape = newConfig.orientation != Configuration.ORIENTATION_PORTRAIT
            // && binds tighter than ||: extra-large screens always get two panes, large screens
            // only in landscape. Example: a large screen rotated to portrait gives false.
            nav.dualPaneAllowed = nav.xLargeScreen || nav.largeScreen && landscape
            val mailFolderVisible = (nav.navigationState == NavigationState.MAILFOLDER)
            val mailListVisible = (nav.navigationState == NavigationState.MAILLIST)
            val globalSearchVisible = (nav.navigationState == NavigationState.GLOBALSEARCH)
            val mailDetailsVisible = (nav.navigationState == NavigationState.MAILDETAILS)
            // The folder view is forced back into the navigation container only when it is the
            // current state and two panes are no longer allowed. For the list, search or details
            // state, or for the folder state in dual-pane mode, the main container is shown
            // instead; any other state is left alone.
            if (!mailListVisible && !globalSearchVisible && !mailDetailsVisible && !(mailFolderVisible && nav.dualPaneAllowed))
            {
                if(mailFolderVisible) {
                    //return to folder view
                    nav.forceNavContainer()
                }
            } else {
                nav.setMainContainerVisible()
            }
            // The options menu depends on the pane layout just chosen, so it is rebuilt.
            invalidateOptionsMenu()
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onBackPressed() {
        MyLog.e("MainActivity","onBackPressed ${nav.navigationState}")
        hideKeyboard()
        val pinLayout: View = binding.pinLayout
        // While the PIN overlay is up, back sends the task to the background instead of revealing
        // the content behind it.
        if (pinLayout.isShown) {
            moveTaskToBack(true)
        } else {
            // NavigationViewModel handles back only when an account is selected and the fragment
            // manager is set; otherwise the system default applies.
            if (AccountDetails.getSelectedAccount() != null && nav.fm != null ) {
                nav.onBackPressed(intent)
            } else {
                super.onBackPressed()
            }
        }
    }

    // the store's answer to BillingFragment's purchase
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result with data for the billing request code is forwarded; every
        // other result is ignored.
        if (requestCode == BillingFragment.BILLING_REQUEST && resultCode == RESULT_OK && data != null) bvm.onBillingResult(this, data)
    }

    override fun showInvalidSessionDialog(email: String) {
        runOnUiThread { //all UI methods need to be run on ui thread
            //only one alert dialog per account should be visible
            val acc = AccountDetails.getAccount(email)
            if (acc != null) {
                try {
                    // The map is keyed by email, and a missing entry counts as not visible. The OK
                    // button sets it back to false, so one account never has two dialogs open.
                    val visible = MailApp.logoutWarningVisible[acc.email]
                    if (!(visible != null && visible)) {
                        MailApp.logoutWarningVisible[acc.email] = true
                        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
                        builder.setMessage(String.format(MailApp.get(R.string.session_expired_dialog_text), acc.email))
                        builder.setPositiveButton(
                                MailApp.get(R.string.ok)
                        ) { di, i ->
                            AccountDetails.logout(acc.email)
                            // After the logout, colors are reloaded for whichever account is now
                            // selected, if there is one.
                            val a = AccountDetails.getSelectedAccount()
                            a?.let { mvm.loadColorWorld(it) }
                            MailApp.logoutWarningVisible[acc.email] = false
                        }
                        // Not cancelable, so the only way out is OK, which also resets the
                        // visibility flag.
                        builder.setCancelable(false)
                        // Any Exception or Error thrown while showing is printed and not rethrown.
                        try {
                            builder.show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } catch (e: Error) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } catch (e: Error) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun showMaintenanceDialog() {
        runOnUiThread { //all UI methods need to be run on ui thread
            //only one maintenance dialog should be visible
            if(!MailApp.maintainanceDialogVisible) {
                MailApp.maintainanceDialogVisible = true
                val builder = AlertDialog.Builder(this)
                builder.setTitle(MailApp.get(R.string.maintenance_dialog_title))
                // Resource booleans pick the brand name passed into the message format; the first
                // true one wins, and if none is true the dialog has no message.
                if(resources.getBoolean(R.bool.mail_de)) {
                    builder.setMessage(MailApp.get(R.string.maintenance_dialog_text, "Mail.de"))
                } else if(resources.getBoolean(R.bool.mail_ch)) {
                    builder.setMessage(MailApp.get(R.string.maintenance_dialog_text, "Mail.ch"))
                } else if(resources.getBoolean(R.bool.mail_fr)) {
                    builder.setMessage(MailApp.get(R.string.maintenance_dialog_text, "Mail.fr"))
                } else if(resources.getBoolean(R.bool.mail_co_uk)) {
                    builder.setMessage(MailApp.get(R.string.maintenance_dialog_text, "Mail.co.uk"))
                }
                // Not cancelable, so the shared visibility flag is reset only by the OK button.
                builder.setCancelable(false)
                builder.setPositiveButton(
                        MailApp.get(R.string.ok)
                ) { dialog, _ ->
                    MailApp.maintainanceDialogVisible = false
                    try {
                        dialog.cancel()
                    } catch (e: Exception) {
                    }
                }
                MailApp.maintainanceDialog = builder.create()
                MailApp.maintainanceDialog.show()
            }
        }
    }

    override fun firebaseTokenChanged(token: String) {
        // Only logged-in accounts with push enabled re-register. The new token is saved only after
        // the loop because sendRegistrationToServer reads the previously saved token to detect a
        // change.
        val accounts = AccountDetails.getLoggedInAccounts().filter{MailApp.isPushEnabled(it)}
        for (account in accounts) {
            sendRegistrationToServer(account, token, MailApp.getFolder(account))
        }
        MailApp.saveDeviceToken(token)
    }

    override fun logoutAll() {
        // Logs every account out, clears the selection and turns off PIN protection so the overlay
        // cannot block the login screen; navigation is skipped when LOGIN is already current.
        for(a in AccountDetails.getLoggedInAccounts()) {
            a.logout()
        }
        AccountDetails.clearSelectedAccount()
        PinRepository.setPinProtectionActive(false)
        if(nav.currentNavState != NavigationViewModel.MainNavigation.LOGIN)
            nav.navigate(NavigationViewModel.MainNavigation.LOGIN)
    }

    fun sendRegistrationToServer(account: Account?, token: String, folder: String?) {
        if (account == null) return
        val oldDeviceToken = MailApp.getDeviceToken()
        // True only when a token was saved before and differs from the new one. Example: saved
        // "A", new "B" adds oldDeviceId "A"; with nothing saved, no oldDeviceId is sent.
        val tokenHasChanged = oldDeviceToken != null && oldDeviceToken != token // Device Token hat sich geändert
        MyLog.e("Firebase", "sendRegistrationToServer " + account.email + " " + token)
        // The request is built inside the refresh callback, so it uses the account passed to the
        // callback and that account's current tokens.
        NetworkHelper.refreshTokenIfNeeded(account.email) {
            val myRequest = ApiRequest(Constants.PUSH_NOTIFICATIONS_ACTIVATE, it, it.tokens)
            myRequest.addParameter("provider", "GoogleFCM")
            myRequest.addParameter("deviceId", token)
            // folder must be non-null here; the !! throws otherwise.
            myRequest.addParameter("destinationFolder", folder!!)
            if (tokenHasChanged) {
                myRequest.addParameter("oldDeviceId", oldDeviceToken!!)
            }
            // Both outcomes are only logged; a failed registration is not retried.
            myRequest.executeRequest(object : ApiResultListener {
                override fun onResult(output: JsonElement?) {
                    runOnUiThread { MyLog.e("Firebase", "sendRegistrationToServer onResult $output") }
                }

                override fun onError(e: Throwable) {
                    runOnUiThread { //all UI methods need to be run on ui thread
                        MyLog.e("Firebase", "sendRegistrationToServer onError" + e.message)
                    }
                }
            })
        }
    }

    //---------pin stuff---------
    private fun initPin() {
        // Slide animations are set here; an error clears them and the next digit restores them.
        binding.pinLayoutInc.flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in))
        binding.pinLayoutInc.flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out))
        binding.pinLayoutInc.pinText.text = MailApp.get(R.string.pin_enter)
        // Each number button's tag holds its digit, so one shared listener serves all ten buttons.
        val clickListener = View.OnClickListener { onNumberClicked(it.tag.toString())}
        binding.pinLayoutInc.pinNumber0.setOnClickListener(clickListener)
        binding.pinLayoutInc.pinNumber1.setOnClickListener(clickListener)
        binding.pinLayoutInc.pinNumber2.setOnClickListener(clickListener)
        binding.pinLayoutInc.pinNumber3.setOnClickListener(clickListener)
        binding.pinLayoutInc.pinNumber4.setOnClickListener(clickListener)
        binding.pinLayoutInc.pinNumber5.setOnClickListener(clickListener)
        binding.pinLayoutInc.pinNumber6.setOnClickListener(clickListener)
        binding.pinLayoutInc.pinNumber7.setOnClickListener(clickListener)
        binding.pinLayoutInc.pinNumber8.setOnClickListener(clickListener)
        binding.pinLayoutInc.pinNumber9.setOnClickListener(clickListener)
        // Deletes the last digit. The clamp keeps substring(0, 0) valid when nothing is typed.
        // Example: "12" with 2 digits becomes "1" with 1, and at 0 the back button hides.
        binding.pinLayoutInc.pinBack.setOnClickListener {
            digitsSet--
            if(digitsSet<0) digitsSet = 0
            pin = pin.substring(0, digitsSet)
            setPinDigits(digitsSet)
            if(digitsSet == 0) {
                binding.pinLayoutInc.pinBack.visibility = View.GONE
            }
        }
        // Starts every new instance with an empty entry and no error page.
        pin = ""
        digitsSet = 0
        error = false
    }

    /**
     * Fills the first N of the four dots for N from 0 to 4; any other value leaves the dots
     * unchanged.
     */
    private fun setPinDigits(digits: Int) {
        if(digits == 0) {
            binding.pinLayoutInc.pinLayout.pin1.setImageResource(R.drawable.ic_pin_clear)
            binding.pinLayoutInc.pinLayout.pin2.setImageResource(R.drawable.ic_pin_clear)
            binding.pinLayoutInc.pinLayout.pin3.setImageResource(R.drawable.ic_pin_clear)
            binding.pinLayoutInc.pinLayout.pin4.setImageResource(R.drawable.ic_pin_clear)
        } else if(digits == 1) {
            binding.pinLayoutInc.pinLayout.pin1.setImageResource(R.drawable.ic_pin_filled)
            binding.pinLayoutInc.pinLayout.pin2.setImageResource(R.drawable.ic_pin_clear)
            binding.pinLayoutInc.pinLayout.pin3.setImageResource(R.drawable.ic_pin_clear)
            binding.pinLayoutInc.pinLayout.pin4.setImageResource(R.drawable.ic_pin_clear)
        } else if(digits == 2) {
            binding.pinLayoutInc.pinLayout.pin1.setImageResource(R.drawable.ic_pin_filled)
            binding.pinLayoutInc.pinLayout.pin2.setImageResource(R.drawable.ic_pin_filled)
            binding.pinLayoutInc.pinLayout.pin3.setImageResource(R.drawable.ic_pin_clear)
            binding.pinLayoutInc.pinLayout.pin4.setImageResource(R.drawable.ic_pin_clear)
        } else if(digits == 3) {
            binding.pinLayoutInc.pinLayout.pin1.setImageResource(R.drawable.ic_pin_filled)
            binding.pinLayoutInc.pinLayout.pin2.setImageResource(R.drawable.ic_pin_filled)
            binding.pinLayoutInc.pinLayout.pin3.setImageResource(R.drawable.ic_pin_filled)
            binding.pinLayoutInc.pinLayout.pin4.setImageResource(R.drawable.ic_pin_clear)
        } else if(digits == 4) {
            binding.pinLayoutInc.pinLayout.pin1.setImageResource(R.drawable.ic_pin_filled)
            binding.pinLayoutInc.pinLayout.pin2.setImageResource(R.drawable.ic_pin_filled)
            binding.pinLayoutInc.pinLayout.pin3.setImageResource(R.drawable.ic_pin_filled)
            binding.pinLayoutInc.pinLayout.pin4.setImageResource(R.drawable.ic_pin_filled)
        }
    }

    private fun onNumberClicked(digit: String) {
        // The count grows before the digit is appended, so both change together and reach 4 on the
        // fourth press.
        digitsSet++
        binding.pinLayoutInc.pinBack.visibility = View.VISIBLE
        // The first digit after a wrong PIN flips back to the entry page and restores the
        // animations that were removed to show the error instantly.
        if(error) {
            binding.pinLayoutInc.flipper.displayedChild = 0
            binding.pinLayoutInc.flipper.setInAnimation(AnimationUtils.loadAnimation(this@MainActivity, R.anim.push_left_in))
            binding.pinLayoutInc.flipper.setOutAnimation(AnimationUtils.loadAnimation(this@MainActivity, R.anim.push_left_out))
            error = false
        }
        pin += digit
        setPinDigits(digitsSet)
        // The PIN length is fixed at four, so the check runs only when the fourth digit arrives.
        if(digitsSet == 4) {
            PinRepository.increasePinInputAttempts()
            val pinCorrect = checkPin(pin)
            // The attempt counter lives in PinRepository and is reset only here and in authorized.
            // Example: two wrong PINs followed by a third make the count 3, which logs out every
            // account, clears the stored PIN and turns protection off.
            if(PinRepository.getPinInputAttempts() == 3 && !pinCorrect) {
                for (acc in AccountDetails.getLoggedInAccounts()) {
                    acc.logout()
                }
                PinRepository.resetPinInputAttempts()
                digitsSet = 0
                pin = ""
                setPinDigits(digitsSet)
                binding.pinLayoutInc.pinBack.visibility = View.GONE
                PinRepository.setPin("")//reset pin
                PinRepository.setPinProtectionActive(false)
                val dialog = AlertDialog.Builder(this@MainActivity)
                dialog.setTitle(MailApp.get(R.string.pin_reset_dialog_title))
                dialog.setMessage(MailApp.get(R.string.pin_reset_dialog_message))
                dialog.setCancelable(false)
                // OK goes through broadcastHelper, normally this activity, whose logoutAll
                // navigates to LOGIN; only then is the overlay hidden.
                dialog.setPositiveButton(MailApp.get(R.string.ok)) { _, _ ->
                    MailApp.getInstance().broadcastHelper.logoutAll()
                    MyLog.e("MainActivity","pinLayout.visibility = View.GONE")
                    binding.pinLayout.visibility = View.GONE
                }
                dialog.create().show()
            } else {
                if (pinCorrect) {
                    authorized()
                } else {
                    // Animations are removed so the error page appears at once; the next digit
                    // puts them back.
                    binding.pinLayoutInc.flipper.setInAnimation(null)
                    binding.pinLayoutInc.flipper.setOutAnimation(null)
                    binding.pinLayoutInc.flipper.displayedChild = 3
                    digitsSet = 0
                    setPinDigits(digitsSet)
                    error = true
                    pin = ""
                    binding.pinLayoutInc.pinBack.visibility = View.GONE
                }
            }
        }
    }

    private fun showPinProtection() {
        // The pause flag set in onPause is consumed here: it skips the overlay once and is cleared
        // so the following resume locks again.
        if (PinRepository.isPinProtectionActive() && !MainViewModel.pinProtectionPaused) {
            // The overlay is not shown while an interstitial ad is visible.
            if (!mvm.interstitialVisible) {
                hideKeyboard()
                // The fingerprint icon follows the use_touch_id preference: INVISIBLE keeps its
                // space, and GONE below removes it when the device cannot authenticate.
                val touchIdAvailable = (MailApp.getInstance().getPrefs().getBoolean("use_touch_id", false))
                binding.pinLayoutInc.fingerprintIcon.visibility = if (touchIdAvailable) View.VISIBLE else View.INVISIBLE
                binding.pinLayoutInc.pinBack.visibility = View.GONE

                MyLog.e("MainActivity","pinLayout.visibility = View.VISIBLE")
                binding.pinLayout.visibility = View.VISIBLE
                binding.pinLayoutInc.fingerprint.text = ""
                // The prompt is offered only when the preference is on and BiometricManager
                // reports that weak or strong biometrics are ready.
                if (touchIdAvailable && BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK or BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS) {
                    val executor: Executor = ContextCompat.getMainExecutor(this)
                    // Callbacks run on the main executor, so views are updated directly; an error
                    // shows its text under the pad, and success unlocks exactly as a correct PIN
                    // does.
                    biometricPrompt = BiometricPrompt(this, executor, object : BiometricPrompt.AuthenticationCallback() {
                        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                            super.onAuthenticationError(errorCode, errString)
                            binding.pinLayoutInc.fingerprint.text = errString
                        }

                        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                            super.onAuthenticationSucceeded(result)
                            authorized()
                        }
                    })
                    promptInfo = BiometricPrompt.PromptInfo.Builder()
                            .setTitle("Biometric login for my app")
                            .setSubtitle("Log in using your biometric credential")
                            .setConfirmationRequired(false)
                            .setNegativeButtonText("Use account password")
                            .build()
                    // Tapping the icon shows the prompt again, for example after it was dismissed.
                    binding.pinLayoutInc.fingerprintIcon.setOnClickListener { biometricPrompt!!.authenticate(promptInfo!!) }
                    biometricPrompt!!.authenticate(promptInfo!!)
                } else {
                    binding.pinLayoutInc.fingerprintIcon.visibility = View.GONE
                }
            }
        } else {
            if (MainViewModel.pinProtectionPaused) {
                MainViewModel.pinProtectionPaused = false
            }
        }
    }

    /**
     * Clears the entry and the attempt counter and hides the overlay. A share or view intent that
     * initAccounts left waiting behind the PIN is then routed to SHARE, unless nav.mailCh is set.
     */
    private fun authorized() {
        pin = ""
        binding.pinLayoutInc.fingerprint.text = ""
        digitsSet = 0
        setPinDigits(digitsSet)
        PinRepository.resetPinInputAttempts()
        MyLog.e("MainActivity","pinLayout.visibility = View.GONE")
        binding.pinLayout.visibility = View.GONE
        val action = intent.action
        Log.e("MainActivity", "authorized $action")
        if(!nav.mailCh) {
            if (action != null && (action == Intent.ACTION_SEND_MULTIPLE || action == Intent.ACTION_SEND || action == Intent.ACTION_VIEW)) {
                nav.navigate(NavigationViewModel.MainNavigation.SHARE)
            }
        }
    }

    private fun checkPin(pin: String): Boolean {
        return pin == PinRepository.getPin()
    }

    //--------------initializing-------------------------------------------
    private fun initViewModels() {
        // The view models are scoped to the activity and outlive recreation, so the callbacks
        // below are reassigned on each onCreate to point at the current instance.
        nav = ViewModelProvider(this)[NavigationViewModel::class.java]
        mvm = ViewModelProvider(this)[MainViewModel::class.java]
        bvm = ViewModelProvider(this)[BillingViewModel::class.java]

        nav.moveTaskToBack = Action { moveTaskToBack(true) }
        nav.fm = supportFragmentManager
        // Calls super.onBackPressed directly, bypassing this activity's override so it does not
        // loop back into nav.onBackPressed.
        nav.back = Action {
            hideKeyboard()
            super.onBackPressed()
        }
        // Ads are requested only when none of the three market flags is set and an account is
        // selected.
        nav.loadAds = Action {
            if(!nav.mailCh && !nav.mailFr && !nav.mailCoUk) {
                AccountDetails.getSelectedAccount()?.let { showConsent(it) }
            }
        }
    }

    private fun initAccounts() {
        val action = intent.action
        Log.e("MainActivity", "initAccounts $action")
        // For share or view intents the cache is read with no preferred account. Navigation to
        // SHARE happens here only without a PIN; otherwise authorized does it after unlocking.
        if(action != null && (action == Intent.ACTION_SEND_MULTIPLE || action == Intent.ACTION_SEND || action == Intent.ACTION_VIEW)) {
            PinRepository.readPinSettings()
            AccountDetails.readCache(null)
            if (!PinRepository.isPinProtectionActive()) {
                nav.navigate(NavigationViewModel.MainNavigation.SHARE)
            }
        } else {
            // nav.initialized lives in the view model, so the restore runs once per view model
            // lifetime and not after a rotation; it is set even while the network check below is
            // still pending.
            if (!nav.initialized) {
                // A notification can name the account to select through this extra.
                val emailSelected: String? = if(intent.hasExtra("NOTIFICATION_MAIL_ACCOUNT")) intent.getStringExtra("NOTIFICATION_MAIL_ACCOUNT") else null
                PinRepository.readPinSettings()
                AccountDetails.readCache(emailSelected)
                val selectedAccount = AccountDetails.getSelectedAccount()
                if (selectedAccount != null) {
                    mvm.loadColorWorld(selectedAccount)
                }
                // Only a selected account that also has tokens is restored; without one the user
                // is sent to login.
                val account = AccountDetails.getLoggedInAccounts().firstOrNull{it.selected && it.tokens != null}
                if(account != null) {
                    NetworkHelper.refreshTokenIfNeeded(account.email) {
                        // When online, the account is confirmed with the accountMe call; when
                        // offline, the main view loads at once from cached data.
                        if (MailApp.isNetworkAvailable()) {
                            NetworkHelper.enqueueCall(NetworkHelper.api.accountMe("Bearer " + it.tokens!!.accessToken, "1", Build.MANUFACTURER, "Android", Build.MODEL, java.lang.String.valueOf(Build.VERSION.SDK_INT), MailApp.getVersionCode()),
                                    object : ApiResponseListener<Me> {
                                        override fun onResult(response: Response<Me>) {
                                            // A response that arrives after the activity started
                                            // finishing is dropped.
                                            if (!isFinishing) {
                                                runOnUiThread {
                                                    if (response.isSuccessful) {
                                                        val me = response.body()
                                                        // A successful response with an empty body only
                                                        // disables the PIN and shows login; an error status
                                                        // or a failed call also clears the selected account.
                                                        if(me == null) {
                                                            PinRepository.setPinProtectionActive(false)
                                                            if(nav.currentNavState != NavigationViewModel.MainNavigation.LOGIN) nav.navigate(NavigationViewModel.MainNavigation.LOGIN)
                                                        } else {
                                                            account.me = me
                                                            loadMainView(account)
                                                        }
                                                    } else {
                                                        AccountDetails.clearSelectedAccount()
                                                        PinRepository.setPinProtectionActive(false)
                                                        if (nav.currentNavState != NavigationViewModel.MainNavigation.LOGIN) nav.navigate(NavigationViewModel.MainNavigation.LOGIN)
                                                    }
                                                }
                                            }
                                        }

                                        override fun onError(e: Throwable) {
                                            if (!isFinishing) {
                                                runOnUiThread { //all UI methods need to be run on ui thread

                                                    AccountDetails.clearSelectedAccount()
                                                    PinRepository.setPinProtectionActive(false)
                                                    if (nav.currentNavState != NavigationViewModel.MainNavigation.LOGIN) nav.navigate(NavigationViewModel.MainNavigation.LOGIN)
                                                }
                                            }
                                        }
                                    })
                        } else {
                            loadMainView(account)
                        }
                    }
                } else {
                    AccountDetails.clearSelectedAccount()
                    PinRepository.setPinProtectionActive(false)
                    if (nav.currentNavState != NavigationViewModel.MainNavigation.LOGIN) nav.navigate(NavigationViewModel.MainNavigation.LOGIN)
                }
                nav.initialized = true
            }
        }
    }

    fun loadMainView(account: Account) {
        // Precondition: the account is logged in and has tokens, otherwise a RuntimeException is
        // thrown.
        if (!account.loggedIn || account.tokens == null) throw RuntimeException("token problem")
        AccountDetails.setSelectedAccount(account)
        mvm.loadColorWorld(account)
        AccountDetails.checkTheme(account)
        if(nav.currentNavState != NavigationViewModel.MainNavigation.MAIN) nav.navigate(NavigationViewModel.MainNavigation.MAIN)
        // With a PIN active, ads are not started here.
        if (!PinRepository.isPinProtectionActive() && AccountDetails.getSelectedAccount() != null) {
            MyLog.e("MainActivity"," if (!nav.initialized) {")
            nav.loadAds.run()
        }
    }

    private fun hideKeyboard() {
        val view: View? = currentFocus
        if (view != null) {
            val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    //Ogury
    private fun showConsent(account: Account) {
        // account.me must already be set; the !! throws otherwise.
        MyLog.e("Main","showConsent me.isShowAds=${account.me!!.isShowAds} me.isShowInterstitialAd=${account.me!!.isShowInterstitialAd}")
        // Consent is asked only when ads are allowed and at least one of the interstitial or
        // thumbnail ad types is enabled.
        if(account.me!!.isShowAds && (account.me!!.isShowInterstitialAd || account.me!!.isShowThumbnailAd)) {
            OguryChoiceManager.initialize(this, "OGY-XXXXXXXXXXXX", OguryCmConfig())
            OguryChoiceManager.ask(this, object : OguryConsentListener {
                // Completion and error run the same steps, so ads start whether or not the consent
                // flow succeeds.
                override fun onComplete(answer: OguryChoiceManager.Answer) {
                    runOnUiThread {
                        MyLog.d("Main", "Ogury ConsentManager onComplete")
                        Presage.getInstance().start("OGY-XXXXXXXXXXXX", this@MainActivity)
                        mvm.startedPresage = true
                        mvm.createAds()
                        nav.hideAdContainer()
                        mvm.loadOguryAds()
                    }
                }

                override fun onError(error: OguryError) {
                    runOnUiThread {
                        MyLog.d("Main", "Ogury ConsentManager onComplete")
                        Presage.getInstance().start("OGY-XXXXXXXXXXXX", this@MainActivity)
                        mvm.startedPresage = true
                        mvm.createAds()
                        nav.hideAdContainer()
                        mvm.loadOguryAds()
                    }
                }
            })
        }
    }
}
