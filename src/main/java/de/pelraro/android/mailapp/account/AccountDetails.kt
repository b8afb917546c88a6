/*
 * Keeps every known Account in a process-wide map keyed by address, filled by readCache from
 * AccountCache and saved by writeCache after each change. Until readCache runs, the map is empty
 * and lookups return null. The selected flag marks the current account. setSelectedAccount and
 * clearSelectedAccount move that flag, cancel the previous account's requests and publish the
 * current address through a LiveData. Logout and removal call Account.logout first. After that,
 * logout picks a replacement selection, while removal wipes preferences and cache entries keyed by
 * the account's MD5.
 */
package de.pelraro.android.mailapp.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.pelraro.android.mailapp.app.MailApp
import de.pelraro.android.mailapp.app.MyLog
import de.pelraro.android.mailapp.cache.Cache
import de.pelraro.android.mailapp.cache.account.AccountCache
import de.pelraro.android.mailapp.settings.NotificationSettings
import de.pelraro.android.mailapp.settings.PushFragment
import de.pelraro.android.mailapp.settings.ThemeManager
import android.content.Context
import android.content.SharedPreferences
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale

class AccountDetails {

    companion object {

        /**
         * Holds the selected address or null; it is written with value, so callers must be on the
         * main thread.
         */
        private val currentAccount = MutableLiveData<String?>()
        /**
         * readCache replaces this map wholesale; HashMap order is unspecified, so every "first
         * account" choice below depends on it.
         */
        private var accountMap = HashMap<String, Account>()

        @JvmStatic
        fun observeCurrentAccount(): LiveData<String?> {
            return currentAccount
        }

        @JvmStatic
        fun checkTheme(acc: Account?) {
            acc?.let {
                val app = MailApp.getInstance()
                val prefs = app.getPrefs()
                // The key is the address MD5 plus @theme; with no stored value, style_default is
                // assumed.
                val theme = if (prefs.contains(it.getMailMd5() + "@theme")) {
                    prefs.getString(it.getMailMd5() + "@theme", "style_default")
                } else {
                    "style_default"
                }
                // Throws if the account has no profile. For free-mail users whose stored theme is
                // not a free one, the theme is reset to style_default.
                it.me!!.run {
                    if (isFreeMail && !ThemeManager.isFreeTheme(theme)) {
                        prefs.edit().putString(it.getMailMd5() + "@theme",
                                "style_default").apply()
                    }
                }
            }
        }

        @JvmStatic
        fun getAccount(email: String): Account? {
            return accountMap[email]
        }

        /**
         * Deletes all keys prefixed by the MD5 in both preference files, plus the user cache; the
         * map entry is removed and saved even when no account matched.
         */
        fun removeAccount(mail: String) {
            getAccount(mail)?.let {
                val md5 = it.getMailMd5()
                it.logout()
                val app = MailApp.getInstance()
                val prefs: SharedPreferences = app.getPrefs()
                val pushPrefs = MailApp.getInstance().getSharedPreferences(
                        PushFragment::class.java.simpleName, Context.MODE_PRIVATE)
                clearUserPrefs(prefs, md5)
                clearUserPrefs(pushPrefs, md5)
                Cache.clearUserCache(md5)
            }
            accountMap.remove(mail)
            writeCache()
        }

        @JvmStatic
        fun readCache(switchToAccount: String?) {
            try {
                // If this read or the token check below fails, control jumps to the catch, and the
                // summary is never logged.
                accountMap = AccountCache.readCache()
                switchToAccount?.let {
                    getAccount(it).let { acc ->
                        if (acc != null && acc.loggedIn && acc.tokens != null) {
                            setSelectedAccount(acc)
                        } else {
                            // The requested account is missing, logged out or has no tokens; this
                            // is caught below, and nothing gets selected.
                            throw RuntimeException("token problem")
                        }
                    }
                }
                val sb = StringBuilder("accounts:\n")
                val sdf = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault())
                for (account in accountMap.values) {
                    val tokens = account.tokens
                    // token values are not written to the log
                    val accessToken = if (tokens?.accessToken == null) "-" else "***"
                    val expireDate = if (tokens == null) "-" else sdf.format(tokens.expireDate)
                    val refreshToken = if (tokens?.refreshToken == null) "-" else "***"
                    sb.append(account.email)
                        .append("\n")
                        .append("->access:  ")
                        .append(accessToken)
                        .append("\n")
                        .append("->expires: ")
                        .append(expireDate)
                        .append("\n")
                        .append("->refresh: ")
                        .append(refreshToken)
                        .append("\n")
                        .append("->selected: ")
                        .append(account.selected)
                        .append(" loggedIn: ")
                        .append(account.loggedIn)
                        .append("\n")
                }
                MyLog.e("AccountDetails", sb.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun writeCache() {
            AccountCache.write(accountMap)
        }

        fun clearUserPrefs(prefs: SharedPreferences, mailMd5: String?) {
            val removeList = ArrayList<String>()
            // Keys are collected first and removed in a second pass, so the set being iterated is
            // not edited; a null prefix throws.
            for (key in prefs.all.keys) {
                if (key.startsWith(mailMd5!!)) {
                    removeList.add(key)
                }
            }
            for (key in removeList) {
                prefs.edit().remove(key).apply()
            }
        }

        fun logout(email: String) {
            getAccount(email)?.let {
                val app = MailApp.getInstance()
                NotificationSettings.deleteChannel(app.applicationContext, it)
                // Read before Account.logout, which clears the flag.
                val selected = it.selected
                it.logout()
                if (selected) {
                    // select another (first) account
                    getLoggedInAccounts().let { accounts ->
                        if (accounts.isNotEmpty()) {
                            accounts[0].let { selectedAcc ->
                                if (selectedAcc.loggedIn && selectedAcc.tokens != null) {
                                    setSelectedAccount(selectedAcc)
                                }
                            }
                        }
                    }
                } else {
                    writeCache()
                }
            }
        }

        var selectedAccount: Account?
            @JvmName("selectedAccount") get() = getSelectedAccount()
            /**
             * Assigning null throws at the non-null assertion.
             */
            @JvmName("selectedAccount") set(account) = setSelectedAccount(account!!)

        @JvmStatic
        fun getSelectedAccount(): Account? {
            // Returns the first account that is both selected and logged in; a selected but
            // logged-out account counts as none.
            for (account in accountMap.values) {
                if (account.selected && account.loggedIn) {
                    return account
                }
            }
            return null
        }

        @JvmStatic
        fun setSelectedAccount(account: Account) {
            val previousSelected = getSelectedAccount()?.email
            val newSelected = account.email
            // The previous account loses its flag and its pending requests before the new one is
            // marked.
            if (previousSelected != null && previousSelected !== newSelected) {
                MailApp.cancelRequests(previousSelected)
                accountMap[previousSelected]?.let { selected ->
                    selected.selected = false
                }
            }
            // Only a logged-in account is marked, saved and published; otherwise the earlier step
            // has just cleared the previous selection.
            if (account.loggedIn) {
                account.selected = true
                accountMap[newSelected] = account
                writeCache()
                currentAccount.value = account.email
            }
            val sb = StringBuilder("setSelectedAccount() " + account.email)
            val sdf = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault())
            val tokens = account.tokens
            // token values are not written to the log
            val accessToken = if (tokens?.accessToken == null) "-" else "***"
            val expireDate = if (tokens == null) "-" else sdf.format(tokens.expireDate)
            val refreshToken = if (tokens?.refreshToken == null) "-" else "***"
            sb.append(account.email)
                .append("\n")
                .append("->access:  ")
                .append(accessToken)
                .append("\n")
                .append("->expires: ")
                .append(expireDate)
                .append("\n")
                .append("->refresh: ")
                .append(refreshToken)
                .append("\n")
                .append("->selected: ")
                .append(account.selected)
                .append(" loggedIn: ")
                .append(account.loggedIn)
                .append("\n")
            MyLog.e("AccountDetails", sb.toString())
        }

        fun clearSelectedAccount() {
            MyLog.e("AccountDetails", "clearSelectedAccount")
            val previousSelected = getSelectedAccount()?.email
            if (previousSelected != null) {
                MailApp.cancelRequests(previousSelected)
                getAccount(previousSelected)?.let { Account ->
                    Account.selected = false
                }
            }
            writeCache()
            // Observers receive null, meaning no account is current.
            currentAccount.value = null
        }

        fun getLoggedInAccounts(): List<Account> {
            // distinct relies on Account equality, which the class does not override, so only
            // repeated references are dropped.
            return accountMap.values.filter {
                it.loggedIn
            }.distinct()
        }

        @JvmStatic
        fun updateSortOrder(data: List<Account>) {
            data.forEach { a ->
                accountMap[a.email]?.let {
                    // Each account gets its list position, e.g. [b, a] gives b 0 and a 1;
                    // addresses absent from the map are skipped.
                    it.sortOrder = data.indexOf(a)
                }
            }
            AccountDetails.writeCache()
        }

        fun update(account: Account) {
            accountMap[account.email] = account
            writeCache()
        }

        fun getAllAccounts(): MutableList<Account> {
            // Returns a new list in ascending sortOrder; sortedBy is stable, so ties keep map
            // order.
            return accountMap.values.sortedBy { it.sortOrder }.toMutableList()
        }
    }
}
