/*
 * Chooses the drawer's icon attribute list and fallback drawable list from the boolean resource
 * mail_de, and assigns them after the superclass constructor has run. Both lists include the fax
 * entry only when the flag is set. In each branch defaults has one more entry than icons, a
 * trailing logout drawable, so the icon lists have 13 or 12 entries and the fallbacks 14 or 13.
 */
package de.pelraro.android.mailapp.navigation;

import android.content.res.Resources;

import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.NavigationViewModel;
import de.pelraro.android.mailapp.R;

public class NavigationDrawerAdapter extends AbstractNavigationAdapter {
    public NavigationDrawerAdapter(MainActivity activity, NavigationViewModel nav, int layout_id, Resources.Theme theme) {
        super(activity, nav, layout_id, theme);

        if (activity.getResources().getBoolean(R.bool.mail_de)) { // the fax item only exists when mail_de is set
            // icons and defaults pair up index by index in the same order, from messages at 0 to
            // info at 12.
            icons = new int[]{R.attr.icon_messages, R.attr.icon_new_mail, R.attr.icon_new_sms, R.attr.icon_new_fax, R.attr.icon_new_postcard, R.attr.icon_addressbook, R.attr.icon_calendar, R.attr.icon_onlinespeicher, R.attr.icon_themes, R.attr.icon_pin_protection, R.attr.icon_balance, R.attr.icon_settings, R.attr.icon_info};
            defaults = new int[]{R.drawable.ic_messages_default, R.drawable.ic_new_mail_default, R.drawable.ic_new_sms_default, R.drawable.ic_new_fax_default, R.drawable.ic_new_postcard_default, R.drawable.ic_addressbook_default, R.drawable.ic_calendar_default, R.drawable.ic_onlinespeicher_default, R.drawable.ic_themes_default, R.drawable.ic_pin_protection, R.drawable.ic_balance_default, R.drawable.ic_settings_default, R.drawable.ic_info_default, R.drawable.ic_logout_default};
        } else {
            // Without fax, every later entry moves up one index; for example, addressbook is at
            // index 4 here instead of 5.
            icons = new int[]{R.attr.icon_messages, R.attr.icon_new_mail, R.attr.icon_new_sms, R.attr.icon_new_postcard, R.attr.icon_addressbook, R.attr.icon_calendar, R.attr.icon_onlinespeicher, R.attr.icon_themes, R.attr.icon_pin_protection, R.attr.icon_balance, R.attr.icon_settings, R.attr.icon_info};
            defaults = new int[]{R.drawable.ic_messages_default, R.drawable.ic_new_mail_default, R.drawable.ic_new_sms_default, R.drawable.ic_new_postcard_default, R.drawable.ic_addressbook_default, R.drawable.ic_calendar_default, R.drawable.ic_onlinespeicher_default, R.drawable.ic_themes_default, R.drawable.ic_pin_protection, R.drawable.ic_balance_default, R.drawable.ic_settings_default, R.drawable.ic_info_default, R.drawable.ic_logout_default};
        }
    }
}
