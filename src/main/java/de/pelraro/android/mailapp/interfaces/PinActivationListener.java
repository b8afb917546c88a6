package de.pelraro.android.mailapp.interfaces;

/**
 * Used to inform UI about Pin Protection Activation.
 */
public interface PinActivationListener {
    /**
     * Receives the new pin protection state.
     */
    void onPinProtectionChanged(boolean isPinProtectionActive);
}
