/*
 * Holds the state behind the mail compose screen: sender, subject, To/Cc/Bcc recipient bubbles,
 * attachments and the body text. The screen supplies callbacks (setText, enableTextWatcher,
 * setOrRemoveSignature, openRight) that the model calls back into, so they must be assigned before
 * initData runs or `from` is set. initData fills the subject and body from the source mail
 * according to the reply, reply-all or forward mode. Each new value in `from` looks up the
 * signature settings and then inserts or removes the signature through setOrRemoveSignature.
 * Attachments added or removed show up in the bound counter fields only once checkAttachments is
 * called.
 */
package de.pelraro.android.mailapp.compose;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.api.JsonHelper;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.app.MyLog;
import de.pelraro.android.mailapp.interfaces.Action;
import de.pelraro.android.mailapp.interfaces.BiConsumer;
import de.pelraro.android.mailapp.interfaces.Consumer;
import de.pelraro.android.mailapp.mail.Attachment;
import de.pelraro.android.mailapp.mail.MailObject;
import de.pelraro.android.mailapp.settings.SignatureViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewMailViewModel extends AndroidViewModel {
    public ObservableField<String> from = new ObservableField<>();
    public ObservableField<String> subject = new ObservableField<>("");
    public ObservableField<String> attachmentCountText = new ObservableField<>("");
    public ObservableBoolean attachmentCountVisible = new ObservableBoolean(false);
    /**
     * Replaced wholesale by the onXxxAddressChanged handlers and appended to by the
     * addXxxAddresses methods. The list passed in is stored by reference, so later adds go into
     * the caller's list.
     */
    List<ContactBubble> toAddresses = new ArrayList<>();
    List<ContactBubble> ccAddresses = new ArrayList<>();
    List<ContactBubble> bccAddresses = new ArrayList<>();
    boolean isSigningOn;
    boolean isEncryptionOn;
    public Consumer<MailText> setText;
    Consumer<Boolean> enableTextWatcher;
    /**
     * The signature currently shown in the body, including its two leading newlines, or empty when
     * none is shown. changeSignature passes this old value to the callback so that it can be
     * removed.
     */
    String signature = "";
    BiConsumer<String, Boolean> setOrRemoveSignature;
    Action openRight;
    boolean reply = false;
    boolean replyAll = false;
    boolean isCcBccVisible = false;
    /**
     * Body plus quoted text, set by initData. changeSignature reads it for drafts, so on a draft
     * initData must run before `from` changes.
     */
    String mailText;
    boolean deleteDialogVisible = false;
    boolean textChanged = false;

    boolean forward = false;
    MailObject object;
    List<Attachment> attachments = new ArrayList<>();
    List<File> filesToEncrypt = new ArrayList<>();

    boolean fromDraft = false;

    HashMap<String, byte[]> encryptedFileMap = new HashMap<>();

    public NewMailViewModel(@NonNull Application application) {
        super(application);
        // A null sender is ignored, so no signature lookup happens until a sender is set.
        from.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                String fromMail = from.get();
                if (fromMail != null) {
                    changeSignature(fromMail);
                }
            }
        });
    }

    void initData(MailObject object, boolean reply, boolean replyAll, boolean forward, boolean fromDraft) {
        this.object = object;
        this.reply = reply;
        this.replyAll = replyAll;
        this.forward = forward;
        this.fromDraft = fromDraft;
        String forwardString = "";
        String replyText = "";
        // Reply and reply-all take the same path, and forward uses the forward text instead. Any
        // other case (a new mail or a draft) keeps the subject and makes the existing body the
        // editable text. A reply therefore sends MailText("", "", replyText) to the screen, and a
        // draft sends MailText(body, "", "").
        if (this.reply) {
            replyText = object.getReplyText(MailApp.getInstance());
            subject.set(MailApp.get(R.string.reply_subject, JsonHelper.getString(getHeader(), "subject")));
        } else if (this.replyAll) {
            replyText = object.getReplyText(MailApp.getInstance());
            subject.set(MailApp.get(R.string.reply_subject, JsonHelper.getString(getHeader(), "subject")));
        } else if (this.forward) {
            replyText = object.getForwardMessage(MailApp.getInstance());
            subject.set(MailApp.get(R.string.forward_subject, JsonHelper.getString(getHeader(), "subject")));
        } else {
            subject.set(JsonHelper.getString(getHeader(), "subject"));
            forwardString = getBody();
        }

        // The watcher is off while the text below is set, so it does not react to it, and it is
        // turned back on right after.
        enableTextWatcher.accept(false);

        mailText = forwardString + replyText;

        setText.accept(new MailText(forwardString, "", replyText));

        enableTextWatcher.accept(true);
    }


    private void changeSignature(String from) {
        String selectedMailId;
        // selectedMailId ends up "0" when the sender is empty, no account is selected, or
        // getMailId returns null. Only "0" lets the main-address signature setting apply.
        if (!from.equals("") && AccountDetails.getSelectedAccount() != null) {
            selectedMailId = AccountDetails.getSelectedAccount().getMe().getMailId(from);
        } else {
            selectedMailId = "0";
        }
        selectedMailId = (selectedMailId != null ? selectedMailId : "0");
        // Preference keys are this account's getMailMd5 value plus a suffix, so each account keeps
        // its own signature settings.
        String sharedPrefKey = AccountDetails.getSelectedAccount().getMailMd5();
        boolean allSignaturOn = MailApp.getInstance().getPrefs().getBoolean(sharedPrefKey + SignatureViewModel.PARAM_SIGNATUR_FOR_ALL, false);
        boolean mainSignaturOn = MailApp.getInstance().getPrefs().getBoolean(sharedPrefKey + SignatureViewModel.PARAM_SIGNATUR_FOR_MAIN, false) && selectedMailId.equals("0");
        // Fallback text used when no signature is stored: signature_default filled in for the
        // first boolean resource in the chain that is true, otherwise empty.
        String signatureDefault = MailApp.getInstance().getResources().getBoolean(R.bool.mail_de) ? MailApp.get(R.string.signature_default, "pelraro.de") : (MailApp.getInstance().getResources().getBoolean(R.bool.mail_ch) ? MailApp.get(R.string.signature_default, "mail.ch") : (MailApp.getInstance().getResources().getBoolean(R.bool.mail_fr) ? MailApp.get(R.string.signature_default, "mail.fr") : (MailApp.getInstance().getResources().getBoolean(R.bool.mail_co_uk) ? MailApp.get(R.string.signature_default, "mail.co.uk") : "")));
        String signature = MailApp.getInstance().getPrefs().getString(sharedPrefKey + SignatureViewModel.PARAM_SIGNATUR_TEXT, signatureDefault);

        // A draft that already contains the stored signature is left as it is, so a second copy is
        // not added.
        if (fromDraft && mailText.contains(signature)) {
            return;
        }
        // Example: with only the main-address setting on, switching from the main address to
        // another one makes mainSignaturOn false. The old "\n\n" + text is then removed and the
        // field is cleared.
        if (allSignaturOn || mainSignaturOn) {

            this.signature = "\n\n" + signature;
            setOrRemoveSignature.accept(this.signature, true);

        } else {

            setOrRemoveSignature.accept(this.signature, false);
            this.signature = "";
        }
    }

    /**
     * Carries the three parts the screen puts into the editor: the editable text, the signature
     * and the quoted original. initData always passes an empty signature.
     */
    public static class MailText {
        String text;
        String signature;
        String originalText;

        public MailText(String text, String signature, String originalText) {
            this.text = text;
            this.signature = signature;
            this.originalText = originalText;
        }
    }

    public void onAttachmentHandleClicked() {
        openRight.run();
    }

    public void onToAddressChanged(List<ContactBubble> addressList) {
        MyLog.e(getClass().getSimpleName(), "TokenTest onToAddressChanged listSize=" + addressList.size());
        this.toAddresses = addressList;
    }

    public void onCcAddressChanged(List<ContactBubble> addressList) {
        this.ccAddresses = addressList;
    }

    public void onBccAddressChanged(List<ContactBubble> addressList) {
        this.bccAddresses = addressList;
    }

    void addAttachment(Attachment attachment) {
        this.attachments.add(attachment);
    }

    void removeAttachment(Attachment attachment) {
        this.attachments.remove(attachment);
    }

    /**
     * Two attachments give the text "2" and a visible counter; none gives "0" and hides it.
     */
    void checkAttachments() {
        attachmentCountText.set(String.valueOf(attachments.size()));
        attachmentCountVisible.set(!attachments.isEmpty());
    }

    /**
     * With no source mail this returns an empty JsonObject, just as getBody returns an empty
     * string.
     */
    JsonElement getHeader() {
        return object == null ? new JsonObject() : object.getHeader();
    }

    String getBody() {
        return object == null ? "" : object.getNonNullBody();
    }

    MailObject getObject() {
        return object;
    }

    public void addToAddresses(ContactBubble contactBubble) {
        toAddresses.add(contactBubble);
    }

    public void addCCAddresses(ContactBubble contactBubble) {
        ccAddresses.add(contactBubble);
    }

    public void addBccAddresses(ContactBubble contactBubble) {
        bccAddresses.add(contactBubble);
    }
}
