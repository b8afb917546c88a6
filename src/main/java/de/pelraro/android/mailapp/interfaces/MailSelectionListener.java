/*
 * Callback for a selected mail, telling whether to mark it read.
 */
package de.pelraro.android.mailapp.interfaces;

import de.pelraro.android.mailapp.mail.MailObject;

public interface MailSelectionListener {
    void onMailSelected(MailObject mail, boolean markAsRead);
}
