package de.pelraro.android.mailapp.addressbook

import android.app.Application
import android.database.Cursor
import android.provider.ContactsContract
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.pelraro.android.mailapp.app.MailApp
import de.pelraro.android.mailapp.compose.ContactBubble

/*
    holds contacts from device for the contact selector when sending mail
 */
class ContactsViewModel(application: Application) : AndroidViewModel(application) {

    /** The addressbook instance */
    var addressbook: Addressbook = Addressbook();
     /** The list of all Google contacts */
    var CONTACTS_GOOGLE: List<Contact> = ArrayList<Contact>()

    /**
     * Private mutable sources; outside code only sees the read-only LiveData views.
     */
    private val mutableMailContacts = MutableLiveData<Map<String, ContactBubble>>()
    private val mutableSmsContacts = MutableLiveData<Map<String, ContactBubble>>()
    private val mutableFaxContacts = MutableLiveData<Map<String, ContactBubble>>()

    /** map of ContactBubble instances for mail recipients. While sending email we detect here if a contact from the device addressbook has a specific mail address, and if so show the contact name when displayed */
    val mailContacts: LiveData<Map<String, ContactBubble>>
        get() {
            return mutableMailContacts
        }

    /** map of ContactBubble instances for SMS recipients. While sending an SMS we detect here if a contact from the device addressbook has a specific phone number, and if so show the contact name when displayed */
    val smsContacts: LiveData<Map<String, ContactBubble>>
        get() {
            return mutableSmsContacts
        }

    /** map of ContactBubble instances for fax recipients. While sending a fax we detect here if a contact from the device addressbook has a specific fax number, and if so show the contact name when displayed */
    val faxContacts: LiveData<Map<String, ContactBubble>>
        get() {
            return mutableFaxContacts
        }

    /**
     * helper method to lookup if a phone number is within the device addressbook and create a ContactBubble with the contact name to display. Only needed for easier looking names when sending a SMS
     *  @param contacts google/my contact list, so fill the contacts map when numbers have a contact name
     */
    fun fillPhoneBubbleMap(contacts: List<Contact>) {
        // Keyed by the number string exactly as stored; formats that differ give separate keys.
        val smsContacts = HashMap<String, ContactBubble>()
        val faxContacts = HashMap<String, ContactBubble>()
        for (contact in contacts) {
            val contactName = contact.mDisplayName

            // App contacts go in first, so a device contact with the same number overwrites their
            // bubble.
            if (contact.mMobilePhones != null) {
                for (number in contact.mMobilePhones) {
                    val mobile = number.mNumber
                    val smsBubble = ContactBubble.mobileWithName(contactName, mobile)
                    smsContacts.put(mobile, smsBubble)
                }
            }
            if (contact.mFaxes != null) {
                for (number in contact.mFaxes) {
                    val fax = number.mNumber
                    val faxBubble = ContactBubble.faxWithName(contactName, fax)
                    faxContacts.put(fax, faxBubble)
                }
            }
        }

        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.TYPE
        )
        var contactsCursor: Cursor? = null
        try {
            val cr = MailApp.getInstance().getContentResolver()
            // A missing contacts permission or provider error lands in the catch, leaving only the
            // app contacts in the maps.
            contactsCursor = cr.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC"
            )
            // A null cursor skips the loop, so both maps are still posted.
            while (contactsCursor != null && contactsCursor.moveToNext()) {
                val type = contactsCursor.getInt(
                    contactsCursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)
                )
                val name = contactsCursor.getString(
                    contactsCursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                )
                val phoneNumber = contactsCursor.getString(
                    contactsCursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                )

                // Phone types other than fax or mobile are left out of both maps.
                when (type) {
                    ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME,
                    ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX,
                    ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK -> {
                        val contact = ContactBubble.faxWithName(name, phoneNumber)
                        faxContacts.put(phoneNumber, contact)
                    }
                    ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
                    ContactsContract.CommonDataKinds.Phone.TYPE_MMS,
                    ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE -> {
                        val contact = ContactBubble.mobileWithName(name, phoneNumber)
                        smsContacts.put(phoneNumber,contact)
                    }

                    else -> {

                    }
                }

            }
        } catch (e: Exception) {

        } finally {
            // Closed in every case, including after an exception.
            contactsCursor?.close()
        }
        // postValue allows calling from a background thread; observers may only see the latest of
        // several quick posts.
        mutableSmsContacts.postValue(smsContacts)
        mutableFaxContacts.postValue(faxContacts)
    }

    /**
     *   helper method to lookup if a email address is within the device addressbook and create a ContactBubble with the contact name to display
     * @param contacts google/my contact list, so fill the contacts map when email address have a contact name
     */
    fun fillMailBubbleMap(contacts: List<Contact>) {
        val mailContacts = HashMap<String, ContactBubble>()

        // Device email rows are read first here, the reverse of the phone map order.
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Email.DATA
        )

        var contactsCursor: Cursor? = null
        try {
            val cr = MailApp.getInstance().getContentResolver()

            contactsCursor = cr.query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection, null,
                null, null
            )

            while (contactsCursor != null && contactsCursor.moveToNext()) {
                val name = contactsCursor.getString(
                    contactsCursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME)
                )
                val mailAddress = contactsCursor.getString(
                    contactsCursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)
                )

                val contactBubble = ContactBubble(name, mailAddress, false,false)
                mailContacts.put(mailAddress, contactBubble)
            }
        } catch (e: Exception) {

        } finally {
            contactsCursor?.close()
        }
        // App contacts are added after the device rows, so for the same address the app contact's
        // name wins.
        for (contact in contacts) {
            val contactName = contact.mDisplayName
            if (contact.mMailAddresses != null) {
                for (address in contact.mMailAddresses) {
                    val mail = address.mMailAddress
                    val contactBubble = ContactBubble(contactName, mail, false,false)
                    mailContacts.put(mail, contactBubble)
                }
            }
        }
        // Posted even if the device query failed, holding at least the app contacts.
        mutableMailContacts.postValue(mailContacts)
    }
}
