/*
 * Drives one mail detail page: it loads a mail from the repository cache or the network, fills
 * observable fields the layout binds to, and renders the body through callbacks the view installs.
 * onCurrentDisplayedMailChanged decides whether this page is the one being shown, then either
 * requests the mail or posts the cached copy into liveMailObject, which callers read through
 * getCurrentMail. onGetMailSuccess takes a loaded mail, marks it seen and calls setMailView.
 * setMailView fills the header, checks images and loads the HTML; if PGP is on and the body is
 * encrypted or signed, it hands the armored block to decryptAction, whose outcome arrives in
 * onMessageDecrypted or onDecryptionFailedOrCanceled. Attachment selection keeps a list of checked
 * positions that the attachment adapter is notified about.
 */
package de.pelraro.android.mailapp.maildetails;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.api.JsonHelper;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.app.MyLog;
import de.pelraro.android.mailapp.cache.MailRepository;
import de.pelraro.android.mailapp.cache.mail.MailListCache;
import de.pelraro.android.mailapp.events.MailDataChangedEvent;
import de.pelraro.android.mailapp.inbox_ad.JsonRequest;
import de.pelraro.android.mailapp.interfaces.Action;
import de.pelraro.android.mailapp.interfaces.Consumer;
import de.pelraro.android.mailapp.mail.MailObject;
import de.pelraro.android.mailapp.pgp.PGP;
import de.pelraro.android.mailapp.pgp.PGPDecryptionEvent;
import de.pelraro.android.mailapp.settings.EmailSettingsFragment;
import de.pelraro.android.mailapp.settings.PGPFragment;
import de.pelraro.android.mailapp.utilities.State;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class MailDetailViewModel extends AndroidViewModel {
    /**
     * Mail whose content is shown; null until onGetMailSuccess sets it, which is why getHeader and
     * getBody return null in that case.
     */
    MailObject currentMail;

    /**
     * Set true when nothing more needs rendering (inbox ad or empty body); reset to false at the
     * start of each onGetMailSuccess.
     */
    boolean pageFinished                        = false;
    /**
     * True while the attachment list is not in multi-select mode; setNotSelecting changes it and
     * notifies the adapter.
     */
    boolean noAttachmentSelecting               = true;
    boolean hasCC                               = false;
    boolean hasBCC                              = false;
    private boolean hasExternalImages           = false;
    private boolean hasEmbeddedImages           = false;
    /**
     * Armored PGP block cut from the body by setMailView; onMessageDecrypted replaces exactly this
     * text, so it must match the body verbatim.
     */
    private String pgpPart                      = "";
    /**
     * Kept across setMailView calls: a header without fromName or fromEmail leaves the earlier
     * value in place.
     */
    private String fromName                     = "";
    private String fromEmail                    = "";

    public MailDetailViewModel(Application application){
        super(application);
        boolean prefPgp = MailApp.getInstance().getPrefs().getBoolean(PGPFragment.PARAM_PGP, false);
        // PGP handling needs both the keychain installation check and the user preference; the
        // result is fixed for the life of this view model.
        pgpActivated = MailApp.checkOpenKeychainInstallation() && prefPgp;
        pgpHeaderVisible.set(pgpActivated);

        // Start in the neutral not-encrypted and not-signed state until a decryption result
        // arrives.
        pgpStatusEncryptionText.set(getApplication().getString(R.string.pgp_encryption_not_encrypted));
        pgpEncryptionDrawable.set(ContextCompat.getDrawable(getApplication(), R.drawable.ic_not_encrypted));
        pgpStatusSignatureText.set(getApplication().getString(R.string.pgp_signature_not_signed));
        pgpSignatureDrawable.set(ContextCompat.getDrawable(getApplication(), R.drawable.ic_not_signed));
    }

    // region data
    public ObservableBoolean noInternetHintVisible              = new ObservableBoolean(false);
    /**
     * Observable fields bound by the layout; setting one updates the view directly.
     */
    public ObservableBoolean mailHeaderVisible                  = new ObservableBoolean(false);
    public ObservableBoolean mailLoadingProgressVisible         = new ObservableBoolean(false);
    public ObservableBoolean showExternalImagesButtonVisible    = new ObservableBoolean(false);
    public ObservableBoolean showEmbeddedImagesButtonVisible    = new ObservableBoolean(false);
    public ObservableBoolean showHeaderDetails                  = new ObservableBoolean(false);
    public ObservableBoolean pgpHeaderVisible                   = new ObservableBoolean(false);
    public ObservableBoolean pgpLoadingVisible                  = new ObservableBoolean(false);


    public ObservableBoolean mailUnseenChecked          = new ObservableBoolean(false);
    public ObservableBoolean mailUnseenEnabled          = new ObservableBoolean(true);
    public ObservableBoolean showHeaderDetailsButtonVisible = new ObservableBoolean(true);
    public ObservableBoolean toVisible                  = new ObservableBoolean(false);
    public ObservableBoolean ccVisible                  = new ObservableBoolean(false);
    public ObservableBoolean bccVisible                 = new ObservableBoolean(false);
    public ObservableField<String> mailFromEmail        = new ObservableField<>("");
    public ObservableField<String> mailDate             = new ObservableField<>("");
    public ObservableField<String> mailSubject          = new ObservableField<>("");

    public ObservableField<String> pgpStatusSignatureText                   = new ObservableField<>("");
    public ObservableField<Drawable> pgpSignatureDrawable                   = new ObservableField<>();
    public ObservableField<String> pgpStatusEncryptionText                  = new ObservableField<>("");
    public ObservableField<Drawable> pgpEncryptionDrawable                  = new ObservableField<>();
    /**
     * Attachment descriptors from the header's attachmentInfo array; starts as an empty array.
     */
    public ObservableField<JsonArray> attachments                         = new ObservableField<>(new JsonArray());
    public ObservableBoolean isFromMailVisible                              = new ObservableBoolean(false);
    public ObservableBoolean attachmentHandleVisible                        = new ObservableBoolean(false);
    public ObservableBoolean attachmentOnlineStorageButtonEnabled           = new ObservableBoolean(false);
    public ObservableBoolean attachmentRecordsButtonEnabled                 = new ObservableBoolean(false);
    public ObservableBoolean attachmentSaveAsButtonVisible                  = new ObservableBoolean(true);
    public ObservableBoolean attachmentOnlineStorageButtonVisible           = new ObservableBoolean(false);
    public ObservableBoolean attachmentRecordsButtonVisible                 = new ObservableBoolean(false);

    /**
     * Adapter positions chosen for attachment actions; setItemChecked keeps them free of
     * duplicates.
     */
    List<Integer> checkedAttachmentPositions = new ArrayList<>();

    /**
     * Identifies this page's mail as a Base64 folder, a literal bar, then the uid; getFolder and
     * getUid split it on that bar.
     */
    String globalUid;
    private final MailRepository repo                               = MailRepository.getInstance();
    /**
     * Receives load results through postValue, which may be called from the repository callback as
     * well as the main thread.
     */
    private final MutableLiveData<State<MailObject>> liveMailObject = new MutableLiveData<>();
    private final boolean pgpActivated;
    /**
     * Cleared by each setMailView and set by onMessageDecrypted.
     */
    boolean isDecryptionSuccessfull;

    // endregion

    // region data access functions
    LiveData<State<MailObject>> getCurrentMail(){
        return liveMailObject;
    }
    // endregion

    // region actions
    public void onAttachmentButtonClicked(){
        // Leaves any half-finished selection first, so the drawer always opens in the plain
        // save-as state.
        resetButtons();
        openAttachmentDrawerAction.run();
    }

    public void onDetailsButtonClicked(){
        // Toggles the details block; the To row follows the toggle, while CC and BCC rows appear
        // only if the mail has them. Example: hasCC true and hasBCC false, opening shows To and CC
        // and keeps BCC hidden.
        showHeaderDetails.set(!showHeaderDetails.get());
        toVisible.set(showHeaderDetails.get());
        ccVisible.set(showHeaderDetails.get() && hasCC);
        bccVisible.set(showHeaderDetails.get() && hasBCC);

    }

    public void onShowExternalImagesClicked(){
        // Stores the choice per folder and uid so later openings of this mail show external images
        // too; setMailView then reloads the body.
        MailListCache.setUserClickedOnShowExternalImages(getFolder(), getUid());
        setMailView();
        showExternalImagesButtonVisible.set(false);
    }

    public void onShowEmbeddedImagesClicked(){
        MailListCache.setUserClickedOnShowEmbeddedImages(getFolder(), getUid());
        setMailView();
        // setMailView just ran checkImages again, so after the embedded button is hidden the
        // external button reappears only when external images exist and neither the global setting
        // nor an earlier click allows them.
        boolean loadExternalImages;
        loadExternalImages = EmailSettingsFragment.globalAutoLoadExternalImages()
                || MailListCache.getUserClickedOnShowExternalImages(getFolder(), getUid());
        showEmbeddedImagesButtonVisible.set(false);
        if (hasExternalImages && !loadExternalImages)
            showExternalImagesButtonVisible.set(true);
    }

    public void onAttachmentSaveAsClicked(){

        // Starts from an empty selection each time.
        clearCheckedPositions();
        JsonArray attachmentArray = attachments.get();

        // Several attachments switch the list to selection mode; otherwise position 0 is checked
        // directly, so no selection step is needed.
        if(attachmentArray.size() > 1)
            setNotSelecting(false);
        else
            setItemChecked(0,true);

        attachmentSaveAsButtonVisible.set(false);
        attachmentOnlineStorageButtonVisible.set(true);
        attachmentRecordsButtonVisible.set(true);

        // Enabled at once for fewer than two attachments; otherwise they wait until something is
        // checked. Example: 3 attachments right after clearing gives count 0, so both buttons
        // start disabled.
        attachmentOnlineStorageButtonEnabled.set(
                attachmentArray.size() < 2 || getCheckedPositionsCount() > 0);
        attachmentRecordsButtonEnabled.set(
                attachmentArray.size() < 2 || getCheckedPositionsCount() > 0);
    }

    public void onAttachmentOnlineStorageClicked(){
        // Does nothing while no attachment is checked.
        if (!getCheckedPositions().isEmpty()){
            saveSelectedAttachmentsToOnlineStorageAction.run();
        }
    }
    // endregion

    // region event handler
    void onCurrentDisplayedMailChanged(String currentDisplayedMail){
        // set the views which are only relevant for the mail currently being swiped to
        boolean isCurrent = globalUid.equals(currentDisplayedMail);

        // get the current mail from cache
        MailObject cachedMail = MailRepository.getInstance().getCache().getMail(currentDisplayedMail);
        // if the maildetail item is inbox ad -> header details button shall be invisible
        showHeaderDetailsButtonVisible.set(cachedMail == null || !cachedMail.isInboxAd());
        // The ad's tracking URL is called only for the page actually shown and only when online.
        if (MailApp.isNetworkAvailable()){
            if(isCurrent && cachedMail != null && cachedMail.isInboxAd()){
                JsonRequest.callTrackingUrl(cachedMail.getAdClickUrl());
            }
        }

        // A mail still needs loading when it is not cached, has an empty body, or is an inbox ad,
        // so ads are always requested again. Example: a cached mail with a body that is not an ad
        // gives false, and the cached copy is posted instead.
        boolean isNotDone = cachedMail == null || TextUtils.isEmpty(cachedMail.getBody()) || cachedMail.isInboxAd();
        // The spinner shows only on the displayed page and only when a request can go out.
        mailLoadingProgressVisible.set(isCurrent && isNotDone && MailApp.isNetworkAvailable());
        if (isCurrent && isNotDone){
            MyLog.e(getClass().getSimpleName(), "globalUid=" + currentDisplayedMail + " this.globalUid + " + globalUid);
            // Unchecked until the loaded mail arrives; the response of the request below is posted
            // into liveMailObject.
            mailUnseenChecked.set(false);
            noInternetHintVisible.set(!MailApp.isNetworkAvailable());
            // request mail body + mail body header
            repo.requestMailObject(AccountDetails.getSelectedAccount(), currentDisplayedMail, liveMailObject::postValue);
            mailUnseenEnabled.set(true);
        }else{
            MyLog.e(getClass().getSimpleName(), "not visible globalUid=" + currentDisplayedMail + " this.globalUid + " + globalUid);
            // Pages not in view still get their cached copy when it is complete, so neighbours are
            // ready when swiped to.
            if (!isNotDone)
                liveMailObject.postValue(State.result(currentDisplayedMail, cachedMail));

            // Reaching here with isCurrent means isNotDone was false, so cachedMail is non-null;
            // the seen flag is written straight to the cache.
            if (isCurrent){
                cachedMail.setFlag("\\Seen", true);
                MailRepository.getInstance().getCache().write();
            }
        }
    }

    void onDecryptionFailedOrCanceled(){
        // Hides the spinner and shows failed encryption and no signature verification.
        pgpLoadingVisible.set(false);
        pgpStatusSignatureText.set(getApplication().getString(R.string.pgp_signature_no_verification));
        pgpSignatureDrawable.set(ContextCompat.getDrawable(getApplication(), R.drawable.ic_not_signed));
        pgpStatusEncryptionText.set(getApplication().getString(R.string.pgp_encryption_failed));
        pgpEncryptionDrawable.set(ContextCompat.getDrawable(getApplication(), R.drawable.ic_not_encrypted));
    }

    void onMessageDecrypted(PGPDecryptionEvent decryptionEvent){

        pgpLoadingVisible.set(false);

        isDecryptionSuccessfull = true;
        // Swaps the armored block for the decrypted text, HTML-encoded so it renders as text
        // rather than markup; this changes currentMail's body, so a later setMailView sees the
        // decrypted text.
        if (getBody() != null)
            currentMail.setBody(getBody().replace(pgpPart, TextUtils.htmlEncode(new String(decryptionEvent.getBytes()))));
        if (getBody() != null) {
            // Line breaks become br tags so they survive HTML rendering, then the page is reloaded
            // with the new body.
            String body = getBody().replaceAll("\n", "<br>");
            webViewLoadApiUrlAction.accept("<head><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /></head>"
                    + body + "</body></html>");
        }
        // Result 1 shows encrypted, 0 and -1 show not encrypted; any other code leaves the earlier
        // text and icon.
        switch (decryptionEvent.getDecryptionResult().getResult()){
            case 1:
                pgpStatusEncryptionText.set(getApplication().getString(R.string.pgp_encryption_encrypted));
                pgpEncryptionDrawable.set(ContextCompat.getDrawable(getApplication(), R.drawable.ic_encrypted));
                break;
            case -1:
            case 0:
                pgpStatusEncryptionText.set(getApplication().getString(R.string.pgp_encryption_not_encrypted));
                pgpEncryptionDrawable.set(ContextCompat.getDrawable(getApplication(), R.drawable.ic_not_encrypted));
                break;
        }

        // Codes 1 and 3 show a valid signature; 2, 4 and 5 show missing, revoked and expired key;
        // -1 shows not signed; anything else shows the error text. Every case but valid uses the
        // not-signed icon.
        switch (decryptionEvent.getSignatureResult().getResult()){
            case 4:
                pgpStatusSignatureText.set(getApplication().getString(R.string.pgp_signature_revoked_key));
                pgpSignatureDrawable.set(ContextCompat.getDrawable(getApplication(), R.drawable.ic_not_signed));
                break;
            case -1:
                pgpStatusSignatureText.set(getApplication().getString(R.string.pgp_signature_not_signed));
                pgpSignatureDrawable.set(ContextCompat.getDrawable(getApplication(), R.drawable.ic_not_signed));
                break;
            case 2:
                pgpStatusSignatureText.set(getApplication().getString(R.string.pgp_signature_missing_key));
                pgpSignatureDrawable.set(ContextCompat.getDrawable(getApplication(), R.drawable.ic_not_signed));
                break;
            case 1:
            case 3:
                pgpStatusSignatureText.set(getApplication().getString(R.string.pgp_signature_valid));
                pgpSignatureDrawable.set(ContextCompat.getDrawable(getApplication(), R.drawable.ic_signed));
                break;
            case 5:
                pgpStatusSignatureText.set(getApplication().getString(R.string.pgp_signature_expired_key));
                pgpSignatureDrawable.set(ContextCompat.getDrawable(getApplication(), R.drawable.ic_not_signed));
                break;
            default:
                pgpStatusSignatureText.set(getApplication().getString(R.string.pgp_signature_error));
                pgpSignatureDrawable.set(ContextCompat.getDrawable(getApplication(), R.drawable.ic_not_signed));
                break;
        }
    }
    // endregion

    // region MailObject
    String getFolder(){
        // The part before the first bar is Base64-decoded into the folder name; globalUid must
        // contain a bar for getUid to work.
        String rawFolder = globalUid.split("[|]")[0];
        return new String(Base64.decode(rawFolder.getBytes(), Base64.NO_WRAP));
    }

    String getUid(){
        // Returns the text after the first bar, e.g. 42 for a globalUid ending in a bar and 42;
        // anything after a second bar is dropped.
        return  globalUid.split("[|]")[1];
    }

    JsonElement getHeader(){
        return currentMail == null ? null : currentMail.getHeader();
    }

    String getBody(){
        // Returns the mail's non-null body form, or null only when no mail is loaded yet.
        return currentMail == null ? null : currentMail.getNonNullBody();
    }
    // endregion

    // region CheckedPositions
    void setItemChecked(int position, boolean checked){
        // Unchecking removes the first entry equal to position; since checking never adds a
        // duplicate, that clears it. The comparison unboxes the stored Integer.
        if(!checked){    //uncheck
            for(int i = 0; i < checkedAttachmentPositions.size(); i++){
                if(checkedAttachmentPositions.get(i) == position){
                    checkedAttachmentPositions.remove(i);
                    break;
                }
            }
        }else{         //check
            if(!checkedAttachmentPositions.contains(position))
                checkedAttachmentPositions.add(position);
        }
    }

    void removeCheckedPosition(int position){ setItemChecked(position, false); }

    int getCheckedPositionsCount(){
        return checkedAttachmentPositions.size();
    }

    List<Integer> getCheckedPositions(){
        // Returns the live list, not a copy, so callers see and can change the selection.
        return checkedAttachmentPositions;
    }
    // endregion

    // region helper
    void onGetMailSuccess(MailObject mailObject){
        // Because pageFinished is reset here, the ordinary-mail branch below always reaches
        // setMailView.
        pageFinished = false;
        currentMail = mailObject;

        boolean bodyEmpty = TextUtils.isEmpty(getBody());
        // A header counts as empty when missing or when its JSON text is empty.
        boolean headerEmpty = getHeader() == null || TextUtils.isEmpty(getHeader().toString());

        // Three cases: inbox ads show their content URL and ad data in the header; complete mails
        // get attachments, seen handling and rendering; anything else keeps waiting behind the
        // spinner or the no-internet hint.
        if (currentMail != null && currentMail.isInboxAd()){ // mail details view of inbox ad
            mailLoadingProgressVisible.set(false);
            webViewLoadUrlAction.accept(currentMail.getAdContentUrl()); // load url of fullscreen ad in mail body
            mailDate.set(currentMail.getAdPromoText()); // set promo text in mail header
            mailSubject.set(currentMail.getAdSubject()); // set ad subject in mail header
            mailFromEmail.set(currentMail.getAdSender()); // set ad sender in mail header
            showAdReceiver.run();
            isFromMailVisible.set(true); // show mail header view with ad data
            pageFinished = true; // skips setMailView below
            if (!mailHeaderVisible.get())
                mailHeaderVisible.set(true); // show mail header view with ad data
            currentMail.setFlag("\\Seen", true); // set inbox ad to seen
            MailRepository.getInstance().getCache().write(); // update ad to be seen in local memory
            EventBus.getDefault().post(new MailDataChangedEvent(MailDataChangedEvent.Property.SEEN));
            attachmentHandleVisible.set(false); // hide attachment button
        }else if (!bodyEmpty && !headerEmpty){
            // The attachment handle appears only when the header lists at least one attachment.
            JsonArray jsonArray = JsonHelper.getArray(getHeader(), "attachmentInfo");
            attachments.set(jsonArray);
            attachmentHandleVisible.set(jsonArray.size() > 0);
            // The seen flag is written and announced only on first display, avoiding repeated
            // cache writes and events when the mail is shown again.
            if (!currentMail.isSeen()) {
                currentMail.setFlag("\\Seen", true);
                MailRepository.getInstance().getCache().write();
                mailUnseenChecked.set(false);
                EventBus.getDefault().post(new MailDataChangedEvent(MailDataChangedEvent.Property.SEEN));
            }
            mailLoadingProgressVisible.set(false);
            if (!pageFinished)
                setMailView();
        }else{
            // Body or header missing: offline shows the hint, online keeps the spinner up.
            noInternetHintVisible.set(!MailApp.isNetworkAvailable());
            mailLoadingProgressVisible.set(MailApp.isNetworkAvailable());
        }
    }

    private void setMailView(){
        isDecryptionSuccessfull = false;
        if (getHeader() != null) {
            if (JsonHelper.has(getHeader(), "fromName"))
                fromName = JsonHelper.getString(getHeader(), "fromName");
            if (JsonHelper.has(getHeader(), "fromEmail"))
                fromEmail = JsonHelper.getString(getHeader(), "fromEmail");
            // The sender row shows the name if present, else the address, and is hidden only when
            // both are empty.
            isFromMailVisible.set(!TextUtils.isEmpty(fromEmail) || !TextUtils.isEmpty(fromName));
            mailFromEmail.set(TextUtils.isEmpty(fromName) ? fromEmail : fromName);
            showHeaderFieldAction.run();

            mailSubject.set(JsonHelper.getString(getHeader(), "subject"));
            checkImages(getBody());
            mailUnseenChecked.set(!currentMail.isSeen());

            // set date
            final String rawInternalDateTS = JsonHelper.getString(getHeader(), "rawInternalDateTS");
            Calendar cal = Calendar.getInstance();
            // The header timestamp is in seconds, so it is multiplied by 1000 for Calendar.
            // Example: 1700000000 becomes 1700000000000 ms. A non-numeric value makes parseLong
            // throw.
            cal.setTimeInMillis(Long.parseLong(rawInternalDateTS)*1000L);
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy - HH:mm" , Locale.GERMAN) ;
            mailDate.set(sdf.format(cal.getTime()));

        }

        if (!TextUtils.isEmpty(getBody())) {

            // Detection uses the body converted from HTML to plain text, while the block below is
            // cut from the raw HTML body.
            String body = Html.fromHtml(getBody()).toString();
            boolean isEncrypted = PGP.isEncrypted(body);
            boolean isSigned = PGP.isSigned(body);

            // map body to part which is either a signed message or a encrypted message
            if (isEncrypted) {
                int startIndex = getBody().indexOf(PGP.ENCRYPTION_BEGIN);
                // The end marker is searched from the begin marker on, or from 0 when none was
                // found, and the block includes the end marker. Example: begin at 10 and end at
                // 200 gives substring(10, 200 + marker length); if either marker is missing, the
                // whole body is used.
                int endIndex = getBody().indexOf(PGP.ENCRYPTION_END, Math.max(startIndex, 0));
                pgpPart = startIndex >= 0 && endIndex >= 0 ? getBody().substring(startIndex, endIndex + PGP.ENCRYPTION_END.length()) : getBody();
            } else if (isSigned) {
                int startIndex = getBody().indexOf(PGP.SIGNATURE_BEGIN);
                int endIndex = getBody().indexOf(PGP.SIGNATURE_END, Math.max(startIndex, 0));
                pgpPart = startIndex >= 0 && endIndex >= 0 ? getBody().substring(startIndex, endIndex + PGP.SIGNATURE_END.length()) : getBody();
            }

            // The original body is shown first; a decryption result replaces it later through
            // onMessageDecrypted.
            webViewLoadApiUrlAction.accept("<head><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /></head>"
                    + getBody() + "</body></html>");

            // Decryption starts only when PGP is enabled; the HTML-stripped block goes to
            // decryptAction and the spinner stays until a result or failure callback.
            if ((isEncrypted || isSigned) && pgpActivated) {
                pgpLoadingVisible.set(true);
                decryptAction.accept(Html.fromHtml(pgpPart).toString());
            }
        }else {
            // Nothing to render, so the page is finished and the spinner hidden.
            pageFinished = true;
            mailLoadingProgressVisible.set(false);
        }

        if (!mailHeaderVisible.get())
            mailHeaderVisible.set(true);
    }

    private void checkImages(String body){
        // get all urls of images appearing as image tag in the mail body
        List<String> links = new ArrayList<>();

        // Group 2 captures each img tag's src value between single or double quotes; lazy
        // quantifiers keep each match to one tag. Example: an img tag with alt=x and src='a.png'
        // yields a.png.
        String regex = "(<img\\s[\\s\\S]*?src\\s*?=\\s*?['\"](.*?)['\"][\\s\\S]*?>)+?";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(body);
        while(m.find())
            links.add(m.group(2));

        // Both flags are recomputed from scratch for every body.
        hasEmbeddedImages = false;
        hasExternalImages = false;
        for(String link : links){
            // separate urls into embedded links + external links + data images
            Uri uri = Uri.parse(link);
            boolean isEmbedded = false;
            String authority = uri.getAuthority();
            // With a host, a link is embedded when the host ends with one of two fixed domain
            // suffixes; without a host, it is embedded when its path contains the inline-image
            // path.
            if (null != authority)
                isEmbedded =  authority.endsWith(".pelraro.de") || authority.endsWith("mailcdn.de");
            else{
                String path = uri.getPath();
                if(null != path)
                    isEmbedded = path.contains("mail/getinlineimage/uniqueId");
            }
            // data:image links are already inline and count as neither kind.
            if (isEmbedded)
                hasEmbeddedImages = true;
            else if (!link.startsWith("data:image"))
                hasExternalImages = true;

        }
        boolean loadEmbeddedImages;
        boolean loadExternalImages;
        // Images load when the global setting allows them or the user clicked show for this folder
        // and uid.
        loadEmbeddedImages = EmailSettingsFragment.globalAutoLoadEmbeddedImages()
                || MailListCache.getUserClickedOnShowEmbeddedImages(getFolder(), getUid());
        loadExternalImages = EmailSettingsFragment.globalAutoLoadExternalImages()
                || MailListCache.getUserClickedOnShowExternalImages(getFolder(), getUid());


        // Force-loading hides both buttons; otherwise the external button takes precedence and the
        // embedded one shows only when no external button is needed. The other branches only turn
        // buttons on, so an already visible button stays visible.
        if (currentMail.isForceLoadImages()){
            showExternalImagesButtonVisible.set(false);
            showEmbeddedImagesButtonVisible.set(false);
        }
        else if (hasExternalImages && !loadExternalImages)
            showExternalImagesButtonVisible.set(true);
        else if (hasEmbeddedImages && !loadEmbeddedImages && !currentMail.isForceLoadImages())
            showEmbeddedImagesButtonVisible.set(true);
    }

    void resetButtons(){
        // Returns the attachment panel to its start state: progress dialog cancelled, only save-as
        // shown, selection mode off and nothing checked.
        cancelProgressDialogAction.run();
        attachmentSaveAsButtonVisible.set(true);
        attachmentOnlineStorageButtonVisible.set(false);
        attachmentRecordsButtonVisible.set(false);
        setNotSelecting(true);
        clearCheckedPositions();
    }

    private void clearCheckedPositions(){
        checkedAttachmentPositions.clear();
        // The adapter is notified after each change to the selection so its check marks stay in
        // step.
        notifyAttachmentAdapterAction.run();
    }

    private void setNotSelecting(boolean selecting){
        // The argument is stored as given, so true means the list is not in selection mode.
        noAttachmentSelecting = selecting;
        notifyAttachmentAdapterAction.run();
    }
    // endregion

    // region actions
    Action openAttachmentDrawerAction;
    /**
     * Callbacks installed by the view; they are called without null checks, so each must be set
     * before a method that runs it.
     */
    Action saveSelectedAttachmentsToOnlineStorageAction;
    Action notifyAttachmentAdapterAction;
    Action cancelProgressDialogAction;
    Action requestStoragePermissionsAction;

    /**
     * webViewLoadApiUrlAction receives HTML markup, webViewLoadUrlAction a URL, and decryptAction
     * the armored text to decrypt.
     */
    Consumer<String> webViewLoadApiUrlAction;
    Consumer<String> webViewLoadUrlAction;
    Consumer<String> decryptAction;

    Action showAdReceiver;
    Action showHeaderFieldAction;
    // endregion
}
