/*
 * Holds the outcome of an API call in one of three states built by its factories: in progress,
 * failed with a throwable, or succeeded with a JSON response. The response and throwable fields
 * are left package-visible, while the state flags are private.
 */
package de.pelraro.android.mailapp.api;

import com.google.gson.JsonElement;

public class ApiResult {

    JsonElement response;
    Throwable e;
    private boolean successful;
    private boolean inProgress;

    /**
     * Only inProgress is set, so successful stays false and both data fields stay null.
     */
    public static ApiResult requestStarted() {
        ApiResult apiResult = new ApiResult();
        apiResult.inProgress = true;
        return apiResult;
    }

    public static ApiResult error(Throwable throwable) {
        ApiResult apiResult = new ApiResult();
        apiResult.successful = false;
        apiResult.e = throwable;
        return apiResult;
    }

    public static ApiResult success(JsonElement response) {
        ApiResult apiResult = new ApiResult();
        apiResult.successful = true;
        apiResult.response = response;
        return apiResult;
    }

}
