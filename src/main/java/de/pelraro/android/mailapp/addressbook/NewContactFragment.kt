/*
 * Builds a form for creating or editing an address-book Contact. The Contact and the mode flags
 * arrive in the fragment arguments: initComponents fills the fixed name fields and inflates one
 * row per stored value, and the add buttons wired in initActions append more rows. Each repeatable
 * section keeps its inflated rows in one of the internal lists, in screen order. Every row's
 * delete button carries its list index as a tag, which is renumbered after removals. Saving from
 * the menu and deleting through the confirmation dialog both check the network, show a
 * non-cancelable progress dialog and call NetworkHelper.refreshTokenIfNeeded with a callback
 * object.
 */
package de.pelraro.android.mailapp.addressbook

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.OnClickListener
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner

import de.pelraro.android.mailapp.MainActivity
import de.pelraro.android.mailapp.R
import de.pelraro.android.mailapp.account.AccountDetails
import de.pelraro.android.mailapp.api.NetworkHelper
import de.pelraro.android.mailapp.app.MailApp
import de.pelraro.android.mailapp.app.MailDeFragment
import de.pelraro.android.mailapp.databinding.FragmentNewContactBinding

import kotlin.jvm.JvmStatic

/**
 * Fragment whose arguments decide the mode: mIsEdit, mIsNewContactWithEmail and
 * mIsEditContactWithEmail select prefilling and delete visibility, mContact carries the Contact
 * and mEmailData an extra address; the companion factories build each combination.
 */
class NewContactFragment : MailDeFragment() {
    /**
     * Set to true when the matching alert is shown and cleared by its buttons or the back key.
     * Because these are plain instance fields, setupDialog re-shows a dialog only when this same
     * fragment instance builds its view again.
     */
    private var sIsConfirmDeletionDialogVisible: Boolean = false
    private var sIsContentMissingDialogVisible: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding must be assigned before anything below, because every helper reads binding
        // views and binding is lateinit.
        binding = FragmentNewContactBinding.inflate(inflater, container, false)

        setHasOptionsMenu(true)

        // The row lists outlive a view rebuild, and each inflate helper appends to them and tags
        // delete buttons with the list size. Clearing them first keeps list indices equal to the
        // new view's rows, which the prefill loops in initComponents rely on when they read
        // mX[index].
        mTitles.clear()
        mDates.clear()
        mEmails.clear()
        mPhones.clear()
        mAddresses.clear()
        mWebsites.clear()
        mNotices.clear()
        mInstantMsgrs.clear()
        mSocialNtws.clear()

        // Order matters: rows from the Contact are inflated first, then the add buttons get their
        // listeners, and only then is a dialog left open earlier shown again.
        initComponents()
        initActions()
        setupDialog()

        // A missing Bundle or a missing key both count as false, so editContactWithData, which
        // never puts mIsEdit, gets the add_contact title.
        val isEdit = arguments != null && requireArguments().getBoolean("mIsEdit")

        nav.setTitle(MailApp.get(if (isEdit) R.string.edit_contact else R.string.add_contact))
        nav.setCurrentMailTitleInvisible()

        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is cleared before inflating so the save action is added once, whatever items
        // the host had put in.
        menu.clear()
        inflater.inflate(R.menu.message_addresbook_save, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The connection check runs before the item is even looked at, so with no network every
        // menu item is consumed here and shows the no-connection dialog.
        if (!MailApp.isNetworkAvailable()) {
            MailApp.showNoConnectionDialog(requireActivity())
            return true
        }

        if (item.itemId == R.id.saveContact && arguments != null) {
            // The Contact comes from the arguments, not from the form; a null value or a form with
            // no name at all both lead to the missing-values dialog instead of a request.
            val mContact = requireArguments().getSerializable("mContact") as Contact?

            if (!isMissingName && mContact != null) {
                doApiRequest(mContact)
            } else {
                showMissingContentDialog()
            }
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Re-shows at most one dialog, the content-missing one taking precedence if both flags happen
     * to be set.
     */
    private fun setupDialog() {
        if (sIsContentMissingDialogVisible) {
            showMissingContentDialog()
        } else if (sIsConfirmDeletionDialogVisible) {
            showConfirmDeletionDialog()
        }
    }

    /**
     * Hooks watchers onto the name fields, wires the delete button and, in any prefill mode with a
     * non-null Contact, inflates and fills one row per stored value. Each loop inflates one row
     * and then reads it back by its index, so the lists must be empty on entry.
     */
    protected fun initComponents() {
        // Each field gets its own watcher instance, registered both as text listener and as focus
        // listener.
        val firstnameWatcher = AddressbookTextWatcher()
        binding.etFirstname.addTextChangedListener(firstnameWatcher)
        binding.etFirstname.onFocusChangeListener = firstnameWatcher

        val surnameWatcher = AddressbookTextWatcher()
        binding.etSurname.addTextChangedListener(surnameWatcher)
        binding.etSurname.onFocusChangeListener = surnameWatcher

        val displaynameWatcher = AddressbookTextWatcher()
        binding.etDisplayname.addTextChangedListener(displaynameWatcher)
        binding.etDisplayname.onFocusChangeListener = displaynameWatcher

        binding.btnContactDelete.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // Deletion also needs the network, so the confirmation dialog only appears while
                // connected.
                if (!MailApp.isNetworkAvailable()) {
                    MailApp.showNoConnectionDialog(requireActivity())
                    return
                }

                showConfirmDeletionDialog()
            }
        })

        val isEdit = arguments != null && requireArguments().getBoolean("mIsEdit")
        val isNewContactWithEmail =
            arguments != null && requireArguments().getBoolean("mIsNewContactWithEmail")
        val isEditContactWithEmail =
            arguments != null && requireArguments().getBoolean("mIsEditContactWithEmail")
        // Without arguments the extra email text is empty and the Contact is null, which skips all
        // prefilling below.
        val mEmailData = if (arguments == null) "" else requireArguments().getString("mEmailData", "")
        val mContact = if (arguments == null) null else requireArguments().getSerializable("mContact") as Contact?

        if (!isEdit) {
            binding.btnContactDelete.visibility = GONE
        }

        // newContact() without a Contact sets none of these three flags, so its blank Contact
        // never reaches this block and the form starts empty.
        if ((isEdit || isNewContactWithEmail || isEditContactWithEmail) && mContact != null) {
            if (mContact.mFirstname != null) {
                binding.etFirstname.setText(mContact.mFirstname)
            }

            if (mContact.mSurname != null) {
                binding.etSurname.setText(mContact.mSurname)
            }

            if (mContact.mDisplayName != null) {
                binding.etDisplayname.setText(mContact.mDisplayName)
            }

            // At most one title row exists: "Dr." maps to position 0, "Prof." to 1, and any other
            // non-empty value keeps the spinner's initial selection. The add button is hidden
            // because its click handler allows a title only while mTitles is empty.
            if (!TextUtils.isEmpty(mContact.mTitle)) {
                inflateTitleLayout()
                val mTitleSpinner = mTitles[0].findViewById<Spinner>(R.id.spinner_title)

                when (mContact.mTitle) {
                    "Dr." -> mTitleSpinner.setSelection(0)
                    "Prof." -> mTitleSpinner.setSelection(1)
                }

                binding.btnAddTitle.visibility = GONE
            }

            for (index in mContact.mDates.indices) {
                inflateDateLayout()
                val mDate = mContact.mDates[index]

                val mDateEditText = mDates[index].findViewById<EditText>(R.id.et_date)
                // inflateDateLayout has already put today's date in the field; this overwrites it
                // with the stored value, hyphens turned into dots, so "a-b-c" shows as "a.b.c".
                mDateEditText.setText(mDate.mDate.replace("-", "."))

                val mDateSpinner = mDates[index].findViewById<Spinner>(R.id.spinner_date)

                // Stored date types map to spinner positions NameDay 1, WeddingAnniversary 2,
                // Anniversary 3; any other type keeps the initial selection.
                when (mDate.mType) {
                    "Anniversary" -> mDateSpinner.setSelection(3)
                    "NameDay" -> mDateSpinner.setSelection(1)
                    "WeddingAnniversary" -> mDateSpinner.setSelection(2)
                }
            }
            val mMailAddressesLength = mContact.mMailAddresses.size

            for (index in 0 until mMailAddressesLength) {
                inflateEmailLayout()
                val mMailAddress = mContact.mMailAddresses[index]

                mEmails[index].findViewById<EditText>(R.id.et_email).setText(mMailAddress.mMailAddress)

                // Private addresses keep the initial type selection; non-private ones select
                // position 1.
                if (!mMailAddress.mIsPrivate) {
                    mEmails[index].findViewById<Spinner>(R.id.spinner_email).setSelection(1)
                }
            }
            // One extra row is appended after the stored addresses and given mEmailData; with two
            // stored addresses the Contact's values fill rows 0 and 1 and mEmailData lands in row
            // 2.
            if (isEditContactWithEmail) {
                inflateEmailLayout()

                mEmails[mEmails.size - 1].findViewById<EditText>(R.id.et_email).setText(mEmailData)
            }

            // Mobile, landline and fax numbers share the phone rows; the spinner position encodes kind and type
            val mMobilePhonesLength = mContact.mMobilePhones.size
            val mPhonesLength = mContact.mPhones.size
            // Index into mPhones that keeps counting across the mobile, landline and fax loops.
            // With one mobile, two landlines and one fax the rows are 0 mobile, 1 and 2 landline,
            // and 3 fax, with spinner positions picked from the pairs 0/1, 2/3 and 4/5.
            var mPhoneSpinnerPosition = 0

            for (index in 0 until mMobilePhonesLength) {
                inflatePhoneLayout()
                val mMobilePhone = mContact.mMobilePhones[index]

                mPhones[mPhoneSpinnerPosition].findViewById<EditText>(R.id.et_phone).setText(mMobilePhone.mNumber)

                val mPhoneSpinner1 = mPhones[mPhoneSpinnerPosition].findViewById<Spinner>(R.id.spinner_phone)

                if (mMobilePhone.mIsPrivate) {
                    mPhoneSpinner1.setSelection(0)
                } else {
                    mPhoneSpinner1.setSelection(1)
                }

                mPhoneSpinnerPosition++
            }

            for (index in 0 until mPhonesLength) {
                inflatePhoneLayout()
                val mPhone = mContact.mPhones[index]

                mPhones[mPhoneSpinnerPosition].findViewById<EditText>(R.id.et_phone).setText(mPhone.mNumber)

                val mPhoneSpinner2 = mPhones[mPhoneSpinnerPosition].findViewById<Spinner>(R.id.spinner_phone)

                if (mPhone.mIsPrivate) {
                    mPhoneSpinner2.setSelection(2)
                } else {
                    mPhoneSpinner2.setSelection(3)
                }

                mPhoneSpinnerPosition++
            }

            val mFaxesLength = mContact.mFaxes.size

            for (index in 0 until mFaxesLength) {
                inflatePhoneLayout()
                val mFax = mContact.mFaxes[index]

                mPhones[mPhoneSpinnerPosition].findViewById<EditText>(R.id.et_phone).setText(mFax.mNumber)

                val mPhoneSpinner3 = mPhones[mPhoneSpinnerPosition].findViewById<Spinner>(R.id.spinner_phone)

                if (mFax.mIsPrivate) {
                    mPhoneSpinner3.setSelection(4)
                } else {
                    mPhoneSpinner3.setSelection(5)
                }

                mPhoneSpinnerPosition++
            }

            val mAddressesLength = mContact.mAddresses.size

            for (index in 0 until mAddressesLength) {
                inflateAddressLayout()
                val mAddress = mContact.mAddresses[index]

                // Null address fields are skipped, so those inputs stay empty rather than
                // receiving a null text.
                if (mAddress.mCompanyName != null) {
                    mAddresses[index].findViewById<EditText>(R.id.et_address_company_name)
                        .setText(mAddress.mCompanyName)
                }
                if (mAddress.mCompanyPosition != null) {
                    mAddresses[index].findViewById<EditText>(R.id.et_address_company_position)
                        .setText(mAddress.mCompanyPosition)
                }
                if (mAddress.mStreet != null) {
                    mAddresses[index].findViewById<EditText>(R.id.et_address_street).setText(mAddress.mStreet)
                }
                if (mAddress.mSecondAddress != null) {
                    mAddresses[index].findViewById<EditText>(R.id.et_address_second_address)
                        .setText(mAddress.mSecondAddress)
                }
                if (mAddress.mZipCode != null) {
                    mAddresses[index].findViewById<EditText>(R.id.et_address_zipcode).setText(mAddress.mZipCode)
                }
                if (mAddress.mCity != null) {
                    mAddresses[index].findViewById<EditText>(R.id.et_address_city).setText(mAddress.mCity)
                }
                if (mAddress.mCountry != null) {
                    mAddresses[index].findViewById<EditText>(R.id.et_address_country).setText(mAddress.mCountry)
                }

                // As with email, a non-private address selects type position 1.
                if (!mAddress.mIsPrivate) {
                    mAddresses[index].findViewById<Spinner>(R.id.spinner_address).setSelection(1)
                }
            }
            val mWebsitesLength = mContact.mWebsites.size

            for (index in 0 until mWebsitesLength) {
                inflateWebsiteLayout()
                val mWebsite = mContact.mWebsites[index]

                mWebsites[index].findViewById<EditText>(R.id.et_website_link).setText(mWebsite.mLink)

                if (!mWebsite.mIsPrivate) {
                    mWebsites[index].findViewById<Spinner>(R.id.spinner_website_type).setSelection(1)
                }

                // Only "Blog" changes the kind spinner; every other kind keeps the initial
                // selection.
                if (mWebsite.mKind == "Blog") {
                    mWebsites[index].findViewById<Spinner>(R.id.spinner_website_kind).setSelection(1)
                }
            }

            // A notice row is created only for non-empty text, and hiding the add button matches
            // the single-notice rule enforced in initActions.
            if (!TextUtils.isEmpty(mContact.mNotice)) {
                binding.btnAddNotice.visibility = GONE
                inflateNoticeLayout()
                mNotices[0].findViewById<EditText>(R.id.et_notice).setText(mContact.mNotice)
            }

            val mInstantMessengerLength = mContact.mInstantMessengers.size

            for (index in 0 until mInstantMessengerLength) {
                inflateInstantMsgrLayout()
                val mInstantMessenger = mContact.mInstantMessengers[index]

                mInstantMsgrs[index].findViewById<EditText>(R.id.et_instant_msgr).setText(mInstantMessenger.mNumber)

                if (!mInstantMessenger.mIsPrivate) {
                    mInstantMsgrs[index].findViewById<Spinner>(R.id.spinner_instant_msgr_type)
                        .setSelection(1)
                }

                // AOL and any provider not listed here keep the spinner's initial selection; GTalk
                // to Yahoo map to positions 1 to 6.
                if (mInstantMessenger.mProvider != "AOL") {
                    val mImProviderSpinner = mInstantMsgrs[index]
                        .findViewById<Spinner>(R.id.spinner_instant_msgr_kind)

                    if (mInstantMessenger.mProvider == "GTalk") {
                        mImProviderSpinner.setSelection(1)
                    }
                    if (mInstantMessenger.mProvider == "ICQ") {
                        mImProviderSpinner.setSelection(2)
                    }
                    if (mInstantMessenger.mProvider == "Jabber") {
                        mImProviderSpinner.setSelection(3)
                    }
                    if (mInstantMessenger.mProvider == "MSN") {
                        mImProviderSpinner.setSelection(4)
                    }
                    if (mInstantMessenger.mProvider == "Skype") {
                        mImProviderSpinner.setSelection(5)
                    }
                    if (mInstantMessenger.mProvider == "Yahoo") {
                        mImProviderSpinner.setSelection(6)
                    }
                }
            }

            // Runs once after all stored messengers are inflated, hiding the add button when five
            // or more rows exist.
            if (!canAppendNewInstantMsgrItem()) {
                binding.btnAddInstantMsgr.visibility = GONE
            }

            val mSocialNetworkLength = mContact.mSocialNetworks.size

            for (index in 0 until mSocialNetworkLength) {
                inflateSocialNtwLayout()
                val mSocialNetwork = mContact.mSocialNetworks[index]

                mSocialNtws[index].findViewById<EditText>(R.id.et_social_ntw).setText(mSocialNetwork.mLink)

                // Facebook and unknown providers keep the initial selection; MeinVZ, MySpace,
                // StudiVZ and Xing map to positions 1 to 4.
                if (mSocialNetwork.mProvider != "Facebook") {

                    val mSocialNetworkSpinner =
                        mSocialNtws[index].findViewById<Spinner>(R.id.spinner_social_ntw)

                    if (mSocialNetwork.mProvider == "MeinVZ") {
                        mSocialNetworkSpinner.setSelection(1)
                    }
                    if (mSocialNetwork.mProvider == "MySpace") {
                        mSocialNetworkSpinner.setSelection(2)
                    }
                    if (mSocialNetwork.mProvider == "StudiVZ") {
                        mSocialNetworkSpinner.setSelection(3)
                    }
                    if (mSocialNetwork.mProvider == "Xing") {
                        mSocialNetworkSpinner.setSelection(4)
                    }
                }
            }

            // Same five-row limit as for instant messengers.
            if (!canAppendNewSocialNtwItem()) {
                binding.btnAddSocialNtw.visibility = GONE
            }
        }
    }

    private fun initActions() {
        binding.btnAddTitle.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // The isEmpty check guards against a second title row if a click arrives before
                // the button is hidden.
                if (mTitles.isEmpty()) {
                    binding.btnAddTitle.visibility = GONE
                    inflateTitleLayout()
                }
            }
        })

        binding.btnAddDate.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                inflateDateLayout()
            }
        })

        binding.btnAddEmail.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                inflateEmailLayout()
            }
        })

        binding.btnAddPhone.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                inflatePhoneLayout()
            }
        })

        binding.btnAddAddress.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                inflateAddressLayout()
            }
        })

        binding.btnAddWebsite.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                inflateWebsiteLayout()
            }
        })

        binding.btnAddNotice.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (mNotices.isEmpty()) {
                    binding.btnAddNotice.visibility = GONE
                    inflateNoticeLayout()
                }
            }
        })

        binding.btnAddInstantMsgr.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (canAppendNewInstantMsgrItem()) {
                    // The check runs before inflating: with four rows present this click creates
                    // the fifth, so the button is hidden now. With fewer than four it stays, and
                    // at five canAppendNewInstantMsgrItem stops further rows.
                    if (mInstantMsgrs.size == 4) {
                        binding.btnAddInstantMsgr.visibility = GONE
                    }

                    inflateInstantMsgrLayout()
                }
            }
        })

        binding.btnAddSocialNtw.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (canAppendNewSocialNtwItem()) {
                    // Same counting as for instant messengers: four rows before this click means
                    // the fifth is being added and the button disappears.
                    if (mSocialNtws.size == 4) {
                        binding.btnAddSocialNtw.visibility = GONE
                    }

                    inflateSocialNtwLayout()
                }
            }
        })
    }

    private fun canAppendNewInstantMsgrItem(): Boolean {
        // Rows are allowed while fewer than five exist, so the section holds at most five entries
        // added through the button.
        return mInstantMsgrs.size < 5
    }

    private fun canAppendNewSocialNtwItem(): Boolean {
        return mSocialNtws.size < 5
    }

    /**
     * True only when display name, first name and surname are all empty; any one of them filled is
     * enough to save.
     */
    private val isMissingName: Boolean
        get() = binding.etDisplayname.text.length == 0 && binding.etFirstname.text.length == 0 &&
                binding.etSurname.text.length == 0

    private fun showMissingContentDialog() {
        // The flag is set before the dialog is built so setupDialog can recreate it if the view is
        // rebuilt while it is open.
        sIsContentMissingDialogVisible = true

        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(MailApp.get(R.string.missing_values))
        builder.setMessage(MailApp.get(R.string.please_enter_a_name))

        builder.setNeutralButton(
            MailApp.get(R.string.ok),
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    sIsContentMissingDialogVisible = false
                    // Any exception from cancelling is swallowed; the flag has already been
                    // cleared.
                    try {
                        dialog.cancel()
                    } catch (e: Exception) {
                    }
                }
            }
        ).setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                // Returning false leaves the back key to the dialog's own handling, so the flag is
                // cleared and the dialog still closes normally.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    sIsContentMissingDialogVisible = false
                }
                return false
            }
        })

        val dialog = builder.create()
        dialog.show()
    }

    private fun showConfirmDeletionDialog() {
        // The flag is set even when no activity is found below; setupDialog then shows the dialog
        // again the next time this fragment builds its view.
        sIsConfirmDeletionDialogVisible = true

        // When lifecycleActivity yields null, no dialog is shown.
        val activity = lifecycleActivity as MainActivity?
        if (activity == null) {
            return
        }

        val builder = AlertDialog.Builder(activity)
        builder.setMessage(MailApp.get(R.string.contact_delete_dialog_text))
        builder.setPositiveButton(
            MailApp.get(R.string.yes),
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    sIsConfirmDeletionDialogVisible = false

                    // The Contact is read from the arguments again at confirmation time; without
                    // one, only the dialog closes.
                    val mContact = if (arguments == null) null else requireArguments().getSerializable("mContact") as Contact?
                    if (mContact != null) {
                        deleteContact(mContact)
                    }

                    try {
                        dialog.cancel()
                    } catch (e: Exception) {
                    }
                }
            }
        )

        builder.setNegativeButton(
            MailApp.get(R.string.no),
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    sIsConfirmDeletionDialogVisible = false

                    try {
                        dialog.cancel()
                    } catch (e: Exception) {
                    }
                }
            }
        )

        // Like the missing-content dialog, the back key clears the flag but returns false so the
        // dialog still handles the key.
        builder.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    sIsConfirmDeletionDialogVisible = false
                }
                return false
            }
        })

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Builds one title row and inserts it into the container directly above btnAddTitle. Its
     * delete button tag is the row's index at creation; no renumbering is done because only one
     * title row can exist.
     */
    private fun inflateTitleLayout() {
        // Inflating with a null parent leaves the layout params to addView.
        val mLayout: LinearLayout = LayoutInflater.from(requireActivity())
            .inflate(R.layout.new_contact_title, null) as LinearLayout

        val mTitleSpinner = mLayout.findViewById<Spinner>(R.id.spinner_title)

        val mAdapter: ArrayAdapter<CharSequence> = ArrayAdapter.createFromResource(
            requireActivity(),
            R.array.title_values,
            R.layout.spinner_item
        )
        mAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item)
        mTitleSpinner.adapter = mAdapter

        val btnTitleDelete: Button = mLayout.findViewById(R.id.btn_title_delete)
        btnTitleDelete.setTag(R.id.position, mTitles.size)
        btnTitleDelete.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                val mPos = v.getTag(R.id.position) as Int
                binding.llNewContactContainer.removeView(mTitles[mPos])
                mTitles.removeAt(mPos)
                // Removing the only title brings the add button back; otherwise it stays hidden.
                binding.btnAddTitle.visibility = if (mTitles.isEmpty()) VISIBLE else GONE
            }
        })

        mTitles.add(mLayout)

        // Inserting at the add button's current index places the row just above it, and the button
        // shifts down one. With the button at child index 7, the first row goes to 7 and the
        // button to 8, so the next row lands at 8, below the first row.
        binding.llNewContactContainer.addView(
            mLayout,
            binding.llNewContactContainer.indexOfChild(binding.btnAddTitle)
        )
    }

    /**
     * Builds a date row prefilled with today's date, whose text field is handled by
     * DateClickListener rather than typed into.
     */
    private fun inflateDateLayout() {
        val mLayout: LinearLayout = LayoutInflater.from(requireActivity())
            .inflate(R.layout.new_contact_date, null) as LinearLayout

        val mDateSpinner = mLayout.findViewById<Spinner>(R.id.spinner_date)

        val mAdapter: ArrayAdapter<CharSequence> = ArrayAdapter.createFromResource(
            requireActivity(),
            R.array.date_values,
            R.layout.spinner_item
        )
        mAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item)
        mDateSpinner.adapter = mAdapter

        val mDateEditText: EditText = mLayout.findViewById(R.id.et_date)
        mDateEditText.setText(AddressbookDatePickerFragment.getToday())
        // The keyboard is hidden for the new date field, whose value is set through
        // DateClickListener.
        hideKeyBoardFromView(mDateEditText)
        mDateEditText.setOnClickListener(DateClickListener(this@NewContactFragment, mDateEditText))

        val mDeleteBtn: Button = mLayout.findViewById(R.id.btn_date_delete)
        mDeleteBtn.setTag(R.id.position, mDates.size)
        mDeleteBtn.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                val mPos = v.getTag(R.id.position) as Int
                binding.llNewContactContainer.removeView(mDates[mPos])
                mDates.removeAt(mPos)
                // Rows after the removed one shift down by one in mDates, so their delete tags are
                // rewritten to match. Deleting position 1 of four rows retags the former rows 2
                // and 3 as 1 and 2.
                for (index in mPos until mDates.size) {
                    mDates[index].findViewById<Button>(R.id.btn_date_delete).setTag(R.id.position, index)
                }
            }
        })

        mDates.add(mLayout)

        binding.llNewContactContainer.addView(
            mLayout,
            binding.llNewContactContainer.indexOfChild(binding.btnAddDate)
        )
    }

    /**
     * Builds an email row with a private/non-private type spinner and a watched address field,
     * inserted above btnAddEmail.
     */
    private fun inflateEmailLayout() {
        val mLayout: LinearLayout = LayoutInflater.from(requireActivity())
            .inflate(R.layout.new_contact_email, null) as LinearLayout

        val mTypeSpinner = mLayout.findViewById<Spinner>(R.id.spinner_email)

        val mAdapter: ArrayAdapter<CharSequence> = ArrayAdapter.createFromResource(
            requireActivity(),
            R.array.type_values,
            R.layout.spinner_item
        )
        mAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item)
        mTypeSpinner.adapter = mAdapter

        val mEmailEditText: EditText = mLayout.findViewById(R.id.et_email)
        // This replaces any filters the layout declared, so EmailWhitespaceFilter is the only filter on
        // the field.
        mEmailEditText.filters = arrayOf<InputFilter>(EmailWhitespaceFilter)

        val watcher = AddressbookTextWatcher()

        mEmailEditText.apply {
            addTextChangedListener(watcher)
            onFocusChangeListener = watcher
        }

        val mDeleteBtn: Button = mLayout.findViewById(R.id.btn_email_delete)
        mDeleteBtn.setTag(R.id.position, mEmails.size)
        mDeleteBtn.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                val mPos = v.getTag(R.id.position) as Int
                // The field is looked up before removal so the keyboard can be hidden while it is
                // still attached to the window.
                val emailEditText: EditText = mEmails[mPos].findViewById(R.id.et_email)

                hideKeyBoardFromView(emailEditText)

                binding.llNewContactContainer.removeView(mEmails[mPos])
                mEmails.removeAt(mPos)
                // Renumbers the following rows' tags so each again equals its index in mEmails.
                for (i in mPos until mEmails.size) {
                    mEmails[i].findViewById<Button>(R.id.btn_email_delete).setTag(R.id.position, i)
                }
            }
        })

        mEmails.add(mLayout)

        binding.llNewContactContainer.addView(
            mLayout,
            binding.llNewContactContainer.indexOfChild(binding.btnAddEmail)
        )
    }

    /**
     * Builds a phone row whose spinner uses R.array.phone_values; the prefill code relies on
     * positions 0 to 5 of that array covering mobile, landline and fax, each private or not.
     */
    private fun inflatePhoneLayout() {
        val mLayout: LinearLayout = LayoutInflater.from(requireActivity())
            .inflate(R.layout.new_contact_phone, null) as LinearLayout

        val mPhoneSpinner = mLayout.findViewById<Spinner>(R.id.spinner_phone)

        val mAdapter: ArrayAdapter<CharSequence> = ArrayAdapter.createFromResource(
            requireActivity(),
            R.array.phone_values,
            R.layout.spinner_item
        )
        mAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item)
        mPhoneSpinner.adapter = mAdapter

        val mValueEditText: EditText = mLayout.findViewById(R.id.et_phone)

        val watcher = AddressbookTextWatcher()

        mValueEditText.apply {
            addTextChangedListener(watcher)
            onFocusChangeListener = watcher
        }

        val mDeleteBtn: Button = mLayout.findViewById(R.id.btn_phone_delete)
        mDeleteBtn.setTag(R.id.position, mPhones.size)
        mDeleteBtn.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                val mPos = v.getTag(R.id.position) as Int
                val mValueEditText: EditText? = mPhones[mPos].findViewById(R.id.et_phone)
                if (mValueEditText != null) {
                    hideKeyBoardFromView(mValueEditText)
                }
                binding.llNewContactContainer.removeView(mPhones[mPos])
                mPhones.removeAt(mPos)
                // Keeps each remaining phone row's delete tag equal to its index in mPhones.
                for (index in mPos until mPhones.size) {
                    mPhones[index].findViewById<Button>(R.id.btn_phone_delete).setTag(R.id.position, index)
                }
            }
        })

        mPhones.add(mLayout)

        binding.llNewContactContainer.addView(
            mLayout,
            binding.llNewContactContainer.indexOfChild(binding.btnAddPhone)
        )
    }

    /**
     * Builds an address row with seven text fields, each watched by its own
     * AddressbookTextWatcher, and a type spinner.
     */
    private fun inflateAddressLayout() {
        val mLayout: LinearLayout = LayoutInflater.from(requireActivity())
            .inflate(R.layout.new_contact_address, null) as LinearLayout

        val mTypeSpinner = mLayout.findViewById<Spinner>(R.id.spinner_address)

        val mAdapter: ArrayAdapter<CharSequence> = ArrayAdapter.createFromResource(
            requireActivity(),
            R.array.type_values,
            R.layout.spinner_item
        )
        mAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item)
        mTypeSpinner.adapter = mAdapter

        val watcher1 = AddressbookTextWatcher()

        val mCompanyNameEditText: EditText = mLayout.findViewById(R.id.et_address_company_name)
        mCompanyNameEditText.apply {
            addTextChangedListener(watcher1)
            onFocusChangeListener = watcher1
        }

        val watcher2 = AddressbookTextWatcher()
        val mCompanyPositionEditText: EditText = mLayout.findViewById(R.id.et_address_company_position)

        mCompanyPositionEditText.apply {
            addTextChangedListener(watcher2)
            onFocusChangeListener = watcher2
        }

        val watcher3 = AddressbookTextWatcher()
        val mStreetEditText: EditText = mLayout.findViewById(R.id.et_address_street)

        mStreetEditText.apply {
            addTextChangedListener(watcher3)
            onFocusChangeListener = watcher3
        }

        val watcher4 = AddressbookTextWatcher()
        val mSecondAddressEditText: EditText = mLayout.findViewById(R.id.et_address_second_address)

        mSecondAddressEditText.apply {
            addTextChangedListener(watcher4)
            onFocusChangeListener = watcher4
        }

        val watcher5 = AddressbookTextWatcher()
        val mZipCodeEditText: EditText = mLayout.findViewById(R.id.et_address_zipcode)

        mZipCodeEditText.apply {
            addTextChangedListener(watcher5)
            onFocusChangeListener = watcher5
        }

        val watcher6 = AddressbookTextWatcher()
        val mCityEditText: EditText = mLayout.findViewById(R.id.et_address_city)

        mCityEditText.apply {
            addTextChangedListener(watcher6)
            onFocusChangeListener = watcher6
        }

        val watcher7 = AddressbookTextWatcher()
        val mCountryEditText: EditText = mLayout.findViewById(R.id.et_address_country)

        mCountryEditText.apply {
            addTextChangedListener(watcher7)
            onFocusChangeListener = watcher7
        }

        val mDeleteBtn: Button = mLayout.findViewById(R.id.btn_address_delete)
        mDeleteBtn.setTag(R.id.position, mAddresses.size)
        mDeleteBtn.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                val mPos = v.getTag(R.id.position) as Int
                // Only the company-name field is used to hide the keyboard; the window token is
                // the same for every field in the row.
                val mCompanyNameEditText: EditText? = mAddresses[mPos].findViewById(R.id.et_address_company_name)
                if (mCompanyNameEditText != null) {
                    hideKeyBoardFromView(mCompanyNameEditText)
                }
                binding.llNewContactContainer.removeView(mAddresses[mPos])
                mAddresses.removeAt(mPos)
                // Renumbers remaining address rows so tags match their new indices.
                for (index in mPos until mAddresses.size) {
                    mAddresses[index].findViewById<Button>(R.id.btn_address_delete).setTag(R.id.position, index)
                }
            }
        })

        // The company position and company name fields are passed to CompanySelectionListener,
        // which is attached to the type spinner after its adapter is set.
        mTypeSpinner.onItemSelectedListener = CompanySelectionListener(mCompanyPositionEditText, mCompanyNameEditText)

        mAddresses.add(mLayout)
        binding.llNewContactContainer.addView(
            mLayout,
            binding.llNewContactContainer.indexOfChild(binding.btnAddAddress)
        )
    }

    /**
     * Builds a website row with a kind spinner and a private/non-private type spinner; the adapter
     * variable is reused for the second spinner.
     */
    private fun inflateWebsiteLayout() {
        val mLayout: LinearLayout = LayoutInflater.from(requireActivity())
            .inflate(R.layout.new_contact_website, null) as LinearLayout
        val mWebsiteSpinner = mLayout.findViewById<Spinner>(R.id.spinner_website_kind)

        var mAdapter: ArrayAdapter<CharSequence> = ArrayAdapter.createFromResource(
            requireActivity(),
            R.array.website_kinds,
            R.layout.spinner_item
        )
        mAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item)
        mWebsiteSpinner.adapter = mAdapter

        val mTypeSpinner = mLayout.findViewById<Spinner>(R.id.spinner_website_type)

        mAdapter = ArrayAdapter.createFromResource(requireActivity(), R.array.type_values, R.layout.spinner_item)
        mAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item)
        mTypeSpinner.adapter = mAdapter

        val watcher = AddressbookTextWatcher()
        val mLinkEditText: EditText = mLayout.findViewById(R.id.et_website_link)

        mLinkEditText.apply {
            addTextChangedListener(watcher)
            onFocusChangeListener = watcher
        }

        val mDeleteBtn: Button = mLayout.findViewById(R.id.btn_website_delete)
        mDeleteBtn.setTag(R.id.position, mWebsites.size)
        mDeleteBtn.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                val mPos = v.getTag(R.id.position) as Int
                val mLinkEditText: EditText? = mWebsites[mPos].findViewById(R.id.et_website_link)
                if (mLinkEditText != null) {
                    hideKeyBoardFromView(mLinkEditText)
                }
                binding.llNewContactContainer.removeView(mWebsites[mPos])
                mWebsites.removeAt(mPos)
                // Keeps the remaining website rows' delete tags in step with their indices.
                for (index in mPos until mWebsites.size) {
                    mWebsites[index].findViewById<Button>(R.id.btn_website_delete).setTag(R.id.position, index)
                }
            }
        })

        mWebsites.add(mLayout)

        binding.llNewContactContainer.addView(
            mLayout,
            binding.llNewContactContainer.indexOfChild(binding.btnAddWebsite)
        )
    }

    /**
     * Builds the single notice row; its delete restores the add button, since at most one notice
     * exists.
     */
    private fun inflateNoticeLayout() {
        val mLayout: LinearLayout = LayoutInflater.from(requireActivity())
            .inflate(R.layout.new_contact_notice, null) as LinearLayout

        val watcher = AddressbookTextWatcher()
        val mNoticeEditText: EditText = mLayout.findViewById(R.id.et_notice)

        mNoticeEditText.apply {
            addTextChangedListener(watcher)
            onFocusChangeListener = watcher
        }

        val mDeleteBtn: Button = mLayout.findViewById(R.id.btn_notice_delete)
        mDeleteBtn.setTag(R.id.position, mNotices.size)
        mDeleteBtn.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                val mPos = v.getTag(R.id.position) as Int
                val mNoticeEditText: EditText? = mNotices[mPos].findViewById(R.id.et_notice)
                if (mNoticeEditText != null) {
                    hideKeyBoardFromView(mNoticeEditText)
                }
                binding.llNewContactContainer.removeView(mNotices[mPos])
                mNotices.removeAt(mPos)
                binding.btnAddNotice.visibility = VISIBLE
            }
        })

        mNotices.add(mLayout)

        binding.llNewContactContainer.addView(
            mLayout,
            binding.llNewContactContainer.indexOfChild(binding.btnAddNotice)
        )
    }

    /**
     * Builds an instant messenger row with provider and type spinners, following the same
     * insert-above-button and tagged-delete pattern as the other sections.
     */
    private fun inflateInstantMsgrLayout() {

        var mLayout: LinearLayout = LayoutInflater.from(requireActivity())
            .inflate(R.layout.new_contact_instant_msgr, null) as LinearLayout

        val mImProviderSpinner = mLayout.findViewById<Spinner>(R.id.spinner_instant_msgr_kind)

        var mAdapter: ArrayAdapter<CharSequence> = ArrayAdapter.createFromResource(
            requireActivity(),
            R.array.im_values,
            R.layout.spinner_item
        )
        mAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item)
        mImProviderSpinner.adapter = mAdapter

        val mTypeSpinner = mLayout.findViewById<Spinner>(R.id.spinner_instant_msgr_type)

        mAdapter = ArrayAdapter.createFromResource(requireActivity(), R.array.type_values, R.layout.spinner_item)
        mAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item)
        mTypeSpinner.adapter = mAdapter

        val watcher = AddressbookTextWatcher()
        val mValueEditText: EditText = mLayout.findViewById(R.id.et_instant_msgr)

        mValueEditText.apply {
            addTextChangedListener(watcher)
            onFocusChangeListener = watcher
        }

        val mDeleteBtn: Button = mLayout.findViewById(R.id.btn_instant_msgr_delete)
        mDeleteBtn.setTag(R.id.position, mInstantMsgrs.size)
        mDeleteBtn.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                val mPos = v.getTag(R.id.position) as Int
                val mValueEditText: EditText? = mInstantMsgrs[mPos].findViewById(R.id.et_instant_msgr)
                if (mValueEditText != null) {
                    hideKeyBoardFromView(mValueEditText)
                }
                binding.llNewContactContainer.removeView(mInstantMsgrs[mPos])
                mInstantMsgrs.removeAt(mPos)
                // After any removal the count is below five again, so the add button is always
                // made visible.
                binding.btnAddInstantMsgr.visibility = VISIBLE

                // Renumbers remaining messenger rows so their tags match mInstantMsgrs.
                for (index in mPos until mInstantMsgrs.size) {
                    mInstantMsgrs[index].findViewById<Button>(R.id.btn_instant_msgr_delete)
                        .setTag(R.id.position, index)
                }
            }
        })

        mInstantMsgrs.add(mLayout)

        binding.llNewContactContainer.addView(
            mLayout,
            binding.llNewContactContainer.indexOfChild(binding.btnAddInstantMsgr)
        )
    }

    /**
     * Builds a social network row with a provider spinner and a watched link field, inserted above
     * btnAddSocialNtw.
     */
    private fun inflateSocialNtwLayout() {

        var mLayout: LinearLayout = LayoutInflater.from(requireActivity())
            .inflate(R.layout.new_contact_social_ntw, null) as LinearLayout

        val mSocialNetworkSpinner: Spinner = mLayout.findViewById(R.id.spinner_social_ntw)

        var mAdapter: ArrayAdapter<CharSequence> = ArrayAdapter.createFromResource(
            requireActivity(),
            R.array.social_network_values,
            R.layout.spinner_item
        )
        mAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item)
        mSocialNetworkSpinner.adapter = mAdapter

        val watcher = AddressbookTextWatcher()
        val mValueEditText: EditText = mLayout.findViewById(R.id.et_social_ntw)

        mValueEditText.apply {
            addTextChangedListener(watcher)
            onFocusChangeListener = watcher
        }

        val mDeleteBtn: Button = mLayout.findViewById(R.id.btn_social_ntw_delete)
        mDeleteBtn.setTag(R.id.position, mSocialNtws.size)
        mDeleteBtn.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                val mPos = v.getTag(R.id.position) as Int
                val mValueEditText: EditText? = mSocialNtws[mPos].findViewById(R.id.et_social_ntw)
                if (mValueEditText != null) {
                    hideKeyBoardFromView(mValueEditText)
                }
                binding.llNewContactContainer.removeView(mSocialNtws[mPos])
                mSocialNtws.removeAt(mPos)
                // A removal always leaves fewer than five rows, so adding becomes possible again.
                binding.btnAddSocialNtw.visibility = VISIBLE

                // Renumbers remaining social network rows so their tags match mSocialNtws.
                for (index in mPos until mSocialNtws.size) {
                    mSocialNtws[index].findViewById<Button>(R.id.btn_social_ntw_delete)
                        .setTag(R.id.position, index)
                }
            }

        })

        mSocialNtws.add(mLayout)
        binding.llNewContactContainer.addView(
            mLayout,
            binding.llNewContactContainer.indexOfChild(binding.btnAddSocialNtw)
        )
    }

    /**
     * Saves the form through ContactRequestCallback after NetworkHelper has refreshed the token. The
     * progress dialog cannot be dismissed by the user and is handed to the callback.
     */
    private fun doApiRequest(mContact: Contact) {

        // Hides the keyboard of whatever view holds focus before the blocking progress dialog
        // appears; with no focused view this is skipped.
        if (requireActivity().currentFocus != null) {
            hideKeyBoardFromView(requireActivity().currentFocus)
        }

        val dialog = ProgressDialog(requireActivity())
        dialog.setMessage(MailApp.get(R.string.save_contact_progress_message))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()

        // Both edit flags are read again from the arguments and passed on; mIsNewContactWithEmail
        // is not passed to the callback.
        val account = AccountDetails.selectedAccount
        val mIsEdit = arguments != null && requireArguments().getBoolean("mIsEdit")
        val mIsEditContactWithEmail = arguments != null && requireArguments().getBoolean("mIsEditContactWithEmail")

        // The `!!` throws when no account is selected, which happens after the progress dialog is
        // already showing.
        NetworkHelper.refreshTokenIfNeeded(
            AccountDetails.selectedAccount!!.email,
            ContactRequestCallback(this@NewContactFragment, account, mIsEdit, mIsEditContactWithEmail, mContact, dialog)
        )
    }

    /**
     * Deletes the given Contact through DeleteContactAction, using the same token refresh and
     * non-cancelable progress dialog as saving.
     */
    private fun deleteContact(mContact: Contact) {
        // Same keyboard handling as saving, so the soft keyboard does not stay above the progress
        // dialog.
        if (requireActivity().currentFocus != null) {
            hideKeyBoardFromView(requireActivity().currentFocus)
        }

        val dialog = ProgressDialog(requireActivity())
        dialog.setMessage(MailApp.get(R.string.contact_delete_progress_message))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()

        val account = AccountDetails.selectedAccount

        // The selected account is dereferenced with `!!` here as in doApiRequest, so a missing
        // account throws instead of deleting.
        NetworkHelper.refreshTokenIfNeeded(
            AccountDetails.selectedAccount!!.email,
            DeleteContactAction(this@NewContactFragment, account, mContact, dialog)
        )
    }

    @JvmField
    internal val mTitles: MutableList<LinearLayout> = ArrayList()

    @JvmField
    internal val mDates: MutableList<LinearLayout> = ArrayList()

    @JvmField
    internal val mEmails: MutableList<LinearLayout> = ArrayList()

    @JvmField
    internal val mPhones: MutableList<LinearLayout> = ArrayList()

    @JvmField
    internal val mAddresses: MutableList<LinearLayout> = ArrayList()

    @JvmField
    internal val mWebsites: MutableList<LinearLayout> = ArrayList()

    /**
     * Holds at most one row, since both the add button handler and the prefill create a notice
     * only when none exists.
     */
    @JvmField
    internal val mNotices: MutableList<LinearLayout> = ArrayList()

    /**
     * Holds up to five rows when built through the add button; the button hides on reaching that
     * count.
     */
    @JvmField
    internal val mInstantMsgrs: MutableList<LinearLayout> = ArrayList()

    @JvmField
    internal val mSocialNtws: MutableList<LinearLayout> = ArrayList()

    /**
     * A null view does nothing; otherwise the keyboard is hidden for that view's window with flags
     * 0.
     */
    internal fun hideKeyBoardFromView(view: View?) {
        if (view != null) {
            val imm =
                requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: FragmentNewContactBinding

    companion object {
        /**
         * The fragment's simple class name.
         */
        @JvmField
        val TAG: String = NewContactFragment::class.java.simpleName

        /**
         * Starts a blank form: mIsEdit is false and no prefill flag is set, but a fresh Contact is
         * stored so onOptionsItemSelected finds a non-null Contact when saving.
         */
        @JvmStatic
        fun newContact(): NewContactFragment {
            val fragment = NewContactFragment()
            val args = Bundle().apply {
                putBoolean("mIsEdit", false)
                putSerializable("mContact", Contact())
            }
            fragment.arguments = args
            return fragment
        }

        /**
         * Prefills the form from the given Contact through mIsNewContactWithEmail while keeping
         * mIsEdit false, so the delete button stays hidden and the title reads add_contact.
         */
        @JvmStatic
        fun newContact(contact: Contact): NewContactFragment {
            val fragment = NewContactFragment()
            val args = Bundle().apply {
                putBoolean("mIsEdit", false)
                putBoolean("mIsNewContactWithEmail", true)
                putSerializable("mContact", contact)
            }
            fragment.arguments = args
            return fragment
        }

        fun editContact(contact: Contact): NewContactFragment {
            val fragment = NewContactFragment()
            val args = Bundle().apply {
                putSerializable("mContact", contact)
                putBoolean("mIsEdit", true)
            }
            fragment.arguments = args
            return fragment
        }

        /**
         * Prefills from the Contact and appends one more email row holding emailData. mIsEdit is
         * never put, so it reads as false: the delete button stays hidden and the title is
         * add_contact.
         */
        @JvmStatic
        fun editContactWithData(contact: Contact, emailData: String): NewContactFragment {
            val fragment = NewContactFragment()
            val args = Bundle().apply {
                putBoolean("mIsEditContactWithEmail", true)
                putString("mEmailData", emailData)
                putSerializable("mContact", contact)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
