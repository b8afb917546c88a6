/*
 * Wraps mail and folder calls to the server API for the selected account: deleting, moving,
 * searching and emptying a folder. Each public method first reads the selected account and asserts
 * it is non-null, then builds and runs its request inside the block passed to
 * NetworkHelper.refreshTokenIfNeeded, reading the account's tokens again there. A global mail id
 * carries its folder as Base64 before the first '|', which the delete paths decode to pick between
 * a permanent delete and a move to Trash. Search turns a query string into a JSON criteria array
 * and reports progress through a LiveData that it returns at once.
 */
package de.pelraro.android.mailapp.api

import android.app.Activity
import android.text.TextUtils
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonElement
import de.pelraro.android.mailapp.account.AccountDetails
import de.pelraro.android.mailapp.app.Constants
import de.pelraro.android.mailapp.interfaces.Action
import de.pelraro.android.mailapp.mail.MailObject
import de.pelraro.android.mailapp.maillist.MailSearchResult
import java.util.regex.Pattern

object ApiController {

    /**
     * Matches a single or double quote, the shortest run of characters, then the same quote mark
     * again through the back-reference, so "it's" stays one match.
     */
    private const val quoteRegex = "([\"']).*?\\1"

    /**
     * Backslashes are doubled before quotes are escaped; in the other order the backslash added
     * for each quote would be doubled too. Example: a"b\c becomes a\"b\\c.
     */
    private fun escapeJsonString(s: String): String =
        s.replace("\\", "\\\\").replace("\"", "\\\"")

    @JvmStatic
    fun deleteMails(globalUids: Collection<String>) {
        NetworkHelper.refreshTokenIfNeeded(AccountDetails.getSelectedAccount()!!.email) {
            val globalMailIds = TextUtils.join(",", globalUids)
            val bundle = AccountDetails.getSelectedAccount()?.tokens
            // Stays true only if every id sits in Trash or Spam. A single id from, say, Inbox
            // sends the whole batch to Trash with the move URL instead of deleting any of it.
            var delete = true
            for (mailId in globalUids) {
                // Only the first part, the Base64 folder name, is used; the rest of the id is
                // ignored here.
                val folderBase64 = mailId.split("[|]".toRegex()).toTypedArray()
                val folder = String(Base64.decode(folderBase64[0].toByteArray(), Base64.NO_WRAP))
                if (folder != "Trash" && folder != "Spam") {
                    delete = false
                    break
                }
            }
            val request: ApiRequest = if (delete) {
                ApiRequest(Constants.MAIL_DELETE_URL, null, bundle)
            } else {
                ApiRequest(Constants.MAIL_MOVE_URL, null, bundle).apply {
                    addParameter("targetFolder", "Trash")
                }
            }
            request.addParameter("globalMailIds", globalMailIds)
            request.executeRequest(object : ApiResultListener {
                override fun onResult(output: JsonElement?) {}

                override fun onError(e: Throwable) {}
            })
        }
    }

    @JvmStatic
    fun deleteMail(globalUid: String, callback: Action) {
        NetworkHelper.refreshTokenIfNeeded(AccountDetails.getSelectedAccount()!!.email) {
            try {
                val account = AccountDetails.getSelectedAccount()
                val bundle = account?.tokens
                val folderBase64 = globalUid.split("[|]".toRegex()).toTypedArray()
                val folder = String(Base64.decode(folderBase64[0].toByteArray(), Base64.NO_WRAP))
                // Unlike the batch version, a mail in Drafts is also deleted outright rather than
                // moved.
                val request: ApiRequest = if (folder == "Trash" || folder == "Spam" || folder == "Drafts") {
                    ApiRequest(Constants.MAIL_DELETE_URL, account, bundle)
                } else {
                    ApiRequest(Constants.MAIL_MOVE_URL, account, bundle)
                            .apply {
                                addParameter("targetFolder", "Trash")
                            }
                }
                request.addParameter("globalMailIds", globalUid)
                // The callback runs the same way on success and on error, so callers cannot tell
                // the two apart.
                request.executeRequest(object : ApiResultListener {
                    override fun onResult(output: JsonElement?) {
                        callback.run()
                    }

                    override fun onError(e: Throwable) {
                        callback.run()
                    }
                })
            } catch (e: Exception) {
            }
        }
    }

    @JvmStatic
    fun moveMail(context: Activity, globalUids: Collection<String>?, targetFolder: String, callback: Action) {
        NetworkHelper.refreshTokenIfNeeded(AccountDetails.getSelectedAccount()!!.email) {
            try {
                val account = AccountDetails.getSelectedAccount()
                val bundle = account?.tokens
                val globalMailIds = TextUtils.join(",", globalUids!!)
                with(ApiRequest(Constants.MAIL_MOVE_URL, account, bundle)) {
                    addParameter("globalMailIds", globalMailIds)
                    addParameter("targetFolder", targetFolder)
                    executeRequest(object : ApiResultListener {
                        override fun onResult(output: JsonElement?) {
                            // Both the success and the error path hop to the UI thread before
                            // calling the callback.
                            context.runOnUiThread { callback.run() }
                        }

                        override fun onError(e: Throwable) {
                            context.runOnUiThread { callback.run() }
                        }
                    })
                }
            } catch (e: Exception) {
            }
        }
    }

    @JvmStatic
    fun startSearch(str: String, folder: String): LiveData<MailSearchResult> {
        var query = str
        val data = MutableLiveData<MailSearchResult>()
        // The started state is posted before any network work, so observers see it first;
        // postValue is used because the later results are also posted through it.
        data.postValue(MailSearchResult.searchStarted(str))

        val criteriaList: MutableList<String> = ArrayList()
        val quoted: MutableSet<String> = HashSet()
        val quote = Pattern.compile(quoteRegex)
        val matcher = quote.matcher(str)
        while (matcher.find()) {
            // This pattern has one capture group, so the loop takes only group 0, the whole quoted
            // text including its quote marks.
            for (index in 0 until matcher.groupCount()) {
                val quotedItem = matcher.group(index)
                quoted.add(quotedItem)
            }
        }
        // Quoted phrases are taken out of the query before it is split, so their words are not
        // also sent one by one. Example: from "a b" c gives the criteria TEXT a b, then TEXT from
        // and TEXT c.
        for (s in quoted) {
            query = query.replace(s, "")
            if (!TextUtils.isEmpty(s)) {
                // The enclosing quote marks, single or double, are dropped, and so is any double
                // quote inside, so 'a b' and "a b" both send the term a b.
                criteriaList.add(String.format("[\"TEXT\",\"%s\"]", escapeJsonString(s.substring(1, s.length - 1).replace("\"", ""))))
            }
        }
        // Splitting on a single space leaves empty pieces where spaces repeat, such as those left
        // behind by removed phrases; the isEmpty check drops them. Because quoted is a HashSet,
        // the order of quoted terms is not fixed, but they always come before plain words.
        for (s in query.trim { it <= ' ' }.split(" ".toRegex()).toTypedArray()) {
            if (!TextUtils.isEmpty(s)) {
                criteriaList.add(String.format("[\"TEXT\",\"%s\"]", escapeJsonString(s)))
            }
        }

        NetworkHelper.refreshTokenIfNeeded(AccountDetails.getSelectedAccount()!!.email) {
            val account = AccountDetails.getSelectedAccount()
            val bundle = account?.tokens
            with(ApiRequest(Constants.MAIL_SEARCH_URL, account, bundle)) {
                addParameter("criteriaArray", "[" + TextUtils.join(",", criteriaList) + "]")
                addParameter("folder", folder)
                addParameter("withHeaders", "1")
                addParameter("sortBy", "date")
                addParameter("direction", "desc")
                executeRequest(object : ApiResultListener {
                    override fun onResult(output: JsonElement?) {
                        // A null body is reported as an error with an empty message, the same as a
                        // failed request.
                        if (output == null) {
                            data.postValue(MailSearchResult.searchError(""))
                        } else {
                            val globalIdsList = ArrayList<String>()
                            val mailList = ArrayList<MailObject>()
                            val globalIds = JsonHelper.getArray(output, "globalMailIds")
                            // Headers are read only when ids came back; every id goes into
                            // globalIdsList, but only ids with a non-empty header object become
                            // MailObjects, so the two lists can differ in length.
                            if (globalIds.size() > 0) {
                                val headersObject = JsonHelper.getObject(output, "mailheaders")
                                for (i in 0 until globalIds.size()) {
                                    val globalId = globalIds[i].asString!!
                                    globalIdsList.add(globalId)
                                    JsonHelper.getObject(headersObject, globalId)?.run {
                                        // skip empty header objects
                                        if (toString() != "{}") {
                                            mailList.add(MailObject(globalId, this, null))
                                        }
                                    }
                                }
                            }
                            data.postValue(MailSearchResult.searchComplete(globalIdsList, mailList))
                        }
                    }

                    override fun onError(e: Throwable) {
                        data.postValue(MailSearchResult.searchError(""))
                    }
                })
            }
        }
        return data
    }

    @JvmStatic
    fun emptyFolder(folderName: String) {
        NetworkHelper.refreshTokenIfNeeded(AccountDetails.getSelectedAccount()!!.email) {
            val account = AccountDetails.getSelectedAccount()
            val bundle = account?.tokens
            with(ApiRequest(Constants.FOLDER_EMPTY, account, bundle)) {
                addParameter("folder", folderName)
                // No listener is given, so the outcome of emptying the folder is never reported
                // back.
                executeRequest(null)
            }
        }
    }
}
