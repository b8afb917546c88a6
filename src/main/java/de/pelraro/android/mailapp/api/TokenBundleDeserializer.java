package de.pelraro.android.mailapp.api;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Calendar;

/**
 * Deserializes tokens and turns the relative lifetime into an absolute expiry time in
 * milliseconds.
 */
public class TokenBundleDeserializer implements JsonDeserializer<TokenBundle> {

    @Override
    public TokenBundle deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // A fresh Gson is used so this adapter is not called again recursively.
        TokenBundle tokenBundle = new GsonBuilder().create().fromJson(json, TokenBundle.class);
        // No error field means success; errors are set to empty strings so callers need not handle
        // null.
        if(tokenBundle.getError() == null) {
            tokenBundle.setError("");
            tokenBundle.setError_description("");
        }
        Calendar currentTime = Calendar.getInstance();
        // the expire time is counted from the current minute, seconds and milliseconds are dropped
        currentTime.set(Calendar.SECOND, 0);
        currentTime.set(Calendar.MILLISECOND, 0);
        // "expires_in" is given in seconds; without it the token expires now
        long expiresIn = JsonHelper.has(json, "expires_in") ? (JsonHelper.getLong(json, "expires_in") * 1000): 0;
        tokenBundle.setExpire(currentTime.getTimeInMillis() + expiresIn );
        return tokenBundle;
    }

}
