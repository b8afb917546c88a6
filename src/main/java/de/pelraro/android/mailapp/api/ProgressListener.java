/*
 * Callback interface that receives progress updates as a single int value.
 */
package de.pelraro.android.mailapp.api;

public interface ProgressListener {

    void onProgress(int progress);
}
