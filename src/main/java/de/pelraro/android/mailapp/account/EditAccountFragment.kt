/*
 * Builds the login form, either as an add form or, when an email argument is present, as a
 * re-login form with the email fixed. Save calls requestLogin with the typed credentials. Its
 * result callback selects the account, applies its colours and theme, tells the listener and
 * closes the form. One close path serves both use as a dialog and use as a back-stack page.
 */
package de.pelraro.android.mailapp.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.pelraro.android.mailapp.R
import de.pelraro.android.mailapp.app.MailDeDialogFragment
import de.pelraro.android.mailapp.databinding.FragmentEditAccountBinding
import de.pelraro.android.mailapp.interfaces.AccountDialogListener
import de.pelraro.android.mailapp.userlogin.requestLogin

/**
 * Adds an account or logs a stored one in again (retrofit `token` + `account/me`); the account
 * becomes the selected one. Shown as a dialog (share) or as a page of the main pane.
 */
class EditAccountFragment : MailDeDialogFragment() {
    private var listener: AccountDialogListener? = null
    private lateinit var binding: FragmentEditAccountBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentEditAccountBinding.inflate(inflater, container, false)
        val email = arguments?.getString(ARG_EMAIL)
        binding.tvEditAccountTitle.setText(if (email == null) R.string.add_account else R.string.login_account)
        if (email != null) {
            binding.etEmail.setText(email)
            binding.etEmail.isEnabled = false
        }
        binding.btnCancel.setOnClickListener { close() }
        binding.btnSave.setOnClickListener {
            requestLogin(requireActivity(), binding.etEmail.text.toString(), binding.etPassword.text.toString()) { account ->
                AccountDetails.setSelectedAccount(account)
                mvm.loadColorWorld(account)
                AccountDetails.checkTheme(account)
                listener?.onFinishDialog(account)
                close()
            }
        }
        return binding.root
    }

    private fun close() {
        // A page is popped only while state is not saved, since popBackStack after
        // onSaveInstanceState throws. In that case the page simply stays open.
        if (showsDialog) dismissAllowingStateLoss() else if (!parentFragmentManager.isStateSaved) parentFragmentManager.popBackStack()
    }

    companion object {
        private const val ARG_EMAIL = "email"

        fun addAccount(): EditAccountFragment = EditAccountFragment()

        @JvmOverloads
        fun loginAccount(account: Account, listener: AccountDialogListener? = null): EditAccountFragment {
            val fragment = EditAccountFragment()
            // The listener is kept in a field, not in the arguments, so a fragment the system
            // recreates has none and onFinishDialog is skipped.
            fragment.listener = listener
            // Only the email is passed, and its presence alone switches the title and locks the
            // email field.
            fragment.arguments = Bundle().apply { putString(ARG_EMAIL, account.email) }
            return fragment
        }
    }
}
