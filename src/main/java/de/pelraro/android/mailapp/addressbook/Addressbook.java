/*
 * Gson fills this container from a JSON object whose "contacts" member maps string keys to Contact
 * entries.
 */
package de.pelraro.android.mailapp.addressbook;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds contactsById
 */
public class Addressbook {
    @SerializedName("contacts")
    public Map<String, Contact> contactsById = new HashMap<>();
}
