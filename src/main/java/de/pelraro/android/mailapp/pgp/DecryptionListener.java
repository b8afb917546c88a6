/*
 * Callback that receives the outcome of an OpenPGP decryption request.
 */
package de.pelraro.android.mailapp.pgp;

public interface DecryptionListener {
    void onPGPDecryptionResult(PGPDecryptionEvent event);
}
