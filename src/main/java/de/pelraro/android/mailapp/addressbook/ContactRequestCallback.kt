/*
 * Builds and sends the save request for a contact form. When invoked, it picks the edit or add URL
 * and reads the row views that the fragment holds for each section. It then adds numbered
 * parameters for every filled row and executes the request with a SaveContactListener built from
 * this callback. Each repeating section (dates, e-mails, phones, addresses, websites, messengers,
 * social networks) keeps its own counter. That counter starts at 1 and advances only for rows that
 * carry data, so the numbering has no gaps. All values are read from the views at call time, so
 * the fragment's binding and row lists must be populated before invoke runs.
 */
package de.pelraro.android.mailapp.addressbook

import android.app.ProgressDialog
import android.text.TextUtils
import android.widget.EditText
import android.widget.Spinner
import de.pelraro.android.mailapp.R
import de.pelraro.android.mailapp.account.Account
import de.pelraro.android.mailapp.api.ApiRequest
import de.pelraro.android.mailapp.api.TokenBundle
import de.pelraro.android.mailapp.app.Constants
import java.util.Arrays

/**
 * Typed as a function from Account to Unit, so an instance can be passed wherever such a callback
 * is expected. Edit mode is chosen when edit or isEditContactWithEmail is set and contact is not
 * null.
 */
class ContactRequestCallback(
    val fragment: NewContactFragment,
    private val account: Account?,
    private val edit: Boolean,
    private val isEditContactWithEmail: Boolean,
    private val contact: Contact?,
    val dialog: ProgressDialog
) : (Account) -> Unit {
    /**
     * The request is built from the account and tokens given to the constructor, not from the
     * argument passed here.
     */
    override fun invoke(it: Account) {
        val tokenBundle: TokenBundle? = account?.tokens
        // If either edit flag is set but contact is null, this falls through to the add URL and no
        // contactId parameter is sent.
        val newContactApiRequest: ApiRequest = if ((edit || isEditContactWithEmail) && contact != null) {
            val request = ApiRequest(Constants.ADDRESS_EDIT_CONTACT_URL, account, tokenBundle)
            val id = contact.mId
            request.addParameter("contactId", id)
            request
        } else {
            ApiRequest(Constants.ADDRESS_ADD_CONTACT_URL, account, tokenBundle)
        }
        val firstName = fragment.binding.etFirstname.text.toString()
        val surname = fragment.binding.etSurname.text.toString()
        var displayName = fragment.binding.etDisplayname.text.toString()
        // An empty display name is derived from the name fields. For example, "Anna" and "Berg"
        // give "Anna Berg", and a surname alone gives "Berg" with no leading space. If both fields
        // are empty, "" is still sent as displayName.
        if (displayName == "") {
            displayName += firstName
            if (displayName != "" && surname != "") displayName += " "
            displayName += surname
        }

        newContactApiRequest.addParameter("displayName", displayName)
        if (!TextUtils.isEmpty(firstName)) newContactApiRequest.addParameter("firstname", firstName)
        if (!TextUtils.isEmpty(surname)) newContactApiRequest.addParameter("surname", surname)
        // Only the first title row is read. selectedItem is cast to String, so the spinner's
        // adapter must supply strings or the cast throws.
        if (fragment.mTitles.size > 0) {
            val v = fragment.mTitles[0]
            val spinner = v.findViewById<Spinner>(R.id.spinner_title)
            val kind = spinner.selectedItem as String
            newContactApiRequest.addParameter("title", kind)
        }
        val size = fragment.mDates.size
        if (size > 0) {
            val iterator = size
            // Like the other sections, dates count filled rows only, so a skipped date leaves no
            // gap: rows 1 and 3 filled send dateType_1 and dateType_2.
            var actDateIndex = 1
            for (index in 0 until iterator) {
                val v = fragment.mDates[index]
                val spinner = v.findViewById<Spinner>(R.id.spinner_date)
                val editText = v.findViewById<EditText>(R.id.et_date)
                val date = editText.text.toString()
                val dateParts =
                    date.split("\\.".toRegex()).toTypedArray()
                if (dateParts.size >= 3) {
                    val selected = spinner.selectedItemPosition
                    // The spinner position maps to a date type name. Any position past 3 sends an
                    // empty type but still sends the day, month and year.
                    newContactApiRequest.addParameter(
                        "dateType_" + actDateIndex,
                        when (selected) {
                            0 -> "DateOfBirth"
                            1 -> "NameDay"
                            2 -> "WeddingAnniversary"
                            3 -> "Anniversary"
                            else -> ""
                        }
                    )

                    newContactApiRequest.addParameter("dateDay_" + actDateIndex, dateParts[0])
                    newContactApiRequest.addParameter("dateMonth_" + actDateIndex, dateParts[1])
                    newContactApiRequest.addParameter("dateYear_" + actDateIndex, dateParts[2])
                    actDateIndex++
                }
            }
        }

        // collect e-mail addresses
        var actMailIndex = 1
        // map is used both for its side effects on the request and to return one flag per row.
        // Because map runs eagerly and in list order, actMailIndex numbers the filled rows
        // consecutively. Empty rows yield false and leave the counter alone.
        val mailValues = fragment.mEmails.map { email ->
            val editText = email.findViewById<EditText>(R.id.et_email)
            val spinner =
                email.findViewById<Spinner>(R.id.spinner_email)
            val mailAddress = editText.text.toString()
            // only if mail not empty we are going to create and send data
            return@map if (mailAddress != "") {
                val currentIndex = actMailIndex
                val mailType = spinner.selectedItemPosition
                val fieldMailAddress = String.format("mailAddress_%d", currentIndex)
                newContactApiRequest.addParameter(fieldMailAddress, mailAddress)
                val fieldMailAddressType =
                    String.format("mailAddressType_%d", currentIndex)
                // Only the first spinner position sends type "1"; every other position sends "0".
                newContactApiRequest.addParameter(
                    fieldMailAddressType,
                    (if (mailType == 0) "1" else "0")
                )

                actMailIndex++
                true
            } else
                false
        }
        val numberOfFilledEMail = mailValues.count { it }
        // The default flag is sent once whenever at least one address was added, without naming
        // which one. The index-1 address is the first filled row.
        if (numberOfFilledEMail > 0) {
            newContactApiRequest.addParameter("mailAddress_default", "1")
        }

        // collect phone numbers and faxes and handle different types
        var phoneIndex = 1
        var faxIndex = 1
        var mobilePhoneIndex = 1
        // These are declared outside the loop and stay null until a row's spinner position falls
        // in 0..5. After that they hold the most recently assigned names.
        var fieldName: String? = null
        var idFieldName: String? = null

        val iterator = fragment.mPhones.size
        for (i in 0 until iterator) {
            val v = fragment.mPhones[i]
            val editText = v.findViewById<EditText>(R.id.et_phone)
            val spinner = v.findViewById<Spinner>(R.id.spinner_phone)
            val phone = editText.text.toString()

            if (phone != "") {
                val index = spinner.selectedItemPosition
                // the first number of each kind is marked as default
                when (index) {
                    // Spinner positions come in pairs: 0 and 1 are mobile, 2 and 3 are phone, and
                    // 4 and 5 are fax. Each kind keeps its own counter, so two phones and one fax
                    // send phone_1, phone_2 and fax_1.
                    0, 1 -> {
                        fieldName = "mobilePhone_" + mobilePhoneIndex
                        idFieldName =
                            "mobilePhoneType_" + mobilePhoneIndex
                        // The default flag for a kind is sent while writing that kind's first
                        // number, so it is sent at most once per kind.
                        if (mobilePhoneIndex == 1) newContactApiRequest.addParameter(
                            "mobilePhone_default",
                            "1"
                        )
                        mobilePhoneIndex++
                    }
                    2, 3 -> {
                        fieldName =
                            "phone_" + phoneIndex
                        idFieldName =
                            "phoneType_" + phoneIndex
                        if (phoneIndex == 1) newContactApiRequest.addParameter(
                            "phone_default",
                            "1"
                        )
                        phoneIndex++
                    }
                    4, 5 -> {
                        fieldName = "fax_" + faxIndex
                        idFieldName =
                            "faxType_" + faxIndex
                        if (faxIndex == 1) newContactApiRequest.addParameter(
                            "fax_default",
                            "1"
                        )
                        faxIndex++
                    }
                }
                if (fieldName != null) newContactApiRequest.addParameter(
                    fieldName!!,
                    phone
                )
                // Within each pair, the even position sends "1" and the odd position sends "0".
                // For example, position 3 gives phoneType_n = "0" and position 4 gives faxType_n =
                // "1".
                if (idFieldName != null) newContactApiRequest.addParameter(
                    idFieldName!!,
                    if (index % 2 == 0) "1" else "0"
                )
            }
        }

        // collect address
        var actAddressIndex = 1
        val actIt = fragment.mAddresses.size
        for (actAddress in 0 until actIt) {
            val v = fragment.mAddresses[actAddress]
            val etCName = v.findViewById<EditText>(R.id.et_address_company_name)
            val etCPosition =
                v.findViewById<EditText>(R.id.et_address_company_position)
            val etStreet = v.findViewById<EditText>(R.id.et_address_street)
            val etSecondAdress =
                v.findViewById<EditText>(R.id.et_address_second_address)
            val etZipCode = v.findViewById<EditText>(R.id.et_address_zipcode)
            val etCity = v.findViewById<EditText>(R.id.et_address_city)
            val etCountry = v.findViewById<EditText>(R.id.et_address_country)
            val spinner =
                v.findViewById<Spinner>(R.id.spinner_address)
            val companyName = etCName.text.toString()
            val companyPosition = etCPosition.text.toString()
            val street = etStreet.text.toString()
            val secondAddress = etSecondAdress.text.toString()
            val zipCode = etZipCode.text.toString()
            val city = etCity.text.toString()
            val country = etCountry.text.toString()
            val type = spinner.selectedItemPosition


            // The seven fields are joined with no separator only to test whether any of them has
            // text. A row with every field blank is skipped and does not advance actAddressIndex.
            val s = TextUtils.join(
                "",
                Arrays.asList(
                    companyName,
                    companyPosition,
                    street,
                    secondAddress,
                    zipCode,
                    city,
                    country
                )
            )
            if (!TextUtils.isEmpty(s)) {
                val currentIndex = actAddressIndex
                // Each field is sent only when it is non-empty, but addressType is always sent for
                // a counted row.
                if (!TextUtils.isEmpty(companyName)) {
                    val f = String.format("addressCompanyName_%d", currentIndex)
                    newContactApiRequest.addParameter(f, companyName)
                }
                if (!TextUtils.isEmpty(companyPosition)) {
                    val f = String.format("addressCompanyPosition_%d", currentIndex)
                    newContactApiRequest.addParameter(f, companyPosition)
                }
                if (!TextUtils.isEmpty(street)) {
                    val f = String.format("addressStreet_%d", currentIndex)
                    newContactApiRequest.addParameter(f, street)
                }
                if (!TextUtils.isEmpty(secondAddress)) {
                    val f = String.format("addressSecondAddress_%d", currentIndex)
                    newContactApiRequest.addParameter(f, secondAddress)
                }
                if (!TextUtils.isEmpty(zipCode)) {
                    val f = String.format("addressZipCode_%d", currentIndex)
                    newContactApiRequest.addParameter(f, zipCode)
                }
                if (!TextUtils.isEmpty(city)) {
                    val f = String.format("addressCity_%d", currentIndex)
                    newContactApiRequest.addParameter(f, city)
                }
                if (!TextUtils.isEmpty(country)) {
                    val f = String.format("addressCountry_%d", currentIndex)
                    newContactApiRequest.addParameter(f, country)
                }
                val f = String.format("addressType_%d", currentIndex)
                newContactApiRequest.addParameter(f, if (type == 0) "1" else "0")
                actAddressIndex++
            }
        }
        // The counter is above 1 only if at least one address row was sent, so address_default
        // goes out only in that case.
        if (actAddressIndex > 1)
            newContactApiRequest.addParameter("address_default", "1")
        // collect websites
        var actWebsiteIndex = 1
        val websiteIt = fragment.mWebsites.size
        for (actWebsite in 0 until websiteIt) {
            val v = fragment.mWebsites[actWebsite]
            val etLink = v.findViewById<EditText>(R.id.et_website_link)
            val spinnerKind = v.findViewById<Spinner>(R.id.spinner_website_kind)
            val spinnerType = v.findViewById<Spinner>(R.id.spinner_website_type)
            val link = etLink.text.toString()
            // The kind is cast to String before the link is checked, so this cast also runs for
            // rows with an empty link.
            val kind = spinnerKind.selectedItem as String
            if (!TextUtils.isEmpty(link)) {
                // Post-increment gives currentIndex the old value, so the first filled row uses 1
                // and the counter moves on to 2.
                val currentIndex = actWebsiteIndex++
                val type = spinnerType.selectedItemPosition
                var f = String.format("websiteKind_%d", currentIndex)
                newContactApiRequest.addParameter(f, kind)
                f = String.format("websiteLink_%d", currentIndex)
                newContactApiRequest.addParameter(f, link)
                f = String.format("websiteType_%d", currentIndex)
                // Type "1" is sent for the first type position and "0" for all others, the same
                // rule the other sections use.
                newContactApiRequest.addParameter(f, if (type == 0) "1" else "0")
            }
        }
        // collect notice
        if (fragment.mNotices.isNotEmpty()) {
            val v = fragment.mNotices[0]
            val etNotice = v.findViewById<EditText>(R.id.et_notice)
            val notice = etNotice.text.toString()
            if (!TextUtils.isEmpty(notice)) {
                newContactApiRequest.addParameter("notice", notice)
            }
        }
        // collect instant messaging
        var actInstMsgrIndex = 1
        val instMsgrIt = fragment.mInstantMsgrs.size
        for (actInstMsg in 0 until instMsgrIt) {
            val v = fragment.mInstantMsgrs[actInstMsg]
            val etUserName = v.findViewById<EditText>(R.id.et_instant_msgr)
            val spinnerKind = v.findViewById<Spinner>(R.id.spinner_instant_msgr_kind)
            val spinnerType = v.findViewById<Spinner>(R.id.spinner_instant_msgr_type)
            val userName = etUserName.text.toString()
            // As with websites, the provider and type are read for every row, even rows whose user
            // name is empty.
            val kind = spinnerKind.selectedItem as String
            val type = spinnerType.selectedItemPosition
            if (!TextUtils.isEmpty(userName)) {
                // Rows without a user name are skipped, so the messenger indices count filled rows
                // only.
                val currentIndex = actInstMsgrIndex++
                val f = String.format("instantMessengerProvider_%d", currentIndex)
                newContactApiRequest.addParameter(f, kind)
                val f2 = String.format("instantMessenger_%d", currentIndex)
                newContactApiRequest.addParameter(f2, userName)
                val f3 = String.format("instantMessengerType_%d", currentIndex)
                // The messenger type follows the same rule: position 0 sends "1" and all others
                // send "0".
                newContactApiRequest.addParameter(f3, if (type == 0) "1" else "0")
            }
        }
        // collect social network
        var actSocialIndex = 1
        val socialNetworks = fragment.mSocialNtws.size
        for (actSocialNtw in 0 until socialNetworks) {
            val v = fragment.mSocialNtws[actSocialNtw]
            val spinner = v.findViewById<Spinner>(R.id.spinner_social_ntw)
            val link = v.findViewById<EditText>(R.id.et_social_ntw);
            val kind = spinner.selectedItem as String
            val linkString = link.text.toString()
            // Social networks send only a provider and a link; no type or default parameter is
            // added for this section.
            if (!TextUtils.isEmpty(linkString)) {
                val currentIndex = actSocialIndex++
                val f = String.format("socialNetworkProvider_%d", currentIndex)
                newContactApiRequest.addParameter(f, kind)
                val f2 = String.format("socialNetworkLink_%d", currentIndex)
                newContactApiRequest.addParameter(f2, linkString)
            }
        }
        // The request is executed with every collected parameter. Handling of the result is left
        // to SaveContactListener, which receives this callback.
        newContactApiRequest.executeRequest(SaveContactListener(this)
    )
    }
}
