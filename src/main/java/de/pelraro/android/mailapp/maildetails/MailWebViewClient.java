/*
 * Filters what the mail body WebView may fetch and sends link taps out of it. Both
 * shouldInterceptRequest overloads pass some requests through unfiltered: the empty base64 HTML
 * URL, the main page, and every request of a mail whose isInboxAd() is true. Otherwise, favicons
 * get an empty image/png response, and any other resource goes to loadImage. loadImage decides
 * from the host, the user's auto-load settings, the mail's force flag and the per-mail "show
 * images" taps kept in MailListCache. Page events set flags on the shared MailDetailViewModel, and
 * http(s) and mailto links leave the WebView.
 */
package de.pelraro.android.mailapp.maildetails;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.pelraro.android.mailapp.MainViewModel;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.cache.mail.MailListCache;
import de.pelraro.android.mailapp.interfaces.Consumer;
import de.pelraro.android.mailapp.settings.EmailSettingsFragment;

/**
 * {@link android.webkit.WebViewClient} for the mail detail view: decides which images may be loaded and opens
 * web and mailto links.
 */
public class MailWebViewClient extends WebViewClient {

    /**
     * Receives the full mailto: URL when such a link is tapped.
     */
    private Consumer<String> onMailClickAction;
    private Consumer<Uri> onViewUriAction;
    /**
     * Shared view model: this client writes its spinner flags and pageFinished, and reads the
     * current mail, folder and uid.
     */
    private MailDetailViewModel vm;

    MailWebViewClient(MailDetailViewModel vm, Consumer<String> onMailClickAction, Consumer<Uri> onViewUriAction) {

        this.onMailClickAction = onMailClickAction;
        this.onViewUriAction = onViewUriAction;
        this.vm = vm;

    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        super.onPageStarted(view, url, favicon);

        // The mail spinner hides on the first page event; the PGP spinner hides only if decryption
        // already succeeded, otherwise it is left as is.
        vm.mailLoadingProgressVisible.set(false);

        if (vm.isDecryptionSuccessfull) {
            vm.pgpLoadingVisible.set(false);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        super.onPageFinished(view, url);

        // Set once rendering finished; nothing here resets it.
        vm.pageFinished = true;

    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

        // The empty base64 HTML data URL and all resources of inbox-ad mails pass unfiltered.
        if (url.equals("data:text/html;charset=utf-8;base64,")) {
            return super.shouldInterceptRequest(view, url);
        }
        else if (vm.currentMail.isInboxAd()) {
            return super.shouldInterceptRequest(view, url);
        }
        else {

            // Any URL containing /favicon.ico gets an empty image/png response with no stream, so
            // nothing is fetched; if building it throws, null lets the default load run.
            if (url.toLowerCase().contains("/favicon.ico")) {
                try {
                    return new WebResourceResponse("image/png", null, null);
                } catch (Exception e) {
                    return null;
                }
            }

            // Only resources approved by loadImage load normally; all others fall through to the
            // empty response below.
            if (loadImage(Uri.parse(url))) {
                return super.shouldInterceptRequest(view, url);
            }
        }

        return nullResponse();

    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

        final String path = request.getUrl().getPath();
        // The page itself and everything of an inbox-ad mail load unfiltered; only subresources of
        // ordinary mails are filtered.
        if (!request.isForMainFrame() && !vm.currentMail.isInboxAd()) {

            // Unlike the String overload, the path must equal /favicon.ico ignoring case, not
            // merely contain it.
            if (!request.isForMainFrame() && path != null &&
                    path.equalsIgnoreCase("/favicon.ico")) {
                try {
                    return new WebResourceResponse("image/png", null, null);
                } catch (Exception e) {
                    return null;
                }
            } else {

                if (loadImage(request.getUrl())) {
                    return super.shouldInterceptRequest(view, request);
                }

            }

            return nullResponse();

        }
        else {
            return super.shouldInterceptRequest(view, request);
        }
    }

    /**
     * Example: with embedded auto-load off, a host ending in .cdn-provider.example counts as
     * embedded and loads only if the mail forces images or the user tapped show embedded images
     * for this folder and uid.
     */
    private boolean loadImage(Uri uri) {

        boolean autoLoadInternalImages = EmailSettingsFragment.globalAutoLoadEmbeddedImages();
        boolean autoLoadExternalImages = EmailSettingsFragment.globalAutoLoadExternalImages();
        boolean showAttachmentAsImage = false;

        String authority = uri.getAuthority();

        // With an authority, a host ending in the selected mail host or the CDN suffix counts as
        // embedded; without one, only a path containing the inline-image marker does.
        if(authority != null) {
            // this is a image-url or a dynamic content
            final boolean mailDe = MailApp.getInstance().getResources().getBoolean(R.bool.mail_fr);
            final boolean mailUK = MailApp.getInstance().getResources().getBoolean(R.bool.mail_co_uk);

            // mail_ch wins over mail_fr, and with neither the third host is used; if mail_co_uk is
            // set, the delta host replaces this choice in the check below.
            final String publicMailHost;
            if (MailApp.getInstance().getResources().getBoolean(R.bool.mail_ch)) {
                publicMailHost = "provider-alpha.example";
            }
            else if (mailDe) {
                publicMailHost = "provider-beta.example";
            }
            else {
                publicMailHost = "provider-gamma.example";
            }

            // images from the own mail hosts count as embedded images
            showAttachmentAsImage = authority.endsWith(mailUK ? "provider-delta.example" : publicMailHost)
                    || authority.endsWith(".cdn-provider.example");
        }
        else if(uri.getPath() != null) {
            showAttachmentAsImage = uri.getPath().contains("mail/getinlineimage/uniqueId");
        }

        // auto load AND force load
        boolean isForceLoad = vm.currentMail.isForceLoadImages();
        // The mail's force flag overrides both settings and the host classification.
        if (isForceLoad) return true;

        // allow/deny image-url (hide/show complete image)
        if(showAttachmentAsImage) {
            return autoLoadInternalImages || MailListCache.getUserClickedOnShowEmbeddedImages(vm.getFolder(), vm.getUid());
        }
        else {
            return autoLoadExternalImages || MailListCache.getUserClickedOnShowExternalImages(vm.getFolder(), vm.getUid());
        }
    }


    private WebResourceResponse nullResponse() {
        // Empty response with no data stream; blocked resources get this instead of a network
        // fetch.
        return new WebResourceResponse("", "",null);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Web links open in an external activity, with pinProtectionPaused set before it starts;
        // returning true keeps the WebView from navigating.
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            MainViewModel.pinProtectionPaused = true;
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
        else if (url != null && url.startsWith("mailto:")) {

            // mailto links go to the consumer given by the fragment instead of loading.
            onMailClickAction.accept(url);

            return true;

        }
        else {
            // Any other scheme, or a null url, is left for the WebView to load itself.
            return false;
        }
    }

}
