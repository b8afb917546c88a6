/*
 * Gson model grouping the sms, pro, mms, fax and postcard blocks of one JSON object, each mapped
 * to its own model type.
 */
package de.pelraro.android.mailapp.account;

import com.google.gson.annotations.SerializedName;

public class PhoneMsgDetails {
    /**
     * Each block starts as an empty object, so a key missing from the JSON leaves a non-null
     * object whose fields are null.
     */
    @SerializedName("sms")
    private SmsObject mSMS = new SmsObject();
    @SerializedName("pro")
    private ProObject mPro = new ProObject();
    @SerializedName("mms")
    private MmsObject mMms = new MmsObject();
    @SerializedName("fax")
    private FaxObject mFax = new FaxObject();
    @SerializedName("postcard")
    private PostcardObject mPostcard = new PostcardObject();

    public SmsObject getSMS() {
        return mSMS;
    }

    public ProObject getPro() {
        return mPro;
    }

    public MmsObject getMms() {
        return mMms;
    }

    public FaxObject getFax() {
        return mFax;
    }

    public PostcardObject getPostcard() {
        return mPostcard;
    }
}
