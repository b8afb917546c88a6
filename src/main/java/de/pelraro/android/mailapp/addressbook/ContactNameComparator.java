package de.pelraro.android.mailapp.addressbook;

import java.util.Comparator;

/**
 * Compares two contacts by their DisplayName
 */
public class ContactNameComparator implements Comparator<Contact> {
    @Override
    public int compare(Contact mOldContact, Contact mNewContact) {
        String leftName;
        String rightName;

        leftName = mOldContact.mDisplayName;
        rightName = mNewContact.mDisplayName;

        return leftName.compareToIgnoreCase(rightName);

    }

    /**
     * Never considers another comparator equal to this one
     *
     * @param obj represents the object to be compared
     */
    public boolean equals(Object obj){
        return false;
    }
}
