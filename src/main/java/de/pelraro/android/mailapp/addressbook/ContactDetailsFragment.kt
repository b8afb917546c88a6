/*
 * Shows one contact's name and detail rows, and turns taps on those rows into actions such as SMS,
 * dialing, mail, opening a web page or sending a fax. The contact comes from an activity-scoped
 * ContactDetailsViewModel, so another fragment can set it before this one opens. The order
 * matters: onCreate builds the adapter from that contact, onCreateView binds the views and writes
 * the name, and onResume sets the titles and attaches the adapter. setContact later swaps the
 * contact in both the view model and the adapter. Menu actions and row taps first check the
 * network and stop with a dialog when it is unavailable.
 */
package de.pelraro.android.mailapp.addressbook

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import de.pelraro.android.mailapp.MainViewModel
import de.pelraro.android.mailapp.NavigationViewModel
import de.pelraro.android.mailapp.R
import de.pelraro.android.mailapp.account.AccountDetails
import de.pelraro.android.mailapp.addressbook.ContactDetailsAdapter.ContactAdapterDetails
import de.pelraro.android.mailapp.app.MailApp
import de.pelraro.android.mailapp.app.MailDeFragment
import de.pelraro.android.mailapp.navigation.NavigationItems

class ContactDetailsFragment : MailDeFragment(), AdapterView.OnItemClickListener {

    companion object {
        /**
         * Argument key. When true, the fragment acts as a sender view: the edit menu is always
         * offered and the title becomes the sender string.
         */
        const val CONTACT_SENDER_VIEW = "contactSenderView"
    }

    /** shared contact data */
    private lateinit var vm: ContactDetailsViewModel

    /** Fragment view */
    private var rootView: View? = null
    /** Text view for the contact's name */
    private var tvDisplayName: TextView? = null
    /** For displaying contact details */
    private var mListView: ListView? = null
    /** Adapter for this Fragment  */
    private lateinit var mContactDetailsAdapter: ContactDetailsAdapter


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        val senderView = arguments?.getBoolean(CONTACT_SENDER_VIEW, false) ?: false
        // The edit menu is hidden only when addressbook tab 1 is active and this is not a sender
        // view. For example, TAB_ACTIVE 1 without sender view gives no menu, while TAB_ACTIVE 1
        // with sender view shows it.
        if (AddressbookFragment.TAB_ACTIVE != 1 || senderView) {
            inflater.inflate(R.menu.message_addressbook_edit, menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }


    /**
     * Listener for menu action
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The check runs before the item is inspected, so with no connection every item is
        // consumed here and never reaches super.
        if (!MailApp.isNetworkAvailable()) {
            MailApp.showNoConnectionDialog(lifecycleActivity as Context)
            return true
        }
        if (item.itemId == R.id.editContact) {
            //go to edit contact fragment
            nav.startEditContactFragment(vm.mContact, null)
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to the activity so the contact set elsewhere is shared. It must
        // be set before onCreateView, because initComponents reads vm.mContact through setName.
        vm = ViewModelProvider(requireActivity()).get(ContactDetailsViewModel::class.java)
        // The adapter is built once from the contact present now, and later changes go through
        // setContact.
        mContactDetailsAdapter = ContactDetailsAdapter(vm.mContact)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        this.rootView = inflater.inflate(R.layout.fragment_details_contact, container, false);
        // initComponents dereferences rootView with !!, so the inflate above must come first.
        setHasOptionsMenu(true)
        initComponents()
        initActions()

        return rootView
    }

    override fun onResume() {
        super.onResume()
        nav.forceMainContainer()
        nav.showAdContainer()

        // set the title
        val itemPosition: Int =
            nav.getNavList()
                .indexOf(NavigationItems.ADDRESSBOOK_ITEM)
        // The addressbook entry's position in the navigation list selects the matching string from
        // navigation_items.
        val title = resources.getStringArray(R.array.navigation_items)[itemPosition]
        nav.setTitle(title)
        nav.setCurrentMailTitleVisible()

        //if opened as sender view
        if (arguments?.getBoolean(CONTACT_SENDER_VIEW) == true) {
            nav.setTitle(MailApp.get(R.string.sender))
            nav.setCurrentMailTitleInvisible()
        }

        // The adapter is reattached on every resume.
        setupListData()
    }

    /**
     * init all components from xml layout and add adapter
     */
    protected fun initComponents() {
        tvDisplayName = rootView!!.findViewById(R.id.tv_display_name_details) as TextView?
        mListView = rootView!!.findViewById(R.id.lv_contact_details) as ListView?
        setName()

    }

    /**
     * init actions
     */
    protected fun initActions() {
        mListView!!.setOnItemClickListener(this)

    }

    /**
     * setup list
     */
    private fun setupListData() {
        mListView!!.setAdapter(mContactDetailsAdapter)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        if (!MailApp.isNetworkAvailable()) {
            // lifecycleActivity can be null here, and the dialog is then skipped.
            if ( lifecycleActivity != null ) MailApp.showNoConnectionDialog( lifecycleActivity as Context)
            return
        }

        val data = mContactDetailsAdapter.getItem(position)

        // Mobile numbers offer a choice of SMS or call, while plain phone numbers go straight to
        // the dialer.
        when (data.type) {
            ContactAdapterDetails.Type.mobile -> {
                this.showAlertDialog( data );
            }
            ContactAdapterDetails.Type.phone -> {
                this.startCall(data);
            }
            ContactAdapterDetails.Type.mail -> {
                nav.startMail(data, mContactDetailsAdapter.contact.mDisplayName)
            }
            ContactAdapterDetails.Type.url -> {
                var url = data.data
                if( !url.startsWith("http://") && !url.startsWith("https://"))
                {
                    url = "http://" + url
                }
                val openUrlIntent = Intent(Intent.ACTION_VIEW)
                openUrlIntent.data = Uri.parse(url )

                // The flag is set before the external activity starts, the same as in startCall.
                MainViewModel.pinProtectionPaused = true
                startActivity( openUrlIntent )
            }

            ContactAdapterDetails.Type.fax -> {
                val isMailDe = resources.getBoolean(R.bool.mail_de)
                val isACDC = resources.getBoolean(R.bool.acdc)
                // Fax is started only when one of the two resource flags is true. Otherwise the
                // tap does nothing.
                if( isMailDe || isACDC )
                {
                    nav.startFax(requireActivity(), AccountDetails.getSelectedAccount(), data)
                }
            }
            else -> {}
        }
    }


    /**
     * Show Alert Dialog to call or start SMS fragment
     * @param data
     */
    private fun showAlertDialog(data: ContactAdapterDetails) {
        val builder = AlertDialog.Builder(lifecycleActivity as Context)
        builder.setTitle(MailApp.get(R.string.choose_action))
        builder.setItems(R.array.contacts_number_action, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // The value of which follows the order of the contacts_number_action entries: 0
                // sends an SMS and 1 starts a call.
                when (which) {
                    0 -> {
                        //Send SMS
                        nav.startSms(data)

                    }
                    1 -> {
                        //Start Call
                        startCall(data)
                    }
                    else -> {
                    }
                }

            }
        })

        val alert = builder.create()
        alert.show()
    }

    /**
     * starts a call intent
     * @param data
     */
    private fun startCall(data: ContactAdapterDetails) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.data))
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // If no app handles the intent, the exception is swallowed and the tap has no visible
        // effect.
        try{
            MainViewModel.pinProtectionPaused = true
            startActivity(callIntent)
        } catch (e: ActivityNotFoundException  ) {
            //don't do anything when it fails
        }
    }


    /**
     * Update the details
     * @param contact
     */
    fun setContact(contact: Contact?) {
        // The contact must be stored before setName reads it, and it must be non-null because
        // setName uses !!.
        vm!!.mContact = contact
        mContactDetailsAdapter.setContact(contact)
        mContactDetailsAdapter.notifyDataSetChanged()
        setName()
    }

    private fun setName() {
        val name = vm.mContact!!.mDisplayName
        // The name is split on commas and whitespace, and each token is appended with a leading
        // space. For example, "Doe, John" gives the tokens "Doe", "" and "John", which produce "
        // Doe  John".
        val names = name.split("[,\\s]".toRegex()).toTypedArray()
        tvDisplayName!!.text = ""
        for (token in names) {
            tvDisplayName!!.append(" " + token)
        }
    }

}
