/*
 * Gson model holding the "accounts" JSON array as a list, left empty when that key is absent.
 */
package de.pelraro.android.mailapp.account;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AccountList {
    @SerializedName("accounts")
    private ArrayList<Me> accounts = new ArrayList<>();

    public ArrayList<Me> getAccounts() {
        return accounts;
    }
}
