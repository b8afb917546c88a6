/*
 * Callbacks for OpenPGP steps that need user input, such as a pending intent or a chosen key.
 */
package de.pelraro.android.mailapp.pgp;

import android.app.PendingIntent;

public interface PGPListener {
    /**
     * PGP.decrypt calls this with the operation's request code and the pending intent from the API
     * result.
     */
    void userInterAction(int requestCode, PendingIntent pendingIntent);
    void signKeySelected(long KeyId);
}
