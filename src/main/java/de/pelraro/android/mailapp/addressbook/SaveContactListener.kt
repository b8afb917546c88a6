/*
 * Handles the server reply to a contact save, using the fragment and progress dialog held by a
 * ContactRequestCallback. Both callbacks act only while the fragment's activity exists and is not
 * finishing, run on the UI thread, and cancel the dialog. A reply with a contact object is parsed
 * by Gson into a Contact and passed to the fragment. The back navigation that follows depends on
 * the fragment's mIsEdit and mIsEditContactWithEmail arguments. Other replies and errors end in a
 * toast.
 */
package de.pelraro.android.mailapp.addressbook

import com.google.gson.Gson
import com.google.gson.JsonElement
import de.pelraro.android.mailapp.MainActivity
import de.pelraro.android.mailapp.R
import de.pelraro.android.mailapp.api.ApiResultListener
import de.pelraro.android.mailapp.api.JsonHelper
import de.pelraro.android.mailapp.app.MailApp
import de.pelraro.android.mailapp.interfaces.NavigationState

class SaveContactListener(private val action: ContactRequestCallback) : ApiResultListener {

    override fun onResult(output: JsonElement?) {
        if (action.fragment.lifecycleActivity != null && !action.fragment.lifecycleActivity!!.isFinishing) {
            action.fragment.lifecycleActivity?.runOnUiThread {
                try {
                    if (action.dialog.isShowing) action.dialog.cancel()
                } catch (ignored: Exception) {
                }
                var contact: Contact
                // A non-null reply must be a JSON object here, since asJsonObject throws for any
                // other element.
                if (output != null && output.asJsonObject.has("contact")) {
                    contact =
                        Gson().fromJson(
                            output.asJsonObject.get("contact"),
                            Contact::class.java
                        )
                    action.fragment.updateData(contact)
                    val activity = action.fragment.requireActivity() as MainActivity
                    // Toast and navigation are skipped if the activity started finishing; a
                    // detached fragment would already have made requireActivity throw above.
                    if (action.fragment.lifecycleActivity != null && !action.fragment.requireActivity().isFinishing) {
                        MailApp.showToast(R.string.contact_saved)
                        // Missing arguments or a missing key count as false, because getBoolean
                        // defaults to false.
                        val isEdit =
                            action.fragment.arguments != null && action.fragment.arguments!!.getBoolean(
                                "mIsEdit"
                            )
                        val isNewContactFromMail =
                            action.fragment.arguments != null && action.fragment.arguments!!.getBoolean(
                                "mIsEditContactWithEmail"
                            )
                        // If both flags are true, the edit branch wins.
                        if (isEdit) {
                            // The cast requires a ContactDetailsFragment registered under its
                            // simple class name; a null result makes it throw.
                            val contactFragment =
                                activity.supportFragmentManager.findFragmentByTag(
                                    ContactDetailsFragment::class.java.simpleName
                                ) as ContactDetailsFragment
                            // The details screen gets the saved contact before this screen is
                            // popped, so it shows the server's version.
                            contactFragment.setContact(contact)
                            activity.supportFragmentManager.popBackStack()
                        } else if (isNewContactFromMail) {
                            // Two entries are popped and the navigation switches to MAILFOLDER,
                            // returning to the mail view.
                            activity.supportFragmentManager.popBackStack()
                            activity.supportFragmentManager.popBackStack()
                            action.fragment.nav.setSelectedNavigationIndex(NavigationState.MAILFOLDER)
                        } else {
                            activity.supportFragmentManager.popBackStack()
                        }
                    }
                } else if (output != null) { // error
                    // Only the error value invalid_data_input shows save_contact_error; any other
                    // value falls back to the unknown-error toast.
                    if (JsonHelper.getString(output, "error") == "invalid_data_input") {
                        MailApp.showToast(R.string.save_contact_error)
                    } else {
                        MailApp.showToast(R.string.save_contact_unknown_error)
                    }
                } else {
                    MailApp.showToast(R.string.save_contact_unknown_error)
                }
            }
        }
    }

    /**
     * Transport errors show the unknown-error toast before the dialog is cancelled.
     */
    override fun onError(e: Throwable?) {
        if (action.fragment.lifecycleActivity != null && !action.fragment.lifecycleActivity!!.isFinishing) {
            action.fragment.lifecycleActivity?.runOnUiThread {
                MailApp.showToast(R.string.save_contact_unknown_error)
                try {
                    if (action.dialog.isShowing) action.dialog.cancel()
                } catch (ignored: Exception) {
                }
            }
        }
    }
}
