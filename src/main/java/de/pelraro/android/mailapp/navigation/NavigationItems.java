/*
 * Named navigation targets; the declared order fixes each ordinal, with NONE at 0 and INFO_ITEM at
 * 13.
 */
package de.pelraro.android.mailapp.navigation;

public enum NavigationItems {
    NONE,
    MAILFOLDER_ITEM,
    MAIL_ITEM,
    SMS_ITEM,
    FAX_ITEM,
    POSTCARD_ITEM,
    ADDRESSBOOK_ITEM,
    CALENDAR_ITEM,
    ONLINE_STORAGE_ITEM,
    COLOR_WORLD_ITEM,
    PIN_ITEM,
    BALANCE_ITEM,
    SETTINGS_ITEM,
    INFO_ITEM,
}
