package de.pelraro.android.mailapp.api;

import retrofit2.Response;

/**
 * Callback variant receiving the typed Retrofit response, including non-2xx responses, instead of
 * parsed JSON.
 */
public interface ApiResponseListener<T> {
    /**
     * function which will be called with the response of a request
     *
     * @param response the response
     */
    void onResult(Response<T> response);

    /**
     * function which will be called if there was any exception when fetching data.
     *
     * @param throwable {@link Throwable}
     */
    void onError(Throwable throwable);


}
