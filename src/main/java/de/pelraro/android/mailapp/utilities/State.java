/*
 * Immutable snapshot of one request for the item globalId. It can only be built through three
 * factories: inflight, result with a page, or error with a message.
 */
package de.pelraro.android.mailapp.utilities;

/** State of one request for the item globalId: in flight, a result page, or an error. */
public class State<T> {

    public final String globalId;
    public final boolean isRequestInflight;
    public final boolean isSuccess;
    public final String error;
    public final T page;

    /**
     * The constructor is private, so the flags can only be combined as the three factories below
     * do. page is set only by result, and error only by error.
     */
    private State(String globalId, boolean inflight, boolean success, String error, T page) {
        this.globalId = globalId;
        this.isRequestInflight = inflight;
        this.isSuccess = success;
        this.error = error;
        this.page = page;
    }

    public static <T> State<T> inflight(String globalId) {
        return new State<>(globalId, true, false, null, null);
    }

    public static <T> State<T> result(String globalId, T page) {
        return new State<>(globalId, false, true, null, page);
    }

    public static <T> State<T> error(String globalId, String message) {
        return new State<>(globalId, false, false, message, null);
    }
}
