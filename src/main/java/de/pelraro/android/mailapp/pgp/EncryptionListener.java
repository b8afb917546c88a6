/*
 * Callbacks for an encryption request: user interaction needed, or a final result.
 */
package de.pelraro.android.mailapp.pgp;

import android.app.PendingIntent;

public interface EncryptionListener {
    /**
     * Carries the request code and pending intent together with intent data as raw bytes.
     */
    void userInterAction(int requestCode, PendingIntent pendingIntent, byte[] intentData);
    void onPGPEncryptionResult(PGPEncryptionEvent event);
}
