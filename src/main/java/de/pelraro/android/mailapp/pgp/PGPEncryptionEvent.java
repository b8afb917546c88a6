package de.pelraro.android.mailapp.pgp;

import android.content.Intent;

/**
 * Holds the outcome of one encryption request: its status, its request code, the original Intent
 * and, on success only, the encrypted bytes. Instances come only from the static factories.
 */
public class PGPEncryptionEvent {

    public Status getStatus() {
        return status;
    }

    public int getRequestCode() {
        return requestCode;
    }

    private final Status status;
    private final int requestCode;
    private final Intent data;
    /**
     * Package-private and not final, unlike the other fields, so code in this package can replace
     * the bytes after construction.
     */
    byte[] bytes;

    public byte[] getBytes() {
        return bytes;
    }

    public Intent getData() {
        return data;
    }

    /**
     * Private, so every event is created through one of the four factories below.
     */
    private PGPEncryptionEvent(int requestCode, Status status, byte[] bytes, Intent data) {
        this.status = status;
        this.requestCode = requestCode;
        this.bytes =bytes;
        this.data = data;
    }

    public static PGPEncryptionEvent CreateCanceledEvent(int requestCode, Intent data) {
        return new PGPEncryptionEvent(requestCode, Status.CANCELED, null, data);
    }

    /**
     * Marks a message to be sent without encryption; it carries no bytes, only the Intent.
     */
    public static PGPEncryptionEvent CreateUnencryptedEvent(int requestCode, Intent data) {
        return new PGPEncryptionEvent(requestCode, Status.SEND_UNENCRYPTED, null, data);
    }

    public static PGPEncryptionEvent CreateFailedEvent(int requestCode, Intent data) {
        return new PGPEncryptionEvent(requestCode, Status.FAILED, null, data);
    }

    public static PGPEncryptionEvent CreateSucessfulEvent(int requestCode, byte[] bytes, Intent data) {
        return new PGPEncryptionEvent(requestCode, Status.SUCESSFUL, bytes, data);
    }

    /**
     * SEND_UNENCRYPTED is distinct from FAILED and CANCELED, so callers can handle each outcome
     * separately.
     */
    public enum Status {SUCESSFUL, CANCELED, FAILED, SEND_UNENCRYPTED}

}
