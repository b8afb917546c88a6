/*
 * Gson and Java-serialization model mapping the JSON keys avail, price, priceInt and cover to
 * string fields, stored exactly as received with no parsing or checks.
 */
package de.pelraro.android.mailapp.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FaxObject implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -1;

    @SerializedName("avail")
    private String mAvail;
    @SerializedName("price")
    private String mPrice;
    @SerializedName("priceInt")
    private String mPriceInt;
    @SerializedName("cover")
    private String mCover;

    /**
     * No-arg constructor Gson uses when deserializing; every field stays null until the JSON or a
     * setter fills it.
     */
    public FaxObject() {

    }

    public FaxObject(String mAvail, String mPrice, String mPriceInt, String mCover) {
        this.mAvail = mAvail;
        this.mPrice = mPrice;
        this.mPriceInt = mPriceInt;
        this.mCover = mCover;
    }

    public String getAvail() {
        return mAvail;
    }

    public void setmAvail(String mAvail) {
        this.mAvail = mAvail;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setmPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public String getPriceInt() {
        return mPriceInt;
    }

    public void setmPriceInt(String mPriceInt) {
        this.mPriceInt = mPriceInt;
    }

    public String getCover() {
        return mCover;
    }

    public void setmCover(String mCover) {
        this.mCover = mCover;
    }
}
