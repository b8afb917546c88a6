// Stand-in for the keychain app's OpenPGP service (org.sufficientlysecure.keychain.remote.OpenPgpService2): encrypts, signs, decrypts and verifies with BouncyCastle, with one RSA key per address, made on first use and kept in memory.
package org.sufficientlysecure.keychain.remote;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.bcpg.CompressionAlgorithmTags;
import org.bouncycastle.bcpg.HashAlgorithmTags;
import org.bouncycastle.bcpg.PublicKeyAlgorithmTags;
import org.bouncycastle.bcpg.PublicKeyPacket;
import org.bouncycastle.bcpg.SymmetricKeyAlgorithmTags;
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.openpgp.PGPCompressedData;
import org.bouncycastle.openpgp.PGPCompressedDataGenerator;
import org.bouncycastle.openpgp.PGPEncryptedData;
import org.bouncycastle.openpgp.PGPEncryptedDataGenerator;
import org.bouncycastle.openpgp.PGPEncryptedDataList;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPKeyPair;
import org.bouncycastle.openpgp.PGPLiteralData;
import org.bouncycastle.openpgp.PGPLiteralDataGenerator;
import org.bouncycastle.openpgp.PGPObjectFactory;
import org.bouncycastle.openpgp.PGPOnePassSignature;
import org.bouncycastle.openpgp.PGPOnePassSignatureList;
import org.bouncycastle.openpgp.PGPPublicKeyEncryptedData;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureGenerator;
import org.bouncycastle.openpgp.PGPSignatureList;
import org.bouncycastle.openpgp.bc.BcPGPObjectFactory;
import org.bouncycastle.openpgp.operator.bc.BcPGPContentSignerBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPContentVerifierBuilderProvider;
import org.bouncycastle.openpgp.operator.bc.BcPGPDataEncryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPKeyPair;
import org.bouncycastle.openpgp.operator.bc.BcPublicKeyDataDecryptorFactory;
import org.bouncycastle.openpgp.operator.bc.BcPublicKeyKeyEncryptionMethodGenerator;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.io.Streams;
import org.openintents.openpgp.IOpenPgpService2;
import org.openintents.openpgp.OpenPgpDecryptionResult;
import org.openintents.openpgp.OpenPgpError;
import org.openintents.openpgp.OpenPgpSignatureResult;
import org.openintents.openpgp.util.OpenPgpApi;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OpenPgpService2 extends Service {
    private static final Map<String, PGPKeyPair> KEYS = new HashMap<>();
    private static final Pattern ADDRESS = Pattern.compile("<([^>]+)>");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final IOpenPgpService2.Stub binder = new IOpenPgpService2.Stub() {
        @Override
        public Intent execute(Intent data, InputStream input, OutputStream output) {
            return OpenPgpService2.execute(data, input, output);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The real service first checks the calling app's permission and the EXTRA_API_VERSION extra,
     * and answers with user interaction or an error when they fail; this one checks neither and
     * runs any action directly.
     */
    static Intent execute(Intent data, InputStream in, OutputStream out) {
        try {
            String action = String.valueOf(data.getAction());
            switch (action) {
                case OpenPgpApi.ACTION_GET_SIGN_KEY_ID:
                    return success().putExtra(OpenPgpApi.EXTRA_SIGN_KEY_ID, key(data.getStringExtra(OpenPgpApi.EXTRA_USER_ID)).getKeyID());
                case OpenPgpApi.ACTION_SIGN:
                    clearSign(signKey(data), Streams.readAll(in), out);
                    return success();
                case OpenPgpApi.ACTION_ENCRYPT:
                case OpenPgpApi.ACTION_SIGN_AND_ENCRYPT:
                    encrypt(data, Streams.readAll(in), out);
                    return success();
                case OpenPgpApi.ACTION_DECRYPT_VERIFY:
                    return decryptVerify(Streams.readAll(in), out);
                default:
                    // Actions the real service supports, such as ACTION_GET_KEY or
                    // ACTION_DECRYPT_METADATA, end here as errors.
                    return error("Unsupported action " + action);
            }
        } catch (Exception e) {
            return error(e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    private static Intent success() {
        return new Intent().putExtra(OpenPgpApi.RESULT_CODE, OpenPgpApi.RESULT_CODE_SUCCESS);
    }

    private static Intent error(String message) {
        return new Intent().putExtra(OpenPgpApi.RESULT_CODE, OpenPgpApi.RESULT_CODE_ERROR)
                .putExtra(OpenPgpApi.RESULT_ERROR, new OpenPgpError(0, message));
    }

    /** The key of the address in userId ("Name <a@b>" or "a@b"); made on first use. */
    private static synchronized PGPKeyPair key(String userId) throws Exception {
        Matcher m = ADDRESS.matcher(userId == null ? "" : userId);
        String address = (m.find() ? m.group(1) : userId == null ? "" : userId).trim().toLowerCase(Locale.ROOT);
        if (address.isEmpty()) throw new PGPException("No user id given");
        PGPKeyPair k = KEYS.get(address);
        // An address with no key yet gets a new RSA key here, kept only in memory for the life of
        // the process. The real service never creates keys on request: it uses only keys stored in
        // its database and, for an unknown recipient, returns a user-interaction result instead.
        if (k == null) {
            RSAKeyPairGenerator g = new RSAKeyPairGenerator();
            g.init(new RSAKeyGenerationParameters(BigInteger.valueOf(0x10001), RANDOM, 2048, 80));
            k = new BcPGPKeyPair(PublicKeyPacket.VERSION_4, PublicKeyAlgorithmTags.RSA_GENERAL, g.generateKeyPair(), new Date());
            KEYS.put(address, k);
        }
        return k;
    }

    private static synchronized PGPKeyPair byId(long keyId) {
        for (PGPKeyPair k : KEYS.values()) if (k.getKeyID() == keyId) return k;
        return null;
    }

    private static PGPKeyPair signKey(Intent data) throws PGPException {
        PGPKeyPair k = byId(data.getLongExtra(OpenPgpApi.EXTRA_SIGN_KEY_ID, -1));
        // With no EXTRA_SIGN_KEY_ID, or an id this map does not hold, the request ends in an error
        // here, while the real service returns a user-interaction result with a pending intent to
        // choose a signing key.
        if (k == null) throw new PGPException("No signing key selected");
        return k;
    }

    private static PGPSignatureGenerator signer(PGPKeyPair k, int type) throws PGPException {
        PGPSignatureGenerator g = new PGPSignatureGenerator(
                new BcPGPContentSignerBuilder(k.getPublicKey().getAlgorithm(), HashAlgorithmTags.SHA256), k.getPublicKey());
        g.init(type, k.getPrivateKey());
        return g;
    }

    private static void encrypt(Intent data, byte[] plain, OutputStream out) throws Exception {
        String[] ids = data.getStringArrayExtra(OpenPgpApi.EXTRA_USER_IDS);
        if (ids == null || ids.length == 0) throw new PGPException("No recipients given");
        PGPKeyPair signKey = OpenPgpApi.ACTION_SIGN_AND_ENCRYPT.equals(data.getAction()) ? signKey(data) : null;
        boolean armor = data.getBooleanExtra(OpenPgpApi.EXTRA_REQUEST_ASCII_ARMOR, false);
        OutputStream target = armor ? ArmoredOutputStream.builder().clearHeaders().build(out) : out;

        PGPEncryptedDataGenerator enc = new PGPEncryptedDataGenerator(new BcPGPDataEncryptorBuilder(
                SymmetricKeyAlgorithmTags.AES_256).setWithIntegrityPacket(true).setSecureRandom(RANDOM));
        for (String id : ids) enc.addMethod(new BcPublicKeyKeyEncryptionMethodGenerator(key(id).getPublicKey()));
        PGPCompressedDataGenerator zip = new PGPCompressedDataGenerator(CompressionAlgorithmTags.ZIP);
        OutputStream z = zip.open(enc.open(target, new byte[1 << 16]));

        PGPSignatureGenerator sig = signKey == null ? null : signer(signKey, PGPSignature.BINARY_DOCUMENT);
        if (sig != null) sig.generateOnePassVersion(false).encode(z);
        String name = data.getStringExtra(OpenPgpApi.EXTRA_ORIGINAL_FILENAME);
        PGPLiteralDataGenerator lit = new PGPLiteralDataGenerator();
        lit.open(z, PGPLiteralData.BINARY, name == null ? "" : name, plain.length, new Date()).write(plain);
        lit.close();
        if (sig != null) {
            sig.update(plain);
            sig.generate().encode(z);
        }
        zip.close();
        enc.close();
        if (armor) target.close();
    }

    private static String[] lines(String text) {
        return text.replace("\r\n", "\n").split("\n", -1);
    }

    /** Text as a canonical text signature covers it: trailing blanks cut, CRLF line ends. */
    private static byte[] canonical(String[] lines) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) b.append("\r\n");
            b.append(lines[i].replaceAll("[ \t]+$", ""));
        }
        return b.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void clearSign(PGPKeyPair k, byte[] text, OutputStream out) throws Exception {
        String[] lines = lines(new String(text, StandardCharsets.UTF_8));
        PGPSignatureGenerator sig = signer(k, PGPSignature.CANONICAL_TEXT_DOCUMENT);
        sig.update(canonical(lines));
        ArmoredOutputStream a = ArmoredOutputStream.builder().clearHeaders().build(out);
        a.beginClearText(HashAlgorithmTags.SHA256);
        for (String line : lines) a.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        a.endClearText();
        sig.generate().encode(a);
        a.close();
    }

    /** The binary form of an armoured block; lenient about line breaks lost on the way. */
    private static byte[] dearmor(String s, String kind) {
        String begin = "-----BEGIN PGP " + kind + "-----";
        int b = s.indexOf(begin) + begin.length();
        String body = s.substring(b, s.indexOf("-----END PGP " + kind + "-----", b));
        return Base64.decode(body.replaceAll("(?m)^[\\w-]+: .*$", "").replaceAll("\\s", "")
                .replaceAll("=[A-Za-z0-9+/]{4}$", ""));
    }

    private static Intent verifyClearText(String s, OutputStream out) throws Exception {
        s = s.replace("\r\n", "\n");
        int start = s.indexOf("\n\n", s.indexOf("-----BEGIN PGP SIGNED MESSAGE-----")) + 2;
        int end = s.indexOf("\n-----BEGIN PGP SIGNATURE-----", start - 1);
        String[] lines = lines(s.substring(start, Math.max(start, end)));
        for (int i = 0; i < lines.length; i++) if (lines[i].startsWith("- ")) lines[i] = lines[i].substring(2);

        int result = 0;
        Object o = new BcPGPObjectFactory(dearmor(s, "SIGNATURE")).nextObject();
        if (o instanceof PGPSignatureList) {
            PGPSignature sig = ((PGPSignatureList) o).get(0);
            PGPKeyPair k = byId(sig.getKeyID());
            if (k == null) {
                result = 2;
            } else {
                sig.init(new BcPGPContentVerifierBuilderProvider(), k.getPublicKey());
                sig.update(canonical(lines));
                result = sig.verify() ? 3 : 0;
            }
        }
        out.write(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        return success().putExtra(OpenPgpApi.RESULT_DECRYPTION, new OpenPgpDecryptionResult(-1))
                .putExtra(OpenPgpApi.RESULT_SIGNATURE, new OpenPgpSignatureResult(result));
    }

    private static Intent decryptVerify(byte[] input, OutputStream out) throws Exception {
        String s = new String(input, StandardCharsets.UTF_8);
        int message = s.indexOf("-----BEGIN PGP MESSAGE-----");
        int signed = s.indexOf("-----BEGIN PGP SIGNED MESSAGE-----");
        if (signed >= 0 && (message < 0 || signed < message)) return verifyClearText(s, out);

        PGPObjectFactory f = new BcPGPObjectFactory(message >= 0 ? dearmor(s, "MESSAGE") : input);
        PGPPublicKeyEncryptedData sealed = null;
        PGPOnePassSignature ops = null;
        byte[] plain = null;
        int signature = -1;
        for (Object o = f.nextObject(); o != null; o = f.nextObject()) {
            if (o instanceof PGPEncryptedDataList) {
                PGPKeyPair k = null;
                for (PGPEncryptedData d : (PGPEncryptedDataList) o) {
                    if (d instanceof PGPPublicKeyEncryptedData && (k = byId(((PGPPublicKeyEncryptedData) d).getKeyID())) != null) {
                        sealed = (PGPPublicKeyEncryptedData) d;
                        break;
                    }
                }
                if (sealed == null) return error("No secret key for this message");
                f = new BcPGPObjectFactory(sealed.getDataStream(new BcPublicKeyDataDecryptorFactory(k.getPrivateKey())));
            } else if (o instanceof PGPCompressedData) {
                f = new BcPGPObjectFactory(((PGPCompressedData) o).getDataStream());
            } else if (o instanceof PGPOnePassSignatureList) {
                ops = ((PGPOnePassSignatureList) o).get(0);
                PGPKeyPair k = byId(ops.getKeyID());
                if (k == null) {
                    signature = 2;
                    ops = null;
                } else {
                    ops.init(new BcPGPContentVerifierBuilderProvider(), k.getPublicKey());
                }
            } else if (o instanceof PGPLiteralData) {
                plain = Streams.readAll(((PGPLiteralData) o).getInputStream());
                if (ops != null) ops.update(plain);
            } else if (o instanceof PGPSignatureList && ops != null) {
                signature = ops.verify(((PGPSignatureList) o).get(0)) ? 3 : 0;
            }
        }
        if (plain == null) return error("No message data found");
        if (sealed != null && sealed.isIntegrityProtected() && !sealed.verify()) return error("Integrity check failed");
        out.write(plain);
        return success().putExtra(OpenPgpApi.RESULT_DECRYPTION, new OpenPgpDecryptionResult(sealed != null ? 1 : -1))
                .putExtra(OpenPgpApi.RESULT_SIGNATURE, new OpenPgpSignatureResult(signature));
    }
}
