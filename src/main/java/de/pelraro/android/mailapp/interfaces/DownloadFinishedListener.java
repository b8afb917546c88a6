/*
 * Callback reporting that a download finished, with a boolean result.
 */
package de.pelraro.android.mailapp.interfaces;

public interface DownloadFinishedListener {
    void notifyDownloadFinished(boolean result);
}
