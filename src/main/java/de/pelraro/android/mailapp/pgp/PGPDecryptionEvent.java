/*
 * Holds the outcome of one decryption request: its status, its request code, the plaintext bytes,
 * the OpenPGP decryption and signature results, and the uid the request was tagged with. All
 * fields are final and set once through the constructor. The static factories fix the status and
 * pass null bytes for every outcome except success.
 */
package de.pelraro.android.mailapp.pgp;

import org.openintents.openpgp.OpenPgpDecryptionResult;
import org.openintents.openpgp.OpenPgpSignatureResult;

public class PGPDecryptionEvent {
    private final Status status;
    private final int requestCode;

    private final OpenPgpDecryptionResult decryptionResult;
    private final OpenPgpSignatureResult signatureResult;
    private final byte[] bytes;
    private final String uid;

    public Status getStatus() {
        return status;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public byte[] getBytes() {
        return bytes;
    }


    /**
     * Package-private, so code outside the package builds events only through the static
     * factories.
     */
    PGPDecryptionEvent(int requestCode, Status status, byte[] bytes, OpenPgpDecryptionResult decryptionResult, OpenPgpSignatureResult signatureResult, String uid) {
        this.decryptionResult =decryptionResult;
        this.signatureResult =signatureResult;
        this.status = status;
        this.requestCode = requestCode;
        this.bytes = bytes;
        this.uid = uid;
    }

    /**
     * A cancelled event keeps any decryption and signature results it is given but never carries
     * bytes.
     */
    public static PGPDecryptionEvent CreateCanceledEvent(int requestCode, OpenPgpDecryptionResult decryptionResult, OpenPgpSignatureResult signatureResult, String uid) {
        return new PGPDecryptionEvent(requestCode, Status.CANCELED, null, decryptionResult, signatureResult, uid);
    }

    /**
     * PGP.decrypt passes null for both results, so a failed event from there holds only the
     * request code and uid.
     */
    public static PGPDecryptionEvent CreateFailedEvent(int requestCode, OpenPgpDecryptionResult decryptionResult, OpenPgpSignatureResult signatureResult, String uid) {
        return new PGPDecryptionEvent(requestCode, Status.FAILED, null, decryptionResult, signatureResult, uid);
    }

    public static PGPDecryptionEvent CreateSucessfulEvent(int requestCode, byte[] bytes, OpenPgpDecryptionResult decryptionResult, OpenPgpSignatureResult signatureResult, String uid) {
        return new PGPDecryptionEvent(requestCode, Status.SUCESSFUL, bytes, decryptionResult, signatureResult, uid);
    }

    /**
     * Status names are spelled as declared; callers compare against these constants.
     */
    public enum Status {SUCESSFUL, CANCELED, FAILED}

    public OpenPgpDecryptionResult getDecryptionResult() {
        return decryptionResult;
    }

    public OpenPgpSignatureResult getSignatureResult() {
        return signatureResult;
    }

    public String getUid() {
        // A null uid is reported as an empty string, so callers can compare it without a null
        // check.
        if(uid == null) return "";
        return uid;
    }
}
