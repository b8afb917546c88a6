/*
 * Data model of one address book entry. Gson maps it from JSON through the @SerializedName keys,
 * and Java serialization can also write it, since it and its nested types are Serializable. Most
 * strings start empty and all lists start empty, while mTitle and mNotice stay null unless set.
 * Two contacts are equal when their mId strings match, whatever the other fields hold, and
 * toString returns the display name.
 */
package de.pelraro.android.mailapp.addressbook;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ObjectModel of a Contact.
 */
public class Contact implements Serializable {
    private static final long serialVersionUID = -1;

    @SerializedName("id")
    public String mId = "";

    @SerializedName("firstname")
    public String mFirstname = "";

    @SerializedName("surname")
    public String mSurname = "";

    @SerializedName("displayName")
    public String mDisplayName = "";

    @SerializedName("title")
    public String mTitle;

    @SerializedName("phones")
    public List<Number> mPhones = new ArrayList<>();

    @SerializedName("addresses")
    List<Address> mAddresses = new ArrayList<>();

    @SerializedName("mailAddresses")
    public List<MailAddress> mMailAddresses = new ArrayList<>();

    @SerializedName("mobilePhones")
    public List<Number> mMobilePhones = new ArrayList<>();

    @SerializedName("faxes")
    public List<Number> mFaxes = new ArrayList<>();

    @SerializedName("notice")
    String mNotice;

    @SerializedName("dates")
    List<Date> mDates = new ArrayList<>();

    @SerializedName("instantMessengers")
    List<InstantMessenger> mInstantMessengers = new ArrayList<>();

    @SerializedName("socialNetworks")
    List<SocialNetwork> mSocialNetworks = new ArrayList<>();

    @SerializedName("websites")
    List<Website> mWebsites = new ArrayList<>();

    @Override
    public String toString() {
        return mDisplayName;
    }
    String mCompanyGoogle = "";

    String mJobDescriptionGoogle = "";

    /**
     * ContactDetailsAdapter shows this value as the header of the company row.
     */
    String mTypeGoogle = "Gesch\u00e4ftlich";

    @Override
    public boolean equals(Object object) {
        // Equality uses the id alone, so two objects with the same mId count as the same contact
        // even if their names or numbers differ.
        return object instanceof  Contact && ((Contact) object).mId.equals(this.mId);
    }

    // structured datatypes

    public static final class Number implements Serializable {
        private static final long serialVersionUID = -1;

        /**
         * Number entries serve phones, mobile phones and faxes alike. The list they sit in, not a
         * field, tells which kind they are.
         */
        @SerializedName("number")
        public String mNumber = "";

        @SerializedName("isPrivate")
        boolean mIsPrivate;

        @SerializedName("isDefault")
        public boolean mIsDefault;
    }

    /**
     * mIsPrivate selects the private or work label when ContactDetailsAdapter shows this address.
     */
    public static final class MailAddress implements Serializable {
        private static final long serialVersionUID = -1;

        @SerializedName("mailAddress")
        public String mMailAddress = "";

        @SerializedName("isPrivate")
        public boolean mIsPrivate;

        @SerializedName("isDefault")
        public boolean mIsDefault;
    }

    /**
     * Postal entry. ContactDetailsAdapter joins its parts line by line and puts company name and
     * position first only when mIsPrivate is false.
     */
    public static final class Address implements Serializable {
        private static final long serialVersionUID = -1;

        @SerializedName("isDefault")
        public boolean mIsDefault;

        @SerializedName("isPrivate")
        boolean mIsPrivate;

        @SerializedName("street")
        String mStreet = "";

        @SerializedName("secondAddress")
        String mSecondAddress = "";

        @SerializedName("zipCode")
        String mZipCode = "";

        @SerializedName("city")
        String mCity = "";

        @SerializedName("country")
        String mCountry = "";

        @SerializedName("companyName")
        String mCompanyName = "";

        @SerializedName("companyPosition")
        String mCompanyPosition = "";
    }

    /**
     * mType holds a key such as "DateOfBirth" that ContactDetailsAdapter maps to a label, and
     * mDate is shown with each '-' turned into '.'.
     */
    public static final class Date implements Serializable {
        private static final long serialVersionUID = -1;

        @SerializedName("type")
        String mType = "";

        @SerializedName("date")
        String mDate = "";
    }

    static final class InstantMessenger implements Serializable {
        private static final long serialVersionUID = -1;

        @SerializedName("number")
        String mNumber = "";

        @SerializedName("provider")
        String mProvider = "";

        @SerializedName("isPrivate")
        boolean mIsPrivate;
    }

    /**
     * Social network entries carry no private flag, so they are always shown with the provider as
     * the header.
     */
    static final class SocialNetwork implements Serializable {
        private static final long serialVersionUID = -1;

        @SerializedName("provider")
        String mProvider = "";

        @SerializedName("link")
        String mLink = "";
    }

    static final class Website implements Serializable {
        private static final long serialVersionUID = -1;

        @SerializedName("kind")
        String mKind = "";

        @SerializedName("link")
        String mLink = "";

        @SerializedName("isPrivate")
        boolean mIsPrivate;
    }
}
