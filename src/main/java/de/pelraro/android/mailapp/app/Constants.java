/*
 * Computes the API base URL once, when the class loads, and builds every endpoint constant by
 * appending a relative path to it. Requests, NetworkHelper's Retrofit base URL and the URL
 * comparison in MailApp.cancelSearchRequest all rely on these strings, so changing an endpoint
 * here changes every use together. The system property is read only at class load, so setting it
 * later has no effect.
 */
package de.pelraro.android.mailapp.app;

/**
 * API endpoint URLs. The base comes from the system property "mailapp.api" (with trailing slash),
 * falling back to a local server.
 */
public final class Constants {
    /**
     * This must stay the first field: static fields are initialised in textual order, and every
     * endpoint below concatenates this value when the class loads.
     */
    public static final String API_LOCATION = base();

    /**
     * Endpoints are plain concatenations, so with a base ending in api/ this one ends in
     * api/account/me.
     */
    public static final String ACCOUNT_ME = API_LOCATION + "account/me";
    public static final String REVOKE_TOKENS_URL = API_LOCATION + "token/revoke";
    public static final String CHECK_APP_VERSION = API_LOCATION + "app/checkversion";
    public static final String PUSH_NOTIFICATIONS_ACTIVATE = API_LOCATION + "push/activate";
    public static final String PUSH_NOTIFICATIONS_DEACTIVATE = API_LOCATION + "push/deactivate";
    public static final String PURCHASE_PAYLOAD = API_LOCATION + "purchase/payload";
    public static final String PURCHASE_VERIFY = API_LOCATION + "purchase/verify";
    public static final String MAIL_GET_FOLDERS_URL = API_LOCATION + "mail/folders";
    public static final String MAIL_LIST_URL = API_LOCATION + "mail/list";
    public static final String MAIL_GET_HEADERS_URL = API_LOCATION + "mail/headers";
    public static final String MAIL_GET_VIEW_URL = API_LOCATION + "mail/view";
    /**
     * cancelSearchRequest compares a call's full URL string with this constant. Only search
     * requests sent to exactly this URL, with no query string, can be cancelled that way.
     */
    public static final String MAIL_SEARCH_URL = API_LOCATION + "mail/search";
    public static final String MAIL_SET_FLAG_URL = API_LOCATION + "mail/setflag";
    public static final String MAIL_MOVE_URL = API_LOCATION + "mail/move";
    public static final String MAIL_DELETE_URL = API_LOCATION + "mail/delete";
    public static final String MAIL_SEND = API_LOCATION + "mail/send";
    public static final String MAIL_SAVE_DRAFT = API_LOCATION + "mail/savedraft";
    /**
     * Used by NetworkHelper.saveOnline, which sends folder, uniqueId, section and targetFolder
     * parameters to it.
     */
    public static final String MAIL_SAVE_ATTACHMENT_ONLINE = API_LOCATION + "mail/saveattachment";
    public static final String FOLDER_CREATE = API_LOCATION + "folder/create";
    public static final String FOLDER_EDIT = API_LOCATION + "folder/rename";
    public static final String FOLDER_REMOVE = API_LOCATION + "folder/remove";
    public static final String FOLDER_EMPTY = API_LOCATION + "folder/empty";
    public static final String ADDRESS_LIST_CONTACTS_URL = API_LOCATION + "contacts/list";
    public static final String ADDRESS_ADD_CONTACT_URL = API_LOCATION + "contacts/add";
    public static final String ADDRESS_EDIT_CONTACT_URL = API_LOCATION + "contacts/edit";
    public static final String ADDRESS_DELETE_CONTACT_URL = API_LOCATION + "contacts/delete";
    public static final String CALENDAR_LIST = API_LOCATION + "calendar/list";
    public static final String CALENDAR_SELECTED_EVENTS = API_LOCATION + "calendar/events";
    public static final String CALENDAR_DETAILS_EVENT = API_LOCATION + "calendar/eventdetails";
    public static final String CALENDAR_ADD_EVENT = API_LOCATION + "calendar/addevent";
    public static final String CALENDAR_EDIT_EVENT = API_LOCATION + "calendar/editevent";
    public static final String CALENDAR_DELETE_EVENT = API_LOCATION + "calendar/deleteevent";
    public static final String CALENDAR_DELETE_ONE_OCCURRENCE_EVENT = API_LOCATION + "calendar/deleteoccurrence";
    public static final String ONLINESTORAGE_FOLDER_LIST_ALL = API_LOCATION + "storage/folders";
    public static final String ONLINESTORAGE_FOLDER_ADD = API_LOCATION + "storage/addfolder";
    public static final String ONLINESTORAGE_FOLDER_RENAME = API_LOCATION + "storage/renamefolder";
    public static final String ONLINESTORAGE_FOLDER_DELETE = API_LOCATION + "storage/deletefolder";
    public static final String ONLINESTORAGE_FILES_LIST = API_LOCATION + "storage/files";
    public static final String ONLINESTORAGE_FILES_UPLOAD = API_LOCATION + "storage/upload";
    public static final String ONLINESTORAGE_FILES_MOVE = API_LOCATION + "storage/movefiles";
    public static final String ONLINESTORAGE_FILES_DELETE = API_LOCATION + "storage/deletefiles";
    public static final String ONLINESTORAGE_FILES_DOWNLOAD = API_LOCATION + "storage/downloadfile";
    public static final String ONLINESTORAGE_FILES_SHARE_LINK = API_LOCATION + "storage/sharelink";
    public static final String MESSAGE_SEND_SMS = API_LOCATION + "message/sendsms";
    public static final String MESSAGE_SEND_FAX = API_LOCATION + "message/sendfax";
    public static final String MESSAGE_SEND_POSTCARD = API_LOCATION + "message/sendpostcard";

    /**
     * The constructor is private so the class is never instantiated; it only holds constants.
     */
    private Constants() {
    }

    /**
     * Appends a slash when one is missing, so a value ending in /api becomes /api/. That lets
     * relative paths join cleanly, and Retrofit, which rejects a base URL without a trailing
     * slash, accepts it.
     */
    private static String base() {
        String url = System.getProperty("mailapp.api", "http://localhost:8080/");
        return url.endsWith("/") ? url : url + "/";
    }
}
