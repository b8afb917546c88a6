/*
 * Process-wide holder of the PIN settings, kept in a PinModel stored with Java serialization in
 * the app-private file AccountPinCache. Each static method works through the single instance; each
 * mutator saves the whole model straight after changing it, while reads use memory only. Call
 * readPinSettings first so that reads see previously saved state instead of a fresh PinModel.
 */
package de.pelraro.android.mailapp.account;

import de.pelraro.android.mailapp.account.model.PinModel;
import de.pelraro.android.mailapp.app.MailApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PinRepository {
    private static PinRepository sInstance;
    private PinModel pinModel = new PinModel();

    /**
     * Lazily creates the single instance, checking again inside the lock so two threads racing
     * past the first null check create only one.
     */
    public static PinRepository getInstance() {
        if (sInstance == null) {
            synchronized (PinRepository.class) {
                if (sInstance == null) {
                    sInstance = new PinRepository();

                }
            }
        }
        return sInstance;
    }

    public static boolean isPinProtectionActive() {
        return getInstance().pinModel.isPinProtectionActive();
    }

    public static void setPinProtectionActive(boolean active) {
        getInstance().pinModel.setPinProtectionActive(active);
        getInstance().savePinSettings();
    }

    public static int getPinInputAttempts() {
        return getInstance().pinModel.getPinInputAttempts();
    }

    public static void resetPinInputAttempts() {
        getInstance().pinModel.resetPinInputAttempts();
        getInstance().savePinSettings();
    }

    public static void increasePinInputAttempts() {
        getInstance().pinModel.increasePinInputAttempts();
        getInstance().savePinSettings();
    }

    public static String getPin() {
        return getInstance().pinModel.getPin();
    }

    public static void setPin(String pin) {
        getInstance().pinModel.setPin(pin);
        getInstance().savePinSettings();
    }

    /**
     * Replaces the in-memory model with the stored one if the file exists; a missing file or any
     * read or cast failure leaves the current model unchanged and only prints the stack trace.
     */
    public static void readPinSettings() {
        try {
            File cacheFile = MailApp.getInstance().getFileStreamPath("AccountPinCache");
            if (cacheFile.exists()) {
                FileInputStream fis = new FileInputStream(cacheFile);
                ObjectInputStream ois = new ObjectInputStream(fis);
                getInstance().pinModel = (PinModel) ois.readObject();
                ois.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the file with the current model, creating the file first if needed; failures are
     * printed and otherwise ignored, so memory and file can then differ.
     */
    private void savePinSettings() {
        File cacheFile = MailApp.getInstance().getFileStreamPath("AccountPinCache");
        try {
            if (cacheFile.exists() || cacheFile.createNewFile()) {
                FileOutputStream fos = new FileOutputStream(cacheFile);
                ObjectOutputStream os = new ObjectOutputStream(fos);
                os.writeObject(getInstance().pinModel);
                os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
