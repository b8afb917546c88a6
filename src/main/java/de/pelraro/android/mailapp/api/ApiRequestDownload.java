/*
 * Downloads a file by POSTing form fields to a URL on a background AsyncTask and writes the
 * response body to the cache directory or to the public Downloads directory. Callers add form
 * parts with addParameter, may attach a progress dialog, set a ResultListener and then call
 * executeRequest. doInBackground runs request, onProgressUpdate moves the dialog, and
 * onPostExecute dismisses the dialog and hands the file, or null on failure, to the listener. The
 * canceled flag is shared between cancelRequest on the caller's thread and the copy loop on the
 * worker thread.
 */
package de.pelraro.android.mailapp.api;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;

import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.app.MailApp;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

public class ApiRequestDownload extends AsyncTask<Void,Integer,File> {
    private static final String TAG = "DownloadRequest";
    /**
     * Set by cancelRequest and checked before each read of the copy loop; it is also passed on to
     * the listener.
     */
    private boolean canceled = false;
    private final String url;
    private final String filename;
    private final boolean replaceExistingFile;
    private ProgressDialog progressDialog;
    private ResultListener listener;
    private final MultipartBody.Builder builder;
    private final boolean tempFile;
    /**
     * Progress denominator, first taken from setProgressDialog and then replaced by the response's
     * content length.
     */
    private double bytesToLoad;

    public interface ResultListener {
        void onResult(File file, boolean canceled);
    }

    public ApiRequestDownload(String url, String filename, boolean isTempFile, boolean replaceExisting){
        this.url = url;
        this.filename = filename;
        // If this is a temporary file, we always allow overwriting
        this.replaceExistingFile = isTempFile || replaceExisting;
        this.tempFile = isTempFile;
        // The form body is built from parts added later with addParameter, so every parameter must
        // be added before executeRequest.
        builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
    }

    public void executeRequest() {
        try {
            // Runs on the shared thread pool instead of the serial default executor, so several
            // downloads can run at once. Exceptions, such as from executing the same task twice,
            // are swallowed, and then the listener is never called.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            // If the task cannot be executed, do nothing.
        }
    }

    public void setOnResultListener(ResultListener listener){
        this.listener = listener;
    }
    @Override
    protected File doInBackground(Void... voids) {
        return request();
    }

    @Override
    protected void onPostExecute(File file) {
        try {
            if (progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on the main thread. The file is null after no network, a non-success status or any
        // exception, and it may be partly written when canceled is true.
        if (listener != null) {
            listener.onResult(file, canceled);
        }
    }

    private File request(){
        // Returns null without touching the network when no connection is available.
        if (!MailApp.isNetworkAvailable()) {
            return null;
        }

        try {
            // Without stored tokens, the header becomes "Bearer " followed by an empty string.
            String token = "";
            TokenBundle tokens = AccountDetails.getSelectedAccount().getTokens();
            if (tokens != null) {
                token = tokens.getAccessToken();
            }

            // Sets the process-wide default factory for HttpsURLConnection each time a download
            // starts.
            HttpsURLConnection.setDefaultSSLSocketFactory(new MySSLSocketFactory());
            Request request = new Request.Builder()
                    .addHeader("Authorization", "Bearer " + token)
                    .addHeader("User-Agent", System.getProperty("http.agent"))
                    .url(url)
                    .post(builder.build())
                    .tag(TAG)
                    .build();
            Call call = NetworkHelper.client.newCall(request);
            Response response = call.execute();
            if (response.isSuccessful()){
                // Splits the name at the last dot: "report.pdf" gives "report" and ".pdf". A name
                // without a dot keeps all of it and gets an empty extension.
                int extensionIndexStart = filename.lastIndexOf(".");
                if(extensionIndexStart == -1) extensionIndexStart = filename.length();
                final String noExtension = filename.substring(0, extensionIndexStart);
                final String filenameExtension = filename.substring(extensionIndexStart);
                File outputFile;
                File fileDir;
                if (tempFile) {
                    fileDir = MailApp.getInstance().getCacheDir();
                    // File.createTempFile needs a prefix of at least three characters, so "ab"
                    // becomes "ab___". A generated number goes between the prefix and the
                    // extension, which keeps temp names unique.
                    outputFile = File.createTempFile(noExtension.length() < 3 ? noExtension + "___" : noExtension,
                            filenameExtension, fileDir);
                } else {
                    fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    outputFile = new File(fileDir+"/"+filename);
                }

                // If "a.pdf" exists, the loop tries "a (1).pdf", "a (2).pdf" and so on until a
                // name is free. Temp files never get here, because replaceExistingFile is always
                // true for them.
                if(!replaceExistingFile){
                    // insert number
                    int number = 0;
                    while(outputFile.exists()){
                        number ++;
                        outputFile = new File(fileDir.toString() + "/"
                                    + noExtension + " (" + number + ")" + filenameExtension);
                    }
                }

                // OkHttp reports -1 when the length is unknown. This value replaces any size given
                // to setProgressDialog.
                bytesToLoad = response.body().contentLength();
                InputStream is = response.body().byteStream();
                BufferedInputStream input = new BufferedInputStream(is);
                OutputStream output = new FileOutputStream(outputFile);


                byte data[] = new byte[512];
                int total = 0;
                int read;
                // Copies in 512-byte chunks and publishes total/bytesToLoad as a percentage, e.g.
                // 1024 of 4096 bytes gives 25. A cancel is seen only between reads.
                while(!canceled && (read = is.read(data)) != -1){
                    total += read;
                    publishProgress((int)(total/bytesToLoad*100));
                    output.write(data, 0, read);
                }

                output.flush();
                output.close();
                input.close();

                // A canceled download still returns the partly written file here.
                return outputFile;
            } else {
                // A non-success status is turned into an exception, so the catch below logs it and
                // returns null.
                throw new IOException("Unexpected code " + response);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Call this before the task runs. Cancelling the dialog cancels the request, and the byte
     * count is replaced once the response arrives.
     */
    public void setProgressDialog(ProgressDialog progDialog, double bytesToDownload) {
        this.progressDialog = progDialog;
        this.progressDialog.setOnCancelListener(dialogInterface -> cancelRequest());
        this.bytesToLoad = bytesToDownload;
    }

    /**
     * attempts to cancel the current request
     */
    public void cancelRequest() {
        // Stops the copy loop at its next chunk. Only calls still queued in the dispatcher are
        // cancelled below, not one that is already executing.
        canceled = true;

        // cancel the queued calls in a background thread
        Thread requestCanceler = new Thread(() -> {
            try {
                for (Call call : NetworkHelper.client.dispatcher().queuedCalls()) {
                    if (call.request().tag().equals(TAG)) {
                        call.cancel();
                    }
                }
            } catch (Exception e) {}
        });
        requestCanceler.start();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        // The values are the percentages published by the copy loop.
        if (progressDialog != null) {
            progressDialog.setProgress(values[0]);
        }
    }

    /**
     * Each call adds one text field to the multipart form body sent with the POST.
     */
    public void addParameter(String name, String value) {
        builder.addFormDataPart(name, value);
    }



}
