/*
 * Holds an access token, a refresh token and an expiry in milliseconds, plus the error fields the
 * token endpoint may send instead. Gson uses the no-argument constructor. Code uses the
 * three-argument one, as NetworkHelper does when it keeps an old refresh token.
 */
package de.pelraro.android.mailapp.api;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * OAuth token pair with its absolute expiry (ms); read from the token endpoint through
 * TokenBundleDeserializer and stored with the account.
 */
public class TokenBundle {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("expires_at")
    private long expire;
    private String error;
    private String error_description;

    public TokenBundle() {
    }

    public TokenBundle(String accessToken, String refreshToken, long expiresAt) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expire = expiresAt;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * Builds a new Date from the stored milliseconds on each call. A bundle made with 0 therefore
     * reads as long expired to refreshTokenIfNeeded's check.
     */
    public Date getExpireDate() {
        return new Date(expire);
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getError_description() {
        return error_description;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }
}
