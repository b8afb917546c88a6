/*
 * Wraps the OpenPGP API through a service connection bound from an Android context.
 * bindToPGPservice must finish binding before any decrypt call, because api is only assigned in
 * onBound. decrypt runs the API call asynchronously and reports success or failure through a
 * DecryptionListener, or hands a pending intent to a PGPListener when the user must act. The
 * request code is passed back with every outcome so callers can tell message decryption from
 * attachment decryption. Two DOTALL regexes check whether text contains an ASCII-armored encrypted
 * or cleartext-signed block.
 */
package de.pelraro.android.mailapp.pgp;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import de.pelraro.android.mailapp.app.MyLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.openintents.openpgp.IOpenPgpService2;
import org.openintents.openpgp.OpenPgpDecryptionResult;
import org.openintents.openpgp.OpenPgpError;
import org.openintents.openpgp.OpenPgpSignatureResult;
import org.openintents.openpgp.util.OpenPgpApi;
import org.openintents.openpgp.util.OpenPgpServiceConnection;

public class PGP {
    /**
     * Request codes that come back in events and interaction callbacks, so one listener can tell
     * which operation a result belongs to.
     */
    public static final int REQUEST_CODE_DETACHED_SIGN = 9916;
    public static final int REQUEST_CODE_DECRYPT_AND_VERIFY = 9913;
    public static final int REQUEST_CODE_DECRYPT_ATTACHMENT = 7713;
    public static final int REQUEST_CODE_ENCRYPT_ATTACHMENT = 8811;

    /**
     * Armor markers used to build the detection patterns below; they contain only dashes, letters
     * and spaces, so they can go into a regex unescaped.
     */
    public static final String SIGNATURE_BEGIN = "-----BEGIN PGP SIGNED MESSAGE-----";
    public static final String SIGNATURE_END = "-----END PGP SIGNATURE-----";

    public static final String ENCRYPTION_BEGIN = "-----BEGIN PGP MESSAGE-----";
    public static final String ENCRYPTION_END = "-----END PGP MESSAGE-----";

    /**
     * Stays null until the service connection reports onBound.
     */
    private static OpenPgpApi api;
    private static OpenPgpServiceConnection mServiceConnection;
    public static final String PGP_UID = "pgp_uid";


    public static void bindToPGPservice(Context activity) {
        // The connection uses the application context, while the API object is built with the
        // context that was passed in; a bind error reaches the empty onError and leaves api unset.
        mServiceConnection = new OpenPgpServiceConnection(activity.getApplicationContext(), "org.sufficientlysecure.keychain", new OpenPgpServiceConnection.OnBound() {
            @Override
            public void onBound(IOpenPgpService2 service) {
                MyLog.d("OpenPgp API", "onBound!");
                api = new OpenPgpApi(activity, mServiceConnection.getService());
            }

            @Override
            public void onError(Exception e) {

            }
        });
        // Any Exception or Error thrown by bindToService is printed and swallowed.
        try {
            mServiceConnection.bindToService();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no connection was ever created; exceptions from unbinding are printed and
     * swallowed.
     */
    public static void unbindFromPGPservice() {
        try {
            if (mServiceConnection != null) mServiceConnection.unbindFromService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static OpenPgpServiceConnection getServiceConnection() {
        return mServiceConnection;
    }

    /**
     * Both public entry points differ only in request code, which decides how callers treat the
     * returned event.
     */
    public static void decryptAndVerify(Intent data, byte[] messageBytes, String msgUID, PGPListener listener, DecryptionListener decryptionListener) {
        decrypt(data, messageBytes, REQUEST_CODE_DECRYPT_AND_VERIFY, msgUID, listener, decryptionListener);
    }

    public static void decryptFile(Intent data, byte[] attachementBytes, String attachmentUID, PGPListener listener, DecryptionListener decryptionListener) {
        decrypt(data, attachementBytes, REQUEST_CODE_DECRYPT_ATTACHMENT, attachmentUID, listener, decryptionListener);
    }

    /**
     * The caller's Intent is reused: its action is overwritten and the uid extra added, then the
     * encrypted bytes are streamed in and the plaintext is collected in os.
     */
    private static void decrypt(Intent data, byte[] encryptedBytes, int requestCode, String uid, PGPListener pgpListener, DecryptionListener decryptionListener) {
        data.setAction(OpenPgpApi.ACTION_DECRYPT_VERIFY);

        data.putExtra(PGP_UID, uid);

        ByteArrayInputStream is = new ByteArrayInputStream(encryptedBytes);
        ByteArrayOutputStream os = new ByteArrayOutputStream();


        api.executeApiAsync(data, is, os, (result) -> {
            OpenPgpError e;
            // A missing result code is treated as an error.
            int resultCode = result.getIntExtra(OpenPgpApi.RESULT_CODE, OpenPgpApi.RESULT_CODE_ERROR);
            switch (resultCode) {
                case OpenPgpApi.RESULT_CODE_SUCCESS: {
                    // os is never null at this point, so a successful event always carries a byte
                    // array, possibly empty.
                    byte[] decryptedBytes = (os != null) ? os.toByteArray() : null;
                    OpenPgpSignatureResult sigResult = result.getParcelableExtra(OpenPgpApi.RESULT_SIGNATURE);
                    decryptionListener.onPGPDecryptionResult(PGPDecryptionEvent.CreateSucessfulEvent(requestCode, decryptedBytes, result.getParcelableExtra(OpenPgpApi.RESULT_DECRYPTION), sigResult, uid));
                    break;
                }
                // No DecryptionListener event is sent here; the pending intent and request code go
                // to the PGPListener instead.
                case OpenPgpApi.RESULT_CODE_USER_INTERACTION_REQUIRED: {
                    PendingIntent pi = result.getParcelableExtra(OpenPgpApi.RESULT_INTENT);
                    pgpListener.userInterAction(requestCode, pi);
                    break;
                }
                // The error parcel is read but not forwarded: the failed event carries only the
                // request code and uid.
                case OpenPgpApi.RESULT_CODE_ERROR: {
                    e = result.getParcelableExtra(OpenPgpApi.RESULT_ERROR);
                    decryptionListener.onPGPDecryptionResult(PGPDecryptionEvent.CreateFailedEvent(requestCode, null, null, uid));
                }
            }
        });
    }

    /**
     * DOTALL lets . span line breaks, and the leading lazy .*? with the trailing .* let matches()
     * succeed for any text containing BEGIN PGP MESSAGE followed later by END PGP MESSAGE.
     */
    private static final Pattern PGP_ENCRYPTED =
            Pattern.compile(".*?(" + PGP.ENCRYPTION_BEGIN + ".*?" + PGP.ENCRYPTION_END + ").*", Pattern.DOTALL);

    /**
     * Requires, in this order, the signed-message header, a BEGIN PGP SIGNATURE line and the
     * signature end marker, with any text before and after.
     */
    private static final Pattern PGP_SIGNED =
            Pattern.compile(".*?(" + PGP.SIGNATURE_BEGIN + ".*?-----BEGIN PGP SIGNATURE-----.*?" + PGP.SIGNATURE_END + ").*", Pattern.DOTALL);


    /**
     * Returns true only when both markers appear in order; a lone begin marker returns false.
     */
    public static boolean isEncrypted(String contents) {
        Matcher matcher = PGP_ENCRYPTED.matcher(contents);
        return matcher.matches();
    }

    public static boolean isSigned(String contents) {
        Matcher matcher = PGP_SIGNED.matcher(contents);
        return matcher.matches();
    }
}
