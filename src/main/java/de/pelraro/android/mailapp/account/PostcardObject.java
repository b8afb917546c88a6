/*
 * Gson and Java-serialization model mapping the JSON keys availNat, availInt, priceNat and
 * priceInt to raw string fields, with no parsing or checks.
 */
package de.pelraro.android.mailapp.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostcardObject implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -1;

    @SerializedName("availNat")
    private String mAvailNat;
    @SerializedName("availInt")
    private String mAvailInt;
    @SerializedName("priceNat")
    private String priceNat;
    @SerializedName("priceInt")
    private String priceInt;

    /**
     * No-arg constructor Gson uses when deserializing; fields stay null until filled by the JSON
     * or a setter.
     */
    public PostcardObject(){}

    public PostcardObject(String mAvailNat, String mAvailInt, String priceNat, String priceInt) {
        this.mAvailNat = mAvailNat;
        this.mAvailInt = mAvailInt;
        this.priceNat = priceNat;
        this.priceInt = priceInt;
    }

    public String getAvailNat() {
        return mAvailNat;
    }

    /**
     * The avail setters keep the m prefix and the price setters do not; callers must use the names
     * as declared.
     */
    public void setmAvailNat(String mAvailNat) {
        this.mAvailNat = mAvailNat;
    }

    public String getAvailInt() {
        return mAvailInt;
    }

    public void setmAvailInt(String mAvailInt) {
        this.mAvailInt = mAvailInt;
    }

    public String getPriceNat() {
        return priceNat;
    }

    public void setPriceNat(String priceNat) {
        this.priceNat = priceNat;
    }

    public String getPriceInt() {
        return priceInt;
    }

    public void setPriceInt(String priceInt) {
        this.priceInt = priceInt;
    }
}
