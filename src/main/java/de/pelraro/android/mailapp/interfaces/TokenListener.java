/*
 * Callback receiving the full current list of contact bubbles after each change.
 */
package de.pelraro.android.mailapp.interfaces;

import de.pelraro.android.mailapp.compose.ContactBubble;

import java.util.List;

public interface TokenListener {
    void onTokenListChanged(List<ContactBubble> contactsList);
}
