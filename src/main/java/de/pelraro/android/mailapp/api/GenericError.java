/*
 * Describes an error condition as a type plus, for account-related types, the affected email
 * address. The constructor is private, so instances come from the static factories; NONE,
 * INVALID_CLIENT and MAINTENANCE carry a null email.
 */
package de.pelraro.android.mailapp.api;

public class GenericError {
    private final Type type;
    private final String email;

    static GenericError None() {
        return new GenericError(GenericError.Type.NONE, null);
    }

    static GenericError InvalidOrExpiredRefreshToken(String email) {
        return new GenericError(Type.INVALID_OR_EXPIRED_REFRESHTOKEN, email);
    }

    static GenericError InvalidClient() {
        return new GenericError(Type.INVALID_CLIENT, null);
    }

    static GenericError AccountDisabled(String email) {
        return new GenericError(Type.ACCOUNT_DISABLED, email);
    }

    static GenericError MAINTENANCE() {
        return new GenericError(Type.MAINTENANCE, null);
    }

    private GenericError(Type type, String email) {
        this.type = type;
        this.email = email;
    }

    public Type getType() {
        return type;
    }

    public String getEmail() {
        return email;
    }

    public enum Type {
        NONE, INVALID_OR_EXPIRED_REFRESHTOKEN, INVALID_CLIENT, ACCOUNT_DISABLED, MAINTENANCE, INVALID_SESSION
    }
}
