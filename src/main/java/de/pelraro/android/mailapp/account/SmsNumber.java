/*
 * Gson model for one number entry with a default flag; only the number is exposed, and the flag is
 * written but never read here.
 */
package de.pelraro.android.mailapp.account;

import com.google.gson.annotations.SerializedName;

public class SmsNumber {
    @SerializedName("number")
    private String number;

    public String getNumber() {
        return number;
    }

    @SerializedName("default")
    private boolean isDefault;

    public SmsNumber(String number, boolean isDefault) {
        this.number = number;
        this.isDefault = isDefault;
    }
}
