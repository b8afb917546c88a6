package de.pelraro.android.mailapp.api;

import com.google.gson.JsonElement;

/**
 * Callback for requests that deliver raw Gson JSON; exactly one of the two methods is expected per
 * request.
 */
public interface ApiResultListener {
    /**
     * function which will be called with the result of a request
     *
     * @param result {@link JsonElement}
     */
    void onResult(JsonElement result);

    /**
     * function which will be called if there was any exception when fetching data.
     *
     * @param exception {@link Throwable}
     */
    void onError(Throwable exception);


}
