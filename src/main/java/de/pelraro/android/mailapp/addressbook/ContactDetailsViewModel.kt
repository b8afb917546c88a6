package de.pelraro.android.mailapp.addressbook

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * Contains the contact for the ContactDetailsFragment to be able to share between fragments
 */
class ContactDetailsViewModel(application: Application) : AndroidViewModel(application) {

    /** details of the currently selected contact */
    var mContact: Contact? = null

}
