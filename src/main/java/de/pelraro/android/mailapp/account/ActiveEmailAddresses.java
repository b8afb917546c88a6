package de.pelraro.android.mailapp.account;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The TreeMap keeps keys sorted, which fixes the order getAddresses builds on.
 */
public class ActiveEmailAddresses {
    public Map<String, String> allActiveEmailAdresses = new TreeMap<>();

    /**
     * Returns the ID that matches to the given email address.
     * If no ID for the given email address could be found "0" is returned.
     *
     * @return ID that matches the given email address
     */
    public String getId(String emailAddress) {
        if (allActiveEmailAdresses.containsKey(emailAddress)) {
            return allActiveEmailAdresses.get(emailAddress);
        }

        // Callers cannot tell a missing address from one stored with ID "0".
        return "0";
    }

    /**
     * Returns the addresses in key order, except that those mapped to "0" go to the front. Each
     * one is inserted at index 0, so they come out in reverse key order.
     */
    public List<String> getAddresses() {
        List<String> addresses = new ArrayList<>();

        for (String address : allActiveEmailAdresses.keySet()) {
            if (allActiveEmailAdresses.get(address).equals("0")) {
                addresses.add(0, address);
            } else {
                addresses.add(address);
            }
        }

        return addresses;
    }

    public void put(String emailAddress, String id) {
        allActiveEmailAdresses.put(emailAddress, id);
    }
}
