/*
 * Shows a sender's display name and mail address, passed in as fragment arguments, and offers two
 * actions through the inherited nav object. One opens a new-contact screen prefilled with the
 * address; the other hands the address over to be added to an existing contact. Arguments are
 * written only by newInstance and read back in initComponents, so their keys must stay in step.
 */
package de.pelraro.android.mailapp.utilities;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.addressbook.Contact;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.app.MailDeFragment;
import de.pelraro.android.mailapp.settings.ThemeManager;

import java.util.ArrayList;

public class AddMailFragment extends MailDeFragment {

    public static AddMailFragment newInstance(String displayName, String mailAddress) {
        AddMailFragment fragment = new AddMailFragment();

        Bundle args = new Bundle();
        // Either value may be null. initComponents hides the name view for a null name, and a null
        // address makes both buttons do nothing.
        args.putString("displayName", displayName);
        args.putString("email", mailAddress);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called, where the menu is emptied.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return initComponents(inflater, container);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items added by the activity or other fragments, so this screen
        // shows no menu entries.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just once, so the title and container state are set again
        // whenever this fragment comes back to the front.
        nav.forceMainContainer();
        nav.setTitle(MailApp.get(R.string.sender));
        nav.setCurrentMailTitleInvisible();
    }

    View initComponents(LayoutInflater inflater, ViewGroup container) {
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.dialog_add_to_contacts, container, false);

        TextView displayNameTV = layout.findViewById(R.id.tv_display_name);
        TextView mailAddressTV = layout.findViewById(R.id.tv_email_address);
        Button toContacsBtn = layout.findViewById(R.id.btn_add_to_new_contact);
        Button toExistingBtn = layout.findViewById(R.id.btn_add_to_existing_contact);

        // Button backgrounds are resolved against a theme built from the current theme value held
        // by mvm. The buttonNormal attribute therefore yields that theme's drawable rather than
        // the activity theme's.
        ContextThemeWrapper ctw = new ContextThemeWrapper(requireActivity(), ThemeManager.getStyle(mvm.getCurrentTheme().getValue()));
        Resources.Theme theme = ctw.getTheme();

        toContacsBtn.setBackgroundResource(ThemeManager.getDrawableRessource(theme, R.attr.buttonNormal));
        toExistingBtn.setBackgroundResource(ThemeManager.getDrawableRessource(theme, R.attr.buttonNormal));

        String displayName = null;
        String mailAddress = null;

        // Without arguments, both text views keep their layout defaults and both buttons stay
        // inert, because the address stays null.
        if (getArguments() != null) {
            mailAddress = getArguments().getString("email");
            mailAddressTV.setText(mailAddress);

            displayName = getArguments().getString("displayName");
            if (displayName != null) {
                displayNameTV.setText(displayName);
            } else {
                // INVISIBLE keeps the view's space in the layout, unlike GONE.
                displayNameTV.setVisibility(View.INVISIBLE);
            }
        }

        // Lambdas can capture only effectively final locals, and the two above are reassigned,
        // hence these copies.
        String finalMailAddress = mailAddress;
        String finalDisplayName = displayName;
        toContacsBtn.setOnClickListener(v -> {
            if (finalMailAddress != null) {
                createNewContactWithData(finalDisplayName, finalMailAddress);
            }
        });

        toExistingBtn.setOnClickListener(v -> {
            if (finalMailAddress != null) {
                nav.addToContact(finalMailAddress);
            }
        });

        return layout;
    }

    private void createNewContactWithData(String mDisplayName, String mMailAddress) {
        Contact contact = new Contact();
        contact.mMailAddresses = new ArrayList<>();
        Contact.MailAddress mailAddress0 = new Contact.MailAddress();
        mailAddress0.mMailAddress = mMailAddress;
        // The new contact gets exactly one address, marked both default and private. The display
        // name is left untouched when null.
        mailAddress0.mIsDefault = true;
        mailAddress0.mIsPrivate = true;
        contact.mMailAddresses.add(mailAddress0);

        if (mDisplayName != null) {
            contact.mDisplayName = mDisplayName;
        }

        nav.openNewContactFragment(contact);
    }
}
