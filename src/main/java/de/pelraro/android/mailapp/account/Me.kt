/*
 * Holds the signed-in user's profile as deserialized by Gson: addresses, balance, storage and
 * transfer quotas, ad switches and per-channel messaging details. Nearly all fields have private
 * setters or are private, so after parsing they are set only by Gson's reflection. The raw integer
 * ad flags are turned into booleans by the getters, and the quota pairs are compared with a file
 * size to decide whether an upload fits. Identity rests on email alone, so equality, hashing and
 * toString all need it to have been filled in.
 */
package de.pelraro.android.mailapp.account

import com.google.gson.annotations.SerializedName

import de.pelraro.android.mailapp.api.BasicResponse

import java.util.ArrayList

class Me : BasicResponse() {

    @SerializedName("allActiveEmailAddresses")
    var allActiveEmailAddresses: ActiveEmailAddresses? = null
        private set

    @SerializedName("balance")
    var balance: String? = null
        private set

    @SerializedName("email")
    lateinit var email: String

    @SerializedName("emailDisplayName")
    var emailDisplayName: String? = null
        private set

    @SerializedName("faxNumber")
    var faxNumber: String? = null
        private set

    @SerializedName("fileStorageBytesLimit")
    var fileStorageBytesLimit: Long = 0
        private set

    @SerializedName("fileStorageBytesUsed")
    var fileStorageBytesUsed: Long = 0
        private set

    @SerializedName("fileStorageFilesLimit")
    var fileStorageFilesLimit: Long = 0
        private set

    @SerializedName("fileStorageFilesUsed")
    var fileStorageFilesUsed: Long = 0
        private set

    @SerializedName("fileStorageTransferBytesLimit")
    var fileStorageTransferBytesLimit: Long = 0
        private set

    @SerializedName("fileStorageTransferBytesUsed")
    var fileStorageTransferBytesUsed: Long = 0
        private set

    @SerializedName("fullname")
    var fullname: String? = null
        private set

    /**
     * Read only through isShowInboxAds, which counts just the value 1 as true; any other number,
     * including 2, means no ad.
     */
    @SerializedName("inboxAd")
    private var inboxAd: Int = 0

    @SerializedName("inboxAdUid")
    var inboxAdUid: String? = null
        private set

    @SerializedName("interstitialAd")
    private var interstitialAd: Int = 0

    @SerializedName("interstitialAdRefreshInterval")
    var interstitialAdRefreshInterval: Int = 0
        private set

    @SerializedName("isFreeMail")
    var isFreeMail: Boolean = false
        private set

    @SerializedName("locale")
    var locale: String? = null
        private set

    @SerializedName("mailStorageBytesLimit")
    private var mMailStorageBytesLimit: Long = 0

    @SerializedName("mailStorageBytesUsed")
    var mailStorageBytesUsed: Long = 0
        private set

    @SerializedName("mailStorageMessagesLimit")
    var mailStorageMessagesLimit: Long = 0
        private set

    @SerializedName("mailStorageMessagesUsed")
    var mailStorageMessagesUsed: Long = 0
        private set

    @SerializedName("overallStorageBytesLimit")
    var overallStorageBytesLimit: Long = 0
        private set

    @SerializedName("showAds")
    private var mShowAds: Int = 0

    @SerializedName("stickyAd")
    private var stickyAd: Int = 0

    @SerializedName("stickyAdRefreshInterval")
    var stickyAdRefreshInterval: Int = 0
        private set

    @SerializedName("thumbnailAd")
    private var mShowThumbnailAd: Int = 0

    @SerializedName("thumbnailAdRefreshInterval")
    var thumbnailRefreshInterval: Int = 0
        private set

    @SerializedName("validSmsNumbers")
    var validSmsNumbers: MutableList<SmsNumber>? = null
        private set

    /**
     * Starts as an empty PhoneMsgDetails and is replaced only if the JSON has this key; the SMS,
     * pro, mms, fax and postcard getters all read from it.
     */
    @SerializedName("phoneMsgDetails")
    var phoneMsgDetails: PhoneMsgDetails = PhoneMsgDetails()

    @SerializedName("disabledFeatures")
    val disabledFeatures: MutableList<String> = ArrayList()

    @SerializedName("hiddenFeatures")
    private val mHiddenFeatures: MutableList<String> = ArrayList()

    @SerializedName("paymentsUrl")
    val paymentsUrl = ""

    @SerializedName("customerId")
    val customerId = ""

    @SerializedName("contractName")
    val contractName = ""

    val SMS: SmsObject
        get() = phoneMsgDetails.getSMS()

    val pro: ProObject
        get() = phoneMsgDetails.getPro()

    val mms: MmsObject
        get() = phoneMsgDetails.getMms()

    val fax: FaxObject
        get() = phoneMsgDetails.getFax()

    val postcard: PostcardObject
        get() = phoneMsgDetails.getPostcard()

    /**
     * Only the exact value 1 turns ads on; a missing key leaves the default 0, so ads stay off.
     */
    val isShowAds: Boolean
        get() = mShowAds == 1

    val isShowInboxAds: Boolean
        get() = inboxAd == 1

    val isShowStickyAd: Boolean
        get() = stickyAd == 1

    val isShowThumbnailAd: Boolean
        get() = mShowThumbnailAd == 1

    val isShowInterstitialAd: Boolean
        get() = interstitialAd == 1

    fun getMailId(mailAddress: String?): String {
        // The !! throws a NullPointerException when the response had no allActiveEmailAddresses
        // entry.
        return allActiveEmailAddresses!!.getId(mailAddress)
    }

    /**
     * Free space is the limit minus the used bytes, in Long arithmetic. With a limit of 1000 and
     * 400 used, 600 bytes remain, so a size of 600 passes and 601 fails. If used is above the
     * limit the difference is negative and no non-negative size passes. With both fields left at
     * their default 0, only sizes of 0 or less pass.
     */
    fun isEnoughFreeSpace(fileSize: Int): Boolean {
        return fileSize <= fileStorageBytesLimit - fileStorageBytesUsed
    }


    /**
     * Works like isEnoughFreeSpace, but on the transfer quota pair instead of the storage pair.
     */
    fun isEnoughFreeTraffic(fileSize: Int): Boolean {
        return fileSize <= fileStorageTransferBytesLimit - fileStorageTransferBytesUsed
    }

    override fun equals(other: Any?): Boolean {
        // A non-Me argument gives null, and null never equals the non-null email, so the result is
        // false.
        return (other as? Me)?.email == email
    }

    override fun toString(): String {
        return super.toString() + " " + email
    }

    override fun hashCode(): Int {
        return email.hashCode()
    }
}
