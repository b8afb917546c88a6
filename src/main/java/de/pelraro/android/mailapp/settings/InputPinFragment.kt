/*
 * Runs a four-digit PIN pad in one of two modes, chosen by the `set` flag: defining a new PIN
 * (typed once, then repeated) or checking the stored PIN, with an optional biometric prompt. Digit
 * taps go to onNumberClicked, which appends to `pin` or `pinRepeat`, counts them in `digitsSet`
 * and redraws one of two rows of four indicator images. On the fourth digit it either moves to the
 * repeat page, compares the two entries, or checks the entry against PinRepository. setError,
 * resetAnimated and the backspace button all rewrite the same input fields together. Successful
 * paths update PinRepository, notify the optional PinActivationListener and leave through back().
 */
package de.pelraro.android.mailapp.settings

import android.app.AlertDialog
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat

import de.pelraro.android.mailapp.MainActivity
import de.pelraro.android.mailapp.R
import de.pelraro.android.mailapp.account.AccountDetails
import de.pelraro.android.mailapp.account.PinRepository
import de.pelraro.android.mailapp.app.MailApp
import de.pelraro.android.mailapp.app.MailDeFragment
import de.pelraro.android.mailapp.databinding.FragmentInputPinBinding
import de.pelraro.android.mailapp.interfaces.PinActivationListener

/**
 * Create instances through set() or unset() so the mode is fixed before onCreateView reads it.
 */
class InputPinFragment : MailDeFragment() {

    /**
     * Assigned in onCreateView, so reading it earlier throws.
     */
    private lateinit var binding: FragmentInputPinBinding
    /**
     * Found in onCreateOptionsMenu. It is enabled by the first digit and disabled again by
     * resetAnimated.
     */
    private var reset: MenuItem? = null
    /**
     * True means a new PIN is being defined and false means the stored PIN is checked. Because the
     * default is true, a plainly constructed fragment runs in define mode.
     */
    private var set: Boolean = true

    /**
     * Initialized only in check mode when biometrics are usable. In every other case the
     * fingerprint icon that would use it is hidden.
     */
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo

    /**
     * True while the flipper shows an error page. The next digit then switches back to page 0.
     */
    private var error = false
    /**
     * True after the first four digits in define mode. From then on digits go into pinRepeat and
     * the second indicator row.
     */
    private var repeat = false

    private var pin = ""
    private var pinRepeat = ""

    /**
     * Counts the digits of the entry now being typed, from 0 to 4. It returns to 0 when the repeat
     * step starts, on error and on reset. The backspace handler also uses it as the cut length.
     */
    private var digitsSet = 0

    private var pinActivationListener : PinActivationListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment recreated by the system gets back the mode written in onSaveInstanceState.
        set = savedInstanceState?.getBoolean(KEY_SET, set) ?: set

        // Without this, onCreateOptionsMenu is never called and `reset` stays null.
        setHasOptionsMenu(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_SET, set)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = FragmentInputPinBinding.inflate(inflater, container, false)

        // The flipper uses these left-push animations when it advances from the entry page to the
        // repeat page.
        binding.flipper.inAnimation =
            AnimationUtils.loadAnimation(lifecycleActivity, R.anim.push_left_in)
        binding.flipper.outAnimation =
            AnimationUtils.loadAnimation(lifecycleActivity, R.anim.push_left_out)

        if (set) {
            // Define mode never offers biometrics.
            binding.fingerprintIcon.visibility = View.GONE
        } else {

            binding.pinText.text = MailApp.get(R.string.pin_enter)

            // Biometrics need both the "use_touch_id" preference and BiometricManager reporting
            // that a weak-class biometric is enrolled and usable.
            if (MailApp.getInstance().prefs.getBoolean(
                    "use_touch_id",
                    false
                ) && BiometricManager.from(requireContext())
                    .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS
            ) {

                val executor = ContextCompat.getMainExecutor(requireContext())
                // Callbacks run on the main executor, so they may touch views directly. An error
                // shows the system's message in the fingerprint text, and a success goes through
                // the same authorized() path as a correct PIN.
                biometricPrompt = BiometricPrompt(this, executor, object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                        super.onAuthenticationError(errorCode, errString)
                        binding.fingerprint.text = errString
                    }

                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        super.onAuthenticationSucceeded(result)
                        authorized()
                    }

                })

                promptInfo= BiometricPrompt.PromptInfo.Builder()
                    .setTitle("Biometric login for my app")
                    .setSubtitle("Log in using your biometric credential")
                    .setConfirmationRequired(false)
                    .setNegativeButtonText("Use account password")
                    .build()

                // The icon lets the user open the prompt again after dismissing it.
                binding.fingerprintIcon.setOnClickListener {
                    biometricPrompt.authenticate(promptInfo)
                }
                // The prompt opens right away when the view is created.
                biometricPrompt.authenticate(promptInfo)
            } else {
                binding.fingerprintIcon.visibility = View.GONE
            }
        }

        // Backspace stays hidden until the first digit is entered.
        binding.pinBack.visibility = View.GONE

        // Each digit button's tag must hold its digit. The tag's string form is exactly what gets
        // appended to the PIN.
        val pinClickListener: View.OnClickListener = View.OnClickListener { v: View ->
            onNumberClicked(v.tag.toString())
        }

        binding.pinNumber0.setOnClickListener(pinClickListener)
        binding.pinNumber1.setOnClickListener(pinClickListener)
        binding.pinNumber2.setOnClickListener(pinClickListener)
        binding.pinNumber3.setOnClickListener(pinClickListener)
        binding.pinNumber4.setOnClickListener(pinClickListener)
        binding.pinNumber5.setOnClickListener(pinClickListener)
        binding.pinNumber6.setOnClickListener(pinClickListener)
        binding.pinNumber7.setOnClickListener(pinClickListener)
        binding.pinNumber8.setOnClickListener(pinClickListener)
        binding.pinNumber9.setOnClickListener(pinClickListener)

        // Lowers the count, then cuts the active entry to that length. For example, pin "123" with
        // digitsSet 3 becomes "12" with two filled dots. Hiding the button at 0 keeps the count
        // from going below zero.
        binding.pinBack.setOnClickListener {
            digitsSet--
            if (repeat) {
                pinRepeat = pinRepeat.substring(0, digitsSet)
                setRepeatDigits(digitsSet)
            } else {
                pin = pin.substring(0, digitsSet)
                setPinDigits(digitsSet)
            }

            if (digitsSet == 0)
                binding.pinBack.visibility = View.GONE
        }

        return binding.root
    }

    /**
     * Clears the attempt counter, turns PIN protection off, tells the listener with false, empties
     * the stored PIN and then leaves the screen.
     */
    private fun authorized() {
        PinRepository.resetPinInputAttempts()
        PinRepository.setPinProtectionActive(false)
        pinActivationListener?.onPinProtectionChanged(false)
        PinRepository.setPin("")
        back()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        (requireActivity() as MainActivity).supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Removes any items already in the menu so only this screen's reset item is shown.
        menu.clear()

        inflater.inflate(R.menu.input_pin, menu)
        reset = menu.findItem(R.id.btn_pin_reset)
        // Reset is disabled until a digit has been entered.
        reset?.isEnabled = false

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.btn_pin_reset) {
            resetAnimated()
        }
        // Returns true for every item, so no selection is passed on.
        return true
    }

    override fun onResume() {
        super.onResume()

        nav.forceMainContainer()
        nav.hideAdContainer()
        nav.setTitle(MailApp.get(R.string.pin_protection))
        nav.setCurrentMailTitleInvisible()
        // Phone-sized screens are locked to portrait while this screen is resumed. onPause
        // releases the lock.
        if (!resources.getBoolean(R.bool.isLargeScreen) && !resources.getBoolean(R.bool.isXLargeScreen)) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onPause() {
        super.onPause()

        // Hands orientation back to the sensor whenever the screen stops being in front.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    /**
     * Fills the first `digits` indicators of the first row and clears the rest. A value outside 0
     * to 4 changes nothing.
     */
    private fun setPinDigits(digits: Int) {
        when (digits) {
            0 -> {
                binding.pinLayout.pin1.setImageResource(R.drawable.ic_pin_clear)
                binding.pinLayout.pin2.setImageResource(R.drawable.ic_pin_clear)
                binding.pinLayout.pin3.setImageResource(R.drawable.ic_pin_clear)
                binding.pinLayout.pin4.setImageResource(R.drawable.ic_pin_clear)
            }
            1 -> {
                binding.pinLayout.pin1.setImageResource(R.drawable.ic_pin_filled)
                binding.pinLayout.pin2.setImageResource(R.drawable.ic_pin_clear)
                binding.pinLayout.pin3.setImageResource(R.drawable.ic_pin_clear)
                binding.pinLayout.pin4.setImageResource(R.drawable.ic_pin_clear)
            }
            2 -> {
                binding.pinLayout.pin1.setImageResource(R.drawable.ic_pin_filled)
                binding.pinLayout.pin2.setImageResource(R.drawable.ic_pin_filled)
                binding.pinLayout.pin3.setImageResource(R.drawable.ic_pin_clear)
                binding.pinLayout.pin4.setImageResource(R.drawable.ic_pin_clear)
            }
            3 -> {
                binding.pinLayout.pin1.setImageResource(R.drawable.ic_pin_filled)
                binding.pinLayout.pin2.setImageResource(R.drawable.ic_pin_filled)
                binding.pinLayout.pin3.setImageResource(R.drawable.ic_pin_filled)
                binding.pinLayout.pin4.setImageResource(R.drawable.ic_pin_clear)
            }
            4 -> {
                binding.pinLayout.pin1.setImageResource(R.drawable.ic_pin_filled)
                binding.pinLayout.pin2.setImageResource(R.drawable.ic_pin_filled)
                binding.pinLayout.pin3.setImageResource(R.drawable.ic_pin_filled)
                binding.pinLayout.pin4.setImageResource(R.drawable.ic_pin_filled)
            }
        }
    }

    /**
     * Works like setPinDigits, but on the repeat row.
     */
    private fun setRepeatDigits(digits: Int) {
        when (digits) {
            0 -> {
                binding.pinRepeatLayout.pin1.setImageResource(R.drawable.ic_pin_clear)
                binding.pinRepeatLayout.pin2.setImageResource(R.drawable.ic_pin_clear)
                binding.pinRepeatLayout.pin3.setImageResource(R.drawable.ic_pin_clear)
                binding.pinRepeatLayout.pin4.setImageResource(R.drawable.ic_pin_clear)
            }
            1 -> {
                binding.pinRepeatLayout.pin1.setImageResource(R.drawable.ic_pin_filled)
                binding.pinRepeatLayout.pin2.setImageResource(R.drawable.ic_pin_clear)
                binding.pinRepeatLayout.pin3.setImageResource(R.drawable.ic_pin_clear)
                binding.pinRepeatLayout.pin4.setImageResource(R.drawable.ic_pin_clear)
            }
            2 -> {
                binding.pinRepeatLayout.pin1.setImageResource(R.drawable.ic_pin_filled)
                binding.pinRepeatLayout.pin2.setImageResource(R.drawable.ic_pin_filled)
                binding.pinRepeatLayout.pin3.setImageResource(R.drawable.ic_pin_clear)
                binding.pinRepeatLayout.pin4.setImageResource(R.drawable.ic_pin_clear)
            }
            3 -> {
                binding.pinRepeatLayout.pin1.setImageResource(R.drawable.ic_pin_filled)
                binding.pinRepeatLayout.pin2.setImageResource(R.drawable.ic_pin_filled)
                binding.pinRepeatLayout.pin3.setImageResource(R.drawable.ic_pin_filled)
                binding.pinRepeatLayout.pin4.setImageResource(R.drawable.ic_pin_clear)
            }
            4 -> {
                binding.pinRepeatLayout.pin1.setImageResource(R.drawable.ic_pin_filled)
                binding.pinRepeatLayout.pin2.setImageResource(R.drawable.ic_pin_filled)
                binding.pinRepeatLayout.pin3.setImageResource(R.drawable.ic_pin_filled)
                binding.pinRepeatLayout.pin4.setImageResource(R.drawable.ic_pin_filled)
            }
        }
    }

    /**
     * Each tap adds one digit to the entry that is active (`repeat` decides which). Only the
     * fourth digit triggers a decision.
     */
    private fun onNumberClicked(digit: String) {
        digitsSet++
        binding.pinBack.visibility = View.VISIBLE
        // Assumes the options menu was created before the first tap.
        reset!!.setEnabled(true)

        // After an error, the first digit of the new attempt goes back to page 0. It also restores
        // the animations that setError removed.
        if (error) {
            binding.flipper.setDisplayedChild(0)
            binding.flipper.inAnimation = AnimationUtils.loadAnimation(lifecycleActivity, R.anim.push_left_in)
            binding.flipper.outAnimation = AnimationUtils.loadAnimation(lifecycleActivity, R.anim.push_left_out)
            error = false
        }

        if (repeat) {
            pinRepeat += digit
            setRepeatDigits(digitsSet)
        } else {
            pin += digit
            setPinDigits(digitsSet)
        }
        if (digitsSet == 4) {
            if (repeat) {
                // Both entries matched, so the first one is stored as the new PIN.
                if (pinRepeat == pin) {
                    pinActivated()
                    back()
                } else {
                    // The two entries differ: show page 2 and start over from the first entry.
                    setError(2)
                }
            } else if (set){
                // The first entry is complete in define mode. Backspace is hidden and the count
                // restarts for the repeat row.
                binding.pinBack.visibility = View.GONE
                repeat = true
                digitsSet = 0
                binding.flipper.showNext()
            } else {
                // The counter is raised before the check, so it includes this attempt. A third
                // wrong entry gives 3, which triggers the lockout. A correct entry at any count
                // goes to authorized(), which clears the counter.
                PinRepository.increasePinInputAttempts()
                val pinCorrect = checkPin(pin)
                // Too many wrong attempts: log out every account and drop the PIN
                if (PinRepository.getPinInputAttempts() >= 3 && !pinCorrect) {
                    for (account in AccountDetails.getLoggedInAccounts()) {
                        account.logout()
                    }

                    PinRepository.resetPinInputAttempts()
                    PinRepository.setPin("")
                    PinRepository.setPinProtectionActive(false)

                    // The dialog cannot be cancelled, so only OK closes it. OK asks the broadcast
                    // helper to log out all accounts.
                    val builder = AlertDialog.Builder(lifecycleActivity)
                    builder.setTitle(MailApp.get(R.string.pin_reset_dialog_title))
                    builder.setMessage(MailApp.get(R.string.pin_reset_dialog_message))
                    builder.setCancelable(false)
                    builder.setPositiveButton(
                        MailApp.get(R.string.ok)
                    ) { _, _ ->
                        MailApp.getInstance().broadcastHelper.logoutAll()
                    }
                    builder.create().show()
                } else if (pinCorrect) {
                    authorized()
                } else {
                    // A wrong PIN below the limit shows page 3.
                    setError(3)
                }
            }
        }
    }

    /**
     * Shows flipper page `errorNumber` with no animation. It clears both entries and both
     * indicator rows, and sets `repeat` to false, so define mode restarts from the first entry.
     */
    private fun setError(errorNumber: Int) {
        binding.pinBack.visibility = View.GONE
        binding.flipper.inAnimation = null
        binding.flipper.outAnimation = null
        binding.flipper.displayedChild = errorNumber

        digitsSet = 0
        setPinDigits(digitsSet)
        setRepeatDigits(digitsSet)

        error = true
        repeat = false

        pin = ""
        pinRepeat = ""
    }


    /**
     * Only called after pin equals pinRepeat, so storing `pin` stores the confirmed value.
     */
    private fun pinActivated() {
        PinRepository.setPin(pin)
        PinRepository.setPinProtectionActive(true)

        pinActivationListener?.onPinProtectionChanged(true)

    }

    /**
     * Clears all input. If the repeat page is showing, it slides back to page 0 with right-push
     * animations. The left-push animations are then restored for the next forward move.
     */
    private fun resetAnimated() {

        binding.pinBack.visibility = View.GONE
        setPinDigits(0)
        setRepeatDigits(0)

        if (repeat) {
            binding.flipper.inAnimation =
                AnimationUtils.loadAnimation(lifecycleActivity, R.anim.push_right_in)
            binding.flipper.outAnimation =
                AnimationUtils.loadAnimation(lifecycleActivity, R.anim.push_right_out)
            binding.flipper.displayedChild = 0
        }

        // Set after the page change so the next showNext slides to the left again.
        binding.flipper.inAnimation =
            AnimationUtils.loadAnimation(lifecycleActivity, R.anim.push_left_in)
        binding.flipper.outAnimation =
            AnimationUtils.loadAnimation(lifecycleActivity, R.anim.push_left_out)

        error = false
        digitsSet = 0
        repeat = false

        pin = ""
        pinRepeat = ""

        reset!!.setEnabled(false)
    }


    /**
     * Plain string comparison against the value PinRepository returns.
     */
    private fun checkPin(pin: String): Boolean {
        return pin == PinRepository.getPin()
    }


    /**
     * Handler() binds to the calling thread's Looper. Posting delays the navigation until the
     * current click or biometric callback has returned. The fragment then runs back navigation and
     * removes itself at once with commitNow. Any exception is only printed.
     */
    private fun back() {
        Handler().post {
            val activity = requireActivity() as MainActivity
            val fm = activity.supportFragmentManager
            try {
                nav.closeLeftDrawer.run()
                activity.onBackPressed()
                fm.beginTransaction().remove(this).commitNow()
                nav.navigationAdapter.notifyDataSetChanged()
            } catch (e: Exception) {

                e.printStackTrace()
            }
        }
    }

    /**
     * Optional. With null, PIN protection changes are stored but nobody is notified.
     */
    fun setPinActivationListener(listener : PinActivationListener?) {
        pinActivationListener = listener
    }

    companion object {
        private const val KEY_SET = "set"

        /**
         * Builds a fragment in define mode, so the first four digits start the repeat step.
         */
        @JvmStatic
        fun set(): InputPinFragment {
            val fragment = InputPinFragment().apply {
                set = true
            }
            return fragment
        }

        /**
         * Builds a fragment in check mode. The entry is compared with the stored PIN and
         * biometrics may be offered.
         */
        @JvmStatic
        fun unset(): InputPinFragment {
            val fragment = InputPinFragment().apply {
                set = false
            }
            return fragment
        }
    }

}
