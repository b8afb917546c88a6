/*
 * Shows one mail in a WebView and lets the user act on its header, links, PGP content and
 * attachments. The fragment reads the mail id from its arguments, takes the mail from the shared
 * repository cache, and observes the view model's mail state, handing successful pages to the view
 * model. The view model drives the view through Action and Consumer callbacks that onCreateView
 * assigns, such as loading HTML, opening the attachment drawer or starting decryption. Attachments
 * go through one pipeline: a caller fills attachmentDownloadQueue, assigns onDownloadsComplete,
 * then calls startDownload. startDownload fetches missing files one by one into the cache and
 * passes all files to the callback, which either opens a single file or copies the files to
 * Downloads. Saving to online storage is a separate chain in which saveOnline and finish call each
 * other until no checked position is left.
 */
package de.pelraro.android.mailapp.maildetails

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.AlertDialog
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebSettings
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.GravityCompat
import androidx.databinding.Observable
import androidx.documentfile.provider.DocumentFile
import androidx.drawerlayout.widget.DrawerLayout
import androidx.drawerlayout.widget.DrawerLayout.DrawerListener
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.JsonElement

import de.pelraro.android.mailapp.MainViewModel
import de.pelraro.android.mailapp.NavigationViewModel
import de.pelraro.android.mailapp.R
import de.pelraro.android.mailapp.account.AccountDetails
import de.pelraro.android.mailapp.api.ApiError
import de.pelraro.android.mailapp.api.JsonHelper
import de.pelraro.android.mailapp.api.NetworkHelper
import de.pelraro.android.mailapp.api.TokenBundle
import de.pelraro.android.mailapp.app.Constants
import de.pelraro.android.mailapp.app.FileHelper
import de.pelraro.android.mailapp.app.MailApp
import de.pelraro.android.mailapp.app.MailDeFragment
import de.pelraro.android.mailapp.app.MyLog
import de.pelraro.android.mailapp.app.setOnDebouncedClickListener
import de.pelraro.android.mailapp.cache.MailRepository
import de.pelraro.android.mailapp.databinding.FragmentMailDetailBinding
import de.pelraro.android.mailapp.events.MailDataChangedEvent
import de.pelraro.android.mailapp.interfaces.Action
import de.pelraro.android.mailapp.interfaces.Consumer
import de.pelraro.android.mailapp.interfaces.NavigationState
import de.pelraro.android.mailapp.mail.EmailNamePair
import de.pelraro.android.mailapp.mail.MailObject
import de.pelraro.android.mailapp.navigation.NavigationItems
import de.pelraro.android.mailapp.pgp.DecryptionListener
import de.pelraro.android.mailapp.pgp.PGP
import de.pelraro.android.mailapp.pgp.PGPDecryptionEvent
import de.pelraro.android.mailapp.pgp.PGPListener
import de.pelraro.android.mailapp.utilities.DrawerHandle
import de.pelraro.android.mailapp.utilities.State

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

import org.greenrobot.eventbus.EventBus

/**
 * Each instance shows the mail named by its globalUid argument. MailDetailViewModel is scoped to
 * this fragment. MailDetailSwipeViewmodel is scoped to the activity, so every detail page shares
 * the swipe flag and the current-uid LiveData.
 */
class MailDetailFragment : MailDeFragment() {
    /**
     * Shared with the activity. Swiping is enabled on creation and while the attachment drawer is
     * closed, and disabled while the drawer is open.
     */
    private lateinit var swipeVm: MailDetailSwipeViewmodel
    private lateinit var vm: MailDetailViewModel
    private lateinit var binding: FragmentMailDetailBinding
    /**
     * Only compared in onRequestPermissionsResult, where a grant restarts startDownload with the
     * current queue and callback.
     */
    private val requestCodeAttachmentView = 9997
    /**
     * Used both by onSaveLocalClicked and by the view model's requestStoragePermissionsAction, so
     * a grant from either path ends in saveLocal.
     */
    private val requestCodeAttachmentSaveLocal = 9998
    /**
     * Holds the attachment JSON entries for the current view or save action. onAttachmentClicked,
     * saveLocal and saveLocalApi29 clear and refill it. startDownload reads it, and the completion
     * callbacks compare its size with the number of files they receive.
     */
    private var attachmentDownloadQueue = ArrayList<JsonElement>()
    /**
     * Receives every file that is on disk once startDownload or download has finished the queue.
     * It must be assigned before startDownload runs, because reading an unassigned lateinit
     * property throws UninitializedPropertyAccessException.
     */
    private lateinit var onDownloadsComplete: (ArrayList<File>) -> Unit

    /**
     * PGP calls userInterAction when the key provider needs user input. The pending intent is
     * started with the given request code, so its result is delivered back to this fragment.
     */
    var keyListener: PGPListener = object : PGPListener {
        override fun userInterAction(requestCode: Int, pi: PendingIntent) {
            try {
                startIntentSenderForResult(
                    pi.intentSender,
                    requestCode, null, 0, 0, 0, null
                )
            } catch (e: IntentSender.SendIntentException) {
                // A failed send is only logged, and no decryption result event follows from this
                // path.
                Log.e("PGP", "SendIntentException", e)
            }
        }

        override fun signKeySelected(signKeyId: Long) {
            TODO("Not yet implemented")
        }
    }
    @JvmField
    var progressDialog: ProgressDialog? = null

    /**
     * Decryption events are delivered with the uid of the mail they belong to. Events for any
     * other uid are ignored, and statuses other than success, cancel and failure are ignored too.
     */
    private val listener: DecryptionListener = object : DecryptionListener {
        override fun onPGPDecryptionResult(event: PGPDecryptionEvent) {
            if (event.uid == vm.uid) {
                when (event.status) {
                    PGPDecryptionEvent.Status.SUCESSFUL -> vm.onMessageDecrypted(event)
                    PGPDecryptionEvent.Status.CANCELED, PGPDecryptionEvent.Status.FAILED -> vm.onDecryptionFailedOrCanceled()
                    else -> {}
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taken from the activity's ViewModelProvider so all detail pages see the same instance.
        // Swiping is switched on here, so a newly created page always starts swipeable.
        swipeVm = ViewModelProvider(requireActivity()).get(MailDetailSwipeViewmodel::class.java)
        swipeVm.setSwipeEnabled(true)

        vm = ViewModelProvider(this).get(MailDetailViewModel::class.java)
        // The checkbox means "unseen". Toggling it marks the mail seen or unseen on the server and
        // posts a change event. The reverting flag is needed because setting the field inside its
        // own callback fires the callback again. Example: with no header, a check sets the value
        // back to false. That set re-enters this callback with reverting true, which returns at
        // once.
        vm.mailUnseenChecked.addOnPropertyChangedCallback(object :
            Observable.OnPropertyChangedCallback() {
            private var reverting = false

            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                if (reverting) return
                // Without a header the change is reverted
                if (vm.header == null) {
                    reverting = true
                    vm.mailUnseenChecked.set(!vm.mailUnseenChecked.get())
                    reverting = false
                } else if (MailApp.isNetworkAvailable()) {
                    // The checked state is negated: checked true gives seen false, and unchecked
                    // gives seen true.
                    val seen = !vm.mailUnseenChecked.get()
                    val currentMail = vm.currentMail
                    if (currentMail != null) {
                        setMailSeen(currentMail, seen)
                        // Posted on the default EventBus so subscribers can react to the changed
                        // SEEN property.
                        EventBus.getDefault().post(MailDataChangedEvent(MailDataChangedEvent.Property.SEEN))
                    }
                }
            }
        })

        // Written by newMailDetailInstance. If the fragment was created without arguments, the
        // value is null.
        vm.globalUid = arguments?.getString("globalUid")

        //Get the mail from the shared cache
        val cache = MailRepository.getInstance().cache
        // Looked up once, when the fragment is created; later changes reach the fragment through
        // getCurrentMail.
        vm.currentMail = cache.getMail(vm.globalUid)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // vm already exists from onCreate, so it can be bound right away. executePendingBindings
        // applies it before the WebView settings and callbacks below are set.
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentMailDetailBinding.inflate(inflater, container, false)
        binding.vm = vm
        binding.executePendingBindings()
        // The mixed-content setting exists from Lollipop on. Compatibility mode lets the WebView
        // load some insecure sub-resources, such as images, inside a secure page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.details.mailDetail.settings.mixedContentMode =
                WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        binding.details.mailDetail.settings.setSupportZoom(true)
        binding.details.mailDetail.settings.builtInZoomControls = true
        binding.details.mailDetail.settings.displayZoomControls = false
        // A wide viewport together with overview mode scales wide HTML mails down to the screen
        // width. Pinch zoom stays available while the on-screen zoom buttons are hidden.
        binding.details.mailDetail.settings.useWideViewPort = true
        binding.details.mailDetail.settings.loadWithOverviewMode = true
        // Scripts inside mail HTML do not run.
        binding.details.mailDetail.settings.javaScriptEnabled = false
        binding.details.mailDetail.settings.defaultTextEncodingName = "UTF-8"
        binding.details.mailDetail.settings.loadsImagesAutomatically = true
        // Cached resources are used whenever they are present, even if they are stale; the network
        // is used only for resources that are not cached.
        binding.details.mailDetail.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        // The WebView client gets the view model and two callbacks: a string link goes to
        // onMailLinkClicked and a Uri goes to viewUri.
        binding.details.mailDetail.webViewClient = MailWebViewClient(vm, { s: String ->
            onMailLinkClicked(
                s
            )
        }, { uri: Uri -> viewUri(uri) })
        // The lock mode stops edge swipes from opening the attachment drawer. It is opened through
        // DrawerHandle or openAttachmentDrawerAction instead.
        binding.drawerLayout.setDrawerLockMode(
            DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
            binding.attachments
        )
        // While the drawer is open, page swiping is turned off so horizontal drags reach the
        // drawer. It is turned back on when the drawer closes.
        DrawerHandle.attach(
            binding.attachments, binding.details.attachmentHandle,
            object : DrawerListener {
                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
                override fun onDrawerOpened(drawerView: View) {
                    swipeVm.setSwipeEnabled(false)
                }

                override fun onDrawerClosed(drawerView: View) {
                    swipeVm.setSwipeEnabled(true)
                }

                override fun onDrawerStateChanged(newState: Int) {}
            })
        binding.anhangList.setLayoutManager(LinearLayoutManager(requireActivity()))
        // The adapter reads checked and attachment state from vm and reports taps by position to
        // onAttachmentClicked.
        binding.anhangList.setAdapter(
            AttachmentDetailsAdapter(
                requireActivity(), vm
            ) { position: Int -> onAttachmentClicked(position) })
        // Debounced, so a quick double tap does not start two save runs over the same queue.
        binding.btnDownloads.setOnDebouncedClickListener { onSaveLocalClicked() }
        binding.details.tvVon.setOnClickListener { onFromEmailClicked() }

        // When the pager moves to another mail, this page closes and relocks its drawer. Coming
        // back to the page therefore shows it closed.
        swipeVm.getCurrentGlobalUid()
            .observe(viewLifecycleOwner, Observer { uid: String? ->
                if (uid != vm.globalUid) {
                    binding.drawerLayout.closeDrawer(GravityCompat.END)
                    binding.drawerLayout.setDrawerLockMode(
                        DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                        binding.attachments
                    )
                }
            })
        vm.requestStoragePermissionsAction =
            Action { requestPermissions(arrayOf(WRITE_EXTERNAL_STORAGE), requestCodeAttachmentSaveLocal) }
        vm.saveSelectedAttachmentsToOnlineStorageAction = Action {
            // toList passes the chain a snapshot, so removeCheckedPosition calls made during the
            // chain do not change the list it walks.
            finish(vm.checkedPositions.toList(), MailDetailsFragmentUtil.getCurrentTargetFolder(this))
        }
        vm.showHeaderFieldAction = Action {
            // Each value is a comma-separated recipient string from the mail header;
            // showHeaderField turns it into bubbles.
            val toList = JsonHelper.getString(vm.header, "to")
            val ccList = JsonHelper.getString(vm.header, "cc")
            val bccList = JsonHelper.getString(vm.header, "bcc")
            // Skipped when the fragment is detached, because showHeaderField calls requireContext,
            // which throws in that state. hasCC and hasBCC are updated only when the rows were
            // actually filled.
            if (context != null) {
                showHeaderField(toList, binding.details.layoutTextviewAn)
                showHeaderField(ccList, binding.details.layoutTextviewCc)
                showHeaderField(bccList, binding.details.layoutTextviewBcc)
                vm.hasCC = !TextUtils.isEmpty(ccList)
                vm.hasBCC = !TextUtils.isEmpty(bccList)
            }
        }
        vm.showAdReceiver = Action {
            //Werbung leeren, wenn Activity beendet wird
            if (requireActivity().isFinishing) {
                binding.details.layoutTextviewAn.removeAllViews()
            }
            // Adds one more bubble, holding the selected account's address, to the To row. It uses
            // the same styling as setBubbleTextView but has no click handler. Except when the
            // activity is finishing, the row is not cleared first.
            val textView = TextView(lifecycleActivity)
            textView.text = AccountDetails.selectedAccount?.email
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // setMargins, setPadding and compoundDrawablePadding take raw pixels, not dp.
            layoutParams.setMargins(0, 8, 8, 0)
            textView.layoutParams = layoutParams
            textView.setBackgroundResource(R.drawable.round_button_mail)
            textView.setTextColor(ContextCompat.getColor(requireActivity(), android.R.color.white))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            textView.setPadding(16, 8, 16, 8)
            textView.setSingleLine()
            textView.compoundDrawablePadding = 8
            textView.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_arrow_right2,
                0
            )
            binding.details.layoutTextviewAn.addView(textView)
        }
        // A second listener, separate from the swipe one, keeps nav.rightDrawerOpen equal to the
        // drawer state. onResume re-reads the state because this listener reports only changes.
        binding.drawerLayout.addDrawerListener(object : DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            override fun onDrawerOpened(drawerView: View) {
                nav.rightDrawerOpen = true
            }

            override fun onDrawerClosed(drawerView: View) {
                nav.rightDrawerOpen = false
            }

            override fun onDrawerStateChanged(newState: Int) {}
        })
        vm.openAttachmentDrawerAction = Action {
            binding.drawerLayout.openDrawer(GravityCompat.END)
        }
        vm.cancelProgressDialogAction = Action {
            val dialog = progressDialog
            if (dialog != null && dialog.isShowing) {
                dialog.cancel()
            }
        }
        vm.notifyAttachmentAdapterAction = Action {
            // The adapter set earlier in onCreateView is reused. notifyDataSetChanged redraws
            // every attachment row.
            val adapter = binding.anhangList.adapter as AttachmentDetailsAdapter?
            adapter!!.notifyDataSetChanged()
        }
        // Relative links and images in the HTML resolve against API_LOCATION, the same URL that
        // setcookie gave the access-token cookie.
        vm.webViewLoadApiUrlAction =
            Consumer { s: String -> binding.details.mailDetail.loadDataWithBaseURL(Constants.API_LOCATION, s, "text/html", "utf-8", null) }
        vm.webViewLoadUrlAction =
            Consumer { s: String -> binding.details.mailDetail.loadUrl(s) }
        vm.decryptAction =
            Consumer<String> { s ->
                val data = Intent()
                // The text is encoded as UTF-8 bytes. Passing vm.uid lets the listener match the
                // result event to this mail, and keyListener handles any user interaction the
                // provider asks for.
                PGP.decryptAndVerify(data, s.toByteArray(Charsets.UTF_8), vm.uid, keyListener, listener)
            }
        // The cookie is set before the mail observer is registered, so it is in place before the
        // observer can trigger the first page load.
        setcookie()

        /*
         * Observe the current MailObject
         * =====================================================================================
         */vm.getCurrentMail().observe(viewLifecycleOwner,
            Observer { mailObjectState: State<MailObject> ->
                MyLog.e(this::class.java.simpleName, "fragment " + vm.globalUid + " observe current MailObject.. globalUid=" + mailObjectState.globalId)
                // Observing the current MailObject, and if the currently apearing globalUid equals your globalUid
                if (mailObjectState.globalId == vm.globalUid) {
                    // These log lines trace the state of this page only; states for other ids do
                    // not reach this branch.
                    MyLog.e(this::class.java.simpleName, vm.globalUid + " inflight=" +  mailObjectState.isRequestInflight)
                    MyLog.e(this::class.java.simpleName, vm.globalUid + " success=" +  mailObjectState.isSuccess)
                    MyLog.e(this::class.java.simpleName, vm.globalUid + " error=" +  mailObjectState.error)
                    MyLog.e(this::class.java.simpleName, vm.globalUid + " result=" +  mailObjectState.page)
                    // The loading indicator follows the in-flight flag whether or not the request
                    // succeeds. Only a success hands the page to onGetMailSuccess, so an error
                    // just hides the indicator.
                    vm.mailLoadingProgressVisible.set(mailObjectState.isRequestInflight)
                    if (mailObjectState.isSuccess) {
                        vm.onGetMailSuccess(mailObjectState.page)
                    }
                }
            })
        return binding.root
    }

    /**
     * Old bubbles are removed first, so the row is rebuilt on every call. A comma switches to
     * splitting on comma plus space. Example: "A <x>, B <y>" gives two bubbles, while "a,b" with
     * no space stays a single bubble.
     */
    private fun showHeaderField(field: String, parent: LinearLayout) {
        parent.removeAllViews()
        if (field.contains(",")) {
            for (toListItem in field.split(", ").toTypedArray()) {
                setBubbleTextView(requireContext(), toListItem, parent)
            }
        } else {
            setBubbleTextView(requireContext(), field, parent)
        }
    }

    /**
     * Parses entries of the form "Name <address>". The text before "<" becomes the label, and the
     * text between "<" and ">" replaces the entry as the address. Example: "Name <addr>" shows
     * "Name " with its trailing space and uses "addr". "<addr>" shows "addr". Text without
     * brackets is used as both label and address. Empty input adds nothing.
     */
    private fun setBubbleTextView(context: Context, toListItem: String, parent: LinearLayout) {
        var toListItem = toListItem

        if (TextUtils.isEmpty(toListItem)) return

        val textView = TextView(context)
        var from = ""
        var fromEmail = ""
        if (toListItem.contains("<") && toListItem.contains(">")) {
            from = toListItem.split("<").toTypedArray()[0]
            if (toListItem.split("<").toTypedArray().size > 1) {
                val split = toListItem.split("<").toTypedArray()[1].split(">").toTypedArray()
                fromEmail = if (split.isNotEmpty()) split[0] else ""
            }
            toListItem = fromEmail
        }
        textView.text = if (from != "") from else toListItem
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(0, 8, 8, 0)

        textView.layoutParams = layoutParams
        textView.setBackgroundResource(R.drawable.round_button_mail)
        textView.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        textView.setPadding(16, 8, 16, 8)
        textView.setSingleLine()
        textView.compoundDrawablePadding = 8
        textView.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_arrow_right2,
            0
        )
        parent.addView(textView)
        // Copies fixed for the click listener: the parsed address, and the label part, which is
        // empty when no name was given.
        val finalFrom = toListItem
        val finalFrom1 = from
        // The hasMailDeContact lookup is tried first and the Google lookup second. If neither
        // finds a contact, nav.addMailFragment gets the label and the address.
        textView.setOnClickListener {
            if (hasMailDeContact(finalFrom)) {
                nav.gotoContactsFragment(requireActivity(), getMailDeContact(finalFrom))
            } else if (hasGoogleContact(finalFrom)) {
                nav.gotoContactsFragment(requireActivity(), getGoogleContact(finalFrom))
            } else {
                nav.addMailFragment(finalFrom1, finalFrom)
            }
        }
    }

    private fun onFromEmailClicked() {
        // Uses the same contact lookup order as the header bubbles, but takes the sender from the
        // header's fromEmail and fromName fields.
        val email = JsonHelper.getString(vm.header, "fromEmail")
        val name = JsonHelper.getString(vm.header, "fromName")
        if (hasMailDeContact(email)) {
            nav.gotoContactsFragment(requireActivity(), getMailDeContact(email))
        } else if (hasGoogleContact(email)) {
            nav.gotoContactsFragment(requireActivity(), getGoogleContact(email))
        } else {
            nav.addMailFragment(name, email)
        }
    }

    private fun onAttachmentClicked(position: Int) {
        MyLog.e("MailDetailFragment", "onAttachmentClicked")

        // The position comes from the adapter and indexes the attachments list that the view model
        // exposes.
        val attachment = vm.attachments.get()!![position]
        // The queue holds only the tapped attachment. The callback below therefore expects exactly
        // one file.
        attachmentDownloadQueue.clear()
        attachmentDownloadQueue.add(attachment)
        val mimeType = FileHelper.getMimeType(JsonHelper.getString(attachment, "filename"))
        onDownloadsComplete = { files: ArrayList<File> ->
            if (files.size == 1 && files.size == attachmentDownloadQueue.size) {
                if (context != null) {
                    val file = files[0]
                    // The authority has to match a FileProvider declared for this package. The
                    // read-permission flag lets the receiving app open the content URI.
                    val authority = MailApp.getInstance().packageName + ".provider"
                    val fileUri = FileProvider.getUriForFile(requireActivity(), authority, file)
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(fileUri, mimeType)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    try {
                        // Pause the pin protection while the file is shown in another app.
                        MainViewModel.pinProtectionPaused = true
                        requireActivity().startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        MailApp.showToast(R.string.can_not_show_file)
                    }
                }
            } else {
                MailApp.showToast(R.string.can_not_save_file)
            }
        }
        startDownload()
    }

    private fun onSaveLocalClicked() {
        // On API 29 and later, MediaStore writes need no storage permission. On older versions, a
        // missing permission is requested first and saveLocal runs later from
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 29) {
            saveLocalApi29()
        } else {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(WRITE_EXTERNAL_STORAGE),
                    requestCodeAttachmentSaveLocal
                )
            } else {
                saveLocal()
            }
        }
    }

    /**
     * Fills the queue from the checked positions, which index into the header's attachmentInfo
     * array. The callback then copies each file into the public Downloads directory.
     */
    private fun saveLocal() {
        MyLog.e("VM", "saveLocal")
        attachmentDownloadQueue.clear()
        for (i in 0 until vm.checkedPositionsCount) {
            val checkedPosition = vm.checkedPositions[i]
            val attachment = JsonHelper.getArray(vm.header, "attachmentInfo")[checkedPosition]
            attachmentDownloadQueue.add(attachment)
        }
        // A new flag is created for each saveLocal call. The callback captures it and sets it to
        // false on any failed create or copy.
        var allFilesCopied = true
        onDownloadsComplete = { files: ArrayList<File> ->
            for (file in files) {
                // Chooses a file name that is not taken yet. Example: if "report.pdf" exists,
                // "report (1).pdf" is tried, then "report (2).pdf". A name without a dot, such as
                // "notes", gets the suffix at the end: "notes (1)".
                val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                var fileInDownloads = File(downloadsDir, file.name)
                var f = fileInDownloads.name.lastIndexOf(".")
                if (f == -1) {
                    f = fileInDownloads.name.length
                }
                val namePart = fileInDownloads.name.substring(0, f)
                val extPart = fileInDownloads.name.substring(f)
                var v = 0
                while (fileInDownloads.exists()) {
                    v++
                    fileInDownloads = File(downloadsDir, "$namePart ($v)$extPart")
                }
                // createNewFile returns false if the name was taken between the exists check and
                // this call. That case counts as a failed copy.
                val created: Boolean = fileInDownloads.createNewFile()
                if (created) {
                    if (!copyFile(file, fileInDownloads)) {
                        allFilesCopied = false
                    }
                } else {
                    allFilesCopied = false
                }
            }
            val success = files.isNotEmpty() && files.size == attachmentDownloadQueue.size && allFilesCopied
            if (attachmentDownloadQueue.size > 1) {
                // Success needs at least one file, no file lost to the path check or the download,
                // and every copy done. Example: with 3 queued and 2 received, the plural failure
                // message is shown. The singular messages are used when 1 or 0 attachments were
                // queued.
                MailApp.showToast(
                    if (success) R.string.downloads_finished else R.string.could_not_save_all_files)
            } else {
                MailApp.showToast(
                    if (success) R.string.download_finished else R.string.can_not_save_file)
            }
            vm.resetButtons()
        }
        // If nothing is checked, nothing is downloaded; the callback does not run and resetButtons
        // is not called.
        if (attachmentDownloadQueue.isNotEmpty()) {
            startDownload()
        }
    }

    /**
     * Fills the queue the same way as saveLocal. Each file is written through a new MediaStore
     * Downloads entry, and the entry is then checked to exist.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    fun saveLocalApi29() {
        MyLog.e("VM", "saveLocalApi29")
        attachmentDownloadQueue.clear()
        for (i in 0 until vm.checkedPositionsCount) {
            val checkedPosition = vm.checkedPositions[i]
            val attachment = JsonHelper.getArray(vm.header, "attachmentInfo")[checkedPosition]
            attachmentDownloadQueue.add(attachment)
        }
        onDownloadsComplete = { files: ArrayList<File> ->
            var allFilesCopied = true
            for (file in files) {
                // A null URI means the MediaStore insert failed, so the file counts as not saved.
                val uri = createNewImageFile(file)
                uri?.let {
                    copyFileData(it, file)
                    // The existence check through DocumentFile is the only success test for the
                    // written data.
                    if (!DocumentFile.fromSingleUri(requireContext(), uri)!!.exists()) {
                        allFilesCopied = false
                    }
                } ?: run {
                    allFilesCopied = false
                }
            }
            val success = files.isNotEmpty() && files.size == attachmentDownloadQueue.size && allFilesCopied
            if (attachmentDownloadQueue.size > 1) {
                MailApp.showToast(
                    if (success) R.string.downloads_finished else R.string.could_not_save_all_files)
            } else {
                MailApp.showToast(
                    if (success) R.string.download_finished else R.string.can_not_save_file)
            }
            vm.resetButtons()
        }
        if (attachmentDownloadQueue.isNotEmpty()) {
            startDownload()
        }
    }

    /**
     * Inserts a new row into MediaStore Downloads on the primary external volume and returns its
     * content URI, or null if the insert fails. The display name is put back together from the
     * name part and extension part, so it equals the temp file's name.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    fun createNewImageFile(tmpFile: File): Uri? {
        var f = tmpFile.name.lastIndexOf(".")
        if (f == -1) {
            f = tmpFile.name.length
        }
        val namePart = tmpFile.name.substring(0, f)
        val extPart = tmpFile.name.substring(f)
        val collection: Uri = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val resolver = requireActivity().contentResolver
        val contents = ContentValues().apply {
            put(MediaStore.Downloads.DISPLAY_NAME, "$namePart$extPart")
        }
        return resolver.insert(collection, contents)
    }

    /**
     * Copy the contents from a file to an new file,  represented by a `destinationContentUri`
     * Used to copy a downloaded temp file over to the Android Downloads Manager (API 29).
     *
     * @param destinationContentUri Result of a MediaStore insert operation.
     * @param fileToExport Regarding the temp download in the cache folder.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    fun copyFileData(destinationContentUri: Uri, fileToExport: File) {
        // The whole file is read into memory with readBytes and written in one call through a
        // write-mode descriptor. use closes the descriptor afterwards.
        val resolver = requireActivity().contentResolver
        resolver.openFileDescriptor(destinationContentUri, "w").use { pfd ->
            ParcelFileDescriptor.AutoCloseOutputStream(pfd).write(fileToExport.readBytes())
        }
    }

    /**
     * Copy the contents of `src` to `dst`.
     * Returns false if the transfer fails.
     */
    @Throws(IOException::class)
    fun copyFile(src: File, dst: File): Boolean {
        val inChannel = FileInputStream(src).channel
        val outChannel = FileOutputStream(dst).channel
        try {
            // transferTo copies directly between the channels, starting at position 0, for the
            // size of the source. Any exception turns into a false result, and finally closes both
            // channels either way.
            inChannel!!.transferTo(0, inChannel.size(), outChannel)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            inChannel?.close()
            outChannel.close()
        }
        return true
    }

    /**
     * Takes the mail address after the first colon and opens a new mail to it.
     */
    private fun onMailLinkClicked(url: String) {
        // Example: "mailto:addr" splits into ["mailto", "addr"], and "addr" is used as both the
        // address and the display name. Text after a second colon is dropped. A URL without a
        // colon is ignored.
        val parts = url.split(":").toTypedArray()
        if (parts.size >= 2) {
            val mailAddress = url.split(":").toTypedArray()[1]
            val addressList = ArrayList<EmailNamePair>()
            addressList.add(EmailNamePair(mailAddress, mailAddress))
            nav.newMailTo(addressList)
        }
    }

    /**
     * Opens any other link in an external app. Pin protection is paused before the app starts,
     * just as when an attachment is opened.
     */
    private fun viewUri(uri: Uri) {
        try {
            val intent2 = Intent(Intent.ACTION_VIEW, uri)
            MainViewModel.pinProtectionPaused = true
            startActivity(intent2)
        } catch (e: Exception) {
            //Activity not found, keine Activity um den Intent zu verarbeiten
        }
    }

    override fun onDestroyView() {
        // The observer was registered with viewLifecycleOwner, so it is removed together with this
        // view. pageFinished is cleared because the view model outlives the view.
        vm.getCurrentMail().removeObservers(viewLifecycleOwner)
        super.onDestroyView()
        vm.pageFinished = false
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the real drawer state, since the drawer listener does not report a state that
        // did not change while paused. The navigation index is switched to MAILDETAILS unless the
        // mail folder item is selected.
        nav.rightDrawerOpen = binding.drawerLayout.isDrawerOpen(GravityCompat.END)
        if (nav.selectedNavigationIndex != NavigationItems.MAILFOLDER_ITEM) {
            nav.setSelectedNavigationIndex(NavigationState.MAILDETAILS)
        }
    }

    /**
     * Needs binding, so it runs only after inflation in onCreateView. It writes an
     * "access_token=<token>" cookie for API_LOCATION. If the account has no tokens, the cookie
     * value is empty.
     */
    private fun setcookie() {
        if (AccountDetails.selectedAccount == null) {
            return
        }
        val cookieUrl: String? = Constants.API_LOCATION
        val tokens: TokenBundle? = AccountDetails.selectedAccount?.tokens
        val accessToken: String? = if (tokens != null) tokens.accessToken else ""
        val token: String? = "access_token=$accessToken"
        val webView = binding.details.mailDetail
        val cookieSyncMngr = CookieSyncManager.createInstance(webView.context)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // The short pause gives the session-cookie removal time to finish before the new cookie is
        // set, so the fresh cookie is not cleared along with the old ones.
        cookieManager.removeSessionCookie()
        SystemClock.sleep(100)
        cookieManager.setCookie(cookieUrl, token)
        cookieSyncMngr.sync()
    }

    /**
     * A read-only view of the id this page shows, taken from the view model.
     */
    val globalUid: String
        get() = vm.globalUid

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>,
        grantResults: IntArray) {
        // Only the first result is checked, because each request here asks for one permission. Any
        // denial or interrupted request shows the save-failure toast.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // grantResults is empty if the permission request was interrupted.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == requestCodeAttachmentView) {
                startDownload()
            } else if (requestCode == requestCodeAttachmentSaveLocal) {
                // saveLocal rebuilds the queue from the checked positions, so it does not depend
                // on earlier queue contents.
                saveLocal()
            }
        } else {
            MailApp.showToast(R.string.can_not_save_file)
        }
    }

    /**
     * Attachments are cached under cacheDir/<cid>/<filename>. Files already there are collected,
     * and missing ones are fetched. Entries whose path leaves the cache are skipped without
     * notice. Example: the filename "../x" resolves outside its folder, so the callback receives
     * one file fewer than was queued.
     */
    private fun startDownload() {
        val downloaded = ArrayList<File>()
        val queue = ArrayList<JsonElement>()
        for (attachment in attachmentDownloadQueue) {
            val filename = JsonHelper.getString(attachment, "filename")
            val folder = JsonHelper.getString(attachment, "cid")
            val dir = File(requireActivity().cacheDir, folder)
            val file = File(dir, filename)
            if (!isInsideCache(dir, file)) {
                continue
            }
            if (file.exists()) {
                downloaded.add(file)
            } else {
                queue.add(attachment)
            }
        }
        if (queue.isNotEmpty()) {
            // The dialog cannot be dismissed by the user. Only the download callbacks or
            // cancelProgressDialogAction close it.
            progressDialog = ProgressDialog(context)
            progressDialog!!.setMessage(MailApp.get(R.string.download_progress))
            progressDialog!!.setCancelable(false)
            progressDialog!!.setCanceledOnTouchOutside(false)
            progressDialog!!.show()
            download(queue, downloaded)
        } else {
            // Every file is already cached, so the callback runs at once without a network call or
            // dialog.
            onDownloadsComplete(downloaded)
        }
    }

    /**
     * Fetches queue[0], removes it on success and calls itself until the queue is empty, adding
     * each file to downloaded. The token is refreshed before every file. Any failure cancels the
     * dialog and ends the chain, and onDownloadsComplete is not called.
     */
    fun download(queue: ArrayList<JsonElement>, downloaded: ArrayList<File>) {
        val attachment = queue[0]
        val filename = JsonHelper.getString(attachment, "filename")
        val section = JsonHelper.getString(attachment, "section")
        val folder = JsonHelper.getString(attachment, "cid")
        val dir = File(requireActivity().cacheDir, folder)
        val file = File(dir, filename)
        // Repeats the cache path check for the entry about to be fetched.
        if (!isInsideCache(dir, file)) {
            MailApp.showToast(R.string.can_not_show_file)
            progressDialog?.cancel()
            return
        }
        val email: String? = AccountDetails.selectedAccount!!.email
        NetworkHelper.refreshTokenIfNeeded(email) { result ->
            if (result != null) {
                val accessToken = AccountDetails.selectedAccount?.tokens?.accessToken
                NetworkHelper.downloadAttachment(
                    accessToken, queue[0], section, dir, file,
                    object : NetworkHelper.DownloadCallback {
                        override fun downloadSucceeded(downloadedFile: File?) {
                            queue.removeAt(0)
                            downloaded.add(downloadedFile!!)
                            if (queue.isNotEmpty()) {
                                // Only intermediate files get a "downloaded" toast. The last file
                                // goes straight to the completion callback.
                                MailApp.showToast(MailApp.get(R.string.downloaded_file)?.format(
                                    downloadedFile.name))
                                download(queue, downloaded)
                            } else {
                                progressDialog!!.cancel()
                                onDownloadsComplete(downloaded)
                            }
                        }

                        override fun downloadFailed() {
                            MailApp.showToast(R.string.can_not_show_file)
                            progressDialog!!.cancel()
                        }
                    })
            } else {
                MailApp.showToast(R.string.can_not_show_file)
                progressDialog!!.cancel()
            }
        }
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before the prefix test. The
     * trailing separator stops a sibling folder such as "cache2" from matching "cache". Both the
     * cid folder and the file must stay inside cacheDir.
     */
    private fun isInsideCache(dir: File, file: File): Boolean {
        val cachePath = requireActivity().cacheDir.canonicalPath + File.separator
        val dirPath = dir.canonicalPath + File.separator
        return dirPath.startsWith(cachePath) && file.canonicalPath.startsWith(dirPath)
    }

    /**
     * Handles only the first position: its attachment's "section" value is sent together with
     * vm.uid. Success, failure and a failed token refresh all uncheck that position, redraw its
     * row and pass the rest to finish. Example: [0, 2] saves 0, then 2, then finish([]) resets the
     * buttons. The list must not be empty, because index 0 is read directly.
     */
    fun saveOnline(selectedPositions: List<Int>, targetFolder: String) {
        val attachmentArray =
            JsonHelper.getArray(binding.vm!!.header, "attachmentInfo")
        val uid = JsonHelper.getString(attachmentArray[selectedPositions[0]], "section")
        val email: String? = AccountDetails.selectedAccount!!.email
        NetworkHelper.refreshTokenIfNeeded(email) { result ->
            if (result != null) {
                val accessToken = AccountDetails.selectedAccount?.tokens?.accessToken
                NetworkHelper.saveOnline(
                    accessToken,
                    vm.uid,
                    uid,
                    targetFolder,
                    object : NetworkHelper.SaveOnlineCallback {
                        override fun success() {
                            val checkedPosition = selectedPositions[0]
                            binding.vm!!.removeCheckedPosition(checkedPosition)
                            val adapter = binding.anhangList.adapter as AttachmentDetailsAdapter?
                            adapter!!.notifyItemChanged(checkedPosition)
                            finish(selectedPositions.subList(1, selectedPositions.size), targetFolder)
                        }

                        override fun failed(error: ApiError?) {
                            val checkedPosition = selectedPositions[0]
                            binding.vm!!.removeCheckedPosition(checkedPosition)
                            finish(selectedPositions.subList(1, selectedPositions.size), targetFolder)
                            val adapter = binding.anhangList.adapter as AttachmentDetailsAdapter?
                            adapter!!.notifyItemChanged(checkedPosition)
                        }
                    }
                )
            } else {
                val checkedPosition = selectedPositions[0]
                binding.vm!!.removeCheckedPosition(checkedPosition)
                finish(selectedPositions.subList(1, selectedPositions.size), targetFolder)
                val adapter = binding.anhangList.adapter as AttachmentDetailsAdapter?
                adapter!!.notifyItemChanged(checkedPosition)
            }
        }
    }

    /**
     * The dialog cannot be cancelled from outside its buttons. The billing button is added only
     * when the mail_de or acdc boolean resource is true.
     */
    fun openDisabledFeaturesDialog() {
        val builder = AlertDialog.Builder(lifecycleActivity)
        builder.setMessage(MailApp.get(R.string.online_storage_only_premium))
        builder.setCancelable(false)
        builder.setNegativeButton(MailApp.get(R.string.buy_premium_dialog_button_back), null)
        val isMailDE = resources.getBoolean(R.bool.mail_de)
        val isAcDc = resources.getBoolean(R.bool.acdc)
        if (isMailDE || isAcDc) {
            builder.setPositiveButton(
                MailApp.get(R.string.buy_premium_dialog_title)
            ) { dialog: DialogInterface?, which: Int -> nav.navigate(NavigationViewModel.MainNavigation.BILLING) }
        }
        builder.create().show()
    }

    /**
     * Ends the online-save chain with resetButtons when no positions remain; otherwise it hands
     * the remaining positions to saveOnline.
     */
    fun finish(selectedPositions: List<Int>, targetFolder: String) {
        if (selectedPositions.isEmpty()) {
            binding.vm!!.resetButtons()
        } else {
            saveOnline(selectedPositions, targetFolder)
        }
    }

    companion object {

        /**
         * Stores the id under "globalUid" in the arguments bundle, which onCreate reads back.
         * Arguments are kept when the fragment is recreated.
         */
        @JvmStatic
        fun newMailDetailInstance(globalUid: String?): MailDetailFragment {
            val f = MailDetailFragment()
            val b = Bundle()
            b.putString("globalUid", globalUid)
            f.arguments = b
            return f
        }
    }
}
