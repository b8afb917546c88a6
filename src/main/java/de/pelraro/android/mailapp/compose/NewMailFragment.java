/*
 * Runs the compose screen for writing a new mail, a reply, a reply-all, a forward or a draft, and
 * for content shared in from outside. Static factories put a MailObject, flags and optional
 * attachments into the argument bundle. On a fresh start, onCreateView passes them to the
 * fragment-scoped NewMailViewModel through initData, which then turns the header into recipient
 * bubbles. The view model holds the state the methods share: addresses, body text, attachments,
 * encrypted file bytes and dialog flags. Sending runs checkBubblesBeforeEmailSend, then sendMail,
 * which can encrypt or sign the body through the OpenPGP API, then encryptFiles, then doSendMail.
 * saveAsDraft posts the same kind of form to the draft endpoint.
 */
package de.pelraro.android.mailapp.compose;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.pelraro.android.mailapp.NavigationViewModel;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.account.Account;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.addressbook.ContactsViewModel;
import de.pelraro.android.mailapp.api.ApiRequest;
import de.pelraro.android.mailapp.api.ApiRequestDownload;
import de.pelraro.android.mailapp.api.ApiResultListener;
import de.pelraro.android.mailapp.api.JsonHelper;
import de.pelraro.android.mailapp.api.NetworkHelper;
import de.pelraro.android.mailapp.app.Constants;
import de.pelraro.android.mailapp.app.FileHelper;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.app.MailDeFragment;
import de.pelraro.android.mailapp.app.MyLog;
import de.pelraro.android.mailapp.cache.MailRepository;
import de.pelraro.android.mailapp.compose.spannable.MailSpannable;
import de.pelraro.android.mailapp.compose.spannable.OriginalTextSpannable;
import de.pelraro.android.mailapp.compose.spannable.SignatureSpannable;
import de.pelraro.android.mailapp.databinding.FragmentNewMailBinding;
import de.pelraro.android.mailapp.interfaces.NavigationState;
import de.pelraro.android.mailapp.mail.Attachment;
import de.pelraro.android.mailapp.mail.EmailNamePair;
import de.pelraro.android.mailapp.mail.MailObject;
import de.pelraro.android.mailapp.mailfolder.MailFolderFragment;
import de.pelraro.android.mailapp.mailfolder.MailSubFolderFragment;
import de.pelraro.android.mailapp.navigation.NavigationItems;
import de.pelraro.android.mailapp.onlineStorage.OnlineStorageFolderFragment;
import de.pelraro.android.mailapp.onlineStorage.StorageFileObject;
import de.pelraro.android.mailapp.pgp.PGP;
import de.pelraro.android.mailapp.settings.PGPFragment;
import de.pelraro.android.mailapp.utilities.DrawerHandle;
import de.pelraro.android.mailapp.utilities.FileChooseDialog;
import de.pelraro.android.mailapp.utilities.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.io.FilenameUtils;
import org.openintents.openpgp.OpenPgpError;
import org.openintents.openpgp.util.OpenPgpApi;

public class NewMailFragment extends MailDeFragment {

    /**
     * Keys of the argument bundle. For reply, reply_all and forward, initData only tests whether
     * the key is present, so the boolean stored under it never matters.
     */
    private final static String PARAM_MAILOBJECT = "NewMailFragment_mailObject";
    private final static String PARAM_CCBCCVISIBLE = "NewMailFragment_isCcBccVisible";
    private final static String PARAM_ATTACHMENTLIST = "NewMailFragment_attachments";
    private final static String PARAM_REPLY = "reply";
    private final static String PARAM_REPLY_ALL = "reply_all";
    private final static String PARAM_FORWARD = "forward";
    /**
     * True when the screen was opened through a share factory; goBack then finishes the whole task
     * instead of navigating back. The flag is not in the arguments, so onSaveInstanceState saves
     * it and onCreateView restores it.
     */
    private boolean share;
    /**
     * Kept so onSaveInstanceState can tell whether the discard dialog is showing and dismiss it;
     * after recreation, onCreateView rebuilds it through deleteMail.
     */
    private AlertDialog deleteDialog;
    /**
     * -1 means no signing key is known. getSignKey or the result of request 43 sets it, and it is
     * sent as EXTRA_SIGN_KEY_ID whenever signing is on.
     */
    private long signKeyId = -1;
    /**
     * Every factory sets this. onResume uses it once to place the first focus and then clears it.
     * A fragment the system recreates through the no-arg constructor starts with false.
     */
    private boolean firstStart;

    FragmentNewMailBinding binding;
    private TextWatcher textWatcher;
    private ProgressDialog sProgressDialog;
    private ArrayAdapter<String> spinneradapter;
    /**
     * Snapshot taken by encryptFiles before it removes entries from vm.attachments in place;
     * restoreAttachments copies it back when encryption fails or needs user interaction.
     */
    private final List<Attachment> attachmentsBeforeEncryption = new ArrayList<>();

    /**
     * Builds a share-mode mail from a recipient and a list of "key=value" items. "body=" sets the
     * body, and a non-empty "cc=" sets a one-entry ccArray; a later cc item replaces an earlier
     * array. Every other item becomes a header string property.
     */
    public static NewMailFragment shareMail(String address, String[] text) {
        NewMailFragment fragment = new NewMailFragment();
        fragment.firstStart = true;
        MailObject mailObject = new MailObject();
        JsonObject header = new JsonObject();

        for (String item : text) {
            if (item.startsWith("body=")) {
                // substring(5) drops the five-character "body=" prefix, so "body=Hello" gives
                // "Hello".
                mailObject.setBody(item.substring(5));
            } else if (item.startsWith("cc=")) {
                String cc = item.substring(3);
                if (!cc.equals("")) {
                    JsonArray ccArray = new JsonArray();
                    JsonObject ccObject = new JsonObject();
                    ccObject.addProperty("mail", cc);
                    ccObject.addProperty("name", cc);
                    ccArray.add(ccObject);
                    header.add("ccArray", ccArray);
                }
            } else {
                // The split is at the first '=', so "subject=a=b" stores key "subject" with value
                // "a=b".
                int pos = item.indexOf("=");
                header.addProperty(item.substring(0, pos), item.substring(pos + 1));
            }
        }

        JsonArray toArray = new JsonArray();
        JsonObject toObject = new JsonObject();
        toObject.addProperty("mail", address);
        toObject.addProperty("name", address);
        toArray.add(toObject);
        // toArray is added after the loop, so it overwrites any "toArray=..." item from text. The
        // single recipient uses the address as its name too.
        header.add("toArray", toArray);

        mailObject.setHeader(header);

        Bundle args = new Bundle();
        fragment.share = true;
        args.putSerializable(PARAM_MAILOBJECT, mailObject);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Share mode with only a prefilled body; no recipients, subject or attachments.
     */
    public static NewMailFragment shareText(String text) {
        NewMailFragment fragment = new NewMailFragment();
        fragment.firstStart = true;
        fragment.share = true;
        MailObject mailObject = new MailObject();
        mailObject.setBody(text);
        Bundle args = new Bundle();
        args.putSerializable(PARAM_MAILOBJECT, mailObject);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Share mode with attachments only. initData adds the list to the view model on the first
     * creation; the mail object itself is empty.
     */
    public static NewMailFragment shareFiles(ArrayList<Attachment> files) {
        NewMailFragment fragment = new NewMailFragment();
        fragment.firstStart = true;
        fragment.share = true;
        Bundle args = new Bundle();
        args.putSerializable(PARAM_ATTACHMENTLIST, files);
        args.putSerializable(PARAM_MAILOBJECT, new MailObject());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Plain new mail with an empty MailObject and no flags, so initData copies no recipients and
     * no attachments.
     */
    public static NewMailFragment newMail() {
        NewMailFragment fragment = new NewMailFragment();
        fragment.firstStart = true;
        Bundle args = new Bundle();
        args.putSerializable(PARAM_MAILOBJECT, new MailObject());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The "fromDraft" key makes initData pick the sender that matches the draft's fromEmail. The
     * view model's fromDraft flag then makes saving replace the old draft and sending delete it.
     */
    public static NewMailFragment newMailFromDraft(MailObject draft, ArrayList<Attachment> attachments) {
        NewMailFragment fragment = new NewMailFragment();
        fragment.firstStart = true;
        Bundle args = new Bundle();
        args.putBoolean("fromDraft", true);
        args.putSerializable(PARAM_MAILOBJECT, draft);
        if (attachments != null) {
            args.putSerializable(PARAM_ATTACHMENTLIST, attachments);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same bundle as shareFiles, but share stays false, so goBack navigates inside the app instead
     * of finishing the task.
     */
    public static NewMailFragment sendAttachments(ArrayList<Attachment> files) {
        NewMailFragment fragment = new NewMailFragment();
        fragment.firstStart = true;
        Bundle args = new Bundle();
        args.putSerializable(PARAM_ATTACHMENTLIST, files);
        args.putSerializable(PARAM_MAILOBJECT, new MailObject());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Puts each pair into the header's toArray as mail/name objects. The non-reply, non-forward
     * branch of initData later turns them back into To bubbles through getToPairs.
     */
    public static NewMailFragment newMailTo(ArrayList<EmailNamePair> list) {
        NewMailFragment fragment = new NewMailFragment();
        fragment.firstStart = true;
        MailObject mailObject = new MailObject();
        JsonObject header = new JsonObject();
        JsonArray array = new JsonArray();
        for (EmailNamePair tmp : list) {
            JsonObject object = new JsonObject();
            object.addProperty("mail", tmp.email);
            object.addProperty("name", tmp.name);
            array.add(object);
        }
        header.add("toArray", array);

        mailObject.setHeader(header);
        Bundle args = new Bundle();
        args.putSerializable(PARAM_MAILOBJECT, mailObject);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Like shareText but not in share mode, so leaving returns inside the app.
     */
    public static NewMailFragment sendText(String text) {
        NewMailFragment fragment = new NewMailFragment();
        fragment.firstStart = true;
        MailObject mailObject = new MailObject();
        mailObject.setBody(text);
        Bundle args = new Bundle();
        args.putSerializable(PARAM_MAILOBJECT, mailObject);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passes the original mail unchanged; only one of the two reply keys is set, and the view
     * model and initData derive the recipients from it.
     */
    public static NewMailFragment reply(MailObject old, boolean replyAll) {
        NewMailFragment fragment = new NewMailFragment();
        fragment.firstStart = true;
        Bundle args = new Bundle();
        args.putSerializable(PARAM_MAILOBJECT, old);
        args.putBoolean(replyAll ? PARAM_REPLY_ALL : PARAM_REPLY, true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No recipient bubbles are prefilled for a forward, because initData skips all setBubbles
     * calls when forward is set; only the given attachments are carried over.
     */
    public static NewMailFragment forward(MailObject old, ArrayList<Attachment> attachments) {
        NewMailFragment fragment = new NewMailFragment();
        fragment.firstStart = true;
        Bundle args = new Bundle();
        args.putSerializable(PARAM_MAILOBJECT, old);
        args.putBoolean(PARAM_FORWARD, true);
        if (attachments != null) {
            args.putSerializable(PARAM_ATTACHMENTLIST, attachments);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (savedInstanceState != null) {
            // share falls back to the field's current value when the bundle lacks the key.
            share = savedInstanceState.getBoolean("share", share);
        }

        ContactsViewModel contactsViewModel = new ViewModelProvider(requireActivity()).get(ContactsViewModel.class);
        binding = FragmentNewMailBinding.inflate(inflater, container, false);
        // The view model is scoped to this fragment, so it survives a configuration change. That
        // is why initData reads the arguments only when savedInstanceState is null.
        binding.setVm(new ViewModelProvider(this).get(NewMailViewModel.class));
        // Keeps nav.rightDrawerOpen in step with the drawer so the navigation host knows whether
        // the attachment drawer is open.
        binding.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                nav.rightDrawerOpen = true;
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                nav.rightDrawerOpen = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Lets the host close the attachment drawer, which sits at the END edge.
        nav.closeRightDrawer = () -> binding.drawerLayout.closeDrawer(GravityCompat.END);

        // Copies every edit into vm.mailText and sets textChanged; showSaveAsDraftDialog reads
        // that flag to decide whether the body was touched.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.getVm().mailText = s.toString();
                binding.getVm().textChanged = true;
            }
        };
        // Lets the view model attach or detach the watcher. setOrRemoveSignature turns it off
        // around its own edits so they do not set textChanged.
        binding.getVm().enableTextWatcher = (enable) -> {
            if (enable) {
                binding.newMailText.addTextChangedListener(textWatcher);
            } else {
                binding.newMailText.removeTextChangedListener(textWatcher);
            }
        };
        binding.getVm().enableTextWatcher.accept(true);

        // Writes body, signature and quoted original text as one string, then marks parts with
        // spans. Example: text "Hi" (2 characters), signature of 4 and original of 3 give an
        // original span of 6..9 and a mail span of 0..2. The signature part gets no span in this
        // callback.
        binding.getVm().setText = (data) -> {
            binding.newMailText.setText(data.text + data.signature + data.originalText);

            if (!TextUtils.isEmpty(data.originalText)) {
                OriginalTextSpannable originalTextSpannable = new OriginalTextSpannable(data.originalText);
                int start = data.text.length() + data.signature.length();
                int end = data.text.length() + data.signature.length() + data.originalText.length();
                // EXCLUSIVE_EXCLUSIVE keeps typing at either edge of the quoted text from growing
                // its span.
                binding.newMailText.getText().setSpan(originalTextSpannable, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (!TextUtils.isEmpty(data.text)) {
                MailSpannable mailSpannable = new MailSpannable(data.text);
                int end = data.text.length();
                // INCLUSIVE_INCLUSIVE lets text typed at either end of the user's own part extend
                // the MailSpannable.
                binding.newMailText.getText().setSpan(mailSpannable, 0, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        };

        // Adds the signature only when no SignatureSpannable exists yet, and removes it only when
        // exactly one exists and the text it covers still equals the given signature. A signature
        // the user has edited is left in place.
        binding.getVm().setOrRemoveSignature = (signature, add) -> {
            Editable editable = binding.newMailText.getText();
            int selectionStart = binding.newMailText.getSelectionStart();
            int selectionEnd = binding.newMailText.getSelectionEnd();

            SignatureSpannable[] signatureSpannables = editable.getSpans(0, editable.length(), SignatureSpannable.class);
            OriginalTextSpannable[] originalTextSpannables = editable.getSpans(0, editable.length(), OriginalTextSpannable.class);
            // The watcher is off here, so these inserts and deletes do not count as user changes;
            // mailText is refreshed by hand further down.
            binding.getVm().enableTextWatcher.accept(false);
            if (add) {
                if (signatureSpannables.length == 0) {
                    int start;
                    int end;
                    if (originalTextSpannables.length == 0) {
                        //Add at end
                        start = editable.length();
                        // Example: body length 10 and signature length 5 give a span of 10..15,
                        // placed after everything.
                        end = editable.length() + signature.length();
                    } else {
                        //Add in front of original text
                        start = editable.getSpanStart(originalTextSpannables[0]);
                        end = start + signature.length();

                    }
                    SignatureSpannable signatureSpannable = new SignatureSpannable(signature);
                    // The text is inserted first, because the span range has to exist in the
                    // Editable before setSpan can cover it.
                    binding.newMailText.getText().insert(start, signature);
                    binding.newMailText.getText().setSpan(signatureSpannable, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                if (signatureSpannables.length == 1) {
                    int signatureSpanStart = editable.getSpanStart(signatureSpannables[0]);
                    int signatureSpanEnd = editable.getSpanEnd(signatureSpannables[0]);
                    // Compares the live text under the span with the signature, so only an
                    // unchanged signature is deleted.
                    if (editable.toString().substring(signatureSpanStart, signatureSpanEnd).equals(signature)) {
                        binding.newMailText.getText().delete(signatureSpanStart, signatureSpanEnd);
                        editable.removeSpan(signatureSpannables[0]);
                    }
                }
            }
            binding.getVm().enableTextWatcher.accept(true);
            // Needed because the watcher was detached during the edit and did not update mailText.
            binding.getVm().mailText = binding.newMailText.getText().toString();

            // Restores the old selection. After a removal the saved offsets can lie past the
            // shorter text; the IndexOutOfBoundsException then places the cursor at the end.
            try {
                binding.newMailText.setSelection(selectionStart, selectionEnd);
            } catch (IndexOutOfBoundsException exp) {
                binding.newMailText.setSelection(binding.newMailText.getText().length());
            }
        };

        // Removing the layout transition keeps the restored or already visible Cc/Bcc rows from
        // animating in.
        if (savedInstanceState != null || binding.getVm().isCcBccVisible) {
            binding.scrollview.setLayoutTransition(null);
        }

        // The whole block, including the sender spinner, contact completion, initData and the
        // options menu, runs only when the selected account exposes its active addresses.
        // Otherwise none of it is set up.
        if (AccountDetails.getSelectedAccount() != null && AccountDetails.getSelectedAccount().getMe() != null && AccountDetails.getSelectedAccount().getMe().getAllActiveEmailAddresses() != null) {
            List<String> list = AccountDetails.getSelectedAccount().getMe().getAllActiveEmailAddresses().getAddresses();
            // The sender spinner lists the account's active addresses in order; initData selects
            // one by index, and the send code maps the chosen one to an id.
            spinneradapter = new ArrayAdapter<>(getLifecycleActivity(), R.layout.bubble_spinner_textview, list);
            spinneradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            binding.newMailFrom.setAdapter(spinneradapter);

            // Rebuilds the completion adapter each time the contact list changes. A threshold of 1
            // starts suggesting after one typed character, and the same adapter serves To, Cc and
            // Bcc.
            contactsViewModel.getMailContacts().observe(getViewLifecycleOwner(), allUsers -> {
                ArrayList theAllUsers = new ArrayList<>(allUsers.values());
                ContactsAdapter contactsAdapter = new ContactsAdapter(requireActivity(), theAllUsers);

                binding.newMailTo.setThreshold(1);
                binding.newMailTo.setDataTypeEmail();
                binding.newMailCc.setThreshold(1);
                binding.newMailCc.setDataTypeEmail();
                binding.newMailBcc.setThreshold(1);
                binding.newMailBcc.setDataTypeEmail();

                binding.newMailTo.setAdapter(contactsAdapter);
                binding.newMailCc.setAdapter(contactsAdapter);
                binding.newMailBcc.setAdapter(contactsAdapter);

            });
            binding.btnAttachmentCount.setVisibility(View.GONE);
            binding.getVm().checkAttachments();
            initActions();
            initData(savedInstanceState);
            setHasOptionsMenu(true);

            // Reopens the discard dialog if it was showing when the state was saved.
            if (savedInstanceState != null) {
                binding.getVm().deleteDialogVisible = savedInstanceState.getBoolean("deleteDialogVisible", false);
                if (binding.getVm().deleteDialogVisible) {
                    deleteMail();
                }
            }

            // Receives files picked from online storage through the shared mvm. A file already
            // attached from storage is skipped, and local attachments are never compared. The
            // value is reset to null so that re-observing after recreation does not add it again.
            mvm.pickStorageFile.observe(getViewLifecycleOwner(), value -> {
                if (value != null) {
                    boolean exists = false;
                    for (Attachment attachment : binding.getVm().attachments) {
                        if (!attachment.isLocalFile() && attachment.getStorageFile().equals(value)) {
                            exists = true;
                            break;
                        }
                    }

                    if (!exists) {
                        binding.getVm().addAttachment(Attachment.fromStorage(value));
                        ((AttachmentComposeAdapter) binding.lvAttachmentlist.getAdapter()).notifyDataSetChanged();
                    }
                    mvm.pickStorageFile.setValue(null);
                }
            });
        }

        // Opens the online storage picker unless the account lists "OnlineStorage" as a disabled
        // feature. An IllegalStateException while building or showing the dialog is swallowed, and
        // the click does nothing.
        binding.btnMailAttachmentOnlineStorage.setOnClickListener(view -> {
            FragmentManager fm = requireActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            try {
                if (AccountDetails.getSelectedAccount().getMe() != null
                        && AccountDetails.getSelectedAccount().getMe().getDisabledFeatures().contains("OnlineStorage")) {
                    openDisabledFeaturesDialog();
                } else {
                    OnlineStorageFolderFragment onlineStorageFolderFragment = OnlineStorageFolderFragment.newPickFileDialog(FileChooseDialog.ChooseFileType.ALL_FILES);
                    fragmentTransaction.addToBackStack(OnlineStorageFolderFragment.PICK_FILE_FOLDERFRAGMENT_TAG);
                    onlineStorageFolderFragment.show(fragmentTransaction, OnlineStorageFolderFragment.PICK_FILE_FOLDERFRAGMENT_TAG);
                }
            } catch(IllegalStateException e){
                return;
            }
        });


        // Without read permission it asks for it with request code 9999;
        // onRequestPermissionsResult then opens the picker if the permission was granted.
        binding.btnMailAttachmentDevice.setOnClickListener(view -> {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 9999);
            } else {
                openAttachmentFromDevice();
            }
        });

        // The photo comes back in onActivityResult under REQUEST_IMAGE_CAPTURE and is added as a
        // local file.
        binding.btnMailAttachmentCamera.setOnClickListener(view -> FileChooseDialog.takePhoto(this, nav));

        // Locked closed, the attachment drawer cannot be opened by swiping; openRight opens it in
        // code, and DrawerHandle ties it to the handle view.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, binding.attachments);
        DrawerHandle.attach(binding.attachments, binding.attachmentHandle, null);
        showAttachments();
        return binding.getRoot();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The menu is cleared first so only the compose actions show, not items added by the host.
        menu.clear();
        inflater.inflate(R.menu.mail_new, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Hides the keyboard and closes the attachment drawer before handling any item. Send and save
     * draft both stop at the no-connection dialog when offline; discard works offline.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        if (requireActivity().getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View v = requireActivity().getCurrentFocus();
            if (manager != null && v != null) {
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }

        binding.drawerLayout.closeDrawer(binding.attachments);

        if (item.getItemId() == R.id.menu_btn_new_mail_send) {
            if (!MailApp.isNetworkAvailable()) {
                MailApp.showNoConnectionDialog(getLifecycleActivity());
            } else {
                checkBubblesBeforeEmailSend();
            }
            return true;
        }

        if (item.getItemId() == R.id.menu_btn_new_mail_save_draft) {
            if (!MailApp.isNetworkAvailable()) {
                MailApp.showNoConnectionDialog(getLifecycleActivity());
            } else {
                saveAsDraft();
            }
            return true;
        }

        if (item.getItemId() == R.id.menu_btn_new_mail_delete) {
            deleteMail();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is looked up at the index of MAIL_ITEM in the navigation list, so
        // navigation_items must stay in the same order as that list.
        nav.forceMainContainer();
        nav.hideAdContainer();


        int index = nav.getNavList().indexOf(NavigationItems.MAIL_ITEM);
        nav.setTitle(getResources().getStringArray(R.array.navigation_items)[index]);
        nav.setCurrentMailTitleVisible();

        // Focus is placed only on the first resume, so coming back to the screen does not move the
        // cursor.
        if (firstStart) {
            setFocusOnEmptyEditText();
            firstStart = false;
        }

        binding.newMailTo.expand();
        binding.newMailCc.expand();
        binding.newMailBcc.expand();

        // Scrolling on the custom scroll view is switched on again 500 ms after resume.
        binding.scrollview.postDelayed(() -> binding.scrollview.scrollEnabled = true, 500);

        // The PGP checkboxes show only when the preference is on and the installation check
        // passes; otherwise the encryption and signing flags stay as the checkboxes last set them.
        boolean isPgpEnabled = MailApp.getInstance().getPrefs().getBoolean(PGPFragment.PARAM_PGP, false);
        if (MailApp.checkOpenKeychainInstallation() && isPgpEnabled) {
            binding.llPgpContainer.setVisibility(View.VISIBLE);
        } else {
            binding.llPgpContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Cc/Bcc visibility and share are saved here; initData and onCreateView read them back.
        outState.putBoolean(PARAM_CCBCCVISIBLE, binding.getVm().isCcBccVisible);
        outState.putBoolean("share", share);
        // The dialog flag is saved only while the dialog is showing. The dialog is dismissed here
        // and rebuilt by deleteMail in the next onCreateView.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            outState.putBoolean("deleteDialogVisible", binding.getVm().deleteDialogVisible);
            deleteDialog.dismiss();
        }
    }

    private void initActions() {

        // Opens the attachment drawer and, if a text field has focus, hides the keyboard 100 ms
        // later, after the drawer has started opening.
        binding.getVm().openRight = () -> {
            binding.drawerLayout.openDrawer(binding.attachments);
            if (requireActivity().getCurrentFocus() != null && requireActivity().getCurrentFocus() instanceof EditText) {
                new Handler().postDelayed(() -> {
                    InputMethodManager manager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    View v = requireActivity().getCurrentFocus();
                    if (manager != null && v != null) {
                        manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }, 100);
            }
        };

        // Tapping the sender row toggles the Cc/Bcc rows.
        binding.newMailFromLayout.setOnClickListener(v -> showCcBcc(!binding.getVm().isCcBccVisible, null, false));

        // Focusing the body or the To field collapses Cc/Bcc when they are shown; the other fields
        // keep them open.
        View.OnFocusChangeListener focusListener = (v, hasFocus) -> {
            if (hasFocus && binding.getVm().isCcBccVisible) {
                showCcBcc(false, null, false);
            }
        };
        binding.newMailText.setOnFocusChangeListener(focusListener);
        binding.newMailTo.setOnFocusChangeListener(focusListener);

        // One listener serves both checkboxes and tells them apart by view id. Checking sign
        // fetches a signing key for the sender address selected now; a later change of sender does
        // not fetch a new one.
        CompoundButton.OnCheckedChangeListener checkedChangeListener = (buttonView, isChecked) -> {
            if (buttonView.getId() == R.id.cb_encrypt_content) {
                binding.getVm().isEncryptionOn = isChecked;
            }
            // Check box for sign
            else if (buttonView.getId() == R.id.cb_sign_content) {
                binding.getVm().isSigningOn = isChecked;
                if (isChecked) {
                    String userId = binding.getVm().from.get();
                    Intent data = new Intent();
                    data.putExtra(OpenPgpApi.EXTRA_USER_ID, userId);
                    data.setAction(OpenPgpApi.ACTION_GET_SIGN_KEY_ID);
                    getSignKey(data);
                }
            }
        };

        binding.cbEncryptContent.setOnCheckedChangeListener(checkedChangeListener);
        binding.cbSignContent.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Asks the OpenPGP service for the sign key id, synchronously. The default branch covers both
     * success and error and stores -1 when the result holds no key. When user interaction is
     * needed, it launches the pending intent with request 43, and onActivityResult takes the
     * chosen key or unchecks the sign box.
     */
    private void getSignKey(Intent data) {
        // Perform the operation
        OpenPgpApi api = new OpenPgpApi(requireContext(), PGP.getServiceConnection().getService());
        // Both streams are null because this call sends no payload and returns data only in the
        // result intent.
        Intent result = api.executeApi(data, (InputStream) null, null);

        switch (result.getIntExtra(OpenPgpApi.RESULT_CODE, OpenPgpApi.RESULT_CODE_ERROR)) {
            default: {
                signKeyId = result.getLongExtra(OpenPgpApi.EXTRA_SIGN_KEY_ID, -1);
                break;
            }
            case OpenPgpApi.RESULT_CODE_USER_INTERACTION_REQUIRED: {
                PendingIntent pi;
                try {
                    pi = result.getParcelableExtra(OpenPgpApi.RESULT_INTENT);
                    if (pi != null) {
                        startIntentSenderForResult(pi.getIntentSender(), 43, null, 0, 0, 0, null);
                    }
                } catch (IntentSender.SendIntentException e) {
                    MyLog.e(NewMailFragment.class.getSimpleName(), "SendIntentException " + e);
                }
                break;
            }
        }
    }

    private void initData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (savedInstanceState == null) {
            // Arguments are read only on a fresh start. After recreation, the fragment-scoped view
            // model already holds the mail, addresses and attachments.
            MailObject oldObject = (MailObject) args.getSerializable(PARAM_MAILOBJECT);
            boolean reply = getArguments() != null && getArguments().containsKey(PARAM_REPLY);
            boolean replyAll = getArguments() != null && getArguments().containsKey(PARAM_REPLY_ALL);
            boolean forward = getArguments() != null && getArguments().containsKey(PARAM_FORWARD);
            boolean fromDraft = getArguments() != null && getArguments().containsKey("fromDraft");

            binding.getVm().initData(oldObject, reply, replyAll, forward, fromDraft);
            JsonElement header = binding.getVm().getHeader();

            // A draft selects the sender matching its own fromEmail. Every other case selects the
            // address the original mail was sent to ("original-to"). Matching is case-insensitive,
            // the first match wins, and with no match the spinner keeps its default.
            String fromMail = JsonHelper.getString(header, "fromEmail");
            String toMail = JsonHelper.getString(header, "original-to");

            for (int i = 0; i < spinneradapter.getCount(); i++) {
                String tmp = spinneradapter.getItem(i);
                if (tmp != null) {
                    tmp = tmp.toLowerCase(Locale.getDefault());
                    if (fromDraft) {
                        if (!TextUtils.isEmpty(fromMail) && tmp.equals(fromMail.toLowerCase(Locale.getDefault()))) {
                            binding.newMailFrom.setSelection(i);
                            break;
                        }
                    } else {
                        if (!TextUtils.isEmpty(toMail) && tmp.equals(toMail.toLowerCase(Locale.getDefault()))) {
                            binding.newMailFrom.setSelection(i);
                            break;
                        }
                    }
                }
            }

            if (reply) {
                String name;
                String mail;

                // The reply goes to reply-to when it is present and non-empty, otherwise to the
                // original sender. The display name is reply-to-name when set, otherwise the
                // address itself. Example: reply-to "x@y" with an empty reply-to-name gives a
                // bubble named "x@y".
                if (!JsonHelper.has(header, "reply-to") || JsonHelper.getString(header, "reply-to").isEmpty()) {
                    name = JsonHelper.getString(header, "fromName");
                    mail = JsonHelper.getString(header, "fromEmail");
                } else {
                    //reply-to is set
                    name = JsonHelper.getString(header, "reply-to");
                    mail = JsonHelper.getString(header, "reply-to");

                    if (JsonHelper.has(header, "reply-to") && !JsonHelper.getString(header, "reply-to-name").isEmpty()) {
                        name = JsonHelper.getString(header, "reply-to-name");
                    }
                }

                setBubbles(binding.newMailTo, new EmailNamePair(mail, name));
            } else if (replyAll) {
                String name;
                String mail;

                if (!JsonHelper.has(header, "reply-to") || JsonHelper.getString(header, "reply-to").isEmpty()) {
                    name = JsonHelper.getString(header, "fromName");
                    mail = JsonHelper.getString(header, "fromEmail");
                } else {
                    //reply-to is set
                    name = JsonHelper.getString(header, "reply-to");
                    mail = JsonHelper.getString(header, "reply-to");

                    if (JsonHelper.has(header, "reply-to") && !JsonHelper.getString(header, "reply-to-name").isEmpty()) {
                        name = JsonHelper.getString(header, "reply-to-name");
                    }
                }

                setBubbles(binding.newMailTo, new EmailNamePair(mail, name));

                // Reply-all also fills Cc from the original mail, passing the account's own active
                // addresses to getCcPairs.
                List<String> mailAddresses = AccountDetails.getSelectedAccount().getMe().getAllActiveEmailAddresses().getAddresses();
                ArrayList<EmailNamePair> result = binding.getVm().getObject().getCcPairs(true, mailAddresses);

                setBubbles(binding.newMailCc, result);
            } else if (!forward) {
                setBubbles(binding.newMailTo, binding.getVm().getObject().getToPairs());
                setBubbles(binding.newMailCc, binding.getVm().getObject().getCcPairs(false, null));
                setBubbles(binding.newMailBcc, binding.getVm().getObject().getBccPairs());
            }
            // Flushes pending data-binding updates at once, so the views show the state initData
            // just set.
            binding.executePendingBindings();
            // Attachments from the arguments are added only on the first creation; after a
            // recreation the view model still holds them.
            if (args.containsKey(PARAM_ATTACHMENTLIST)) {
                ArrayList<Attachment> list = (ArrayList<Attachment>) args.getSerializable(PARAM_ATTACHMENTLIST);
                if (list != null) {
                    for (Attachment a : list) {
                        binding.getVm().addAttachment(a);
                    }
                }
            }
        }

        if (savedInstanceState != null) {
            binding.getVm().isCcBccVisible = savedInstanceState.getBoolean(PARAM_CCBCCVISIBLE, false);
        } else {
            // On a fresh start the To field gets focus, and the keyboard is requested 200 ms
            // later, once the view can accept input.
            binding.newMailTo.requestFocus();
            binding.newMailTo.postDelayed(() -> {
                if (getLifecycleActivity() != null) {
                    InputMethodManager manager = (InputMethodManager) getLifecycleActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager != null) {
                        manager.showSoftInput(binding.newMailTo, 0);
                    }
                }
            }, 200);
        }

        // Posted so showCcBcc runs after onCreateView has returned and the views are attached; it
        // also applies the visibility restored from the bundle.
        new Handler().post(() -> showCcBcc(binding.getVm().isCcBccVisible, savedInstanceState, false));

        // Hands the view model's address lists to the bubble views, so bubbles typed later and
        // those added by setBubbles use the same lists.
        binding.newMailTo.setObjects(binding.getVm().toAddresses);
        binding.newMailBcc.setObjects(binding.getVm().bccAddresses);
        binding.newMailCc.setObjects(binding.getVm().ccAddresses);
    }

    /**
     * Adds one bubble per pair, in list order.
     */
    private void setBubbles(BubbleTextView editText, ArrayList<EmailNamePair> pairs) {
        for (EmailNamePair pair : pairs) {
            setBubbles(editText, pair);
        }
    }

    /**
     * Makes a bubble from a pair and records it in the view model list that matches the field's
     * id. A non-empty name is used as the label, otherwise the address. Example: ("a@b", "") gives
     * label "a@b". A null pair or null email adds nothing.
     */
    private void setBubbles(BubbleTextView editText, EmailNamePair pair) {

        if (pair != null) {
            if (pair.name != null && pair.email != null && !pair.name.equals("")) {
                ContactBubble bubble = new ContactBubble(pair.name, pair.email, false, false);
                editText.addObject(bubble);
                if (editText.getId() == R.id.new_mail_to) {
                    binding.getVm().addToAddresses(bubble);
                } else if (editText.getId() == R.id.new_mail_cc) {
                    binding.getVm().addCCAddresses(bubble);
                } else if (editText.getId() == R.id.new_mail_bcc) {
                    binding.getVm().addBccAddresses(bubble);
                }
            } else if (pair.email != null) {
                // no name
                ContactBubble bubble = new ContactBubble(pair.email, pair.email, false, false);
                editText.addObject(bubble);
                if (editText.getId() == R.id.new_mail_to) {
                    binding.getVm().addToAddresses(bubble);
                } else if (editText.getId() == R.id.new_mail_cc) {
                    binding.getVm().addCCAddresses(bubble);
                } else if (editText.getId() == R.id.new_mail_bcc) {
                    binding.getVm().addBccAddresses(bubble);
                }
            }
        }
    }

    /**
     * Picks the first field that needs input. To comes first, when it has no bubbles and the
     * header has no toArray; then Subject when empty; otherwise the body with the cursor at 0,
     * above any signature or quoted text. The keyboard is requested 200 ms later in each case.
     */
    private void setFocusOnEmptyEditText() {
        JsonElement header = binding.getVm().getHeader();
        if (binding.newMailTo.getObjects().isEmpty() && !JsonHelper.has(header, "toArray")) {
            binding.newMailTo.requestFocus();
            binding.newMailTo.postDelayed(() -> {
                if (getLifecycleActivity() != null) {
                    InputMethodManager manager = (InputMethodManager) getLifecycleActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager != null) {
                        manager.showSoftInput(binding.newMailTo, 0);
                    }
                }
            }, 200);
        } else if (binding.newMailSubject.getText().length() == 0) {
            binding.newMailSubject.requestFocus();
            binding.newMailSubject.postDelayed(() -> {
                if (getLifecycleActivity() != null) {
                    InputMethodManager manager = (InputMethodManager) getLifecycleActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager != null) {
                        manager.showSoftInput(binding.newMailSubject, 0);
                    }
                }
            }, 200);
        } else {
            binding.newMailText.requestFocus();
            binding.newMailText.setSelection(0);
            binding.newMailText.postDelayed(() -> {
                if (getLifecycleActivity() != null) {
                    InputMethodManager manager = (InputMethodManager) getLifecycleActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager != null) {
                        manager.showSoftInput(binding.newMailText, 0);
                    }
                }
            }, 200);
        }
    }

    /**
     * Refreshes the token if needed, then downloads one online-storage file by id. The listener
     * receives the created file and id; the caller's listener decides what to do with a missing
     * file.
     */
    private void startdownload(String fileName, String fileId, ApiRequestDownload.ResultListener resultListener) {
        NetworkHelper.INSTANCE.refreshTokenIfNeeded(AccountDetails.getSelectedAccount().email, (account) -> {

            ApiRequestDownload apiRequest = new ApiRequestDownload(Constants.ONLINESTORAGE_FILES_DOWNLOAD, fileName, false, true);
            apiRequest.addParameter("id", fileId);
            apiRequest.setOnResultListener(resultListener);
            apiRequest.executeRequest();

            return Unit.INSTANCE;
        });
    }

    public void showSaveAsDraftDialog() {
        // Hides the keyboard and closes the drawer so the dialog is not covered.
        if (requireActivity().getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View v = requireActivity().getCurrentFocus();
            if (manager != null && v != null) {
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        binding.drawerLayout.closeDrawer(binding.attachments);

        boolean isToEmpty = !(binding.newMailTo.getText().length() > 0);
        boolean isCcEmpty = !(binding.newMailCc.getText().length() > 0);
        boolean isBccEmpty = !(binding.newMailBcc.getText().length() > 0);
        boolean isSubjectEmpty = !(binding.newMailSubject.getText().length() > 0);
        // The body counts as unchanged as long as the watcher has not fired. A reply with quoted
        // text the user never touched still counts as empty and leaves without asking.
        boolean textSame = !binding.getVm().textChanged;
        boolean noAttachments = binding.getVm().attachments.isEmpty();
        // Nothing entered: leave without asking
        if (isToEmpty && isCcEmpty && isBccEmpty && isSubjectEmpty && textSame && noAttachments) {
            goBack();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getLifecycleActivity());
        builder.setTitle(MailApp.get(R.string.save_draft_dialog_title));
        builder.setMessage(MailApp.get(R.string.save_draft_dialog_message));
        // Yes checks the network, then To, Cc and Bcc in that order. A bad Cc or Bcc reveals the
        // rows, and goToBcc focuses Bcc. Only when all pass is the draft saved. No leaves without
        // saving; Cancel just closes the dialog.
        builder.setPositiveButton(MailApp.get(R.string.yes), (dialog, which) -> {
            if (!MailApp.isNetworkAvailable()) {
                MailApp.showNoConnectionDialog(getLifecycleActivity());
            } else if (binding.newMailTo.hasDuplicatesOrInvalidMails(false)) {
                MailApp.showToast(R.string.invalid_receipent_mail_address);
            } else if (binding.newMailCc.hasDuplicatesOrInvalidMails(false)) {
                MailApp.showToast(R.string.invalid_receipent_mail_address);
                showCcBcc(true, null, false);
            } else if (binding.newMailBcc.hasDuplicatesOrInvalidMails(false)) {
                MailApp.showToast(R.string.invalid_receipent_mail_address);
                showCcBcc(true, null, true);
            } else {
                saveAsDraft();
            }
        });
        builder.setNeutralButton(MailApp.get(R.string.cancel), null);
        builder.setNegativeButton(MailApp.get(R.string.no), (dialog, which) -> goBack());
        builder.setCancelable(false);
        AlertDialog deleteConfirmDialog = builder.create();
        deleteConfirmDialog.show();
    }

    /**
     * Shows or hides all four Cc/Bcc views together and stores the state in the view model. When
     * showing, it expands the fields and focuses Cc or Bcc unless restoring; when hiding while Cc
     * or Bcc has focus, it moves focus with setFocusOnEmptyEditText. The sender title changes
     * between the two states.
     */
    private void showCcBcc(boolean visible, Bundle savedInstanceState, boolean goToBcc) {
        binding.ccLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.bccLayout.setVisibility(visible ? View.VISIBLE : View.GONE);

        binding.ccDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.bccDivider.setVisibility(visible ? View.VISIBLE : View.GONE);

        binding.getVm().isCcBccVisible = visible;

        if (binding.getVm().isCcBccVisible) {
            binding.newMailCc.expand();
            binding.newMailBcc.expand();

            if (savedInstanceState == null) {
                if (goToBcc) {
                    binding.newMailBcc.requestFocus();
                    binding.newMailBcc.postDelayed(() -> {
                        // The finishing check keeps the delayed call from reaching a screen that
                        // is being closed.
                        if (getLifecycleActivity() != null && !getLifecycleActivity().isFinishing()) {
                            InputMethodManager manager = (InputMethodManager) getLifecycleActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (manager != null) {
                                manager.showSoftInput(binding.newMailBcc, 0);
                            }
                        }
                    }, 200);
                } else {
                    binding.newMailCc.requestFocus();
                    binding.newMailCc.postDelayed(() -> {
                        if (getLifecycleActivity() != null && !getLifecycleActivity().isFinishing()) {
                            InputMethodManager manager = (InputMethodManager) getLifecycleActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (manager != null) {
                                manager.showSoftInput(binding.newMailCc, 0);
                            }
                        }
                    }, 200);
                }
            }
            binding.newMailFromTitle.setText(MailApp.get(R.string.from));
        } else {
            binding.newMailFromTitle.setText(MailApp.get(R.string.mail_cc_bcc_from));

            if (binding.newMailCc.hasFocus() || binding.newMailBcc.hasFocus()) {
                setFocusOnEmptyEditText();
            }
        }
    }

    /**
     * If the focused recipient field holds typed text that is not yet a bubble, a one-shot token
     * listener is installed before checkBubbles runs. The listener updates the view model, puts
     * back the normal listener and then sends. So the send happens inside that listener, not after
     * checkBubbles returns. Any other focus sends at once.
     */
    private void checkBubblesBeforeEmailSend() {
        View focusedView = getLifecycleActivity().getCurrentFocus();
        if (focusedView != null && focusedView.getId() == binding.newMailTo.getId()) {
            if (binding.newMailTo.hasUnfinishedTokens()) {
                binding.newMailTo.setTokenListener(tokens -> {
                    binding.getVm().onToAddressChanged(tokens);
                    binding.newMailTo.setTokenListener(binding.getVm()::onToAddressChanged);
                    sendMail();
                });
                binding.newMailTo.checkBubbles();
            } else {
                sendMail();
            }
        } else if (focusedView != null && focusedView.getId() == binding.newMailCc.getId()) {
            if (binding.newMailCc.hasUnfinishedTokens()) {
                binding.newMailCc.setTokenListener(tokens -> {
                    binding.getVm().onCcAddressChanged(tokens);
                    binding.newMailCc.setTokenListener(binding.getVm()::onCcAddressChanged);
                    sendMail();
                });
                binding.newMailCc.checkBubbles();
            } else {
                sendMail();
            }
        } else if (focusedView != null && focusedView.getId() == binding.newMailBcc.getId()) {
            if (binding.newMailBcc.hasUnfinishedTokens()) {
                binding.newMailBcc.setTokenListener(tokens -> {
                    binding.getVm().onBccAddressChanged(tokens);
                    binding.newMailBcc.setTokenListener(binding.getVm()::onBccAddressChanged);
                    sendMail();
                });
                binding.newMailBcc.checkBubbles();
            } else {
                sendMail();
            }
        } else {
            sendMail();
        }
    }

    private void sendMail() {
        // Collects every To, Cc and Bcc raw address; the list serves as the emptiness check and as
        // the OpenPGP user ids.
        List<String> recipients = new ArrayList<>();
        for (ContactBubble contact : binding.getVm().toAddresses) {
            recipients.add(contact.getRawdata());
        }
        for (ContactBubble contact : binding.getVm().ccAddresses) {
            recipients.add(contact.getRawdata());
        }
        for (ContactBubble contact : binding.getVm().bccAddresses) {
            recipients.add(contact.getRawdata());
        }

        // Validation runs To, Cc, Bcc in order and stops at the first bad field. For Cc or Bcc it
        // also reveals the rows and focuses the right one.
        if (binding.newMailTo.hasDuplicatesOrInvalidMails(false)) {
            MailApp.showToast(R.string.invalid_receipent_mail_address);
            return;
        } else if (binding.newMailCc.hasDuplicatesOrInvalidMails(false)) {
            MailApp.showToast(R.string.invalid_receipent_mail_address);
            showCcBcc(true, null, false);
            return;
        } else if (binding.newMailBcc.hasDuplicatesOrInvalidMails(false)) {
            MailApp.showToast(R.string.invalid_receipent_mail_address);
            showCcBcc(true, null, true);
            return;
        }

        if (recipients.isEmpty()) {
            MailApp.showToast(R.string.empty_receipent);
            return;
        }

        String[] recipientArray = new String[recipients.size()];
        recipients.toArray(recipientArray);

        // With neither option on, the body in vm.mailText is sent as typed.
        if (!binding.getVm().isEncryptionOn && !binding.getVm().isSigningOn) {//No encryption, no signing
            doSendMail();
        } else {
            // Reads the body from the editor, not from vm.mailText, so a rerun after request 42
            // works on the plain text even if an earlier pass stored armored output.
            String message = binding.newMailText.getText().toString();

            Intent data = new Intent();

            // Both options give SIGN_AND_ENCRYPT, encryption alone gives ENCRYPT, and signing
            // alone gives SIGN; a sign action carries signKeyId.
            if (binding.getVm().isEncryptionOn && binding.getVm().isSigningOn) {//Encrypting and signing
                data.putExtra(OpenPgpApi.EXTRA_SIGN_KEY_ID, signKeyId);
                data.setAction(OpenPgpApi.ACTION_SIGN_AND_ENCRYPT);
            } else if (binding.getVm().isEncryptionOn) {//Encryption only
                data.setAction(OpenPgpApi.ACTION_ENCRYPT);
            } else {//Signing only
                data.putExtra(OpenPgpApi.EXTRA_SIGN_KEY_ID, signKeyId);
                data.setAction(OpenPgpApi.ACTION_SIGN);
            }

            // The recipient addresses serve as key lookup ids, and ASCII armor makes the result
            // text that can go into bodyText.
            data.putExtra(OpenPgpApi.EXTRA_USER_IDS, recipientArray);
            data.putExtra(OpenPgpApi.EXTRA_REQUEST_ASCII_ARMOR, true);

            // getBytes uses the platform default charset, UTF-8 on Android, and os.toString below
            // decodes with it too.
            InputStream is = new ByteArrayInputStream(message.getBytes());
            ByteArrayOutputStream os = new ByteArrayOutputStream();

            OpenPgpApi api = new OpenPgpApi(requireContext(), PGP.getServiceConnection().getService());
            Intent result = api.executeApi(data, is, os);

            switch (result.getIntExtra(OpenPgpApi.RESULT_CODE, OpenPgpApi.RESULT_CODE_ERROR)) {
                case OpenPgpApi.RESULT_CODE_SUCCESS: {
                    // get encrypted text via os
                    binding.getVm().mailText = os.toString();
                    // Attachments are encrypted only when encryption is on; with signing alone
                    // they go out unchanged with the signed body.
                    if (binding.getVm().isEncryptionOn && !binding.getVm().attachments.isEmpty()) {
                        encryptFiles();
                    } else {
                        doSendMail();
                    }
                    break;
                }
                case OpenPgpApi.RESULT_CODE_USER_INTERACTION_REQUIRED: {

                    PendingIntent pi = result.getParcelableExtra(OpenPgpApi.RESULT_INTENT);
                    try {
                        // After the user finishes in the key app, onActivityResult gets request 42
                        // and calls sendMail again, which repeats validation and the whole OpenPGP
                        // step.
                        startIntentSenderForResult(pi.getIntentSender(), 42, null, 0, 0, 0, null);
                    } catch (IntentSender.SendIntentException e) {
                        MyLog.e(NewMailFragment.class.getSimpleName(), "SendIntentException " + e);
                    }
                    break;
                }
                case OpenPgpApi.RESULT_CODE_ERROR: {
                    OpenPgpError error = result.getParcelableExtra(OpenPgpApi.RESULT_ERROR);
                    Toast.makeText(requireContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                    break;
                }
            }
        }
    }

    /**
     * The message starts at " 0%", and the progress listeners of doSendMail and saveAsDraft
     * rewrite it. Any exception while creating or showing the dialog is ignored.
     */
    private void showProgressDialog(String message) {
        try {
            // create new progress dialog
            sProgressDialog = MailApp.getInstance().getProgressDialog(requireActivity());
            sProgressDialog.setCanceledOnTouchOutside(false);
            sProgressDialog.setCancelable(true);
            sProgressDialog.setMessage(message + " 0%");
            sProgressDialog.show();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Setting the field to null makes a second call do nothing; exceptions from cancel are
     * ignored.
     */
    final void cancelProgressDialog() {
        try {
            if (sProgressDialog != null) {
                sProgressDialog.cancel();
                sProgressDialog = null;
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Moves local file attachments into filesToEncrypt and removes them from vm.attachments,
     * keeping only storage files, which are downloaded next. Example: [local a.pdf, storage b.doc,
     * local c.png] gives filesToEncrypt [a.pdf, c.png]. The download then appends b.doc and
     * removes it, so doSendMail finds no plain attachments and sends only the ".gpg" parts.
     */
    private void encryptFiles() {
        binding.getVm().filesToEncrypt.clear();
        attachmentsBeforeEncryption.clear();
        attachmentsBeforeEncryption.addAll(binding.getVm().attachments);

        Iterator<Attachment> iterator = binding.getVm().attachments.iterator();
        while (iterator.hasNext()) {
            Attachment attachment = iterator.next();
            if (attachment.isLocalFile()) {
                binding.getVm().filesToEncrypt.add(attachment.getFile());
                iterator.remove();
            }
        }
        // The iterator runs over the live list, and the download callback removes each storage
        // entry through it.
        downloadOnlineFilesAndEncrypt(binding.getVm().attachments.iterator());
    }

    private void restoreAttachments() {
        binding.getVm().attachments.clear();
        binding.getVm().attachments.addAll(attachmentsBeforeEncryption);
        showAttachments();
    }

    /**
     * Downloads storage attachments one at a time, each callback starting the next, so only one
     * request is in flight. A download that yields no file still removes its entry, and that
     * attachment is dropped from the send. At the end, an empty filesToEncrypt sends directly,
     * otherwise encryption starts.
     */
    private void downloadOnlineFilesAndEncrypt(Iterator<Attachment> iterator) {
        if (iterator.hasNext()) {
            Attachment attachment = iterator.next();
            StorageFileObject file = attachment.getStorageFile();

            startdownload(file.getFilename(), file.getId(), (createdFile, id) -> {
                if (createdFile != null && createdFile.exists()) {
                    binding.getVm().filesToEncrypt.add(createdFile);
                }
                iterator.remove();
                downloadOnlineFilesAndEncrypt(iterator);
            });
        } else if (binding.getVm().filesToEncrypt.isEmpty()) {
            doSendMail();
        } else {
            doEncryptFiles();
        }
    }

    private void doEncryptFiles() {

        // Rebuilt on every file because doEncryptFiles calls itself once per file.
        List<String> recipients = new ArrayList<>();
        for (ContactBubble contact : binding.getVm().toAddresses) {
            recipients.add(contact.getRawdata());
        }
        for (ContactBubble contact : binding.getVm().ccAddresses) {
            recipients.add(contact.getRawdata());
        }
        for (ContactBubble contact : binding.getVm().bccAddresses) {
            recipients.add(contact.getRawdata());
        }
        String[] recipientArray = new String[recipients.size()];
        recipients.toArray(recipientArray);

        // Always the head of the list; a successful pass removes it, so the files are handled in
        // order.
        File currentFile = binding.getVm().filesToEncrypt.get(0);

        byte[] message;
        try {
            // A file that cannot be read stops the whole send, with a toast, and puts the original
            // attachment list back.
            message = FileHelper.getBytesFromFile(currentFile);
        } catch (IOException e) {
            MailApp.showToast(R.string.mail_send_crypt_file_error);
            cancelProgressDialog();
            restoreAttachments();
            return;
        }

        Intent data = new Intent();

        if (binding.getVm().isEncryptionOn && binding.getVm().isSigningOn) {//Encrypting and signing
            data.putExtra(OpenPgpApi.EXTRA_SIGN_KEY_ID, signKeyId);
            data.setAction(OpenPgpApi.ACTION_SIGN_AND_ENCRYPT);
        } else if (binding.getVm().isEncryptionOn) {//Encryption only
            data.setAction(OpenPgpApi.ACTION_ENCRYPT);
        } else {//Signing only
            data.putExtra(OpenPgpApi.EXTRA_SIGN_KEY_ID, signKeyId);
            data.setAction(OpenPgpApi.ACTION_SIGN);
        }

        // The original file name is passed so the encrypted data can carry it.
        data.putExtra(OpenPgpApi.EXTRA_ORIGINAL_FILENAME, currentFile.getName());
        data.putExtra(OpenPgpApi.EXTRA_USER_IDS, recipientArray);
        data.putExtra(OpenPgpApi.EXTRA_REQUEST_ASCII_ARMOR, true);

        InputStream is = new ByteArrayInputStream(message);
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        OpenPgpApi api = new OpenPgpApi(requireContext(), PGP.getServiceConnection().getService());
        Intent result = api.executeApi(data, is, os);

        switch (result.getIntExtra(OpenPgpApi.RESULT_CODE, OpenPgpApi.RESULT_CODE_ERROR)) {
            case OpenPgpApi.RESULT_CODE_SUCCESS: {
                // get encrypted bytes via os
                byte[] encryptedBytes = os.toByteArray();
                // encryptedFileMap is keyed by file name, so two files with the same name leave
                // only the later one's bytes. doSendMail adds ".gpg" to each key.
                binding.getVm().encryptedFileMap.put(currentFile.getName(), encryptedBytes);

                binding.getVm().filesToEncrypt.remove(0);
                if (binding.getVm().filesToEncrypt.isEmpty()) {
                    doSendMail();
                } else {
                    doEncryptFiles();
                }
                break;

            }
            case OpenPgpApi.RESULT_CODE_USER_INTERACTION_REQUIRED: {
                PendingIntent pi = result.getParcelableExtra(OpenPgpApi.RESULT_INTENT);
                restoreAttachments();
                try {
                    // Reuses request code 42 like the body encryption; onActivityResult then
                    // restarts the whole send, so the attachment list is restored first.
                    startIntentSenderForResult(pi.getIntentSender(), 42, null, 0, 0, 0, null);
                } catch (IntentSender.SendIntentException e) {
                    MyLog.e(NewMailFragment.class.getSimpleName(), "SendIntentException " + e);
                }
                break;

            }
            // On error nothing is sent; the service's message is shown and the attachment list
            // restored.
            case OpenPgpApi.RESULT_CODE_ERROR: {
                OpenPgpError error = result.getParcelableExtra(OpenPgpApi.RESULT_ERROR);
                Toast.makeText(requireContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                restoreAttachments();
                break;
            }
        }
    }


    /**
     * Share mode sets the activity intent's action to MAIN and finishes the task. Otherwise it
     * moves the navigation state back to the mail folder, refreshes the folder fragment that
     * matches the state, and calls nav.back.
     */
    final void goBack() {
        if (share) {
            requireActivity().getIntent().setAction(Intent.ACTION_MAIN);
            requireActivity().finishAndRemoveTask();
        } else {
            FragmentManager fm = nav.fm;
            // A sub-folder entry only resumes that fragment; the top-level entry re-runs initData
            // on the folder fragment and hides the back icon.
            if (nav.navigationState == NavigationState.SUB_NEW_ACTION) {
                nav.setNavigationState(NavigationState.MAILFOLDER);
                nav.setNavContainerVisible();

                MailSubFolderFragment mailSubFolderFragment = (MailSubFolderFragment) fm.findFragmentByTag(MailSubFolderFragment.class.getName());
                if (mailSubFolderFragment != null) {
                    mailSubFolderFragment.onResume();
                }
            }
            if (nav.navigationState == NavigationState.NEW_ACTION) {
                MailFolderFragment mailFolderFragment = (MailFolderFragment) fm.findFragmentByTag(MailFolderFragment.TAG);

                nav.setNavigationState(NavigationState.MAILFOLDER);

                if (mailFolderFragment != null) {
                    mailFolderFragment.initData();
                }

                nav.setNavContainerVisible();
                nav.showBackIconInToolbar(false);
            }

            if (nav.dualPaneAllowed) {
                nav.showBackIconInToolbar(false);
            }
            nav.back.run();
        }
    }

    /**
     * Leaves at once when every field and the body are empty, there are no attachments and the
     * arguments hold no "draftId" key. Otherwise it asks before discarding. Yes deletes the draft
     * on the server when editing a draft, otherwise just leaves; No shows the keyboard for the
     * focused view again.
     */
    private void deleteMail() {
        boolean isToEmpty = !(binding.newMailTo.getText().length() > 0);
        boolean isCcEmpty = !(binding.newMailCc.getText().length() > 0);
        boolean isBccEmpty = !(binding.newMailBcc.getText().length() > 0);
        boolean isSubjectEmpty = !(binding.newMailSubject.getText().length() > 0);
        // Unlike showSaveAsDraftDialog, this tests for an empty body, so prefilled quoted text
        // always leads to the dialog.
        boolean isMailTextEmpty = binding.newMailText.getText().toString().isEmpty();
        boolean noAttachments = binding.getVm().attachments.isEmpty();
        boolean isDraft = getArguments() != null && getArguments().containsKey("draftId");

        // Set before the early exit so that onSaveInstanceState, while the dialog is showing,
        // records it as visible.
        binding.getVm().deleteDialogVisible = true;

        if (isToEmpty && isCcEmpty && isBccEmpty && isSubjectEmpty && isMailTextEmpty && noAttachments && !isDraft) {
            binding.getVm().deleteDialogVisible = false;
            goBack();
            return;
        }

        if (getLifecycleActivity() == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getLifecycleActivity());
        builder.setTitle(MailApp.get(R.string.mail_discard_dialog_title));
        builder.setMessage(MailApp.get(R.string.mail_discard_dialog_message));
        builder.setPositiveButton(MailApp.get(R.string.yes), (dialog, which) -> {

            binding.getVm().deleteDialogVisible = false;
            if (binding.getVm().fromDraft) {
                deleteDraft();
            } else {
                goBack();
            }
        });
        builder.setNegativeButton(MailApp.get(R.string.no), (dialog, i) -> {
            binding.getVm().deleteDialogVisible = false;
            if (getLifecycleActivity() != null) {
                if (getLifecycleActivity().getCurrentFocus() != null) {
                    InputMethodManager manager = (InputMethodManager) getLifecycleActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager != null) {
                        manager.showSoftInput(getLifecycleActivity().getCurrentFocus(), 0);
                    }
                }
            }
        });
        builder.setCancelable(false);
        deleteDialog = builder.create();
        deleteDialog.show();
    }

    private void openAttachmentFromDevice() {
        FileChooseDialog.openFile(this, nav);
    }

    /**
     * The buy button, which leads to the billing screen, appears only when one of two boolean
     * resources is true; otherwise only the back button is offered.
     */
    private void openDisabledFeaturesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setMessage(MailApp.get(R.string.online_storage_only_premium));
        builder.setCancelable(false);
        builder.setNegativeButton(MailApp.get(R.string.buy_premium_dialog_button_back), null);
        boolean isMailDe = getResources().getBoolean(R.bool.mail_de);
        boolean isAcdc = getResources().getBoolean(R.bool.acdc);
        if (isMailDe || isAcdc) {
            builder.setPositiveButton(
                    MailApp.get(R.string.buy_premium_dialog_title),
                    (dialogInterface, i) -> nav.navigate(NavigationViewModel.MainNavigation.BILLING));
        }
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showAttachments() {
        // A new adapter on each call shows the current vm.attachments, which is why
        // restoreAttachments and onActivityResult call this after changing the list.
        binding.lvAttachmentlist.setAdapter(new AttachmentComposeAdapter(binding.getVm(), requireActivity()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. A cancelled key selection under 43 leaves the sign box
        // checked and signKeyId as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case FileChooseDialog.REQUEST_FILE_SELECT:
                    addFile(data);
                    break;
                case FileChooseDialog.REQUEST_IMAGE_CAPTURE:
                    binding.getVm().addAttachment(Attachment.fromLocalFile(FileChooseDialog.INSTANCE.getCurrentPhoto()));
                    ((AttachmentComposeAdapter) binding.lvAttachmentlist.getAdapter()).notifyDataSetChanged();
                    break;
                // Request 42 comes from the body or file OpenPGP step, and sendMail starts the
                // whole send again.
                case 42: //from encrypting or signing with openpgp api
                    sendMail();
                    break;
                case 43: //from signing with openpgp api
                    // Without a key in the result, signing is switched off by unchecking the box,
                    // which also clears isSigningOn through the listener.
                    if (data.hasExtra(OpenPgpApi.EXTRA_SIGN_KEY_ID)) {
                        signKeyId = data.getLongExtra(OpenPgpApi.EXTRA_SIGN_KEY_ID, -1);
                    } else {
                        binding.cbSignContent.setChecked(false);
                    }
                    break;
                // Any other request code that brings data is treated as a file pick.
                default:
                    if (data != null) {
                        addFile(data);
                    }
                    break;

            }
            showAttachments();
        }
    }

    @Override
    @MainThread
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked; a granted first result always opens the file picker.
        if ((grantResults.length >= 1) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            openAttachmentFromDevice();
        }
    }

    private void addFile(Intent data) {
        // A multi-selection arrives as ClipData, a single pick as getData; an intent with neither
        // adds nothing.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                addFile(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            addFile(data.getData());
        }
    }

    /**
     * Copies picked content into the app's external files folder under its own name and attaches
     * the copy. The name comes from DISPLAY_NAME when the resolver knows a MIME type, otherwise
     * from a file path or the last segment of the URI string. Any exception shows a toast and adds
     * nothing.
     */
    private void addFile(Uri data) {
        Uri returnUri = data;
        try {
            ContentResolver resolver = requireActivity().getContentResolver();
            String mimeType = resolver.getType(returnUri);

            String filename = null;

            if (mimeType == null) {
                String path = FileUtils.getPath(getContext(), returnUri);

                if (path == null) {
                    filename = FilenameUtils.getName(returnUri.toString());
                } else {
                    File file = new File(path);
                    filename = file.getName();
                }
            } else {
                Cursor returnCursor = resolver.query(returnUri, null, null, null, null);

                if (returnCursor != null) {
                    int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);

                    returnCursor.moveToFirst();
                    // FilenameUtils.getName keeps only the last path segment, so a display name of
                    // "dir/a.txt" becomes "a.txt".
                    filename = FilenameUtils.getName(returnCursor.getString(nameIndex));
                    returnCursor.close();
                }
            }

            File extDir = requireActivity().getExternalFilesDir(null);
            // Without an external files folder or a name, the file is skipped without a message.
            if (extDir == null || filename == null) {
                //not much we can do here
                return;
            }
            String destinationPath = extDir.toString();

            File file = new File(destinationPath + "/" + filename);
            // The target must resolve inside the external files folder. A name such as "../x"
            // resolves outside it and the file is skipped without a message.
            if (!file.getCanonicalPath().startsWith(extDir.getCanonicalPath() + File.separator)) {
                return;
            }


            // The content is copied before the attachment is created, so the Attachment always
            // points at a local file in app storage.
            FileUtils.copyFileStream(file, returnUri, getContext());
            Attachment a = Attachment.fromLocalFile(file);
            binding.getVm().addAttachment(a);
        } catch (Exception e) {
            //Anzeigen
            MailApp.showToast(R.string.pick_file_open_error);
            e.printStackTrace();
        }
    }

    void saveAsDraft() {
        // Recipients are read before the token refresh. Example: To bubbles "a@x" and "b@y" become
        // "a@x;b@y", and empty Cc or Bcc are left out of the request.
        Account account = AccountDetails.getSelectedAccount();

        List<String> toList = new ArrayList<>();
        List<String> ccList = new ArrayList<>();
        List<String> bccList = new ArrayList<>();
        for (ContactBubble contact : binding.getVm().toAddresses) {
            toList.add(contact.getRawdata());
        }
        for (ContactBubble contact : binding.getVm().ccAddresses) {
            ccList.add(contact.getRawdata());
        }
        for (ContactBubble contact : binding.getVm().bccAddresses) {
            bccList.add(contact.getRawdata());
        }

        String to = TextUtils.join(";", toList);
        String cc = TextUtils.join(";", ccList);
        String bcc = TextUtils.join(";", bccList);

        showProgressDialog(MailApp.get(R.string.mail_save_draft_progress));
        // The request is built inside the refresh callback with the refreshed account acc, whose
        // tokens it uses.
        NetworkHelper.INSTANCE.refreshTokenIfNeeded(account.email, (acc) -> {

            ApiRequest apiRequest = new ApiRequest(Constants.MAIL_SAVE_DRAFT, acc, acc.getTokens());
            apiRequest.addParameter("subject", binding.getVm().subject.get());
            // The server expects the id of the chosen sender address, not the address text.
            apiRequest.addParameter("from", acc.getMe().getAllActiveEmailAddresses().getId(binding.getVm().from.get()));
            apiRequest.addParameter("to", to);
            if (!cc.equals("")) {
                apiRequest.addParameter("cc", cc);
            }
            if (!bcc.equals("")) {
                apiRequest.addParameter("bcc", bcc);
            }
            apiRequest.addParameter("bodyText", binding.getVm().mailText);

            // For an opened draft the old unique id is sent along with the new draft.
            if (binding.getVm().fromDraft) {
                apiRequest.addParameter("oldUniqueIds", binding.getVm().object.getUId());
            }

            // messageId from the original header becomes inReplyTo whenever it is set, not only
            // for replies.
            String emailId = JsonHelper.getString(binding.getVm().getHeader(), "messageId");
            if (!TextUtils.isEmpty(emailId)) {
                apiRequest.addParameter("inReplyTo", emailId);
            }

            if (binding.getVm().reply || binding.getVm().replyAll) {
                apiRequest.addParameter("inReplyToFolder", binding.getVm().object.getFolderName());
            }
            if (binding.getVm().reply || binding.getVm().replyAll) {
                apiRequest.addParameter("inReplyToUniqueId", binding.getVm().object.getUId());
            }
            if (binding.getVm().forward) {
                apiRequest.addParameter("forwardedFolder", binding.getVm().object.getFolderName());
            }
            if (binding.getVm().forward) {
                apiRequest.addParameter("forwardedUniqueId", binding.getVm().object.getUId());
            }
            apiRequest.addParameter("dispositionNotification", "0");

            // Encrypted bytes from an earlier send attempt are uploaded as "<name>.gpg". Plain
            // local files go up as they are, and storage files only as a comma-joined id list.
            for (String key : binding.getVm().encryptedFileMap.keySet()) {
                byte[] encryptedBytes = binding.getVm().encryptedFileMap.get(key);
                MediaType mediaType = FileHelper.getMediaType(key);
                apiRequest.addFile("attachments[]", key + ".gpg", RequestBody.create(encryptedBytes, mediaType));
            }

            List<String> storageList = new ArrayList<>();
            for (Attachment a : binding.getVm().attachments) {
                if (a.isLocalFile()) {
                    File f = a.getFile();
                    MediaType mediaType = FileHelper.getMediaType(f.getName());
                    apiRequest.addFile("attachments[]", f.getName(), RequestBody.create(f, mediaType));
                } else {
                    storageList.add(a.getStorageFile().getId());
                }
            }
            apiRequest.addParameter("storageFileIds", TextUtils.join(",", storageList));


            // Progress arrives off the UI thread, so the dialog text is updated through
            // runOnUiThread.
            apiRequest.setProgressListener((progress) -> {
                if (getLifecycleActivity() != null && !getLifecycleActivity().isFinishing()) {
                    getLifecycleActivity().runOnUiThread(() -> sProgressDialog.setMessage(MailApp.get(R.string.mail_save_draft_progress) + " " + progress + "%"));
                }
            });
            apiRequest.executeRequest(new ApiResultListener() {
                @Override
                public void onResult(JsonElement result) {
                    if (getLifecycleActivity() != null && !getLifecycleActivity().isFinishing()) {
                        getLifecycleActivity().runOnUiThread(() -> {
                            cancelProgressDialog();

                            // On "ok" the locally cached copy of an opened draft is deleted by its
                            // global id before leaving. Of the errors, only the two known
                            // descriptions get a toast; any other error keeps the screen open
                            // without a message.
                            if (JsonHelper.getString(result, "result").equals("ok")) {
                                MailApp.showToast(R.string.mail_save_draft_success);
                                if (binding.getVm().fromDraft) {
                                    String globalIds = binding.getVm().object.getGlobalUId();
                                    MailRepository.getInstance().delete(globalIds);
                                    goBack();
                                } else {
                                    goBack();
                                }
                            } else if (JsonHelper.has(result, "error")) {
                                String error = JsonHelper.getString(result, "error_description");
                                if (error.equals("One or more files were not found")) {
                                    MailApp.showToast(R.string.mail_save_draft_error_attachment_not_found);
                                } else if (error.equals("attachment_too_big")) {
                                    MailApp.showToast(R.string.mail_save_draft_error_attachment_too_big);
                                }
                            }

                        });
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    if (getLifecycleActivity() != null && !getLifecycleActivity().isFinishing()) {
                        getLifecycleActivity().runOnUiThread(() -> {
                            cancelProgressDialog();
                            // An error whose message is exactly "canceled" is taken as a cancelled
                            // request and shows no toast.
                            boolean canceled = throwable != null && !TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().equals("canceled");
                            if (!canceled) {
                                MailApp.showToast(R.string.mail_save_unknown_error);
                            }
                        });
                    }
                }
            });
            return Unit.INSTANCE;
        });
    }

    /**
     * Sends the form the way saveAsDraft saves it, but to the send endpoint; vm.mailText may
     * already hold armored OpenPGP output. After a success a draft is deleted on the server, which
     * then leaves the screen; other mails leave at once.
     */
    public void doSendMail() {
        Account account = AccountDetails.getSelectedAccount();

        List<String> toList = new ArrayList<>();
        List<String> ccList = new ArrayList<>();
        List<String> bccList = new ArrayList<>();

        MyLog.e(this.getClass().getSimpleName(), "TokenTest send toAddresses=" + binding.getVm().toAddresses.size());

        for (ContactBubble contact : binding.getVm().toAddresses) {
            toList.add(contact.getRawdata());
        }

        for (ContactBubble contact : binding.getVm().ccAddresses) {
            ccList.add(contact.getRawdata());
        }

        for (ContactBubble contact : binding.getVm().bccAddresses) {
            bccList.add(contact.getRawdata());
        }

        String to = TextUtils.join(";", toList);
        String cc = TextUtils.join(";", ccList);
        String bcc = TextUtils.join(";", bccList);

        showProgressDialog(MailApp.get(R.string.mail_send_progress));
        // The sender id further down is looked up on the account read at the start, while the
        // request uses the refreshed acc for its tokens.
        NetworkHelper.INSTANCE.refreshTokenIfNeeded(AccountDetails.getSelectedAccount().email, (acc) -> {

            ApiRequest request = new ApiRequest(Constants.MAIL_SEND, acc, acc.getTokens());

            request.setProgressListener((progress) -> {
                if (getLifecycleActivity() != null && !getLifecycleActivity().isFinishing()) {
                    getLifecycleActivity().runOnUiThread(() -> sProgressDialog.setMessage(MailApp.get(R.string.mail_send_progress) + " " + progress + "%"));
                }
            });

            if (binding.getVm().reply || binding.getVm().replyAll) {
                request.addParameter("inReplyToFolder", binding.getVm().object.getFolderName());
            }
            if (binding.getVm().reply || binding.getVm().replyAll) {
                request.addParameter("inReplyToUniqueId", binding.getVm().object.getUId());
            }
            if (binding.getVm().forward) {
                request.addParameter("forwardedFolder", binding.getVm().object.getFolderName());
            }
            if (binding.getVm().forward) {
                request.addParameter("forwardedUniqueId", binding.getVm().object.getUId());
            }
            request.addParameter("dispositionNotification", "0");

            request.addParameter("from", account.getMe().getAllActiveEmailAddresses().getId(binding.getVm().from.get()));
            request.addParameter("to", to);
            if (!cc.isEmpty()) request.addParameter("cc", cc);
            if (!bcc.isEmpty()) request.addParameter("bcc", bcc);
            request.addParameter("subject", binding.getVm().subject.get());
            request.addParameter("bodyText", binding.getVm().mailText);

            String emailId = JsonHelper.getString(binding.getVm().getHeader(), "messageId");
            if (!TextUtils.isEmpty(emailId)) {
                request.addParameter("inReplyTo", emailId);
            }

            // After encryptFiles, vm.attachments holds no local files and no storage entries, so
            // this loop adds nothing and only the encrypted parts follow.
            List<String> storageList = new ArrayList<>();
            for (Attachment a : binding.getVm().attachments) {
                if (a.isLocalFile()) {
                    File f = a.getFile();
                    MediaType mediaType = FileHelper.getMediaType(f.getName());
                    request.addFile("attachments[]", f.getName(), RequestBody.create(f, mediaType));
                } else {
                    storageList.add(a.getStorageFile().getId());
                }
            }
            request.addParameter("storageFileIds", TextUtils.join(",", storageList));

            //encryption
            for (String key : binding.getVm().encryptedFileMap.keySet()) {
                byte[] encryptedBytes = binding.getVm().encryptedFileMap.get(key);
                MediaType mediaType = FileHelper.getMediaType(key);
                request.addFile("attachments[]", key + ".gpg", RequestBody.create(encryptedBytes, mediaType));
            }

            request.executeRequest(new ApiResultListener() {
                @Override
                public void onResult(JsonElement result) {
                    if (getLifecycleActivity() == null || getLifecycleActivity().isFinishing()) {
                        return;
                    }
                    getLifecycleActivity().runOnUiThread(() -> {
                        cancelProgressDialog();
                        // The error field is checked before the result, so an error response never
                        // reaches the success path. A response with neither error nor "ok" shows
                        // its raw JSON, or a fixed text when it is null.
                        if (JsonHelper.has(result, "error")) {
                            String error = JsonHelper.getString(result, "error_description");
                            if (error.equals("One or more files were not found")) {
                                MailApp.showToast(R.string.mail_send_attachment_not_found);
                            } else if (error.equals("attachment_too_big")) {
                                MailApp.showToast(R.string.mail_send_attachment_too_big);
                            }
                        } else if (JsonHelper.getString(result, "result").equals("ok")) {
                            MailApp.showToast(R.string.mail_send_success);
                            if (binding.getVm().fromDraft) {
                                deleteDraft();
                            } else {
                                goBack();
                            }
                        } else {
                            Context c = MailApp.getInstance().getApplicationContext();
                            if (result == null) {
                                Toast.makeText(c, "sendMail result == null", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(c, result.toString(), Toast.LENGTH_LONG).show();
                            }
                        }


                    });
                }

                @Override
                public void onError(Throwable throwable) {
                    if (getLifecycleActivity() == null || getLifecycleActivity().isFinishing()) {
                        return;
                    }
                    getLifecycleActivity().runOnUiThread(() -> {
                        throwable.printStackTrace();
                        cancelProgressDialog();
                        // As in saveAsDraft, a "canceled" message is not reported.
                        boolean canceled = !TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().equals("canceled");
                        if (!canceled) {
                            MailApp.showToast(R.string.mail_send_unknown_error);
                        }
                    });
                }
            });
            return Unit.INSTANCE;
        });
    }

    /**
     * Deletes the edited draft on the server by its global id and leaves the screen whether the
     * request succeeds or fails. Without a network connection nothing happens and the screen stays
     * open.
     */
    final void deleteDraft() {
        String id = binding.getVm().object.getGlobalUId();
        if (MailApp.isNetworkAvailable()) {
            NetworkHelper.INSTANCE.refreshTokenIfNeeded(AccountDetails.getSelectedAccount().email, (account) -> {
                ApiRequest apiRequest = new ApiRequest(Constants.MAIL_DELETE_URL, account, account.getTokens());
                apiRequest.addParameter("globalMailIds", id);
                apiRequest.executeRequest(new ApiResultListener() {
                    @Override
                    public void onResult(JsonElement result) {
                        if (getLifecycleActivity() != null && !getLifecycleActivity().isFinishing()) {
                            getLifecycleActivity().runOnUiThread(() -> goBack());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (getLifecycleActivity() != null && !getLifecycleActivity().isFinishing()) {
                            getLifecycleActivity().runOnUiThread(() -> goBack());
                        }
                    }
                });

                return Unit.INSTANCE;
            });
        }
    }
}
