/*
 * Shows the signature settings screen: it inflates a data-bound layout, attaches a
 * SignatureViewModel scoped to this fragment, and gives that view model a callback that focuses
 * the signature field and shows or hides the soft keyboard. On resume it sets up the navigation
 * host, and it empties the options menu.
 */
package de.pelraro.android.mailapp.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import de.pelraro.android.mailapp.R
import de.pelraro.android.mailapp.account.AccountDetails
import de.pelraro.android.mailapp.app.MailApp
import de.pelraro.android.mailapp.app.MailDeFragment
import de.pelraro.android.mailapp.databinding.FragmentSignatureBinding
import de.pelraro.android.mailapp.interfaces.Consumer

class SignatureFragment : MailDeFragment() {

    private lateinit var binding : FragmentSignatureBinding

    private lateinit var vm : SignatureViewModel

    private var mailmd5: String? = null

    enum class SignatureType {
        NONE, FOR_ALL, FOR_MAIN
    }

    companion object {
        fun newInstance() = SignatureFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentSignatureBinding.inflate(inflater, container, false)

        // Requires a selected account; the !! throws if none is selected.
        mailmd5 = AccountDetails.getSelectedAccount()!!.getMailMd5()

        vm = ViewModelProvider(this).get(SignatureViewModel::class.java)
        binding.vm = vm

        // Needed so that onCreateOptionsMenu is called, where the menu is then cleared.
        setHasOptionsMenu(true)

        // The view model calls this with true to focus the field and open the keyboard, or with
        // false to close it.
        vm.focusOnSignature = Consumer<Boolean> { focus ->
            val keyboard = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if(focus) {
                binding.settingsSignatureText.requestFocus()
                // Show the keyboard shortly after the field has taken focus
                binding.settingsSignatureText.postDelayed({
                    keyboard.showSoftInput(binding.settingsSignatureText, 0)
                }, 500)
            } else {
                keyboard.hideSoftInputFromWindow(binding.settingsSignatureText.windowToken, 0)
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        // Closes the keyboard while the field is still attached, so its window token is still
        // valid.
        vm.focusOnSignature.accept(false)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        nav.forceMainContainer()
        nav.showAdContainer()
        nav.setTitle(MailApp.get(R.string.signature))
        nav.setCurrentMailTitleVisible()
    }

    override fun onPause() {
        super.onPause()
        nav.showAdContainer()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes any items already in the menu, so this screen shows no menu actions.
        menu.clear()
    }

}
