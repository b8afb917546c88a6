/*
 * Builds and shows the dialog that opens when other apps share content or a mailto link with the
 * app, and hands the user's choice on to the main screen. share() reads the activity's intent,
 * collects the shared text and files (copying each into the app's data directory, or using a
 * resolved local path), and lists the accounts. It then shows or hides each share action depending
 * on what was shared. Each action's listener runs a check against the selected account's cached
 * profile. Only if that check passes does onShareActionSelected store the chosen type in nav,
 * apply the account's theme and navigate to the main screen; files go through nav.shareFilePaths
 * and text through nav.shareText.
 */
package de.pelraro.android.mailapp.share

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import de.pelraro.android.mailapp.MainActivity
import de.pelraro.android.mailapp.NavigationViewModel.MainNavigation
import de.pelraro.android.mailapp.R
import de.pelraro.android.mailapp.account.Account
import de.pelraro.android.mailapp.account.AccountDetails
import de.pelraro.android.mailapp.account.EditAccountFragment
import de.pelraro.android.mailapp.account.Me
import de.pelraro.android.mailapp.api.ApiResponseListener
import de.pelraro.android.mailapp.api.NetworkHelper
import de.pelraro.android.mailapp.app.MailApp
import de.pelraro.android.mailapp.app.MailDeFragment
import de.pelraro.android.mailapp.app.MyLog
import de.pelraro.android.mailapp.databinding.FragmentShareBinding
import de.pelraro.android.mailapp.databinding.ShareDialogBinding
import de.pelraro.android.mailapp.interfaces.AccountDialogListener
import de.pelraro.android.mailapp.utilities.DialogHelper
import de.pelraro.android.mailapp.utilities.FileUtils
import retrofit2.Response
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Locale

class ShareFragment : MailDeFragment() {
    /**
     * The one dialog this fragment owns; every path that navigates away or pauses dismisses it
     * first, and share() replaces it on each new view.
     */
    private var shareDialog: AlertDialog? = null

    /**
     * The share action the user picked, stored in nav.shareType; SEND_MAIL is set directly for
     * mailto intents, while the others come from the action rows in the dialog.
     */
    enum class ShareDataType {
        SEND_MAIL,
        FILE_MAIL,
        TEXT_MAIL,
        TEXT_SMS,
        FILE_FAX,
        TEXT_FAX,
        FILE_POSTCARD,
        TEXT_POSTCARD,
        FILE_ONLINE_STORAGE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // The fragment's own layout is only a host; all the interaction happens in the dialog that
        // share() builds and shows.
        val binding = FragmentShareBinding.inflate(inflater, container, false)

        share(inflater)

        return binding.root
    }

    /**
     * Dismisses the share dialog so that it does not stay attached to a window while the fragment
     * is paused.
     */
    override fun onPause() {
        if (shareDialog != null && shareDialog!!.isShowing) {
            shareDialog!!.dismiss()
        }

        super.onPause()
    }

    private fun share(inflater: LayoutInflater) {
        val TAG = "ShareFragment"
        MyLog.e(TAG, "getShare")

        val activity = requireActivity() as MainActivity
        val intent = activity.intent
        var fileSize = 0

        if (shareDialog != null && shareDialog!!.isShowing) {
            shareDialog!!.dismiss()
        }

        // Clears the paths from any earlier share, because the duplicate check below and the later
        // screens read this list.
        nav.shareFilePaths.clear()
        val builder = AlertDialog.Builder(activity)

        val dialogBinding = ShareDialogBinding.inflate(inflater, null, false)
        builder.setView(dialogBinding.root)

        // A divider goes in first; the account loop adds one after each account, so every row ends
        // up between dividers.
        dialogBinding.accountContainer.addView(inflater.inflate(R.layout.divider, dialogBinding.accountContainer, false))
        val allAccounts = AccountDetails.getAllAccounts()
        // A mailto link arrives as the intent's data with the "mailto" scheme; in that case the
        // whole link string is passed on as the share text.
        val isMailAdress = (intent.data?.scheme == "mailto")

        if(isMailAdress) {
            nav.shareType = ShareDataType.SEND_MAIL
            nav.shareText = intent.data.toString()
        }
        // With zero or one account there is nothing to pick, so the account section is hidden. No
        // account opens the add-account dialog, and a single logged-out account opens its login
        // dialog with a listener that does nothing.
        if(allAccounts.size < 2) {
            dialogBinding.tvShareDialogAccount.visibility = GONE
            dialogBinding.svShareDialogAccount.visibility = GONE

            if(allAccounts.isEmpty()) {
                val fragment = EditAccountFragment.addAccount()
                fragment.show(requireActivity().supportFragmentManager, fragment.javaClass.name)
            }
            else if(!allAccounts[0].loggedIn) {
                val fragment = EditAccountFragment.loginAccount(allAccounts[0], object  : AccountDialogListener {
                    override fun onFinishDialog(account: Account) {}
                })
                fragment.show(requireActivity().supportFragmentManager, fragment.javaClass.name)
            }
        } else {
            for (allAccount in allAccounts) {
                val accountView = inflater.inflate(R.layout.account_textview, dialogBinding.accountContainer, false) as TextView
                // The selected account is highlighted only for normal shares, because for mailto
                // the click on an account itself completes the share.
                if(!isMailAdress && allAccount.selected) {
                    accountView.setBackgroundColor(ContextCompat.getColor(activity, R.color.button_lite))
                }
                if (allAccount.loggedIn) accountView.setTextColor(Color.BLACK)
                else accountView.setTextColor(Color.GRAY)
                accountView.setOnClickListener {
                    onAccountClicked(it, dialogBinding, accountView, allAccount, isMailAdress)
                }
                accountView.text = allAccount.email
                // The selected account is inserted at index 0, above the leading divider, so it
                // always shows at the top of the list.
                if (allAccount.selected) dialogBinding.accountContainer.addView(accountView, 0)
                else dialogBinding.accountContainer.addView(accountView)
                dialogBinding.accountContainer.addView(inflater.inflate(R.layout.divider, dialogBinding.accountContainer, false))
            }
        }

        val fileUriList = ArrayList<Uri>()
        var plainTextShare = false
        val clipData = intent.clipData
        if (clipData == null) {
            // without clip data the shared uri comes as the intent's data
            intent.data?.let { fileUriList.add(it) }
        } else {
            // Every clip item with a uri is treated as a file; any other item is taken as text.
            // With several text items, the last one wins, because each overwrites nav.shareText.
            val itemCount = clipData.itemCount
            for (i in 0 until itemCount) {
                val item = clipData.getItemAt(i)

                if (item.uri != null) {
                    fileUriList.add(item.uri)
                } else {
                    nav.shareText = item.text.toString()
                    plainTextShare = true
                }
            }
        }

        val fileList = ArrayList<File>()
        // Each uri is first copied into the data directory through getFile. If that throws, the
        // uri is resolved to a local path, which is used only when it lies outside the app's data
        // directory.
        for (fileUri in fileUriList) {
            var file: File? = null

            try {
                file = getFile(activity, fileUri)
            } catch (e: Exception) {
                // fall back to resolving the uri to a local path below
            }

            if (file == null) {
                val filePathFromUri = FileUtils.getPath(activity, fileUri)
                if (!TextUtils.isEmpty(filePathFromUri)) {
                    val candidate = File(filePathFromUri)
                    if (!isInsideAppDataDir(activity, candidate)) {
                        file = candidate
                    }
                }
            }

            // A file is kept only if it exists and its absolute path is not yet listed. Two uris
            // that resolve to the same path therefore add one file, and its size is counted once.
            if (file?.exists() == true && !nav.shareFilePaths.contains(file.absolutePath)) {
                fileSize += file.length().toInt()
                fileList.add(file)
                nav.shareFilePaths.add(file.absolutePath)
            }
        }

        var isMultipleFiles = false

        if(fileList.size > 1) {
            isMultipleFiles = true
        }

        // The file type is judged from the lowercased end of the first file's path, and only when
        // exactly one file was shared. For example, ".../Scan.PDF" becomes ".../scan.pdf", so
        // isPDFShared is true; with two files, every type flag stays false.
        val shareFileText = if (fileList.isEmpty()) null else fileList[0].path
        var shareFileExtension: String? = null
        if(isMultipleFiles) {
            shareFileExtension = null
        } else if(shareFileText != null) {
            shareFileExtension = shareFileText.lowercase(Locale.getDefault())
        }
        val isPDFShared = shareFileExtension?.endsWith(".pdf") ?: false
        val isJPEGShared = shareFileExtension?.let { it.endsWith(".jpeg") || it.endsWith(".jpg") } ?: false
        val isGIFShared = shareFileExtension?.endsWith(".gif") ?: false
        val isPNGShared = shareFileExtension?.endsWith(".png") ?: false

        // True for a single text, PDF or image share. Multiple files, or one file of another type,
        // make it false, which hides the fax and postcard actions further down.
        val isOneFileOrText = !isMultipleFiles && (plainTextShare || isPDFShared || isJPEGShared || isGIFShared || isPNGShared)

        dialogBinding.tvShareDialogActionMms.visibility = GONE
        // For mailto, all action rows are hidden, and only the account list is left to choose
        // from. With fewer than two accounts there is no choice, so the first account's theme is
        // applied and the app goes straight to the main screen without ever showing the dialog.
        if(isMailAdress) {
            // intent with mailto
            dialogBinding.selectAction.visibility = GONE
            dialogBinding.tvShareDialogActionMail.visibility = GONE
            dialogBinding.tvShareDialogActionMms.visibility = GONE
            dialogBinding.tvShareDialogActionFax.visibility = GONE
            dialogBinding.tvShareDialogActionPostcard.visibility = GONE
            dialogBinding.tvShareDialogActionOnlineStorage.visibility = GONE

            if(allAccounts.size < 2) {
                if (shareDialog != null && shareDialog!!.isShowing) {
                    shareDialog!!.dismiss()
                }
                if (allAccounts.isNotEmpty()) {
                    mvm.loadColorWorld(allAccounts[0])
                    AccountDetails.checkTheme(allAccounts[0])
                }
                nav.navigate(MainNavigation.MAIN)
                return
            }
        } else if(plainTextShare) {
            // plain text share
            dialogBinding.tvShareDialogActionMms.visibility = VISIBLE
            dialogBinding.tvShareDialogActionOnlineStorage.visibility = GONE
        } else if(isPDFShared) {
            // one PDF is shared
            dialogBinding.tvShareDialogActionMms.visibility = GONE
            dialogBinding.tvShareDialogActionPostcard.visibility = GONE
        } else if(!isOneFileOrText) {
            dialogBinding.tvShareDialogActionMms.visibility = GONE
            dialogBinding.tvShareDialogActionFax.visibility = GONE
            dialogBinding.tvShareDialogActionPostcard.visibility = GONE
        }


        val isMailFr = activity.resources.getBoolean(R.bool.mail_fr)
        val isMailCoUk = activity.resources.getBoolean(R.bool.mail_co_uk)
        // These resource flags switch off the fax row entirely, whatever was shared.
        if(activity.resources.getBoolean(R.bool.mail_ch) || isMailFr || isMailCoUk) {
            dialogBinding.tvShareDialogActionFax.visibility = GONE
        }

        var shareSizeExceededText: String
        try {
            shareSizeExceededText = activity.getString(R.string.share_send_text_mail)

            if (!plainTextShare) {
                shareSizeExceededText = activity.getString(R.string.share_send_file_mail)
            }

            // The mail row's label switches between the text and the file wording, depending on
            // whether plain text was shared.
            dialogBinding.tvShareDialogActionMail.text = shareSizeExceededText
            if(plainTextShare) dialogBinding.tvShareDialogActionMms.text = activity.getString(R.string.share_send_text_sms)
            // Copies into vals so that the click listeners capture fixed values for the text flag
            // and the summed file size.
            val plainText = plainTextShare
            val finalFileSize = fileSize

            // Each action listener re-reads the selected account at click time, since clicking an
            // account row can change the selection while the dialog is open.
            dialogBinding.tvShareDialogActionMail.setOnClickListener {
                val selectedAccount = AccountDetails.getSelectedAccount()

                if (plainText) {
                    onShareActionSelected(ShareDataType.TEXT_MAIL)
                } else {
                    // Every check* helper returns true when the action must not proceed, including
                    // when the account has no loaded profile (me is null), and shows its own
                    // dialog where one applies.
                    if(!checkShareMailAttachmentError(activity, selectedAccount, finalFileSize)) {
                        onShareActionSelected(ShareDataType.FILE_MAIL)
                    }
                }
            }
            dialogBinding.tvShareDialogActionMms.setOnClickListener {
                val selectedAccount = AccountDetails.getSelectedAccount()
                if (!plainText || !checkShareSmsError(activity, selectedAccount)) {
                    onShareActionSelected(ShareDataType.TEXT_SMS)
                }
            }
            dialogBinding.tvShareDialogActionFax.setOnClickListener {
                val selectedAccount = AccountDetails.getSelectedAccount()

                if (plainText) {
                    onShareActionSelected(ShareDataType.TEXT_FAX)
                } else {
                    if(!checkShareFaxError(activity, selectedAccount, finalFileSize)) {
                        onShareActionSelected(ShareDataType.FILE_FAX)
                    }
                }
            }

            dialogBinding.tvShareDialogActionPostcard.setOnClickListener {
                val selectedAccount = AccountDetails.getSelectedAccount()

                if (plainText) {
                    onShareActionSelected(ShareDataType.TEXT_POSTCARD)
                } else {
                    if(!checkSharePostcardError(activity, selectedAccount, finalFileSize)) {
                        onShareActionSelected(ShareDataType.FILE_POSTCARD)
                    }
                }
            }

            dialogBinding.tvShareDialogActionOnlineStorage.setOnClickListener {
                val selectedAccount = AccountDetails.getSelectedAccount()

                if (!checkShareOnlineStorageError(activity, selectedAccount, finalFileSize)) {
                    onShareActionSelected(ShareDataType.FILE_ONLINE_STORAGE)
                }
            }

            builder.setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.cancel()
            }
            // Cancelling the dialog sets the activity intent's action to ACTION_MAIN and then
            // finishes and removes the whole task, so the share ends without reaching the main
            // screen.
            builder.setOnCancelListener {
                val shareIntent = requireActivity().intent
                shareIntent.action = Intent.ACTION_MAIN
                activity.finishAndRemoveTask()
            }

            shareDialog = builder.create()
            // Outside touches do not close the dialog; only the cancel button, back, or a chosen
            // action ends it.
            shareDialog!!.setCanceledOnTouchOutside(false)

            shareDialog!!.show()
        } catch (e: Exception) {
            // Ignore
        }
    }

    /**
     * For a logged-in account, the token is refreshed if needed, and then the account's profile is
     * fetched. Only a successful response stores the profile, marks the account selected, applies
     * its theme and updates the list. A logged-out account opens the login dialog and updates the
     * list once login finishes. Errors are only printed.
     */
    internal fun onAccountClicked(v: View, dialogBinding: ShareDialogBinding, accountView: TextView, account: Account,
                                  isMailAdress: Boolean) {
        if(account.loggedIn) {
            NetworkHelper.refreshTokenIfNeeded(account.email) {
                val tokens = account.tokens!!
                val api = NetworkHelper.api
                val call = api.accountMe("Bearer " + tokens.accessToken, "1", Build.MANUFACTURER,
                    "Android", Build.MODEL,
                    Build.VERSION.SDK_INT.toString(), MailApp.getVersionCode())
                NetworkHelper.enqueueCall(call, object : ApiResponseListener<Me> {
                    override fun onResult(response: Response<Me>) {
                        if(response.isSuccessful) {
                            val mailAccount = response.body()!!
                            account.me = mailAccount
                            account.loggedIn = true
                            AccountDetails.setSelectedAccount(account)
                            mvm.loadColorWorld(account)
                            AccountDetails.checkTheme(account)
                            onAccountMeResult(v, dialogBinding, accountView, isMailAdress)
                        }
                    }

                    override fun onError(t: Throwable) {
                        t.printStackTrace()
                    }
                })
            }
        } else {
            val fragment = EditAccountFragment.loginAccount(account, object : AccountDialogListener {
                override fun onFinishDialog(account: Account) {
                    onAccountMeResult(v, dialogBinding, accountView, isMailAdress)
                }
            })
            fragment.show(requireActivity().supportFragmentManager, fragment.javaClass.name)
        }
    }

    /**
     * The clicked row turns black, since the account is now usable, and every TextView child loses
     * its highlight; the dividers are not TextViews and are skipped. For mailto, choosing an
     * account finishes the share. Otherwise the clicked row becomes the new highlight.
     */
    internal fun onAccountMeResult(v: View, dialogBinding: ShareDialogBinding, accountView: TextView, isMailAdress: Boolean) {
        accountView.setTextColor(Color.BLACK)
        for (i in 0 until dialogBinding.accountContainer.childCount) {
            val accountTextView = dialogBinding.accountContainer.getChildAt(i) as? TextView
            accountTextView?.setBackgroundColor(Color.WHITE)
        }
        if(isMailAdress) {
            if (shareDialog != null && shareDialog!!.isShowing) {
                shareDialog!!.dismiss()
            }
            nav.navigate(MainNavigation.MAIN)
        } else {
            v.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.button_lite))
        }
    }

    /**
     * Dismisses the dialog before navigating, then applies the selected account's colours and
     * theme, so the main screen opens styled for the account that will send.
     */
    private fun onShareActionSelected(shareType: ShareDataType) {
        if (shareDialog != null && shareDialog!!.isShowing) {
            shareDialog!!.dismiss()
        }

        nav.shareType = shareType
        mvm.loadColorWorld(AccountDetails.getSelectedAccount())
        AccountDetails.checkTheme(AccountDetails.getSelectedAccount())
        nav.navigate(MainNavigation.MAIN)
    }

    /**
     * Walks up from the file's canonical path, comparing each parent with the canonical data
     * directory. For example, dataDir/x/y.pdf matches at its second parent. Any exception counts
     * as inside, so the file is rejected.
     */
    private fun isInsideAppDataDir(activity: MainActivity, file: File): Boolean {
        return try {
            val dataDir = File(activity.applicationInfo.dataDir).canonicalFile
            var current: File? = file.canonicalFile
            while (current != null) {
                if (current == dataDir) return true
                current = current.parentFile
            }
            false
        } catch (e: Exception) {
            true
        }
    }

    // copies the shared content into the app's data directory
    @Throws(Exception::class)
    private fun getFile(activity: MainActivity, uri: Uri?): File {
        // Reads the shared item's display name from the provider, then copies its stream into a
        // file of that name in the data directory. Any failure here, such as a null uri, cursor or
        // stream, throws to the caller, which falls back to path resolution.
        val returnCursor = activity.contentResolver.query(uri!!, null, null, null, null)

        val nameIndex = returnCursor!!.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        returnCursor.getColumnIndex(OpenableColumns.SIZE)

        returnCursor.moveToFirst()

        val name = returnCursor.getString(nameIndex)
        val `is` = activity.contentResolver.openInputStream(uri)
        // Only the last name part is kept, so a display name that contains directories still lands
        // directly in the data directory; a file already there with the same name is overwritten.
        val file = File(activity.applicationInfo.dataDir, File(name).name)
        val fos = FileOutputStream(file)
        var read: Int
        val buffers = ByteArray(1024)
        // Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read.
        while (`is`!!.read(buffers).also { read = it } != -1) {
            fos.write(buffers, 0, read)
        }

        println("Done!")
        `is`.close()
        returnCursor.close()
        fos.close()
        return file
    }

    private fun checkShareMailAttachmentError(activity: MainActivity, account: Account?, attachmentSize: Int) : Boolean {
        if(account?.me == null) return true

        if(attachmentSize >= Math.pow(2.0, 31.0)) {
            DialogHelper.showFileToBigErrorDialog(activity)
        }

        return false
    }

    private fun checkShareSmsError(activity: MainActivity, account: Account?) : Boolean {
        if(account?.me == null) return true

        // The price and the balance are both divided by 1000, so their comparison is unchanged.
        // Example: no free SMS left, price 150 → 0.15, balance 100 → 0.1; since 0.15 > 0.1, the
        // insufficient-balance dialog is shown and sending is blocked.
        val smsAvail = account.me!!.SMS.avail.toInt()
        val smsPrice = account.me!!.SMS.price.toDouble() / 1000
        val balance = account.me!!.balance!!.toDouble() / 1000

        if(smsAvail == 0 && smsPrice > balance) {
            DialogHelper.showInsufficientBalanceDialog(activity)
            return true
        }

        return false
    }
    private fun checkShareFaxError(activity: MainActivity, account: Account?, attachmentSize: Int) : Boolean {
        if(account?.me == null) return true

        val faxNumber  = account.me!!.faxNumber
        // A missing fax number blocks fax sending; the literal string "null" is treated the same
        // as an empty one.
        if(TextUtils.isEmpty(faxNumber) || faxNumber == "null") {
            DialogHelper.showNoFaxNumberErrorDialog(activity)
            return true
        }

        if(attachmentSize >= Math.pow(2.0, 31.0)) {
            DialogHelper.showFileToBigErrorDialog(activity)
        }

        val faxAvail = account.me!!.fax.avail.toInt()
        val faxPrice = account.me!!.fax.price.toDouble() / 1000
        val balance = account.me!!.balance!!.toDouble() / 1000

        // Balance matters only when no free faxes remain; with free faxes left, the price is
        // ignored.
        if(faxAvail == 0 && faxPrice > balance) {
            DialogHelper.showInsufficientBalanceDialog(activity)
            return true
        }

        return false
    }
    private fun checkSharePostcardError(activity: MainActivity, account: Account?, attachmentSize: Int) : Boolean {
        if(account?.me == null) return true

        if(attachmentSize >= Math.pow(2.0, 31.0)) {
            DialogHelper.showFaxErrorDialog(activity)
        }

        // Uses availInt and priceNat from the postcard profile; as with SMS and fax, cost is only
        // checked once the free postcards are used up.
        val postcardAvail = account.me!!.postcard.availInt.toInt()
        val postcardPrice = account.me!!.postcard.priceNat.toDouble() / 1000
        val balance = account.me!!.balance!!.toDouble() / 1000

        if(postcardAvail == 0 && postcardPrice > balance) {
            DialogHelper.showInsufficientBalanceDialog(activity)
            return true
        }

        return false
    }

    private fun checkShareOnlineStorageError(activity: MainActivity, account: Account?, attachmentSize: Int) : Boolean {
        if(account?.me == null) return true

        // Online storage listed as a disabled feature blocks the upload and shows an explanation
        // dialog. Only builds with one of the two brand flags checked here also get a button that
        // navigates to billing.
        if(account.me!!.disabledFeatures.contains("OnlineStorage")) {
            val builder = AlertDialog.Builder(activity)
            builder.setMessage(MailApp.get(R.string.online_storage_only_premium))
            builder.setCancelable(false)

            builder.setNegativeButton(MailApp.get(R.string.buy_premium_dialog_button_back), null)

            val isMailDe = activity.resources.getBoolean(R.bool.mail_de)
            val isACDC = activity.resources.getBoolean(R.bool.acdc)

            if (isMailDe || isACDC) builder.setPositiveButton(MailApp.get(R.string.buy_premium_dialog_title)) { _, _ ->
                nav.navigate(MainNavigation.BILLING)
            }

            val dialog = builder.create()
            dialog.show()
            return true
        }

        // The upload must also fit the account's free space and free traffic. The byte count
        // passed in is the total of all shared files, so the check covers the whole batch.
        if(attachmentSize >= Math.pow(2.0, 31.0) || !account.me!!.isEnoughFreeSpace(attachmentSize)
                || !account.me!!.isEnoughFreeTraffic(attachmentSize)) {
            DialogHelper.showUploadErrorDialog(activity)
            return true
        }

        return false
    }
}
