/*
 * Records one state of a mail search: started with its search text, failed with an error message,
 * or completed with matching UIDs and their mail objects. Each static factory sets only the fields
 * for its state, so the rest keep their defaults of null or false. A started result also reports
 * isSuccessful as false, so isInProgress is needed to tell it apart from an error.
 */
package de.pelraro.android.mailapp.maillist;

import de.pelraro.android.mailapp.mail.MailObject;

import java.util.List;

public class MailSearchResult {
    private boolean inProgress;
    private boolean successful;
    private String errorMessage;
    private List<MailObject> searchMailObjects;
    private List<String> searchUids;
    private String searchText;

    public static MailSearchResult searchStarted(String searchText) {
        MailSearchResult mailSearchResult = new MailSearchResult();
        mailSearchResult.inProgress = true;
        mailSearchResult.searchText = searchText;
        return mailSearchResult;
    }

    public static MailSearchResult searchError(String errorMessage) {
        MailSearchResult mailSearchResult = new MailSearchResult();
        mailSearchResult.successful = false;
        mailSearchResult.errorMessage = errorMessage;
        return mailSearchResult;
    }

    /**
     * The search text stays null here, and both lists are kept as the same references the caller
     * passed in.
     */
    public static MailSearchResult searchComplete(List<String> searchUids, List<MailObject> searchMailObjects) {
        MailSearchResult mailSearchResult = new MailSearchResult();
        mailSearchResult.successful = true;
        mailSearchResult.searchUids = searchUids;
        mailSearchResult.searchMailObjects = searchMailObjects;
        return mailSearchResult;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<MailObject> getSearchMailObjects() {
        return searchMailObjects;
    }

    public List<String> getSearchUids() {
        return searchUids;
    }

    public String getSearchText() {
        return searchText;
    }
}
