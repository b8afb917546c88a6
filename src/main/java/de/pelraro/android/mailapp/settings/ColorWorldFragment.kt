/*
 * Shows a preview of a selectable colour theme on a sample mail list and stores the chosen theme
 * for the selected account. The ColorWorldViewModel holds the current style name and a lock flag.
 * Whenever the view model reports a new style through setStyleCallback, setColorWorld builds a
 * themed context and recolours the toolbar, background, buttons and adapter. Saving passes through
 * a chain of checks that ends in saveTheme, which writes a per-account preference, asks mvm to
 * reload the theme and leaves the screen.
 */
package de.pelraro.android.mailapp.settings

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.ViewModelProvider

import com.google.gson.JsonParser

import de.pelraro.android.mailapp.NavigationViewModel
import de.pelraro.android.mailapp.R
import de.pelraro.android.mailapp.account.AccountDetails
import de.pelraro.android.mailapp.app.MailApp
import de.pelraro.android.mailapp.app.MailDeFragment
import de.pelraro.android.mailapp.databinding.FragmentColorWorldBinding
import de.pelraro.android.mailapp.interfaces.Consumer

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class ColorWorldFragment : MailDeFragment() {

    private lateinit var vm: ColorWorldViewModel
    private lateinit var mAdapter: DummyAdapter
    private lateinit var binding: FragmentColorWorldBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // The view model is scoped to the activity rather than the fragment, so it and its current
        // style name outlive this view.
        vm = ViewModelProvider(requireActivity()).get(ColorWorldViewModel::class.java)
        binding = FragmentColorWorldBinding.inflate(inflater, container, false)
        binding.vm = vm

        // The view model calls back with the new style name, and the !! turns a null name into a
        // NullPointerException.
        vm.setStyleCallback = object : Consumer<String> {
            override
            fun accept(currentStyleName: String?) {
                setColorWorld(currentStyleName!!)
            }
        }

        // This must run before setColorWorld, because that method passes the theme to mAdapter,
        // which is only assigned inside initDummyList.
        initDummyList()
        setColorWorld(vm.currentStyleName.get()!!)

        with(binding) {
            btnCancel.setOnClickListener {
                requireActivity().onBackPressed()
            }
            // A free theme is saved at once. Any other theme needs a connection, and with a
            // connection the lock flag decides between the premium dialog and saving.
            btnSave.setOnClickListener {
                val styleName = this@ColorWorldFragment.vm.currentStyleName.get()!!

                if (ThemeManager.isFreeTheme(styleName)) {
                    saveTheme()
                } else if (!MailApp.isNetworkAvailable()) {
                    MailApp.showNoConnectionDialog(requireActivity())
                } else if (this@ColorWorldFragment.vm.showLockImages.get()) {
                    openDisabledFeaturesDialog()
                } else {
                    saveTheme()
                }
            }
        }

        return binding.root
    }

    private fun setColorWorld(styleName: String) {
        val contextThemeWrapper = ContextThemeWrapper(requireActivity(), ThemeManager.getStyle(styleName))
        // These values are read back by position: index 0 is the toolbar background, 1 the
        // background image and 2 the button text colour.
        val attrs = intArrayOf(
                R.attr.actionbarBackground,
                R.attr.colorworld_background,
                R.attr.buttonTextColor)
        val theme = contextThemeWrapper.theme
        mAdapter.setTheme(theme)
        val ta = theme.obtainStyledAttributes(attrs)

        // If the style leaves an attribute unset, the defaults apply: the default button drawable,
        // the white background and colour 0, which is fully transparent.
        binding.toolbar.setBackgroundResource(ta.getResourceId(0, R.drawable.button_default_enabled))
        binding.ivColorworldBackground.setImageResource(ta.getResourceId(1, R.drawable.background_weiss))
        binding.btnSave.setTextColor(ta.getInt(2, 0))
        binding.btnCancel.setTextColor(ta.getInt(2, 0))

        // The TypedArray comes from a pool and has to be handed back once it has been read.
        ta.recycle()
    }

    private fun saveTheme() {
        val prefs = MailApp.getInstance().prefs
        val account = AccountDetails.getSelectedAccount()
        val md5 = (account?.getMailMd5())

        // The theme is keyed by the account's mail hash, so hash abc becomes key abc@theme.
        // Without a selected account, or with an empty hash, nothing is stored, but the reload and
        // the back navigation below still run.
        if (!TextUtils.isEmpty(md5)) {
            val key = md5 + "@theme"
            prefs.edit().putString(key, vm.currentStyleName.get()).apply()
        }

        mvm.loadColorWorld(AccountDetails.getSelectedAccount())
        requireActivity().onBackPressed()
    }

    private fun openDisabledFeaturesDialog() {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setMessage(MailApp.get(R.string.colorworld_only_premium))
        // The dialog cannot be dismissed by tapping outside it or by the back key, only through
        // its buttons.
        builder.setCancelable(false)
        builder.setNegativeButton(MailApp.get(R.string.buy_premium_dialog_button_back), null)
        // The purchase button is added only when mail_ch is false; otherwise the dialog offers
        // only the back button.
        if (!resources.getBoolean(R.bool.mail_ch)) {
            builder.setPositiveButton(MailApp.get(R.string.buy_premium_dialog_title)) { _, _ ->
                nav.navigate(NavigationViewModel.MainNavigation.BILLING)
            }
        }

        val dialog = builder.create()
        dialog.show()
    }

    private fun initDummyList() {
        try {
            // read file
            val inputStream = requireActivity().assets.open(getString(R.string.colorworld_dummy_file))
            val streamReader = InputStreamReader(inputStream)
            val stringBuilder = StringBuilder ()

            val bufferedReader = BufferedReader(streamReader)
            var line = bufferedReader.readLine()

            // Lines are appended without separators, which is harmless for JSON because line
            // breaks are only whitespace between tokens.
            while (line != null) {
                stringBuilder.append(line)
                line = bufferedReader.readLine()
            }

            val json = stringBuilder.toString()

            // parse file
            val parser = JsonParser()
            val jsonElement = parser.parse(json)
            // The asset must hold a top-level JSON array, and the whole array is handed to
            // DummyAdapter.
            val jsonArray =jsonElement.asJsonArray

            // create adapter
            val contextThemeWrapper = ContextThemeWrapper(requireActivity(), ThemeManager.getStyle(vm.currentStyleName.get()))
            mAdapter = DummyAdapter(jsonArray, contextThemeWrapper.theme)

            // set Adapter
            binding.mailList.adapter = mAdapter
        } catch (e: IOException) {
            // Only read errors from the asset are caught here.
            e.printStackTrace()
        }
    }

}
