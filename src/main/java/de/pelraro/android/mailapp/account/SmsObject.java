/*
 * Gson model mapping the JSON keys avail, price, chars, multi and chain to raw string fields, with
 * the same layout as the pro and mms models.
 */
package de.pelraro.android.mailapp.account;

import com.google.gson.annotations.SerializedName;

public class SmsObject {
    @SerializedName("avail")
    private String mAvail;
    @SerializedName("price")
    private String mPrice;
    @SerializedName("chars")
    private String mChars;
    @SerializedName("multi")
    private String mMulti;
    @SerializedName("chain")
    private String mChain;

    /**
     * No-arg constructor Gson uses when deserializing; fields stay null until filled by the JSON
     * or a setter.
     */
    public SmsObject(){}

    public SmsObject(String mAvail, String mPrice, String mChars, String mMulti, String mChain) {
        this.mAvail = mAvail;
        this.mPrice = mPrice;
        this.mChars = mChars;
        this.mMulti = mMulti;
        this.mChain = mChain;
    }

    public String getAvail() {
        return mAvail;
    }

    /**
     * Setter names keep the m prefix of their fields, unlike the getters.
     */
    public void setmAvail(String mAvail) {
        this.mAvail = mAvail;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setmPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public String getChars() {
        return mChars;
    }

    public void setmChars(String mChars) {
        this.mChars = mChars;
    }

    public String getMulti() {
        return mMulti;
    }

    public void setmMulti(String mMulti) {
        this.mMulti = mMulti;
    }

    public String getChain() {
        return mChain;
    }

    public void setmChain(String mChain) {
        this.mChain = mChain;
    }
}
