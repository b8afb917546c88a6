/*
 * Shows one info page in a WebView, picked by the static position set in newInstance. Positions 1,
 * 2, 3 and 5 load addresses from string resources, position 4 loads a fixed web page, and any
 * other value leaves the view empty. The WebViewClient serves asset URLs that carry a # fragment
 * itself and keeps every other navigation inside this WebView. It turns mailto links into a new
 * mail in the app's own composer through nav.newMailTo. The title is the navigation entry for
 * INFO_ITEM, chosen the same way as in InfoFragment.
 */
package de.pelraro.android.mailapp.settings;

import android.net.MailTo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.app.MailDeFragment;
import de.pelraro.android.mailapp.mail.EmailNamePair;
import de.pelraro.android.mailapp.navigation.NavigationItems;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class InfoWebViewFragment extends MailDeFragment {

    /**
     * Static, so it is shared by all instances. The value from the most recent newInstance call
     * decides what every onCreateView loads.
     */
    private static int position;

    public static InfoWebViewFragment newInstance(int num) {
        position = num;
        InfoWebViewFragment f = new InfoWebViewFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_infowebview, container, false);

        WebView webView = (WebView) root.findViewById(R.id.infoWebview);

        WebSettings webSettings = webView.getSettings();

	    webView.setWebChromeClient( new WebChromeClient() );

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (url.startsWith("file:///android_asset/") && url.contains("#")) {
                    String path = url.replace("file:///android_asset/", "");
                    try {
                        InputStream s = getLifecycleActivity().getAssets().open(path.substring(0, path.indexOf("#")));
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        return new WebResourceResponse("text/html", "utf-8", s);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // mailto-Links im eigenen Mail-Editor öffnen
                if (url.startsWith("mailto:")) {
                    // The To part of the link becomes both the address and the name of the single
                    // recipient.
                    MailTo mt = MailTo.parse(url);
                    String support = mt.getTo();

                    ArrayList<EmailNamePair> to = new ArrayList<>();
                    to.add(new EmailNamePair(support, support));
                    nav.newMailTo(to);
                } else {
                    view.loadUrl(url);
                }

                // Returning true for every URL keeps the system from handing links to another app;
                // non-mail links are loaded in this WebView instead.
                return true;
            }
        });

        // Scripts in pages loaded from file URLs may not read other file URLs or content from any
        // other origin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        if (position == 1) {
            String filename = MailApp.get(R.string.agb_file);
            webView.loadUrl(filename);
        }

        if (position == 2) {
            String filename = MailApp.get(R.string.data_privacy_file);
            webView.loadUrl(filename);
        }

        if (position == 3) {
            String filename = MailApp.get(R.string.cancelation_file);
            webView.loadUrl(filename);
        }

        if (position == 4) {
            String filename = "https://provider.example/produkte/freemail/";
            webView.loadUrl(filename);
        }

        if (position == 5) {
            String filename = MailApp.get(R.string.impress_file);
            webView.loadUrl(filename);
        }

        return root;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    @Override
    public void onResume() {
        super.onResume();

        nav.forceMainContainer();
        nav.showAdContainer();

        // The title lookup matches InfoFragment, so both screens show the same navigation entry; a
        // missing INFO_ITEM gives -1 and the array access throws.
        int index = nav.getNavList().indexOf(NavigationItems.INFO_ITEM);
        String titelString = getResources().getStringArray(R.array.navigation_items)[index];
        nav.setTitle(titelString);
        nav.setCurrentMailTitleInvisible();
    }
}
