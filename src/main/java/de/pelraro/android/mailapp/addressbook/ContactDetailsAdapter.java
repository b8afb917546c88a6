/*
 * Turns one Contact into a flat list of label/value rows for a ListView. The list is built in the
 * constructor or rebuilt in setContact, and both clear it first. Rows come in a fixed order: first
 * name, surname, display name, title, mail addresses, mobiles, phones, faxes, postal addresses,
 * company, notice, dates, messengers, social networks and websites. Rows of type other carry their
 * own header text, while typed rows carry only a private flag, and getView picks their header
 * label from string arrays when binding. A null contact leaves the list empty.
 */
package de.pelraro.android.mailapp.addressbook;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.app.MailApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A ListAdapter which holds all information of one contact.
 * Each Item is built similar to a Preference (Header and Content).
 * The header describes the kind of information (e.g. "phone"),
 * and the content shows the stored information (e.g. "0123")
 */
public class ContactDetailsAdapter extends BaseAdapter {

    /**
     * This final list is reused across contacts. It is only cleared and refilled, never replaced.
     */
    private final List<ContactAdapterDetails> mContactDetails = new ArrayList<ContactAdapterDetails>();

    private Contact mContact;

    public ContactDetailsAdapter(Contact contact) {
        mContact = contact;
        mContactDetails.clear();
        // With a null contact the adapter reports zero rows instead of failing in
        // fillContactDetailsList.
        if (mContact != null) {
            fillContactDetailsList();
        }
    }

    /**
     * Fills list with information from contact. E.g. Number, Mail, adress
     */
    private void fillContactDetailsList() {
        // Add firstname to list if there is one
        if (!TextUtils.isEmpty(mContact.mFirstname)) {
            // TextUtils.isEmpty skips both null and empty first names, so only filled fields
            // produce a row.
            mContactDetails.add(new ContactAdapterDetails(
                    ContactAdapterDetails.Type.other,
                    MailApp.get(R.string.firstname),
                    mContact.mFirstname
            ));
        }

        // Add surName to list if there is one
        if (!TextUtils.isEmpty(mContact.mSurname)) {
            mContactDetails.add(new ContactAdapterDetails(
                    ContactAdapterDetails.Type.other,
                    MailApp.get(R.string.surname),
                    mContact.mSurname
            ));
        }

        // Add DisplayName to list
        String displayName = "";
        // Non-empty parts are joined with single spaces; e.g. "Doe,
        // John" splits into "Doe", "", "John" and gives "Doe John".
        String[] splitted = mContact.mDisplayName.split("[,\\s]"); // split at space and ,
        for (int i = 0; i < splitted.length; i++) {
            if (!splitted[i].isEmpty()) {
                displayName += (displayName.isEmpty() ? "" : " ") + splitted[i];
            }
        }
        // The display name row is added even when the joined result is empty, unlike the optional
        // fields around it.
        mContactDetails.add(new ContactAdapterDetails(
                ContactAdapterDetails.Type.other,
                MailApp.get(R.string.displayname),
                displayName
        ));

        // Add title to list if there is one
        if (!TextUtils.isEmpty(mContact.mTitle)) {
            mContactDetails.add(new ContactAdapterDetails(
                    ContactAdapterDetails.Type.other,
                    MailApp.get(R.string.title),
                    mContact.mTitle
            ));
        }

        // Mail, phone, fax and address rows use the flag constructor, so their title stays empty
        // and getView derives the header from isPrivate instead.
        for(int i = 0; i < mContact.mMailAddresses.size(); i++) {
            Contact.MailAddress address = mContact.mMailAddresses.get(i);
            mContactDetails.add(new ContactAdapterDetails(
                    ContactAdapterDetails.Type.mail,
                    address.mMailAddress,
                    address.mIsPrivate
            ));
        }

        for(int i = 0; i < mContact.mMobilePhones.size(); i++) {
            Contact.Number number = mContact.mMobilePhones.get(i);
            mContactDetails.add(new ContactAdapterDetails(
                    ContactAdapterDetails.Type.mobile,
                    number.mNumber,
                    number.mIsPrivate
            ));
        }

        for(int i = 0; i < mContact.mPhones.size(); i++) {
            Contact.Number number = mContact.mPhones.get(i);
            mContactDetails.add(new ContactAdapterDetails(
                    ContactAdapterDetails.Type.phone,
                    number.mNumber,
                    number.mIsPrivate
            ));
        }

        for(int i = 0; i < mContact.mFaxes.size(); i++) {
            Contact.Number number = mContact.mFaxes.get(i);
            mContactDetails.add(new ContactAdapterDetails(
                    ContactAdapterDetails.Type.fax,
                    number.mNumber,
                    number.mIsPrivate
            ));
        }

        for(int i = 0; i < mContact.mAddresses.size(); i++) {
            Contact.Address address = mContact.mAddresses.get(i);
            // Private addresses list street, second line, zip code, city and country on separate
            // lines. Business addresses put company name and position first. Empty parts still
            // produce empty lines, because join does not skip them.
            String addressString = address.mIsPrivate ? TextUtils.join("\n", Arrays.asList(address.mStreet, address.mSecondAddress, address.mZipCode, address.mCity, address.mCountry)):
                    TextUtils.join("\n", Arrays.asList(address.mCompanyName, address.mCompanyPosition, address.mStreet, address.mSecondAddress, address.mZipCode, address.mCity, address.mCountry));
            mContactDetails.add(new ContactAdapterDetails(
                    ContactAdapterDetails.Type.address,
                    addressString,
                    address.mIsPrivate
            ));
        }

        // Company/Job Description
        if (!TextUtils.isEmpty(mContact.mCompanyGoogle)) {
            // The company row appears only when mCompanyGoogle has text. A non-null job
            // description is appended on its own line, and mTypeGoogle serves as the header.
            String addressString = mContact.mCompanyGoogle;
        if(mContact.mJobDescriptionGoogle != null) {
            addressString += "\n" + mContact.mJobDescriptionGoogle;
        }
        mContactDetails.add(new ContactAdapterDetails(
                ContactAdapterDetails.Type.other,
                mContact.mTypeGoogle,
                addressString
        ));
    }

        // Notice
        if (!TextUtils.isEmpty(mContact.mNotice)) {
            mContactDetails.add(new ContactAdapterDetails(
                    ContactAdapterDetails.Type.other,
                    MailApp.get(R.string.notice),
                    mContact.mNotice
            ));
        }

        for(int i = 0; i < mContact.mDates.size(); i++) {
            Contact.Date date = mContact.mDates.get(i);
            String title = null;
            // An unknown type leaves the title null, so the row shows no header text. The index
            // into date_values does not follow the case order: for example, NameDay reads entry 1
            // and DateOfBirth reads entry 0.
            switch(date.mType) {
                case "NameDay":
                    title = MailApp.getInstance().getResources().getStringArray(R.array.date_values)[1];
                    break;
                case "DateOfBirth":
                    title = MailApp.getInstance().getResources().getStringArray(R.array.date_values)[0];
                    break;
                case "Anniversary":
                    title = MailApp.getInstance().getResources().getStringArray(R.array.date_values)[3];
                    break;
                case "WeddingAnniversary":
                    title = MailApp.getInstance().getResources().getStringArray(R.array.date_values)[2];
                    break;
            }
            // Dashes in the stored date are replaced by dots, so "01-02" becomes "01.02".
            mContactDetails.add(new ContactAdapterDetails(
                    ContactAdapterDetails.Type.other,
                    title,
                    date.mDate.replace("-", ".")
            ));
        }

        for(int i = 0; i < mContact.mInstantMessengers.size(); i++) {
            Contact.InstantMessenger messenger = mContact.mInstantMessengers.get(i);
            // Provider and number go on two lines within one messenger row.
            String addressString = messenger.mProvider + "\n" + messenger.mNumber;
            mContactDetails.add(new ContactAdapterDetails(
                    ContactAdapterDetails.Type.messenger,
                    addressString,
                    messenger.mIsPrivate
            ));
        }

        for(int i = 0; i < mContact.mSocialNetworks.size(); i++) {
            Contact.SocialNetwork network = mContact.mSocialNetworks.get(i);
            // Social networks use the three-argument constructor: the provider becomes the header
            // and the link the content, with no private flag.
            mContactDetails.add(new ContactAdapterDetails(
                    ContactAdapterDetails.Type.other,
                    network.mProvider,
                    network.mLink
            ));
        }

        // Websites use the flag constructor with type url, so the link is the content and the
        // header comes from isPrivate.
        for(int i = 0; i < mContact.mWebsites.size(); i++) {
            Contact.Website website = mContact.mWebsites.get(i);
            mContactDetails.add(new ContactAdapterDetails(
                    ContactAdapterDetails.Type.url,
                    website.mLink,
                    website.mIsPrivate
            ));
        }
    }

    @Override
    public int getCount() {
        return mContactDetails.size();
    }

    @Override
    public ContactAdapterDetails getItem(int position) {
        return mContactDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, since the entries have no stable id of their own.
        return position;
    }

    /**
     * getView inflates the layout to show the different types of contact content
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only one layout is used, so any recycled view can be rebound. The two TextViews are
        // looked up on every call.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.details_contact_item, parent, false);
        }

        TextView type = (TextView) convertView.findViewById(R.id.tv_detail_contact_type);
        TextView data = (TextView) convertView.findViewById(R.id.tv_detail_contact_data);

        ContactAdapterDetails contactDetails = getItem(position);
        // All six labels are read from the string arrays on each bind. Fax uses phone_values
        // entries 4 and 5, mobile uses entries 0 and 1, and the other typed rows use type_values
        // entries 0 and 1.
        String mailPrivate = MailApp.getInstance().getResources().getStringArray(R.array.type_values)[0];
        String mailWork = MailApp.getInstance().getResources().getStringArray(R.array.type_values)[1];
        String faxPrivate = MailApp.getInstance().getResources().getStringArray(R.array.phone_values)[4];
        String faxWork = MailApp.getInstance().getResources().getStringArray(R.array.phone_values)[5];
        String mobilePrivate = MailApp.getInstance().getResources().getStringArray(R.array.phone_values)[0];
        String mobileWork = MailApp.getInstance().getResources().getStringArray(R.array.phone_values)[1];

        // Only rows of type other show their stored title. Every other type ignores the title and
        // picks the private or non-private label from the arrays above.
        switch (contactDetails.type) {
            case phone:
                type.setText(contactDetails.isPrivate ? mailPrivate : mailWork);
                break;
            case messenger:
                type.setText(contactDetails.isPrivate ? mailPrivate : mailWork);
                break;
            case mail:
                type.setText(contactDetails.isPrivate ? mailPrivate : mailWork);
                break;
            case fax:
                type.setText(contactDetails.isPrivate ? faxPrivate : faxWork);
                break;
            case mobile:
                type.setText(contactDetails.isPrivate ? mobilePrivate : mobileWork);
                break;
            case address:
                type.setText(contactDetails.isPrivate ? mailPrivate : mailWork);
                break;
            case url:
                type.setText(contactDetails.isPrivate ? mailPrivate : mailWork);
                break;
            case other:
                type.setText(contactDetails.title);
                break;
        }

        data.setText(contactDetails.data);

        return convertView;
    }

    /**
     * Package-private way to reuse the adapter for another contact. It rebuilds the rows but does
     * not call notifyDataSetChanged, so the caller must refresh the list.
     */
    void setContact(Contact mContact) {
        this.mContact = mContact;
        mContactDetails.clear();
        if (this.mContact != null) {
            fillContactDetailsList();
        }
    }

    public Contact getContact(){
        return mContact;
    }

    /**
     * One row of the detail list: type chooses how getView labels it, and data is the content
     * shown.
     */
    public static class ContactAdapterDetails {

        enum Type {
            other, mobile, phone, messenger, address, fax, mail, url
        }

        /**
         * Defaults to empty so that rows built with the flag constructor have a non-null title,
         * though getView reads it only for type other.
         */
        String title = "";

        Type type;
        String data;
        boolean isPrivate;

        /**
         * @param title The Description of the data
         * @param data The data to be displayed
         * @param type The data type described by the enum ContactAdapterDetails.Type
         */
        public ContactAdapterDetails(Type type, String title, String data) {
            // Used for rows of type other. isPrivate is set to false because the header comes from
            // the title.
            this.type = type;
            this.data = data;
            this.title = title;
            this.isPrivate = false;
        }

        /**
         * Used for typed rows. The title keeps its empty default, and the header comes from
         * isPrivate in getView.
         */
        public ContactAdapterDetails(Type type, String data, boolean isPrivate) {
            this.type = type;
            this.data = data;
            this.isPrivate = isPrivate;
        }

        public String getData() {
            return data;
        }
    }
}
