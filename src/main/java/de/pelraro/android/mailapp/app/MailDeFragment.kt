/*
 * Base fragment that gives subclasses shared view models, lifecycle logging and helpers for
 * account, mail-flag and contact operations. Its three view models come from the activity in
 * onCreate, so every method that uses them needs onCreate to have run first. Network callbacks
 * return early when the fragment has no live activity; otherwise they move to the UI thread before
 * changing shared state. Mail-flag changes are applied to cached objects and written locally
 * first, then sent to the API without waiting for a result. Contact changes go through the view
 * model's addressbook, get written to ContactCache, and then rebuild both bubble maps.
 */
package de.pelraro.android.mailapp.app

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import de.pelraro.android.mailapp.MainViewModel
import de.pelraro.android.mailapp.NavigationViewModel
import de.pelraro.android.mailapp.account.Account
import de.pelraro.android.mailapp.account.AccountDetails
import de.pelraro.android.mailapp.account.ActiveEmailAddresses
import de.pelraro.android.mailapp.account.Me
import de.pelraro.android.mailapp.addressbook.Addressbook
import de.pelraro.android.mailapp.addressbook.Contact
import de.pelraro.android.mailapp.addressbook.ContactsViewModel
import de.pelraro.android.mailapp.api.ActiveEmailAddressDeserializer
import de.pelraro.android.mailapp.api.ApiRequest
import de.pelraro.android.mailapp.api.ApiResultListener
import de.pelraro.android.mailapp.api.JsonHelper
import de.pelraro.android.mailapp.api.NetworkHelper
import de.pelraro.android.mailapp.cache.MailRepository
import de.pelraro.android.mailapp.cache.contact.ContactCache
import de.pelraro.android.mailapp.cache.mail.MailFolderCache
import de.pelraro.android.mailapp.cache.mail.MailListCache
import de.pelraro.android.mailapp.interfaces.OnAccountMeResultListener
import de.pelraro.android.mailapp.mail.MailObject

/**
 * Open so subclasses can override any helper; the lateinit view models throw if read before
 * onCreate assigns them.
 */
open class MailDeFragment : Fragment() {
    open lateinit var mvm: MainViewModel
    open lateinit var nav: NavigationViewModel
    open lateinit var contactsVm: ContactsViewModel
    /**
     * Returns null once the fragment is detached, which the network callbacks check before
     * touching the UI.
     */
    val lifecycleActivity: FragmentActivity? get() = activity

    override fun onCreate(savedInstanceState: Bundle?) {
        MyLog.e(javaClass.simpleName, "onCreate")
        super.onCreate(savedInstanceState)
        // Keying ViewModelProvider on the activity gives every fragment of that activity the same
        // instances; requireActivity throws if the fragment is not attached.
        mvm = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        nav = ViewModelProvider(requireActivity()).get(NavigationViewModel::class.java)
        contactsVm = ViewModelProvider(requireActivity()).get(ContactsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        MyLog.e(javaClass.simpleName, "onCreateView")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        MyLog.e(javaClass.simpleName, "onResume")
        super.onResume()
    }

    override fun onPause() {
        MyLog.e(javaClass.simpleName, "onPause")
        super.onPause()
    }

    override fun onDestroyView() {
        MyLog.e(javaClass.simpleName, "onDestroyView")
        super.onDestroyView()
    }

    override fun onDestroy() {
        MyLog.e(javaClass.simpleName, "onDestroy")
        super.onDestroy()
    }

    // request the account details ("me") and store them on the account
    open fun updateAccountMe(context: Context, updateObject: Account, countAppStart: Boolean, listener: OnAccountMeResultListener?) {
        val urls = Constants.ACCOUNT_ME
        val tokens = updateObject.tokens

        val update = ApiRequest(urls, updateObject, tokens)
        // The flag is sent on every call; the device fields below are added only when it is true.
        update.addParameter("countAppStart", if (countAppStart) "1" else "0")
        if (countAppStart) {
            // Stays "??" if the package lookup throws, so appVersion is always present when
            // countAppStart is set.
            var appVersion = "??"
            try {
                appVersion = MailApp.getInstance().packageManager.getPackageInfo(
                        MailApp.getInstance().packageName, 0).versionCode.toString()
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            update.addParameter("deviceBrand", Build.MANUFACTURER)
            update.addParameter("deviceModel", Build.MODEL)
            update.addParameter("os", "Android")
            update.addParameter("osVersion", Build.VERSION.SDK_INT.toString())
            update.addParameter("appVersion", appVersion)
        }

        update.executeRequest(object : ApiResultListener {
            override fun onResult(output: JsonElement?) {
                // If the activity is gone or finishing, the result is dropped: the account's me is
                // not updated and the listener is not called.
                if (lifecycleActivity == null || lifecycleActivity!!.isFinishing) return
                lifecycleActivity?.runOnUiThread {
                    // A Gson built with the custom deserializer, which is registered only for
                    // ActiveEmailAddresses; all other fields of Me use default mapping.
                    updateObject.me = GsonBuilder()
                            .registerTypeAdapter(ActiveEmailAddresses::class.java, ActiveEmailAddressDeserializer())
                            .create()
                            .fromJson(output, Me::class.java)
                    // The account is stored, its theme checked and the cache written before the
                    // listener runs, so the listener sees the stored state.
                    AccountDetails.selectedAccount = updateObject
                    AccountDetails.checkTheme(updateObject)
                    AccountDetails.writeCache()

                    if (listener != null) listener.onAccountMeResult(updateObject)
                }
            }

            // Failures are only printed; no listener callback is made on error.
            override fun onError(e: Throwable) {
                if (lifecycleActivity == null || lifecycleActivity!!.isFinishing) return
                lifecycleActivity?.runOnUiThread {
                    e.printStackTrace()
                }
            }
        })
    }


    // actually set a MAIL flag
    open fun setMailSeen(item: MailObject, set: Boolean) {
        // ## update the 'local' object
        item.setFlag("\\Seen", set)
        // ## update cache
        MailRepository.getInstance().cache.write()

        // Runs after the local flag change and cache write, so the local state is updated before
        // the request is built.
        setMailFlag(listOf(item), "\\Seen", set)
    }

    /**
     * Each passed object is only used for its globalUId; the flag is set on the object returned by
     * the cache, not on the passed one.
     */
    open fun setFlagForSelectedMails(activity: FragmentActivity?, selectedGlobalIds: Set<MailObject>, flag: String, set: Boolean) {
        val mailsByFolder = HashMap<String, MutableList<MailObject>>()

        // ## update the 'local' objects
        // and get a folder => mails map for cache update
        for (globalUId in selectedGlobalIds) {
            // now get the mail from cache (!)
            val mailFromCache: MailObject? = MailRepository.getInstance().cache.getMail(globalUId.globalUId)

            // update only if found (if not found for ex because it was a inbox ad, which is not cached)
            if (mailFromCache != null && !mailFromCache.isInboxAd) {
                // update the flag on the cache object
                mailFromCache.setFlag(flag, set)

                // add to a map of folder to mails
                if (!mailsByFolder.containsKey(mailFromCache.folderName)) {
                    // Groups mails by folder; for example, two selected INBOX mails and one Sent
                    // mail give {INBOX: [a, b], Sent: [c]}.
                    mailsByFolder[mailFromCache.folderName] = mutableListOf()
                }
                mailsByFolder[mailFromCache.folderName]!!.add(mailFromCache)
            }
        }

        // update folder counts for all and write on read flag
        if (flag == "\\Seen") {
            // Only the seen flag triggers a folder refresh.
            readFoldersFromApi()
        }

        setMailFlag(selectedGlobalIds, flag, set)

        // now update the mail cache of the mail objects FLAGS (!!!) and write the caches for MULTIPLE folders
        if (!mailsByFolder.isEmpty()) MailListCache.updateMultipleFolders(mailsByFolder, AccountDetails.selectedAccount?.getMailMd5())

    }

    /**
     * Requests folders for each logged-in account whose folder cache is missing or stale; the
     * selected account is requested every time.
     */
    open fun readFoldersFromApi() {
        for (account in AccountDetails.getLoggedInAccounts()) {
            val cacheTimeStampMs = MailFolderCache.getTimeStamp(account.getMailMd5())
            // Integer division truncates: a stamp 60,999 ms old gives 60 s, which is not over 60,
            // so that account is not refreshed unless selected.
            val diffInSec = (System.currentTimeMillis() - cacheTimeStampMs) / 1000
            // -1 is the timestamp that stands for no cached folders; for example, a stamp 90 s old
            // gives 90 > 60 and triggers a request.
            val shouldUpdate = cacheTimeStampMs == -1L || diffInSec > 60
            if (shouldUpdate || account.selected) mvm.requestMailFolders(account)
        }
    }

    open fun setMailFlag(objs: Collection<MailObject>, flag: String, set: Boolean) {

        val globalIdList = mutableListOf<String>()
        // create list
        for (obj in objs) {
            globalIdList.add(obj.globalUId)
        }

        // now send to API
        val globalMailIds = TextUtils.join(",", globalIdList)
        // Throws if no account is selected; only its email is used, for the token refresh.
        val selectedAccount = AccountDetails.selectedAccount!!
        NetworkHelper.refreshTokenIfNeeded(selectedAccount.email) {
            val urls = Constants.MAIL_SET_FLAG_URL
            // The account is read again when the callback runs, and its tokens go into the
            // request.
            val account = AccountDetails.selectedAccount
            val tokens = account?.tokens

            ApiRequest(urls, account, tokens).apply {
                addParameter("globalMailIds", globalMailIds)
                addParameter("flag", flag)
                addParameter("status", if (set) "1" else "0")
                // No listener is passed, so the result and any error of the flag request are
                // ignored.
                executeRequest(null)
            }
        }
    }

    /**
     * put inserts a new contact or replaces one with the same mId; the whole addressbook is then
     * written and both bubble maps are rebuilt from every contact.
     */
    fun updateData(contact: Contact){
        contactsVm.addressbook.contactsById.put(contact.mId,contact)
        ContactCache.write(contactsVm.addressbook)
        val contacts = ArrayList(contactsVm.addressbook.contactsById.values)
        contactsVm.fillMailBubbleMap(contacts)
        contactsVm.fillPhoneBubbleMap(contacts)
    }

    /**
     * Removing an unknown mId changes nothing, but the cache is still written and the maps
     * rebuilt.
     */
    fun delete(contact: Contact){
        contactsVm.addressbook.contactsById.remove(contact.mId)
        ContactCache.write(contactsVm.addressbook)
        val contacts = ArrayList(contactsVm.addressbook.contactsById.values)
        contactsVm.fillMailBubbleMap(contacts)
        contactsVm.fillPhoneBubbleMap(contacts)
    }

    /**
     * Cached contacts are shown first when the account has a mail md5; the API request follows
     * only when asked for and the network is up. Nothing happens without a selected account.
     */
    fun loadData(updateFromApi: Boolean){
        val acc = AccountDetails.selectedAccount
        if (acc != null){
            // load data from cache and update
            if (!TextUtils.isEmpty(acc.getMailMd5())) {
                contactsVm.addressbook = ContactCache.read(acc.getMailMd5())
                val contacts = ArrayList(contactsVm.addressbook.contactsById.values)
                contactsVm.fillMailBubbleMap(contacts)
                contactsVm.fillPhoneBubbleMap(contacts)
            }

            if (updateFromApi && MailApp.isNetworkAvailable()) {
                NetworkHelper.refreshTokenIfNeeded(acc.email) {
                    // load data from API
                    val tokens = acc.tokens
                    val urls = Constants.ADDRESS_LIST_CONTACTS_URL

                    val apiRequest = ApiRequest(urls, acc, tokens)
                    apiRequest.executeRequest(object : ApiResultListener {
                        override fun onResult(output: JsonElement?) {
                            if (lifecycleActivity == null || lifecycleActivity!!.isFinishing) return
                            lifecycleActivity?.runOnUiThread {

                                // The addressbook is replaced only when the response has a
                                // contacts key.
                                if (JsonHelper.has(output, "contacts")) {
                                    try {
                                        // If parsing throws, the previous addressbook stays and is
                                        // still written and used to rebuild the maps below.
                                        contactsVm.addressbook = Gson().fromJson(output?.asJsonObject, Addressbook::class.java)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }


                                    // write cache
                                    ContactCache.write(contactsVm.addressbook)

                                    val contacts = ArrayList(contactsVm.addressbook.contactsById.values)
                                    contactsVm.fillMailBubbleMap(contacts)
                                    contactsVm.fillPhoneBubbleMap(contacts)
                                }
                            }
                        }

                        // Errors are ignored; the UI thread block is empty.
                        override fun onError(e: Throwable?) {
                            if (lifecycleActivity == null || lifecycleActivity!!.isFinishing) return
                            lifecycleActivity?.runOnUiThread {

                            }
                        }
                    })
                }
            }
        }

    }

    /**
     * Linear scan over every address of every contact using exact, case-sensitive string equality.
     */
    fun hasMailDeContact(email: String): Boolean {
        for (contact in contactsVm.addressbook.contactsById.values) {
            for (mailAddress in contact.mMailAddresses) {
                if (mailAddress.mMailAddress == email) return true
            }
        }
        return false
    }

    /**
     * Returns the first matching contact in the map's iteration order, or null when none matches.
     */
    fun getMailDeContact(email: String): Contact? {
        for (contact in contactsVm.addressbook.contactsById.values) {
            for (mailAddress in contact.mMailAddresses) {
                if (mailAddress.mMailAddress == email) return contact
            }
        }
        return null
    }


    /**
     * Same check as hasMailDeContact, but over the view model's CONTACTS_GOOGLE list.
     */
    fun hasGoogleContact(email: String): Boolean {
        for (contact in contactsVm.CONTACTS_GOOGLE) {
            for (mailAddress in contact.mMailAddresses) {
                if (mailAddress.mMailAddress == email) return true
            }
        }
        return false
    }

    /**
     * Returns the first matching Google contact in list order, or null.
     */
    fun getGoogleContact(email: String): Contact? {
        for (contact in contactsVm.CONTACTS_GOOGLE) {
            for (mailAddress in contact.mMailAddresses) {
                if (mailAddress.mMailAddress == email) return contact
            }
        }
        return null
    }

}
