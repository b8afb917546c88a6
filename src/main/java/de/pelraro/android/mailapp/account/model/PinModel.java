/*
 * Holds a PIN, a flag for whether PIN protection is on, and a count of input attempts, and
 * serializes exactly these three values by hand. The attempt counter changes only through increase
 * and reset, so callers decide when to count attempts and when to clear the count.
 */
package de.pelraro.android.mailapp.account.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PinModel implements Serializable {

    private static final long serialVersionUID = -1;

    private boolean pinProtectionActive = false;
    private int pinInputAttempts = 0;
    private String pin = "";

    /**
     * Serialize saves private and protected fields
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // The write order here (boolean, int, object) must match the read order in readObject.
        // Changing one without the other breaks reading of stored instances.
        out.writeBoolean(pinProtectionActive);
        out.writeInt(pinInputAttempts);
        out.writeObject(pin);
    }

    /**
     * Read saved objects in variables
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        pinProtectionActive = in.readBoolean();
        pinInputAttempts = in.readInt();
        pin = (String) in.readObject();
    }

    public boolean isPinProtectionActive() {
        return pinProtectionActive;
    }

    public void setPinProtectionActive(boolean pinProtectionActive) {
        this.pinProtectionActive = pinProtectionActive;
    }

    public int getPinInputAttempts() {
        return pinInputAttempts;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void resetPinInputAttempts() {
        pinInputAttempts = 0;
    }

    public void increasePinInputAttempts() {
        pinInputAttempts++;
    }


}
