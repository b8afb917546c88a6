/*
 * Screens and modes the app navigates between, from the mail folder list to global search.
 */
package de.pelraro.android.mailapp.interfaces;

public enum NavigationState {
    MAILFOLDER,
    MAILLIST,
    MAILDETAILS,
    ADDRESSBOOK,
    CALENDAR,
    STORAGE,
    PINPROTECTION,
    BALANCE,
    SETTINGS,
    INFO,
    ACCOUNTS,
    NEW_ACTION,
    SUB_NEW_ACTION,
    GLOBALSEARCH,
}
