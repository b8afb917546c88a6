/*
 * Event carrying the global ids whose mail headers are requested; toString joins them with comma
 * and space, so an empty list yields an empty string.
 */
package de.pelraro.android.mailapp.events;

import android.text.TextUtils;

import java.util.List;

public class RequestMailHeaderEvent {
    private List<String> missingGlobalIds;

    public RequestMailHeaderEvent(List<String> missingGlobalIds) {
        this.missingGlobalIds = missingGlobalIds;
    }

    public List<String> getMissingGlobalIds() {
        return missingGlobalIds;
    }

    @Override
    public String toString() {
        return TextUtils.join(", ", missingGlobalIds);


    }
}
